package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>PaRadius</code> class shows page that makes available 
 * modifying name, IP address, port, input adapter, timeout and shared secret
 * of RADIUS server.
 */
@SuppressWarnings("serial")
public class PaRadius
	extends JTabbedPane
	implements PaListener, ActionListener, ItemListener, KeyListener
{
    /** Resource bundle */
    private ResourceBundle resWSPConf = null;
    /** Data object */
    private SchRadiusSrv data;
    /** Dialog parent */
	private DlgWspConf parentDlg;
	/** Text field -RADIUS Server name- */
    private JTextField tfName;
    /** Text field -IP address/domain name- */
    private JTextField tfHostAddr;
    /** Text field -Port- */
    private JTextField tfPort;
    /** Input Network Adapter alias combo-box  */ 
    private JComboBox cbInputAdapter;
    /** Text field -Timeout- */
    private JTextField tfTimeout;
    /** Text field -Shared secret- */
    private JPasswordField tfSharedSecret;
    /** Show/Hide shared secret button */ 
    private JButton btnShowSharedSecret;
    /** If set, listeners respond */
    private boolean listenersEnabled;    
    
    
	/**
	 * Constructs dialog page for a RADIUS server
	 * @param parentDlg WSP configuration dialog
	 */
	public PaRadius(DlgWspConf parentDlg)
	{
	    // If the bundle cannot be loaded the error is only logged. Construction goes on with
	    // resWSPConf still null, and every label below is still looked up through getResString.
	    try{resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        }catch(MissingResourceException e){
            // write exception to error log
            Log.ds_log.m_log(hob.wsp.DlgWspConf.dsg_loger, 
                900, e.getMessage(), null, null);
        }			

		this.parentDlg = parentDlg;
		
        listenersEnabled = true;		

		// The panel has to be built first, because it creates the fields that the listener
		// registrations below use.
		JPanel bp = makeRadiusServerPnl();
		addTab(getResString("\u0120"), bp);
	
		
		// set listeners
		tfName.addKeyListener(this);
        tfHostAddr.addKeyListener(this);
        tfPort.addKeyListener(this);
        tfTimeout.addKeyListener(this);
        cbInputAdapter.addItemListener(this);
        tfSharedSecret.addKeyListener(this);
        btnShowSharedSecret.addActionListener(this);
	}
	   
    /**
     * Sets data to the page
     * @param treeNode tree node that stores SchRadiusSrv as user object 
     */
    public void setData(DefaultMutableTreeNode treeNode)
    {
        // Listeners are off while the combo box is refilled. Removing and adding items changes its
        // selection, which would otherwise reach itemStateChanged and mark the dialog dirty.
        listenersEnabled = false;

        data = (SchRadiusSrv) treeNode.getUserObject();
        // set network adapter aliases
        updateNetAdaAliasesCBoxes();
        
        listenersEnabled = true;                
    }    

	   
    /**
     * Carries data between ui component and data object 
     * @param load if true then carries ui <- data
     */
    public void onCarry(boolean load)
    {
        if(load){      // from data object to ui component

            // setSelectedItem fires item events, and with listeners off, loading a server does not
            // count as an edit.
            listenersEnabled = false;
            
            tfName.setText(data.name);
            tfHostAddr.setText(data.ipAddr);
            tfPort.setText(Integer.toString(data.port));
            // On a non-editable combo box, an alias that is not in the list leaves the current
            // selection unchanged.
            cbInputAdapter.setSelectedItem(data.adapterAlias);            
            tfTimeout.setText(Integer.toString(data.timeout));                                    
            tfSharedSecret.setText(data.sharedSecret);                
            
            listenersEnabled = true;            
        }else{      // from ui component to data object
        
            data.name = tfName.getText();
            data.ipAddr = tfHostAddr.getText();            
            // parseInt throws NumberFormatException on empty or non-numeric text, so this
            // direction expects prove() to have passed first.
            data.port = Integer.parseInt(tfPort.getText().trim());
            // If the adapter list was never filled (privacy box set), nothing is selected and
            // adapterAlias becomes null.
            data.adapterAlias = (String)cbInputAdapter.getSelectedItem();
            data.timeout = Integer.parseInt(tfTimeout.getText().trim());            
            data.sharedSecret = new String(tfSharedSecret.getPassword());                        
        }
    }

    /**
     * Proves user entered values
     * @return true if proves successful, otherwised false
     */
    public boolean prove()
    {
        try{
            // The field checks run before the duplicate checks, which parse tfPort again when
            // comparing ports.
            JProveAid.proveStrFld(tfName, 1, 30, true);
            JProveAid.proveDnsFld(tfHostAddr, true, false);
            JProveAid.proveIntFld(tfPort, 1, 65535, true);
            // Timeout accepts 0, while port must be at least 1.
            JProveAid.proveIntFld(tfTimeout, 0, 86400, true);
            JProveAid.proveStrFld(tfSharedSecret,1,0x104, true);
            
            // prove RADIUS server name
            if(Helper.isNameDuplicateInNode(tfName.getText(), parentDlg.radiusNode))
            {
                throw new ProveException(
                    CHM.msgFormat(
                        getResString("\u0118"), 
                        new String[]{getResString("\u00d0"), tfName.getText()}), 
                    tfName
                );
            }

            // prove RADIUS server domain name/IP address/port
            for(int i=0; i<parentDlg.radiusNode.getChildCount(); i++)
            {
                SchRadiusSrv schRad=(SchRadiusSrv)((DefaultMutableTreeNode)parentDlg.radiusNode.getChildAt(i)).getUserObject();
                // The reference comparison skips the entry being edited, so unchanged values do
                // not clash with themselves. The host is matched ignoring case and only together
                // with the port, so the same host on another port is allowed.
                if(schRad != data)
                    if
                    (
                        tfHostAddr.getText().equalsIgnoreCase(schRad.ipAddr)
                            && 
                        Integer.parseInt(tfPort.getText().trim()) == schRad.port
                    )
                    {
                        throw new ProveException(
                            CHM.msgFormat(
                                getResString("\u0118"), 
                                new String[]{getResString("\u00d8"), tfHostAddr.getText()}), 
                            tfHostAddr
                        );                             
                    }
            }

            return true;
        }catch(ProveException pe){
            // An empty message suppresses the dialog, but focus still moves to the offending
            // field.
            String msg = pe.getMessage();
            if(msg != null && msg.length() > 0)
                JOptionPane.showMessageDialog(parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);             
            // set keyboard focus on problem UI component
            Helper.setJCompFocus((JComponent)pe.getSrc());            
            return false;
        }        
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
		return "PgRadiusServers.html";
	}

	/**
	 * This page has no tables, so the table callbacks do nothing, and a delete reports success.
	 */
	public void setDirty(boolean dirty){parentDlg.setDirty(dirty);}		
	public Object[] onWSPTblGetColCont(Object info, int nType){return null;}
    public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params){return false;}
    public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params){return false;}
    public boolean onWSPTblDelete(int nType, Object[] params){return true;}

    public void keyPressed(KeyEvent keyEvent){}
    public void keyTyped(KeyEvent keyEvent){}

    
    /**
     * A key released in any registered field marks the dialog dirty. Only the name field also
     * propagates a rename.
     */
    public void keyReleased(KeyEvent keyEvent)
    {
        if(!listenersEnabled)
            return;
        
        if(keyEvent.getSource() == tfName){

            /* find current selected RADIUS server node */
            DefaultMutableTreeNode  radNode = parentDlg.getSelNode();
            
            // oldName comes from the object stored in the selected node, because data.name is only
            // written by onCarry(false).
            String oldName = ((SchRadiusSrv)radNode.getUserObject()).name;
            String newName = tfName.getText();
            
            /* update all WSP connection nodes */
            // for each WSP connection
            for(int i=0; i<parentDlg.connsNode.getChildCount(); i++)
            {            
               /* get user object of connection */
                SchConn schConn = (SchConn)((DefaultMutableTreeNode) parentDlg.connsNode.getChildAt(i)).getUserObject();
                // for each selected RADIUS server
                for(int j=0; j<schConn.radiusServers.size(); j++)
                {
                    // Every matching entry is replaced, duplicates included, so connections follow
                    // the rename as the user types.
                    if(oldName.equals((String)schConn.radiusServers.elementAt(j)))
                    {
                        schConn.radiusServers.setElementAt(newName, j);
                    }
                }
            }
            
            // update tree
            parentDlg.updateSelNode(newName);            
        }
        // set page dirty
        setDirty(true);                    
    }

    
    /**
     * Reacts on combo box item state changing
     */    
    public void itemStateChanged(ItemEvent ie)
    {
        if(!listenersEnabled)
            return;
        
        setDirty(true);
    }
    
    public void actionPerformed(ActionEvent e)
    {      
        if(e.getSource() == btnShowSharedSecret){
           // The current caption decides the direction: the initial caption unmasks the secret,
           // and the other one masks it again.
           if(btnShowSharedSecret.getText().equals(getResString("\u0127"))){
               // An echo char of 0 makes the password field show its text unmasked.
               tfSharedSecret.setEchoChar((char)0);
               btnShowSharedSecret.setText(getResString("\u0128"));
               btnShowSharedSecret.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0419"));
           }else{
               tfSharedSecret.setEchoChar('*');
               btnShowSharedSecret.setText(getResString("\u0127"));
               btnShowSharedSecret.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0418"));
           }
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
	

	/**
	 * Updates combo boxes that store network adapters aliases
	 */
	private void updateNetAdaAliasesCBoxes()
	{
	    // In privacy-box mode the combo box is not filled at all.
	    if(DlgWspConf.bo_privacy_box)
	        return;
	    
	    // fill network adapter aliases combo boxes
	    cbInputAdapter.removeAllItems();

	    // add null item    
	    cbInputAdapter.addItem(getResString("4"));
	    
	    // add other items
	    Vector vecSchWSPServerAliases = Helper.getSchWSPServerAliases(parentDlg);
	    // A null vector leaves only the leading placeholder entry. When selected, it is stored in
	    // adapterAlias like any other entry.
	    if(vecSchWSPServerAliases != null)
	    {
	        for(int i=0; i<vecSchWSPServerAliases.size(); i++)
	        {
	            cbInputAdapter.addItem(((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
	        }
	    }  
	}


	/**
	 * Creates RADIUS server properties panel 
	 * @return panel that stores the RADIUS server properties components
	 */
	private JPanel makeRadiusServerPnl()
	{
		// One constraints object is reused for every component, so values not reset below (weighty
		// 1, horizontal fill) carry over to all later rows.
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()));
		panel.setLayout(new GridBagLayout());


		/* Name */
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u0122")+':'), gbc);

		tfName = new JTextField();
		gbc.weightx = 1;
		// REMAINDER ends the row, so each label and its field form one row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(tfName, gbc);
		
		/* IP address/domain name */
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u00d8")+':'), gbc);

		tfHostAddr = new JTextField();
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(tfHostAddr, gbc);
		
		/* Port */
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u0124")+':'), gbc);

		tfPort = new JTextField();
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(tfPort, gbc);
		

		/* Input network adapter combo-box */
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u00dc")+':'), gbc);

		cbInputAdapter = new JComboBox();
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(cbInputAdapter, gbc);

		/* Timeout */
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		// RELATIVE height makes the timeout row the next-to-last row. The shared-secret row below
		// uses REMAINDER to be the last one.
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u00d3")+getResString("\u00d4")+':'), gbc);

		tfTimeout = new JTextField();
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(tfTimeout, gbc);
		
		/* Shared secret */
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 10, 0, 5);
		panel.add(new JLabel(getResString("\u0126")+':'), gbc);

		tfSharedSecret = new JPasswordField();
		gbc.weightx = 1;
		// RELATIVE width leaves the last cell of the row for the show/hide button.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 5, 0, 5);
		panel.add(tfSharedSecret, gbc);
		
		btnShowSharedSecret = new JButton(getResString("\u0127"));
		btnShowSharedSecret.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0418"));
        gbc.weightx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;		
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(btnShowSharedSecret, gbc); 
		
		
        // register text fields with JTFHandler
        JTFHandler.register(tfName, 64, -1);
        JTFHandler.register(tfHostAddr, 64, 255);
        JTFHandler.register(tfPort, 65, 5);
        JTFHandler.register(tfTimeout, 65, 5);
        JTFHandler.register(tfSharedSecret, 64, -1);
		
		return panel;
	}

}
