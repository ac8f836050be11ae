package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>PaSrvLst</code> class shows page that makes available
 * editing the name of a server list.
 */
@SuppressWarnings("serial")
public class PaSrvLst
	extends JTabbedPane
	implements PaListener, KeyListener, ChangeListener {
	
    /** Resource bundle */
    private ResourceBundle resWSPConf = null;
  /** Data object */
  private SchSrvLst data;
	/** Dialog parent */
	private DlgWspConf parentDlg;
	/** Server list node */
	private DefaultMutableTreeNode srvLstNode;
	/** If set, listeners respond */
	private boolean listenersEnabled;
  /** Last tab selection index */
  private int nLastSelIndex = 0;

	/** Text field -Name- */
	private JTextField tfName;
	

	/**
	 * Constructs dialog page for server lists
	 * @param parentDlg WSP configuration dialog
	 */
	public PaSrvLst(DlgWspConf parentDlg) {
        // If the bundle cannot be loaded the error is only logged, and construction continues with
        // resWSPConf null.
        try{resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        }catch(MissingResourceException e){
            // write exception to error log
            Log.ds_log.m_log(hob.wsp.DlgWspConf.dsg_loger, 
                900, e.getMessage(), null, null);
        }		
		
		this.parentDlg = parentDlg;

		listenersEnabled = true;

		GridBagConstraints gbc = new GridBagConstraints();

		/* Server list panel */
		JPanel srvLstPnl = new JPanel(new GridBagLayout());
		addTab(getResString("\u0181"), srvLstPnl);

		gbc.weightx = 0d;
		gbc.weighty = 0d;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(35, 30, 0, 0);
		srvLstPnl.add(new JLabel(getResString("\u00d0")+':'), gbc);

		tfName = new JTextField();
		gbc.weightx = 1d;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(35, 15, 0, 120);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		srvLstPnl.add(tfName, gbc);

		
		JLabel lblDesc = new JLabel(getResString("\u018e"));
		gbc.weightx = 1d;
		gbc.weighty = 1d;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(20, 30, 0, 0);
		gbc.anchor = GridBagConstraints.NORTH;
		srvLstPnl.add(lblDesc, gbc);
				
		// register text field with JTFHandler
        JTFHandler.register(tfName, 64, -1);

        // set listeners
		tfName.addKeyListener(this);
 		// The listener is registered after addTab, so adding the tab never reaches stateChanged.
 		addChangeListener(this);
	}
   

	/**
	 * Sets data to the page
	 * @param treeNode tree node that stores <code>SchSrvLst</code> object as user object
	 */
	public void setData(DefaultMutableTreeNode treeNode)
	{
		listenersEnabled = false;

		// proveTab reads srvLstNode for the member check, so setData must run before prove() is
		// called.
		srvLstNode = treeNode;
		data = (SchSrvLst) treeNode.getUserObject();

		listenersEnabled = true;
	}   

	   
	/**
	 * Carries data between ui component and data object 
	 * @param load if true then carries ui <- data
	 */
	public void onCarry(boolean load)
	{
		if(load){      // from data object to ui component

			listenersEnabled = false;

			tfName.setText(data.name);

			// The tab is reset with listeners off, so stateChanged does not validate this switch.
			nLastSelIndex = 0;
			setSelectedIndex(nLastSelIndex);

			listenersEnabled = true;
		}else{      // from ui component to data object

			data.name = tfName.getText();
		}
	}    

	/**
	 * Proves user entered values
	 * @return true if proves successful (user entered right values),
	 *          otherwise false
	 */
	public boolean prove()
	{
		// prove if components on the current tab contains valid values
		return proveTab(getSelectedIndex());
	}

	/**
	 * Greys UI component on the page 
	 */
	public void onGreyComps()
	{
	}

	/**
	 * Gets help URL
	 * @return help URL as <code>String</code> object
	 */
	public String getHelpURL()
	{
		// Only tab 0 is created in this class; any other index gets the general help page.
		if(getSelectedIndex() == 0)
			return "PgSrvLst.html";

		return "HOBWSP.html";
	}

	public void setDirty(boolean dirty){parentDlg.setDirty(dirty);}		
	public Object[] onWSPTblGetColCont(Object info, int nType){return null;}
	public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params){return false;}
	public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params){return false;}
	public boolean onWSPTblDelete(int nType, Object[] params){return true;}


	/**
	 * Reacts on server list page tab changing
	 * @param e event
	 */
	public void stateChanged(ChangeEvent e)
	{
    if(!listenersEnabled)
        return;

    // if user select another tab
    if(e.getSource() == this
        && getSelectedIndex() != nLastSelIndex)
    {
        // if user select another tab and previous hasn't valid data
        // then back to previous tab
        if(!proveTab(nLastSelIndex))
        {
            // Reselecting fires stateChanged again, but then the index equals nLastSelIndex and
            // that call does nothing.
            setSelectedIndex(nLastSelIndex);
        }else{
            nLastSelIndex = getSelectedIndex();
            onGreyComps();
        }
    }
	}
	   

    public void keyTyped(KeyEvent keyEvent){}
    public void keyPressed(KeyEvent keyEvent){}
  
    /**
     * A key released in the name field renames references before the page is marked dirty, and
     * every key release marks it dirty.
     */
    public void keyReleased(KeyEvent keyEvent)
    {
        if(!listenersEnabled)
            return;
        
        if(keyEvent.getSource() == tfName)
        {
            /* find current selected server list node */
            DefaultMutableTreeNode  srvListNode = parentDlg.getSelNode();
            
            String oldName = ((SchSrvLst)srvListNode.getUserObject()).name;
            String newName = tfName.getText();
            
            /* update all WSP connection nodes */
            // for each WSP connection
            for(int i=0; i<parentDlg.connsNode.getChildCount(); i++)
            {            
               /* get user object of connection */
                SchConn schConn = (SchConn)((DefaultMutableTreeNode) parentDlg.connsNode.getChildAt(i)).getUserObject();
                // for each selected server list
                for(int j=0; j<schConn.vecServerLists.size(); j++)
                {
                    // Connections and groups both refer to server lists by name, so both are
                    // updated on each keystroke.
                    if(oldName.equals((String)schConn.vecServerLists.elementAt(j)))
                        schConn.vecServerLists.setElementAt(newName, j);
                }
            }

            /* update all groups nodes */
            // for each group
            for(int i=0; i<parentDlg.groupsNode.getChildCount(); i++)
            {
               /* get user object of group */
               SchGroup schGrp = (SchGroup)((DefaultMutableTreeNode) parentDlg.groupsNode.getChildAt(i)).getUserObject();
               // for each selected server list
               for(int j=0; j<schGrp.vecSelServerLists.size(); j++)
               {
                   if(oldName.equals((String)schGrp.vecSelServerLists.elementAt(j)))
                       schGrp.vecSelServerLists.setElementAt(newName, j);
               }
            }
            
            parentDlg.updateSelNode(newName);            
        }
        // set page dirty
        setDirty(true);                    
    }

	/**
	 * Proves entered values on the given tab
	 * @param index selected page
	 * @return true if proves successful (user entered right values),
	 *          otherwise false
	 */
	public boolean proveTab(int index)
	{
		try{
			// An index without a case is not checked and returns true.
			switch(index)
			{
				// If it's the server list panel
				case 0:
					JProveAid.proveStrFld(tfName, 1, 30, true);
                // The name in this literal is reserved and is refused in any letter case.
                if(tfName.getText().equalsIgnoreCase("HOBExtensions_ServerList")){
                    throw new ProveException(
                        CHM.msgFormat(
                            getResString("\u01d6"), 
                            new String[]{"HOBExtensions_ServerList"}), 
                        tfName
                    );
                }
                
                // The name must not match another server list.
                if(Helper.isNameDuplicateInNode(tfName.getText(), parentDlg.srvLstsNode))
                {
                    throw new ProveException(
                        CHM.msgFormat(
                            getResString("\u0118"), 
                            new String[]{getResString("\u00d0"), tfName.getText()}), 
                        tfName
                    );
                }

                // an existing server list must have at least one member
                if
                (
                        !parentDlg.bNewBtnPressed
                    &&
                        srvLstNode.getChildCount() == 0                
                )
                {
                    // A list being created (bNewBtnPressed) may still be empty, but an existing
                    // list must have at least one child node.
                    throw new ProveException(
                        CHM.msgFormat(
                            getResString("\u018c"), 
                            new String[]{tfName.getText()}), 
                        tfName
                    );
                }
	
				break;
			}
			return true;
		}catch(ProveException pe){

			String msg = pe.getMessage();
			if(msg != null && msg.length() > 0)
				JOptionPane.showMessageDialog(parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);  

			// set keyboard focus on problem UI component
			Helper.setJCompFocus((JComponent)pe.getSrc());

			return false;
		}
	}



	/**
	 * Gets localized string from resource bundle
	 * @param ref string key
	 * @return string value
	 */
	private String getResString(String ref)
	{
	    return CHM.getResourceString(resWSPConf, ref);
	}

}
