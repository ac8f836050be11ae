/*
 * Provides a four-tab Swing editor for one server record of the configuration tree: general
 * settings, network adapter aliases, server properties, and wake-on-LAN. setData binds the node's
 * SchWSPServer object. onCarry(true) then copies that record into the widgets, and onCarry(false)
 * copies the widgets back into the record. The panel listens to its own fields, combos and tab
 * changes: edits mark the parent dialog dirty and re-grey components, while the listenersEnabled
 * flag mutes those handlers during programmatic filling. Leaving a tab runs proveTab on it and
 * snaps back if validation fails. Two WSPTbl tables call back into this panel to add, edit and
 * delete rows.
 */
package hob.wsp;

import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The panel is its own item, key and change listener for every widget it builds, so each handler
 * starts by checking listenersEnabled.
 */
public class PaWSPServer extends JTabbedPane implements PaListener, ItemListener, KeyListener, ChangeListener
{
    /**
     * Stays null when the bundle cannot be loaded; the constructor only logs that case and goes on
     * building the tabs.
     */
    private ResourceBundle resWSPConf = null;
    private DlgWspConf parentDlg;
    /**
     * Bound by setData and read or written by onCarry and the alias dialog (data.wspServerElem),
     * so setData must run before any of those.
     */
    private SchWSPServer data;
    /**
     * Index of the last tab that passed proveTab; stateChanged validates this tab when the user
     * leaves it and returns to it on failure.
     */
    private int           nLastSelIndex;
    private boolean listenersEnabled; // if true then listeners are enabled
    
    private JTextField tfServerName;
    
    private JLabel lbEvtSrvName;
    private JTextField tfEvtSrvName;
    
    private JLabel lbPidFile;
    private JTextField tfPidFile;
    
    private JLabel lbListenErr;
    private JComboBox cbListenErr;
    
    private JTextField tfMaxPossThreads;
    private JTextField tfMaxActThreads;
    private JLabel lblPriThreads;
    private JComboBox chPriThreads;
    private JLabel lblPriProcess;
    private JComboBox chPriProcess;
    
    /**
     * Created with type 2, the value the table callbacks test to recognise the alias table.
     */
    private WSPTbl wspTblNetworkAdapAliases;
    /**
     * Together with tfWspAgentInfo, built only when parentDlg.bSatellite is true; otherwise both
     * stay null, and onCarry touches them only under the same flag.
     */
    private JTextField tfServerPortalObjDN;
    private JTextField tfWspAgentInfo;
    private JTextArea tfServerComment;
    
    private JTextField tfPhysicalCPUs;
    private JTextField tfLogicalCPUs;
    private JTextField tfMemory;
    
    private JComboBox chArchitecture;
    private JComboBox chMemoryUnit;
    
    private JTextField tfCPULoadPercentage;
    private JCheckBox ckbWakeOnLan;
    /**
     * Created with type 3, the value the table callbacks test to recognise the wake-on-LAN table.
     */
    private WSPTbl wspTblWolAddrPort;
    private JLabel lblWOLCommonPort;
    private JTextField tfWOLCommonPort;
    
    /**
     * Order matters here: the bundle is loaded first because every panel builder calls
     * getResString, and parentDlg is set before makeServerPropPnl reads bSatellite.
     */
    public PaWSPServer(DlgWspConf parentDlg) {
        super();
        
        try {
        	resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        }
        catch(MissingResourceException mre) {
          	Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, mre.getMessage(), null, null);
        }

        this.parentDlg = parentDlg;
        listenersEnabled = true;
        
        nLastSelIndex = 0;
        
        // The order in which tabs are added fixes indices 0 to 3, which onGreyComps, getHelpURL
        // and proveTab test by number.
        addTab(getResString("\u00ab"), makeGeneralPnl());
        addTab(getResString("\u009d"), makeNetworkAdapterPnl());
        addTab(getResString("\u0092"), makeServerPropPnl());
        addTab(getResString("\u00c5"), makeWOLPnl());
        setEnabledAt(1, !DlgWspConf.bo_privacy_box); // adapter aliases are neither read nor saved in the privacy box
        
        // Registered only after all tabs exist. Adding the first tab selects it, and that
        // selection change must not reach stateChanged while the panels are still being built.
        addChangeListener(this);
    }
    
    /**
     * Only stores the node's user object, which must be a SchWSPServer or the cast throws. The
     * widgets keep showing the previous record until onCarry(true) runs.
     */
    public void setData(DefaultMutableTreeNode treeNode) {
        listenersEnabled = false;
        data = (SchWSPServer) treeNode.getUserObject();
        listenersEnabled = true;
    }    
            
    /**
     * With load true, the record is copied into the widgets. With load false, the widget contents
     * are written back into data. Stored combo indices are used as they are, so nListenErr must
     * lie in 0..2, both priorities in 0..4 and architecture in 0..1. Otherwise
     * JComboBox.setSelectedIndex throws IllegalArgumentException.
     */
    public void onCarry(boolean load) {
        if(load) {
            // Muted because setSelectedIndex on the combos fires item events, which would
            // otherwise mark the dialog dirty just for loading.
            listenersEnabled = false;
            
            tfServerName.setText(data.name);
            
            tfEvtSrvName.setText(data.evtSrvName);
            
            tfPidFile.setText(data.pidFile);
            cbListenErr.setSelectedIndex(data.nListenErr);
            
            tfMaxPossThreads.setText(Integer.toString(data.maxPossThread));
            tfMaxActThreads.setText(Integer.toString(data.maxActiveThread));
            chPriThreads.setSelectedIndex(data.priWorkThread);
            chPriProcess.setSelectedIndex(data.priProcess);
            
            wspTblNetworkAdapAliases.onCarry(true, data.vecNetAdaAliases);
            
            if(parentDlg.bSatellite) {
                tfServerPortalObjDN.setText(data.portalObjDN);
                // Cleared first so that a server without an agent connection, or with a null
                // address, does not keep showing the previous server's address.
                tfWspAgentInfo.setText("");
                
                if(data.wspAgentConn != null) {
                	String address = data.wspAgentConn.m_get_address();
                	if(address != null) {
                		tfWspAgentInfo.setText(address);
                	}
                }
            }
            
            tfServerComment.setText(data.comment);            
            
            tfPhysicalCPUs.setText(Integer.toString(data.physicalCPUs));
            tfLogicalCPUs.setText(Integer.toString(data.logicalCPUs));
            tfMemory.setText(Integer.toString(data.memory));
            chMemoryUnit.setSelectedIndex(data.memoryUnit);
            
            chArchitecture.setSelectedIndex(data.architecture);
            tfCPULoadPercentage.setText(Integer.toString(data.cpuLoad));
            
            ckbWakeOnLan.setSelected(data.useWakeOnLan);
            wspTblWolAddrPort.onCarry(true, data.vecWolAddrPort);
            tfWOLCommonPort.setText(Integer.toString(data.wolCommonPort));
            
            // Returning to the first tab while listeners are muted means stateChanged neither
            // validates the old tab nor moves nLastSelIndex.
            nLastSelIndex = 0;
            setSelectedIndex(nLastSelIndex);
            
            listenersEnabled = true;
            
        } else { // save
            data.name = tfServerName.getText();
            data.evtSrvName = tfEvtSrvName.getText();
            data.pidFile = tfPidFile.getText();
            data.nListenErr = cbListenErr.getSelectedIndex();
            data.maxPossThread = Integer.parseInt(tfMaxPossThreads.getText());
            data.maxActiveThread = Integer.parseInt(tfMaxActThreads.getText());
            data.priWorkThread = chPriThreads.getSelectedIndex();
            data.priProcess = chPriProcess.getSelectedIndex();
            
            // The vector is emptied before the table writes its rows into it, so afterwards it
            // holds exactly the rows shown.
            data.vecNetAdaAliases.removeAllElements();
            wspTblNetworkAdapAliases.onCarry(false, data.vecNetAdaAliases);
            data.comment = tfServerComment.getText();
            
            data.physicalCPUs = Integer.parseInt(tfPhysicalCPUs.getText());
            data.logicalCPUs = Integer.parseInt(tfLogicalCPUs.getText());
            data.memory = Integer.parseInt(tfMemory.getText());
            data.memoryUnit = chMemoryUnit.getSelectedIndex();
            
            data.architecture = chArchitecture.getSelectedIndex();
            data.cpuLoad = Integer.parseInt(tfCPULoadPercentage.getText());
            
            data.useWakeOnLan = ckbWakeOnLan.isSelected();
            wspTblWolAddrPort.onCarry(false, data.vecWolAddrPort);
            data.wolCommonPort = Integer.parseInt(tfWOLCommonPort.getText());
        }
    }
    
    /**
     * Validates only the currently selected tab. The other tabs were checked by stateChanged when
     * the user left them.
     */
    public boolean prove() {
        return proveTab(getSelectedIndex());
    }

    /**
     * Enables or disables widgets for the selected tab only; tab 2 has nothing to grey. With
     * systemType 0, the event server name and both priority combos are enabled. With 1 or 2, the
     * PID file and listen-error controls are enabled instead. Example: systemType 2 disables
     * tfEvtSrvName and both priority combos. Any other value disables all of these controls.
     */
    public void onGreyComps() {
    	switch(getSelectedIndex()) {
    		case 0:
    			// 0: Windows, 1 and 2: Unix-like systems
    			int systemType = ((SchSettings) parentDlg.settingsNode.getUserObject()).imc_systype;
    			
    			lbEvtSrvName.setEnabled(systemType == 0 );
    			tfEvtSrvName.setEnabled(systemType == 0 );
    			
    			lbPidFile.setEnabled(systemType == 1 || systemType == 2 );
    			tfPidFile.setEnabled(systemType == 1 || systemType == 2 );
    			
    			lbListenErr.setEnabled(systemType == 1 || systemType == 2);
    			cbListenErr.setEnabled(systemType == 1 || systemType == 2);
    			
    			lblPriThreads.setEnabled(systemType == 0);
    			chPriThreads.setEnabled(systemType == 0);
    			lblPriProcess.setEnabled(systemType == 0);
    			chPriProcess.setEnabled(systemType == 0);
    			break;
    		case 1:
    			wspTblNetworkAdapAliases.onGreyComps();
    			break;
    		case 3:
    			// The WOL table is usable only while the checkbox is ticked; the table then
    			// re-greys its own controls. The common port field stays enabled in both states.
    			boolean useWOL = ckbWakeOnLan.isSelected();
    			wspTblWolAddrPort.setEnabled(useWOL);
    			wspTblWolAddrPort.onGreyComps();
    			break;
    		
    		default: break;
    	}
    }

    /**
     * Maps the selected tab to its help page; any other index, such as -1 when nothing is
     * selected, falls back to the general page.
     */
    public String getHelpURL() {
        final int ind = getSelectedIndex();
        
        if(ind == 0) return "PgGeneral.html";
        if(ind == 1) return "PgNWA.html";
        if(ind == 2) return "PgServerProp.html";
        if(ind == 3) return "PgWOL.html";
        
        return "HOBWSP.html";
    }
    
    public void setDirty(boolean dirty) {
        parentDlg.setDirty(dirty);
    }

    public Object[] onWSPTblGetColCont(Object info, int nType) {
        
        return null;
    }
    
    /**
     * Type 2 edits adapter aliases and type 3 edits WOL entries; any other type does nothing and
     * returns false. Returns true, after marking the dialog dirty, only when the dialog reports a
     * change that was accepted.
     */
    public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params) {
        if(nType == 2) {
            DefaultTableModel model = (DefaultTableModel) jTbl.getModel();
            // Before the dialog opens, column 0 of each row (the NetAdaAliasInfo itself) is
            // cloned. The dialog receives the table, and these clones let the original rows be
            // rebuilt if applying the change to all servers fails.
            NetAdaAliasInfo[] orgNaai = new NetAdaAliasInfo[model.getRowCount()];
            
            for(int i = 0; i < model.getRowCount(); ++i) {
                orgNaai[i] = (NetAdaAliasInfo) ((NetAdaAliasInfo)model.getValueAt(i, 0)).clone();
            }
            
            DlgAddNetAda dlg = new DlgAddNetAda(parentDlg, jTbl, bAdd, data.wspServerElem);
            AHM.centerComponent(dlg);
            dlg.setVisible(true);
            
            if(dlg.bData_Added_Changed) {
                if(!addEditAllWSPServers(bAdd, orgNaai)) {
                    // Rows are removed from the front until the model is empty. Each clone is then
                    // re-added in the same two-column shape, with the object first and its
                    // colContent2 second.
                    while(model.getRowCount() > 0) {
                        model.removeRow(0);
                    }
                    
                    for(int i = 0; i < orgNaai.length; ++i) {
                        model.addRow(new Object[] {orgNaai[i], orgNaai[i].colContent2});
                    }
                    
                    return false;
                }
                
                setDirty(true);
                return true;
                
            } else {
                return false;
            }
        }
        else if(nType == 3) {

        	// The WOL dialog also works on the table directly; only its boc_data_add_edit flag
        	// decides whether the change counts.
        	dsd_dlg_wol dlg = new dsd_dlg_wol(parentDlg, jTbl, bAdd);

            AHM.centerComponent(dlg);
            dlg.setVisible(true);
            
          if(dlg.boc_data_add_edit) {
        	  setDirty(true);
        	  return true;
          }
          else
        	  return false;
        }

        return false;
    }
    
    public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params) {
        return false;
    }

    /**
     * Deleting an alias row is allowed only if no node in the tree, checked from the root, reports
     * the alias as in use. Any exception means it is in use. The first three comma-separated parts
     * of the exception message fill the error text: a message "a,b,c" yields arguments a, b and c.
     * Other table types may always delete.
     */
    public boolean onWSPTblDelete(int nType, Object[] params) {
        if(nType == 2) {
            final int index = wspTblNetworkAdapAliases.getSelectedRow();
            NetAdaAliasInfo naai = (NetAdaAliasInfo) wspTblNetworkAdapAliases.getDataObject(index);
            
            try {
                recurseIsAdapterAliasInUse(parentDlg, parentDlg.rootNode, naai);
                
                return true;
                
            } catch(Exception e) {
                String[] msgParts = CHM.tokenize(e.getMessage(), ",");
                JOptionPane.showMessageDialog(
                    parentDlg,
                    CHM.msgFormat(getResString("\u00aa"),
                        new Object[] {msgParts[0], msgParts[1], msgParts[2]}),
                    parentDlg.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Pre-order depth-first walk: the node checks itself before its children, and the first
     * exception stops the walk and reaches onWSPTblDelete. Every node's user object must be a
     * Scheme.
     */
    private void recurseIsAdapterAliasInUse(DlgWspConf parentDlg, DefaultMutableTreeNode parent, NetAdaAliasInfo naai) throws Exception {
        ((Scheme) parent.getUserObject()).isAdapterAliasInUse(parentDlg, naai);
        
        for(int i = 0; i < parent.getChildCount(); ++i) {
            recurseIsAdapterAliasInUse(parentDlg, (DefaultMutableTreeNode)parent.getChildAt(i), naai);
        }
    }

    /**
     * Fires for combos and the WOL checkbox. Re-greying here is what enables or disables the WOL
     * table as the box is toggled. A combo change fires both a deselect and a select event, and
     * running both is harmless because the work repeats identically.
     */
    public void itemStateChanged(ItemEvent ie) {
        if(!listenersEnabled) return;
        setDirty(true);
        onGreyComps();
    }
    
    /**
     * Reacts only to tab switches of this pane. The tab being left is validated; on failure, the
     * old tab is reselected. That reselection fires this handler again, but since the selection
     * then equals nLastSelIndex, nothing happens. Example: on tab 0 with an empty server name,
     * clicking tab 2 shows the error, focuses the name field and returns to tab 0.
     */
    public void stateChanged(ChangeEvent e) {
        if(!listenersEnabled) return;
        
        if(e.getSource() == this) {
            
            if(getSelectedIndex() != nLastSelIndex) {

            	if(!proveTab(nLastSelIndex)) {
                	setSelectedIndex(nLastSelIndex);
                	
                }
                else {
                    nLastSelIndex = getSelectedIndex();
                    onGreyComps();
                }
            }
        } 
    }
    
    public void keyPressed(KeyEvent keyEvent) {}
    public void keyTyped(KeyEvent keyEvent) {}
    /**
     * Every key release in a registered field marks the dialog dirty, including navigation keys.
     * Server name edits are also pushed to the tree node label as the user types.
     */
    public void keyReleased(KeyEvent keyEvent) {
        if(!listenersEnabled) return;
        
        if(keyEvent.getSource() == tfServerName) {
            parentDlg.updateSelNode(tfServerName.getText());
        }
        
        setDirty(true);
    }
            
    /**
     * Each check throws ProveException carrying the component at fault. The catch block shows its
     * message if that is non-empty and moves focus to the component, and the method returns false.
     * On tab 0, the server name gets bounds 1 and 30 and must also pass Helper.isValidFolderName.
     */
    public boolean proveTab(int index) {
        try {
            if(index == 0) {
                JProveAid.proveStrFld(tfServerName, 1, 30, true);
                if(!Helper.isValidFolderName(tfServerName.getText())){
                	throw new ProveException(getResString("\u018f"), tfServerName);
                }
                
                int systemType = ((SchSettings) parentDlg.settingsNode.getUserObject()).imc_systype;
                if(systemType == 0) {
                    JProveAid.proveStrFld(tfEvtSrvName, 0, 260, true);
                } else if(systemType == 1 || systemType == 2) {
                    JProveAid.proveStrFld(tfPidFile, 1, 260, true);
                }
                
                // The possible-thread count is checked first so that its text is known to parse
                // before it becomes the upper bound for active threads. Example: with 100 possible
                // threads, the active-thread bounds are 4 and 100, so 200 is rejected.
                JProveAid.proveIntFld(tfMaxPossThreads, 4, 1024, true);
                JProveAid.proveIntFld(tfMaxActThreads, 4, Integer.parseInt(tfMaxPossThreads.getText()), true);
                
            } else if(index == 1) {
                // Every alias row needs a non-empty second column; the error text names the
                // current server.
                Object[] netAdaAliasesObjs = wspTblNetworkAdapAliases.getDataObjects();
                
                for(int i = 0; i < netAdaAliasesObjs.length; ++i) {
                    if(((NetAdaAliasInfo)netAdaAliasesObjs[i]).colContent2.length() == 0) {
                        String msg = CHM.msgFormat(getResString("\u018d"),
                            new Object[] {tfServerName.getText()});
                        throw new ProveException(msg, wspTblNetworkAdapAliases);
                    }
                }
                
            } else if(index == 2) {
                // Bounds per field: both CPU counts 1 to 52, memory 1 to Integer.MAX_VALUE, and
                // CPU load 0 to 100.
                JProveAid.proveIntFld(tfPhysicalCPUs, 1, 52, true);
                JProveAid.proveIntFld(tfLogicalCPUs, 1, 52, true);
                JProveAid.proveIntFld(tfMemory, 1, Integer.MAX_VALUE, true);
                JProveAid.proveIntFld(tfCPULoadPercentage, 0, 100, true);
                
            } else if(index == 3) {
                
            	// With WOL ticked, the table needs at least one row. The common port is
            	// range-checked whether or not WOL is on.
            	if(ckbWakeOnLan.isSelected() && wspTblWolAddrPort.getRowCount() <= 0) {
            		throw new ProveException(getResString("\u00cb"), wspTblWolAddrPort);
                }
            	JProveAid.proveIntFld(tfWOLCommonPort, 1, 65535, true);
            }
            
            return true;
            
        } catch(ProveException pe) {
            String msg = pe.getMessage();
            if(msg != null && msg.length() > 0) {
            	JOptionPane.showMessageDialog(parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
            
            // Every ProveException thrown above carries a Swing component, so this cast holds for
            // the sources used in this method.
            Helper.setJCompFocus((JComponent)pe.getSrc());
        }
        
        return false;
    }
    
    private String getResString(String ref) {
    	return CHM.getResourceString(this.resWSPConf, ref);
    }
    
    /**
     * Returns true for every input.
     */
    private boolean addEditAllWSPServers(boolean isAdd, NetAdaAliasInfo[] valuesNai) {
        return true;
    }
    
    /**
     * A single GridBagConstraints object is reused and changed before each add, so every setting
     * persists into later adds until it is overwritten. Within each row, RELATIVE puts the label
     * in the next-to-last column and REMAINDER makes the field end the row.
     */
    private JPanel makeGeneralPnl() {
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel pnl = new JPanel(new GridBagLayout());
        
        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 5);
        pnl.add(new JLabel(getResString("\u0093")+':'), gbc);
        
        tfServerName = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 0, 10);
        pnl.add(tfServerName, gbc);
        
        lbEvtSrvName = new JLabel(getResString("\u0088")+':');
        gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 5);
        pnl.add(lbEvtSrvName, gbc);
        
        tfEvtSrvName = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 10);
        pnl.add(tfEvtSrvName, gbc);
        
        lbPidFile = new JLabel(getResString("\u008a")+':');
        gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 5);
        pnl.add(lbPidFile, gbc);
        
        tfPidFile = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 10);
        pnl.add(tfPidFile, gbc);
        
        lbListenErr = new JLabel(getResString("\u008b")+':');
        gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 5);
        pnl.add(lbListenErr, gbc);
        
        cbListenErr = new JComboBox();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 10);
        pnl.add(cbListenErr, gbc);
        
        cbListenErr.addItem(getResString("\u008c"));
        cbListenErr.addItem(getResString("\u008d"));
        cbListenErr.addItem(getResString("\u008e"));
        
        JPanel threadPnl = new JPanel(new GridBagLayout());
        threadPnl.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0),
                BorderFactory.createEtchedBorder()));
                
        // With gridheight REMAINDER and BOTH fill, the thread box takes all the remaining rows and
        // grows with the panel.
        gbc.weightx = 1.0; gbc.weighty = 3.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        pnl.add(threadPnl, gbc);
        
        gbc.weightx = 0.0; gbc.weighty = 2.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 10, 0, 5);
        threadPnl.add(new JLabel(getResString("\u00ac")+':'), gbc);
        
        tfMaxPossThreads = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 10);
        threadPnl.add(tfMaxPossThreads, gbc);
        
        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 5);
        threadPnl.add(new JLabel(getResString("\u00ad")+':'), gbc);
        
        tfMaxActThreads = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 10);
        threadPnl.add(tfMaxActThreads, gbc);
        
        lblPriThreads = new JLabel(getResString("\u00ae")+':');
        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 5);
        threadPnl.add(lblPriThreads, gbc);
        
        chPriThreads = new JComboBox();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 0, 10);
        threadPnl.add(chPriThreads, gbc);
        
        // Both priority combos get the same five entries, so priWorkThread and priProcess are each
        // stored as indices 0 to 4.
        chPriThreads.addItem(getResString("\u00b0"));
        chPriThreads.addItem(getResString("\u00b1"));
        chPriThreads.addItem(getResString("\u00b2"));
        chPriThreads.addItem(getResString("\u00b3"));
        chPriThreads.addItem(getResString("\u00b4"));
        
        lblPriProcess = new JLabel(getResString("\u00af")+':');
        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 5, 5);
        threadPnl.add(lblPriProcess, gbc);
        
        chPriProcess = new JComboBox();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 5, 10);
        threadPnl.add(chPriProcess, gbc);

        chPriProcess.addItem(getResString("\u00b0"));
        chPriProcess.addItem(getResString("\u00b1"));
        chPriProcess.addItem(getResString("\u00b2"));
        chPriProcess.addItem(getResString("\u00b3"));
        chPriProcess.addItem(getResString("\u00b4"));
        
        JTFHandler.register(tfServerName, 64, -1);
            
        JTFHandler.register(tfEvtSrvName, 0, -1);
        JTFHandler.register(tfPidFile, 64, -1);
        
        JTFHandler.register(tfMaxPossThreads, 65, 4);
        JTFHandler.register(tfMaxActThreads, 65, 4);
        
        // Listeners are attached only after the combos are filled. Adding the first item to an
        // empty combo selects it and fires an item event, which must not mark the dialog dirty.
        tfServerName.addKeyListener(this);
        tfEvtSrvName.addKeyListener(this);
        tfPidFile.addKeyListener(this);
        cbListenErr.addItemListener(this);
        tfMaxPossThreads.addKeyListener(this);
        tfMaxActThreads.addKeyListener(this);
        chPriThreads.addItemListener(this);
        chPriProcess.addItemListener(this);
        
        return pnl;
    }
    
    private JPanel makeNetworkAdapterPnl() {
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel pnl = new JPanel(new GridBagLayout());
        
        // The table is the only content of this tab and fills it on both axes.
        wspTblNetworkAdapAliases = new WSPTbl(this, 2,
            getResString("\u009d"),            
            new String[]{getResString("\u009e"), getResString("\u0123")},
            false, false);
        
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 2, 0, 2);
        pnl.add(wspTblNetworkAdapAliases, gbc);
        
        return pnl;
    }
    
    /**
     * Rows for the portal object and agent address come first, but only in satellite mode. The
     * comment area spans three rows, is anchored at the top, and sits in a scroll pane so long
     * text wraps by word.
     */
    private JPanel makeServerPropPnl() {
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel sPnl = new JPanel(new GridBagLayout());
        sPnl.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createEtchedBorder()));
        
        if(parentDlg.bSatellite) {
            gbc.weightx = 0.0; gbc.weighty = 1.0;
            gbc.gridwidth = 1; gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(10, 10, 0, 0);
            sPnl.add(new JLabel(getResString("\u0094")+':'), gbc);
            
            tfServerPortalObjDN = new JTextField();
            tfServerPortalObjDN.setEditable(false);
            gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(10, 10, 0, 10);
            sPnl.add(tfServerPortalObjDN, gbc);
            
            gbc.weightx = 0.0; gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 10, 0, 0);
            sPnl.add(new JLabel(getResString("A")+':'), gbc);
            
            tfWspAgentInfo = new JTextField();
            tfWspAgentInfo.setEditable(false);
            gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(0, 10, 0, 10);
            sPnl.add(tfWspAgentInfo, gbc);
        }
        
        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = 1; gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        gbc.anchor = GridBagConstraints.NORTH;
        sPnl.add(new JLabel(getResString("\u0095")+':'), gbc);
        
        tfServerComment = new JTextArea();
        tfServerComment.setLineWrap(true);
        tfServerComment.setWrapStyleWord(true);
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 10);
        sPnl.add(new JScrollPane(tfServerComment), gbc);
        
        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        // The anchor is reset to CENTER because the comment row set it to NORTH, and every later
        // component would inherit that.
        gbc.anchor = GridBagConstraints.CENTER;
        sPnl.add(new JLabel(getResString("\u0096")+':'), gbc);
        
        tfPhysicalCPUs = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 10);
        sPnl.add(tfPhysicalCPUs, gbc);
        
        gbc.weightx = 0.0; gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 10, 0, 0);
        sPnl.add(new JLabel(getResString("\u0097")+':'), gbc);
        
        tfLogicalCPUs = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        sPnl.add(tfLogicalCPUs, gbc);
        
        gbc.weightx = 0.0; gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 10, 0, 0);
        sPnl.add(new JLabel(getResString("\u0098")+':'), gbc);
        
        tfMemory = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        sPnl.add(tfMemory, gbc);
        
        chMemoryUnit = new JComboBox(W.ARY_FILE_SIZES);
        gbc.weightx = 0.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        sPnl.add(chMemoryUnit, gbc);
        
        gbc.weightx = 0.0; gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        sPnl.add(new JLabel(getResString("\u0099")+':'), gbc);
        
        chArchitecture = new JComboBox();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        sPnl.add(chArchitecture, gbc);
        
        chArchitecture.addItem(getResString("\u009a"));
        chArchitecture.addItem(getResString("\u009b"));
        
        gbc.weightx = 0.0; gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 0);
        sPnl.add(new JLabel(getResString("\u009c")+':'), gbc);
        
        tfCPULoadPercentage = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        sPnl.add(tfCPULoadPercentage, gbc);
        
        JTFHandler.register(tfPhysicalCPUs, 65, 2);
        JTFHandler.register(tfLogicalCPUs, 65, 2);
        JTFHandler.register(tfMemory, 65, 6);
        JTFHandler.register(tfCPULoadPercentage, 65, 3);
        
        // As on the general tab, listeners come after the architecture combo has its items, so
        // filling it does not mark the dialog dirty.
        tfServerComment.addKeyListener(this);
        tfPhysicalCPUs.addKeyListener(this);
        tfLogicalCPUs.addKeyListener(this);
        tfMemory.addKeyListener(this);
        chArchitecture.addItemListener(this);
        chMemoryUnit.addItemListener(this);
        tfCPULoadPercentage.addKeyListener(this);
        
        return sPnl;
    }
    /**
     * The checkbox sits on top, the address and port table fills the middle, and the common port
     * row takes the bottom. The table gets an empty title because the panel's titled border
     * already labels the group.
     */
    private JPanel makeWOLPnl() {
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	JPanel panel = new JPanel(new GridBagLayout());
    	panel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createCompoundBorder
               (BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()), 
                getResString("\u00c6"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
    	ckbWakeOnLan = new JCheckBox(getResString("\u00c7"));    
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 5, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(ckbWakeOnLan, gbc);
        
        wspTblWolAddrPort = new WSPTbl(this, 3,
        		"",            
            new String[]{getResString("\u00c8"), getResString("\u0124")},
            false, false);
        
        gbc.weighty = 1.0;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(10, 5, 10, 5);
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(wspTblWolAddrPort, gbc);
        
        lblWOLCommonPort = new JLabel(getResString("\u00c9")+':');
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 15, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(lblWOLCommonPort, gbc);
       
        tfWOLCommonPort = new JTextField();
        gbc.weightx = 1.0; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 5, 15, 200);
        panel.add(tfWOLCommonPort, gbc);
        
        JTFHandler.register(tfWOLCommonPort, 65, 5);
       
        // The checkbox's item events drive onGreyComps, which is what enables the table when WOL
        // is switched on.
        ckbWakeOnLan.addItemListener(this);
        tfWOLCommonPort.addKeyListener(this);
    	return panel;
    }
}
