/*
 * Draws each node of the WSP configuration tree with an icon picked by the type code of the node's
 * Scheme user object. All icons are loaded once in the constructor from classpath resources. The
 * JTree calls getTreeCellRendererComponent for every visible cell; the superclass sets text,
 * colors and a default icon first, and then the icon is replaced here. For type 3 nodes in
 * satellite mode it queries the live state through the node itself. When no state is available it
 * also disables the dialog's management start and stop buttons, so drawing a cell can change
 * shared dialog state.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.PNode;
import hob.tools.logging.Log;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/*Дополнительные иконки для дерева WSP*/
public class dsd_treenode_renderer extends DefaultTreeCellRenderer
{
    
    /**
     * Dialog whose bSatellite flag and management buttons are read and changed while cells are
     * drawn; if it is null when a default-case node is drawn, the NullPointerException reaches the
     * outer catch and is only logged.
     */
    protected DlgWspConf ds_dlg_wsp_conf=null;
    protected ImageIcon ds_icon_home=null;
    protected ImageIcon ds_icon_settings=null;
    protected ImageIcon ds_icon_cluster=null;
    protected ImageIcon ds_icon_conn=null;
    protected ImageIcon ds_icon_iws=null;
    protected ImageIcon ds_icon_exts=null;
    protected ImageIcon ds_icon_ppptunnel=null;
    protected ImageIcon ds_icon_socks=null;
    protected ImageIcon ds_icon_ast=null;
    protected ImageIcon ds_icon_hobea=null;
    protected ImageIcon ds_icon_socks_srv=null;
    protected ImageIcon ds_icon_radius=null;
    protected ImageIcon ds_icon_group=null;
    protected ImageIcon ds_icon_filters=null;

    /**
     * Status bullets for default-case nodes: green, red and grey show a type 3 node's state in
     * satellite mode, and yellow covers every other default case.
     */
    protected ImageIcon ds_icon_leaf_green=null;
    protected ImageIcon ds_icon_leaf_red=null;
    protected ImageIcon ds_icon_leaf_yellow=null;
    protected ImageIcon ds_icon_leaf_grey=null;
    
    public dsd_treenode_renderer(DlgWspConf ds_dlg_wsp_conf)
    {
	super();
	this.ds_dlg_wsp_conf=ds_dlg_wsp_conf;
	
	Image ds_tmp_img=null;
	
	// Each icon stays null when its resource cannot be loaded, and setIcon(null) later just draws
	// that cell without an icon.
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/WSP_Cluster.png");
	if (ds_tmp_img!=null) ds_icon_home=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/Settings.png");
	if (ds_tmp_img!=null) ds_icon_settings=new ImageIcon(ds_tmp_img);	    
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/WSP_Cluster.png");
	if (ds_tmp_img!=null) ds_icon_cluster=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/Connections.png");
	if (ds_tmp_img!=null) ds_icon_conn=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/webserver.png");
	if (ds_tmp_img!=null) ds_icon_iws=new ImageIcon(ds_tmp_img);	    
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/extension.png");
	if (ds_tmp_img!=null) ds_icon_exts=new ImageIcon(ds_tmp_img);	    	
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/ppp-tunnel_16.png");
	if (ds_tmp_img!=null) ds_icon_ppptunnel=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/socks.png");
	if (ds_tmp_img!=null) ds_icon_socks=new ImageIcon(ds_tmp_img);	
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/antisplittunnel_16.png");
	if (ds_tmp_img!=null) ds_icon_ast=new ImageIcon(ds_tmp_img);	    	    
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/HOB_Enterprise_Access_16.png");
	if (ds_tmp_img!=null) ds_icon_hobea=new ImageIcon(ds_tmp_img);	    
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/Socks_Server_Lists.png");
	if (ds_tmp_img!=null) ds_icon_socks_srv=new ImageIcon(ds_tmp_img);	    	    
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/Radius_Servers.png");
	if (ds_tmp_img!=null) ds_icon_radius=new ImageIcon(ds_tmp_img);	
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/User_Groups.png");
	if (ds_tmp_img!=null) ds_icon_group=new ImageIcon(ds_tmp_img);	    	    	
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/Target_Filters.png");
	if (ds_tmp_img!=null) ds_icon_filters=new ImageIcon(ds_tmp_img);	    
	
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/bullet_ball_green.png");
	if (ds_tmp_img!=null) ds_icon_leaf_green=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/bullet_ball_red.png");
	if (ds_tmp_img!=null) ds_icon_leaf_red=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/bullet_ball_yellow.png");
	if (ds_tmp_img!=null) ds_icon_leaf_yellow=new ImageIcon(ds_tmp_img);
	ds_tmp_img=CHM.getResourceImg(getClass(),"hob/wsp/img/bullet_ball_grey.png");
	if (ds_tmp_img!=null) ds_icon_leaf_grey=new ImageIcon(ds_tmp_img);	    
    }    
    
 
    public Component getTreeCellRendererComponent(
                        JTree ds_tree,
                        Object ds_value,
                        boolean bo_sel,
                        boolean bo_expanded,
                        boolean bo_leaf,
                        int im_row,
                        boolean bo_hasFocus) 
    {
	// Must run first, because the superclass resets text, colors and the default leaf or folder
	// icon on this shared label; any branch below that sets no icon keeps that default rather than
	// the previous cell's icon.
	super.getTreeCellRendererComponent(ds_tree,ds_value,bo_sel,bo_expanded,bo_leaf,im_row,bo_hasFocus);
	try
	{
	    // A node that is not a DefaultMutableTreeNode, or whose user object is not a Scheme,
	    // throws ClassCastException here; the outer catch logs it and the cell keeps the
	    // superclass rendering.
	    Scheme ds_sch=(Scheme)((DefaultMutableTreeNode)ds_value).getUserObject();
    	    switch(ds_sch.type)
    	    {
    		case 0:
    		    {
    			this.setIcon(ds_icon_home);	
    			break;
    		    }
    		case 1:
    		    {
    			this.setIcon(ds_icon_settings);
    			break;
    		    }
    		case 2:
    		    {
    			this.setIcon(ds_icon_cluster);
    			break;
    		    }
    		case 4:
    		    {
    			this.setIcon(ds_icon_conn);
    			break;
    		    }
    		case 6:
    		    {
    			this.setIcon(ds_icon_iws);
    			break;
    		    }
    		case 7:
    		    {
    			this.setIcon(ds_icon_exts);
    			break;
    		    }
    		case 8:
    		    {
    			SchExtensions ds_sch_ext=(SchExtensions)ds_sch;
    			// Protocols are compared ignoring case, so "socks" matches too; an unmatched
    			// protocol sets no icon and keeps the default, and a null protocol throws into the
    			// outer catch.
    			if (ds_sch_ext.strg_protocol.equalsIgnoreCase("HOB-PPP-T1")) this.setIcon(ds_icon_ppptunnel);
    			else
    			if (ds_sch_ext.strg_protocol.equalsIgnoreCase("SOCKS")) this.setIcon(ds_icon_socks);
    			else
    			if (ds_sch_ext.strg_protocol.equalsIgnoreCase("AST")) this.setIcon(ds_icon_ast);    		    			
    			else
    			if (ds_sch_ext.strg_protocol.equalsIgnoreCase("HOBEA")) this.setIcon(ds_icon_hobea);    		    			
    			break;
    		    }
    	    		
    		// Types 9 and 10 fall through to the same icon.
    		case 9:
    		case 10:
    		    {
    			this.setIcon(ds_icon_socks_srv);
    			break;
    		    }

    		case 12:
    		    {
    			this.setIcon(ds_icon_radius);
    			break;
    		    }    			

    		case 14:
    		    {
    			this.setIcon(ds_icon_group);
    			break;
    		    }    			
    			
    		case 16:
    		    {
    			this.setIcon(ds_icon_filters);
    			break;
    		    }
    			
    		default:
    		    {		 
    			// Only type 3 in satellite mode gets a live status; any type not listed above, and
    			// type 3 outside satellite mode, gets the yellow bullet.
    			if(ds_dlg_wsp_conf.bSatellite && ds_sch.type==3)
    			{
            		        try 
            		        {    		        
            		    	    // The state is queried only when both the assistant and the agent
            		    	    // connection are set, and the query runs again every time this
            		    	    // cell is repainted.
            		    	    if(((SchWSPServer)ds_sch).wspAssistant!=null && ((SchWSPServer)ds_sch).wspAgentConn!=null)
            		    	    { 		    	    	
            		    	        //определяем статус		    	        
            		    		PNode ds_wspstate_node=((SchWSPServer)ds_sch).wspAssistant.m_get_state_wsp();
            		    		// A missing mgnt_running entry reads as 0, so a value of 1 gives
            		    		// green, while 0 or an absent key gives red.
            		    		int im_wspstate=ds_wspstate_node.readInt("mgnt_running",0);    		    		
            			        if (im_wspstate==1) 
            			        {
            			    	    this.setIcon(ds_icon_leaf_green);
            			        }
            			        else
            			        {
            			    	    this.setIcon(ds_icon_leaf_red);
            			        }
            		    	    }
            		    	    else
            		    	    {
            		    	        this.setIcon(ds_icon_leaf_grey);
            		    	        // Drawing this cell disables the dialog's management start and
            		    	        // stop buttons unless the static bo_privacy_box flag is set.
            		    	        if(!DlgWspConf.bo_privacy_box)
            		    	        {
            		    	            ds_dlg_wsp_conf.ds_mngt_start.setEnabled(false);
            		    	            ds_dlg_wsp_conf.ds_mngt_stop.setEnabled(false);            		    	            
            		    	        }            		    	        
            		    	    }
            			}
            			catch (Exception e) 
            			{
            			    // A failed cast to SchWSPServer or a failed state query gets the same
            			    // grey bullet and button handling as a missing connection.
            			    this.setIcon(ds_icon_leaf_grey);
            			    if(!DlgWspConf.bo_privacy_box)
    	        		    	    {
    	        		    	        ds_dlg_wsp_conf.ds_mngt_start.setEnabled(false);
    	        		    	        ds_dlg_wsp_conf.ds_mngt_stop.setEnabled(false);            		    	            
    	        		    	    }            		    	        
			        }
    			}
    			else
    			{
    			    this.setIcon(ds_icon_leaf_yellow);
    			}    			
    		    }    			
    	    }    	    		
	}
	catch (Exception ds_e) 
	{
	    // The error is only logged with its message through the dialog's logger; the component is
	    // still returned, so the tree goes on painting.
	    Log.ds_log.m_log(DlgWspConf.dsg_loger,900,ds_e.getMessage(),null,null);
	}
	// The same renderer instance is returned for every cell, so each call must fully set the state
	// it depends on.
	return this;
    }    
}
