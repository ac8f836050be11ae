/*
 * Edits one server-list member, a SchSrvLstMem held as the user object of a tree node, in a single
 * tabbed form whose lower part is a card panel switched by the chosen mode. The constructor reads
 * the protocol table from the bundled prot_ports.xml into protPorts before it builds the widgets.
 * Callers then bind a node with setData, which rebuilds the adapter and target-filter lists, and
 * must do so before onCarry: onCarry(true) copies the object into the widgets and onCarry(false)
 * writes them back, and proveTab checks the form first. Item and key events mark the dialog dirty
 * and re-run greySrvConf, which enables fields and shows the card for the mode. The
 * listenersEnabled flag, also set on both PnlWtsBldList panels, stops these handlers while the
 * code itself changes widgets.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A JTabbedPane with one tab, the server configuration form. It listens to its own combo boxes,
 * text fields and check boxes, and answers the PaListener callbacks used by the dialog.
 */
public class PaSrvLstMem
    extends JTabbedPane
    implements PaListener, ItemListener, KeyListener, ChangeListener
{
    /**
     * Stays null when the bundle lookup fails; that failure is only logged, and every later label
     * goes through getResString with this value.
     */
    private ResourceBundle  resWSPConf;

    /**
     * The member being edited, taken from the tree node by setData; both directions of onCarry
     * read and write its public fields directly.
     */
    private SchSrvLstMem    data;
    private DlgWspConf      parentDlg;
    /**
     * Kept only so proveTab can climb to the node's grandparent and check there that the name is
     * unique.
     */
    private DefaultMutableTreeNode  srvLstMemNode;

    /**
     * Cleared while code fills or rearranges widgets, so that the item and key events this causes
     * do not mark the dialog dirty or start a new greying pass.
     */
    private boolean listenersEnabled = true;
    /**
     * One row per protocol, holding {internal name, default port as text, display name}. It is
     * built once by loadProtPorts, and its last row is always USER_DEFINED.
     */
    private String[][] protPorts;

    // Stuff for SrvConf
    private JTextField  tfName;
    /**
     * Holds mode display names, not numbers. The blade entry at index 2 can be removed, so an
     * index is not a mode; getModeFunction and getModeName convert by text.
     */
    private JComboBox   chModus;
    private JLabel      lblUseEtherIPOut;
    /**
     * Created only when DlgWspConf.bo_privacy_box is false. It stays null otherwise, which is why
     * every use is guarded by that flag.
     */
    private JComboBox   chIPOut;
    /**
     * Its first entry is a resource placeholder that onCarry(false) stores as an empty filter; the
     * scheme names follow it.
     */
    private JComboBox   cbTrgtFilter;
    private JLabel      lblProtocol;
    private JComboBox   chProtocol;

    /**
     * Card panel whose cards are named "0" to "4" after the mode numbers, so greySrvConf can show
     * a card by the mode's number alone.
     */
    private JPanel        modeSettingsPnl;
    private CardLayout        modeCardLayout;

    /**
     * Built in makeDirGwayPnl but placed on the direct-gateway card only by greySrvConf, and only
     * when USER_DEFINED is the chosen protocol.
     */
    private JLabel      lbUserDefProt;
    private JTextField  tfUserDefProt;
    private JTextField  tfHostAddr;
    private JTextField  tfHostPort;
    private JTextField  tfTimeout;
    /**
     * Like the user-defined field, these two check boxes join the direct-gateway card only for the
     * protocols greySrvConf tests.
     */
    private JCheckBox   cbHCProxyAuth;
    private JCheckBox   cbMailCompression;

    /**
     * Both panels are always built and used as cards 1 and 2, but uses of bldSrvLst are skipped in
     * the privacy-box build.
     */
    public PnlWtsBldList    wtsSrvLst;
    public PnlWtsBldList    bldSrvLst;

    /**
     * Fields of card 4. They are read into the data object only when the mode is 4.
     */
    private JTextField  tfSdhProt;
    private JTextField  tfSdhLibFN;
    private JTextArea   taSdhConfSect;

    /***************************************************************************
    *   constructor
    ***************************************************************************/
    public PaSrvLstMem(DlgWspConf parent)
    {
        // The bundle is loaded before loadProtPorts and the panel builders because both take
        // labels from it, including the display name of the USER_DEFINED row.
        super();

        try { resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf"); } catch (MissingResourceException ds_e)
            { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null); }

        parentDlg = parent;
        loadProtPorts();

        // The only tab. prove and getHelpURL therefore treat index 0 as the whole form.
        addTab(getResString("\u0183"), makeSrvConfPnl());

        // stateChanged is empty, so switching tabs has no effect.
        addChangeListener(this);
    }

    /***************************************************************************
    *   setData
    **************************************************************************/
    public void setData(DefaultMutableTreeNode treeNode)
    {
        // Refilling the combo boxes fires item events. All three panels stop listening first so
        // that binding a node does not mark the dialog dirty.
        listenersEnabled = false;
        wtsSrvLst.listenersEnabled = false;
        if (!DlgWspConf.bo_privacy_box)
        {
            bldSrvLst.listenersEnabled = false;
        }

        srvLstMemNode = treeNode;
        // The node's user object must be a SchSrvLstMem, or this cast throws.
        data = (SchSrvLstMem)treeNode.getUserObject();
        // Both lists are rebuilt on every call, so they show the alias and filter-scheme lists as
        // the dialog holds them now.
        updateNetAdaAliasesCBoxes();
        updateTrgtFilterCBox();

        if (!DlgWspConf.bo_privacy_box)
        {
            // Listeners are turned back on in reverse order, and only after the new data object is
            // in place.
            bldSrvLst.listenersEnabled = true;
        }
        wtsSrvLst.listenersEnabled = true;
        listenersEnabled = true;
    }

    /***************************************************************************
    *   onCarry
    **************************************************************************/
    public void onCarry(boolean load)
    {
        // A load copies the data object into the widgets with every listener off; a save copies
        // the widgets back into the same object.
        if (load) {
            listenersEnabled = false;
            wtsSrvLst.listenersEnabled = false;
            if (!DlgWspConf.bo_privacy_box)
            {
                bldSrvLst.listenersEnabled = false;
            }

            // Stuff for SrvConf
            tfName.setText(data.name);
            // The mode is chosen by its display name, and the protocol list must be refilled for
            // that mode before the stored protocol can be selected. In modes 1 to 3 only RDP rows
            // are offered, so another stored protocol finds no match there.
            chModus.setSelectedItem(getModeName(data.function));
            updateProtocolItems();

            if (!DlgWspConf.bo_privacy_box)
            {
                // Only in the full build does the outgoing-adapter combo exist.
                chIPOut.setSelectedItem(data.outAdapterAlias);
            }
            // An empty filter leaves the first, placeholder entry selected; setData made it the
            // selection by adding it first.
            if (!data.trgtFilter.equals(""))
                cbTrgtFilter.setSelectedItem(data.trgtFilter);

            // getProtocolDispName maps any unknown stored protocol to the USER_DEFINED display
            // name. For example, a stored "XYZ" selects the user-defined entry, protName becomes
            // "USER_DEFINED", and "XYZ" lands in tfUserDefProt.
            chProtocol.setSelectedItem(getProtocolDispName(data.protocol));
            String protName = getProtocolName((String)chProtocol.getSelectedItem());
            if ("USER_DEFINED".equals(protName))
                tfUserDefProt.setText(data.protocol);
            tfHostAddr.setText(data.hostAddr);
            tfHostPort.setText(Integer.toString(data.hostPort));
            tfTimeout.setText(Integer.toString(data.timeout));
            cbHCProxyAuth.setSelected(data.bHCProxyAuth);
            cbMailCompression.setSelected(data.bMailCompression);

            // The two radio buttons are set as a pair from one boolean, broadcast or explicit
            // server list.
            wtsSrvLst.rbBroadcast.setSelected(data.wtsBrdCstMode);
            wtsSrvLst.rbServerList.setSelected(!data.wtsBrdCstMode);
            wtsSrvLst.tfBrdPort.setText(Integer.toString(data.wtsBrdCstPort));
            // The panel's table is filled from the stored server vector.
            wtsSrvLst.tblSrvList.onCarry(true, data.wtsSrvrList);

            if (!DlgWspConf.bo_privacy_box)
            {
                bldSrvLst.rbBroadcast.setSelected(data.bldBrdCstMode);
                bldSrvLst.rbServerList.setSelected(!data.bldBrdCstMode);
                bldSrvLst.tfBrdPort.setText(Integer.toString(data.bldBrdCstPort));
                bldSrvLst.tblSrvList.onCarry(true, data.bldSrvrList);
            }

            // A direct-gateway entry (function 0) with a user-defined protocol and a non-empty
            // library file name is loaded as mode 4. The function is rewritten in the data object
            // itself, the mode combo follows, and the protocol text moves into the mode-4 protocol
            // field. For example, function 0 with protocol "XYZ" and a library name ends up
            // showing mode 4 with "XYZ".
            if
            (  (data.function == 0
                && "USER_DEFINED".equals(protName)
                && data.custLibFName.length() > 0
               )
               || data.function == 4
            )
            {
                data.function = 4;
                chModus.setSelectedItem(getModeName(data.function));
                tfSdhProt.setText(data.protocol);
            }
            else
                tfSdhProt.setText("");

            tfSdhLibFN.setText(data.custLibFName);
            taSdhConfSect.setText(data.custConfSect);

            // The form always opens on its first tab.
            setSelectedIndex(0);

            if (!DlgWspConf.bo_privacy_box)
                bldSrvLst.listenersEnabled = true;
            wtsSrvLst.listenersEnabled = true;
            listenersEnabled = true;
        }
        else
        {
            // Stuff for SrvConf
            data.name = tfName.getText();
            // This is -1 when the combo text matches no mode name, and the switch statements
            // elsewhere then fall to their defaults.
            data.function = getModeFunction();
            if (!DlgWspConf.bo_privacy_box)
            {
                data.outAdapterAlias = (String)chIPOut.getSelectedItem();
            }
            // The placeholder entry is stored as the empty string, which is what onCarry(true)
            // treats as "no filter".
            data.trgtFilter = (String)cbTrgtFilter.getSelectedItem();
            if (data.trgtFilter.equals(getResString("\u0157")))
                data.trgtFilter = "";

            // The internal protocol name is stored, not the display text. In mode 0 a USER_DEFINED
            // choice is replaced by the typed protocol, and in mode 4 the value is overwritten
            // again further down.
            data.protocol = getProtocolName((String)chProtocol.getSelectedItem());
            if
            (  data.function == 0
               && "USER_DEFINED".equals(data.protocol)
            )
                data.protocol = tfUserDefProt.getText();
            data.hostAddr = tfHostAddr.getText();
            try { data.hostPort = Integer.parseInt(tfHostPort.getText()); }
            catch (NumberFormatException e) { } // not proven in the other modes: keep the value
            // The timeout follows the same rule as the port: unparsable text keeps the previous
            // value.
            try { data.timeout = Integer.parseInt(tfTimeout.getText()); }
            catch (NumberFormatException e) { }
            data.bHCProxyAuth = cbHCProxyAuth.isSelected();
            data.bMailCompression = cbMailCompression.isSelected();

            data.wtsBrdCstMode = wtsSrvLst.rbBroadcast.isSelected();
            try {
                // An unparsable broadcast port is stored as 0xFFF instead of keeping the old
                // value.
                data.wtsBrdCstPort = Integer.parseInt(wtsSrvLst.tfBrdPort.getText());
            } catch (NumberFormatException e) {
                data.wtsBrdCstPort = 0xFFF;
            }
            // The vector is emptied before the table writes its rows into it.
            data.wtsSrvrList.removeAllElements();
            wtsSrvLst.tblSrvList.onCarry(false, data.wtsSrvrList);

            if (!DlgWspConf.bo_privacy_box)
            {
                data.bldBrdCstMode = bldSrvLst.rbBroadcast.isSelected();
                try {
                    data.bldBrdCstPort = Integer.parseInt(bldSrvLst.tfBrdPort.getText());
                } catch (NumberFormatException e) {
                    // The blade panel uses the same fallback for an unparsable broadcast port.
                    data.bldBrdCstPort = 0xFFF;
                }
                data.bldSrvrList.removeAllElements();
                bldSrvLst.tblSrvList.onCarry(false, data.bldSrvrList);
            }

            // Only in mode 4 are the library name and config section written. In other modes they
            // keep their stored values, and the config text is trimmed before it is saved.
            if (data.function == 4)
            {
                data.protocol = tfSdhProt.getText();
                data.custLibFName = tfSdhLibFN.getText();
                data.custConfSect = taSdhConfSect.getText().trim();
            }
        }
    }

    /***************************************************************************
    *   prove
    **************************************************************************/
    public boolean prove()
    {
        // With one tab, proving the form means proving tab 0.
        return proveTab(0);
    }

    /***************************************************************************
    *   proveTab
    **************************************************************************/
    public boolean proveTab(int index)
    {
        try {
            // Indexes other than 0 have nothing to check and pass.
            if (index != 0)
                return true;

            // The JProveAid checks signal failure by throwing ProveException, so the first failed
            // check ends the method in the catch block below.
            JProveAid.proveStrFld(tfName, 1, 30, true);
            DefaultMutableTreeNode srvLstMemNodeParent = (DefaultMutableTreeNode)srvLstMemNode.getParent();
            // The name must be unique among the nodes under this node's grandparent, so the node
            // must have a parent when this runs.
            if (Helper.isNameDuplicateInNode_GrandParent(tfName.getText(), (DefaultMutableTreeNode)srvLstMemNodeParent.getParent()))
                throw new ProveException(CHM.msgFormat(getResString("\u0118"),
                    new String[] { getResString("\u00d0"), tfName.getText() }),
                    tfName);

            String protName = getProtocolName((String)chProtocol.getSelectedItem());

            // Which fields are checked depends on the mode currently chosen in the combo, not on
            // the stored function.
            switch (getModeFunction()) {
            case 0:
                if ("USER_DEFINED".equals(protName))
                {
                    JProveAid.proveStrFld(tfUserDefProt, 1, 260, true);

                    // A user-defined protocol is rejected when it equals, ignoring case, one of
                    // the five fixed names or any internal name in protPorts. For example,
                    // "user_defined" fails because the table's last row carries that name.
                    boolean bo_resprot = false;
                    String ds_userdefprot = tfUserDefProt.getText();

                    if (ds_userdefprot.equalsIgnoreCase("HTTP") ||
                        ds_userdefprot.equalsIgnoreCase("HOB-PPP-T1") ||
                        ds_userdefprot.equalsIgnoreCase("SOCKS") ||
                        ds_userdefprot.equalsIgnoreCase("AST") ||
                        ds_userdefprot.equalsIgnoreCase("HOBEA"))
                        bo_resprot = true;

                    if (!bo_resprot)
                    {
                        for (int im_i = 0; im_i < protPorts.length; im_i++)
                            if (ds_userdefprot.equalsIgnoreCase(protPorts[im_i][0]))
                            {
                                bo_resprot = true;
                                break;
                            }
                    }

                    if (bo_resprot)
                    {
                        // The field gets the mandatory border before the error is thrown, so it
                        // stays marked after the message.
                        tfUserDefProt.setBorder(JTFHandler.MANDATORY_BORDER);
                        throw new ProveException(CHM.msgFormat(getResString("\u0195"), new String[]{ds_userdefprot}), tfUserDefProt);
                    }
                }

                // Host, port 1 to 65535 and timeout 0 to 86400 are checked only for the
                // direct-gateway mode.
                JProveAid.proveDnsFld(tfHostAddr, true, false);
                JProveAid.proveIntFld(tfHostPort, 1, 65535, true);
                JProveAid.proveIntFld(tfTimeout, 0, 86400, true);
                return true;
            case 1:
                // The sub-panel reports its own errors; here the tab is only reselected when it
                // fails.
                if (!wtsSrvLst.prove()) {
                    setSelectedIndex(index);
                    return false;
                }
                return true;
            case 2:
                // In the privacy-box build mode 2 is accepted without any check.
                if (!DlgWspConf.bo_privacy_box)
                {
                    if (!bldSrvLst.prove()) {
                        setSelectedIndex(index);
                        return false;
                    }
                }
                return true;
            case 4:
                // Mode 4 needs the protocol, the library name and a config section that passes the
                // XML check.
                JProveAid.proveStrFld(tfSdhProt, 1, 260, true);
                JProveAid.proveStrFld(tfSdhLibFN, 1, 260, true);
                JProveAid.proveXMLFld(taSdhConfSect, true);
                return true;
                // Mode 3, and -1 when no mode matches, need no checks.
                default:
                    return true;
            }
        }
        catch (ProveException pe)
        {
            // A ProveException without text still selects the tab and focuses the field, but no
            // message box appears.
            String msg = pe.getMessage();
            if (msg != null && msg.length() > 0)
                JOptionPane.showMessageDialog(parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
            if (index < getTabCount())
            {
                setSelectedIndex(index);
                // The exception carries the widget that failed, and focus moves to it.
                Helper.setJCompFocus((JComponent)pe.getSrc());
            }
            return false;
        }
    }

    /***************************************************************************
    *   onGreyComps
    **************************************************************************/
    public void onGreyComps()
    {
        // Greying inserts and removes combo items and components, which fire item events, so
        // listening stops for the whole pass.
        listenersEnabled = false;
        switch (getSelectedIndex()) {
            case 0:
            greySrvConf();
            default:
        }
        listenersEnabled = true;
    }

    /***************************************************************************
    *   greySrvConf
    **************************************************************************/
    private void greySrvConf()
    {
        JPanel tmpPnl;
        String cardLayoutLabel;
        GridBagConstraints gbc;
        String protName;
        boolean bEnableProtFlds = false;

        // The blade mode entry appears only when the settings node supports it. It is kept at
        // index 2 so the list keeps the order used in makeSrvConfPnl.
        if (((SchSettings)parentDlg.settingsNode.getUserObject()).suppBladeMode)
        {
            if (chModus.getItemAt(2) != getResString("\u00e3"))
                chModus.insertItemAt(getResString("\u00e3"), 2);
        }
        else
        {
            if (chModus.getItemAt(2) == getResString("\u00e3"))
                chModus.removeItem(getResString("\u00e3"));
        }

        // The mode is read after the combo has been adjusted, so removing the blade entry cannot
        // change the result; the lookup goes by text.
        int modus = getModeFunction();
        // A mode of -1 gives the name "-1", which matches no card, and CardLayout.show then leaves
        // the current card as it is.
        cardLayoutLabel = Integer.toString(modus);

        // Protocol selection is enabled for modes 0 to 3 and disabled for mode 4 and for an
        // unmatched mode.
        bEnableProtFlds = modus == 0
                           ||
                          modus == 1
                           ||
                          modus == 2
                           ||
                          modus == 3;

        lblProtocol.setEnabled(bEnableProtFlds);
        chProtocol.setEnabled(bEnableProtFlds);

        switch (modus) {
        case 0:
            // Card 0 is the direct-gateway panel because makeSrvConfPnl added it first.
            tmpPnl = (JPanel)modeSettingsPnl.getComponent(0);
            // Every optional widget is removed first and at most one group is added back, so
            // repeated passes never add a widget twice. Removing a widget that is not present does
            // nothing.
            tmpPnl.remove(lbUserDefProt);
            tmpPnl.remove(tfUserDefProt);
            tmpPnl.remove(cbHCProxyAuth);
            tmpPnl.remove(cbMailCompression);

            gbc = new GridBagConstraints();
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 7, 10, 0);

            // Which extra widget appears depends on the internal protocol name of the current
            // selection.
            protName = getProtocolName((String)chProtocol.getSelectedItem());
            if (protName.equals("3270") ||
                protName.equals("5250") ||
                protName.equals("VT") ||
                protName.equals("HOBY") ||
                protName.equals("HP700"))
            {
                // The five protocols tested here get the proxy-auth check box, placed as a
                // full-width row after the host fields.
                tmpPnl.add(cbHCProxyAuth, gbc);
            }
            else
                if (protName.equals("POP3") ||
                    protName.equals("IMAP") ||
                    protName.equals("SMTP"))
                {
                    // The three protocols tested here get the compression check box instead.
                    tmpPnl.add(cbMailCompression, gbc);
                }
                else
                    if ("USER_DEFINED".equals(protName))
                    {
                        gbc.weightx = 0.0;
                        gbc.gridwidth = GridBagConstraints.RELATIVE;
                        gbc.insets = new Insets(0, 10, 0, 0);
                        // The label and field are inserted at child positions 0 and 1.
                        // GridBagLayout places relative rows in child order, so this pair becomes
                        // the first row, above the host address.
                        tmpPnl.add(lbUserDefProt, gbc, 0);
                        gbc.weightx = 1.0;
                        gbc.gridwidth = GridBagConstraints.REMAINDER;
                        gbc.insets = new Insets(0, 10, 0, 10);
                        tmpPnl.add(tfUserDefProt, gbc, 1);
                    }
            break;
        case 1:
            // For modes 1 and 2 the list panel greys its own widgets.
            wtsSrvLst.onGreyComps();
            break;
        case 2:
            if (!DlgWspConf.bo_privacy_box)
            {
                bldSrvLst.onGreyComps();
            }
            break;
        }

        // The card is switched last, after the direct-gateway card has been rebuilt, and the
        // repaint shows the changed layout.
        modeCardLayout.show(modeSettingsPnl, cardLayoutLabel);
        repaint();
    }

    /***************************************************************************
    *   getHelpURL
    **************************************************************************/
    public String getHelpURL()
    {
        String protName;

        // The help page follows the mode, and for mode 0 also whether the protocol is
        // user-defined; anything else gets the general page.
        int nIndex = getSelectedIndex();
        if (nIndex == 0)
        {
            switch(getModeFunction())
            {
            case 0:
                protName = getProtocolName((String)chProtocol.getSelectedItem());
                if ("USER_DEFINED".equals(protName))
                    return "PgSrvLst_UserDef.html";
                return "PgSrvLst_GW.html";
            case 1:
                return "PgSrvLst_WTSLB.html";
            case 2:
                return "PgSrvLst_VDI.html";
            case 3:
                return "PgSrvLst_DOD.html";
            case 4:
                return "PgSrvLst_Sdh.html";
            default:
            }
        }

        return "HOBWSP.html";
    }

    /***************************************************************************
    *   setDirty
    **************************************************************************/
    public void setDirty(boolean dirty)
    {
        // The dirty flag lives in the parent dialog.
        parentDlg.setDirty(dirty);
    }

    /***************************************************************************
    *   onWSPTblGetColCont
    **************************************************************************/
    public Object[] onWSPTblGetColCont(Object info, int nType)
    {
        // The PaListener table callbacks return fixed values here: no column content, add, edit
        // and browse refused, delete allowed.
        return null;
    }

    /***************************************************************************
    *   onWSPTblAddEdit
    **************************************************************************/
    public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params)
    {
        return false;
    }

    /***************************************************************************
    *   onWSPTblBrowse
    **************************************************************************/
    public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params)
    {
        return false;
    }

    /***************************************************************************
    *   onWSPTblDelete
    **************************************************************************/
    public boolean onWSPTblDelete(int nType, Object[] params)
    {
        return true;
    }

    /***************************************************************************
    *   makeSrvConfPnl
    **************************************************************************/
    private JPanel makeSrvConfPnl()
    {
        GridBagConstraints  gbc;
        JPanel              pnlSrvConf;

        gbc = new GridBagConstraints();
        pnlSrvConf = new JPanel(new GridBagLayout());

        // Each row pairs a label using RELATIVE width with a field using REMAINDER width, which
        // ends the row, so the form lays out as two columns.
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        pnlSrvConf.add(new JLabel(getResString("\u00d0") + ':'), gbc);

        tfName = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 7);
        pnlSrvConf.add(tfName, gbc);

        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(10, 10, 0, 0);
        pnlSrvConf.add(new JLabel(getResString("\u00d1") + ':'), gbc);

        chModus = new JComboBox();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 7);
        pnlSrvConf.add(chModus, gbc);

        // The five modes are added in the order of their numbers 0 to 4, matching the names tested
        // in getModeFunction.
        chModus.addItem(getResString("\u00e0"));
        chModus.addItem(getResString("\u00e2"));
        chModus.addItem(getResString("\u00e3"));
        chModus.addItem(getResString("\u00e4"));
        chModus.addItem(getResString("\u00e8"));
        if (!DlgWspConf.bo_privacy_box)
        {
            // The outgoing-adapter row is added only in the full build.
            lblUseEtherIPOut = new JLabel(getResString("\u00dd") + ':');
            gbc.weightx = 0.0;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.insets = new Insets(10, 10, 0, 0);
            pnlSrvConf.add(lblUseEtherIPOut, gbc);

            chIPOut = new JComboBox();
            gbc.weightx = 1.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(10, 10, 0, 7);
            pnlSrvConf.add(chIPOut, gbc);
        }

        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(10, 10, 0, 0);
        pnlSrvConf.add(new JLabel(getResString("\u0158") + ':'), gbc);

        cbTrgtFilter = new JComboBox();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 7);
        pnlSrvConf.add(cbTrgtFilter, gbc);

        lblProtocol = new JLabel(getResString("\u0191") + ':');
        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // The protocol row takes RELATIVE height so that the card panel added next, with REMAINDER
        // height, takes the last row and all the spare height.
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(10, 10, 0, 0);
        pnlSrvConf.add(lblProtocol, gbc);

        chProtocol = new JComboBox();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 7);
        pnlSrvConf.add(chProtocol, gbc);

        modeCardLayout = new CardLayout();
        modeSettingsPnl = new JPanel(modeCardLayout);

        gbc.weighty = 1.0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(15, 0, 0, 0);
        pnlSrvConf.add(modeSettingsPnl, gbc);

        // card names are the mode function numbers
        modeSettingsPnl.add(makeDirGwayPnl(), Integer.toString(0));
        modeSettingsPnl.add(makeWtsPnl(), Integer.toString(1));
        modeSettingsPnl.add(makeBldPnl(), Integer.toString(2));
        modeSettingsPnl.add(new JPanel(), Integer.toString(3));
        modeSettingsPnl.add(makeSdhPnl(), Integer.toString(4));

        // Handlers are attached after all combo items have been added, so building the form fires
        // none of them.
        JTFHandler.register(tfName, 64, -1);
        tfName.addKeyListener(this);

        chModus.addItemListener(this);
        if (!DlgWspConf.bo_privacy_box)
        {
            chIPOut.addItemListener(this);
        }
        cbTrgtFilter.addItemListener(this);
        chProtocol.addItemListener(this);

        return pnlSrvConf;
    }

    /***************************************************************************
    *   makeDirGwayPnl
    **************************************************************************/
    private JPanel makeDirGwayPnl()
    {
        GridBagConstraints  gbc;
        JPanel              pnl;

        gbc = new GridBagConstraints();
        pnl = new JPanel(new GridBagLayout());
        // The titled border reuses the mode-0 name from the mode combo as its caption.
        pnl.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5),
            BorderFactory.createEtchedBorder()),
            getResString("\u00e0"),
            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

        // The label and field are created here but not added; greySrvConf adds them to this panel
        // when needed.
        lbUserDefProt = new JLabel(getResString("\u0192") + ':');
        tfUserDefProt = new JTextField();

        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 0);
        pnl.add(new JLabel(getResString("\u00d8") + ':'), gbc);

        tfHostAddr = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        pnl.add(tfHostAddr, gbc);

        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        pnl.add(new JLabel(getResString("\u00d9") + ':'), gbc);

        tfHostPort = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        pnl.add(tfHostPort, gbc);

        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        pnl.add(new JLabel(getResString("\u00d3") + getResString("\u00d4") + ':'), gbc);

        tfTimeout = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        pnl.add(tfTimeout, gbc);

        // The two check boxes are also left off the panel until greySrvConf chooses one of them.
        cbHCProxyAuth = new JCheckBox(getResString("\u00e6"));
        cbMailCompression = new JCheckBox(getResString("\u0193"));

        JTFHandler.register(tfUserDefProt, 64, 260);
        JTFHandler.register(tfHostAddr, 64, 260);
        JTFHandler.register(tfHostPort, 65, 5);
        JTFHandler.register(tfTimeout, 65, 5);

        // Every edit on this card reaches keyReleased or itemStateChanged, which mark the dialog
        // dirty.
        tfUserDefProt.addKeyListener(this);
        tfHostAddr.addKeyListener(this);
        tfHostPort.addKeyListener(this);
        tfTimeout.addKeyListener(this);
        cbHCProxyAuth.addItemListener(this);
        cbMailCompression.addItemListener(this);

        return pnl;
    }

    /***************************************************************************
    *   makeWtsPnl
    **************************************************************************/
    private JPanel makeWtsPnl()
    {
        // The same instance is both the card and the public field that onCarry and proveTab use.
        wtsSrvLst = new PnlWtsBldList(parentDlg);
        return wtsSrvLst;
    }

    /***************************************************************************
    *   makeBldPnl
    **************************************************************************/
    private JPanel makeBldPnl()
    {
        // Built even in the privacy-box build, so the card always exists; only its uses are
        // guarded.
        bldSrvLst = new PnlWtsBldList(parentDlg);
        return bldSrvLst;
    }

    /***************************************************************************
    *   makeSdhPnl
    **************************************************************************/
    private JPanel makeSdhPnl()
    {
        GridBagConstraints  gbc;
        JPanel              pnl;

        gbc = new GridBagConstraints();
        pnl = new JPanel(new GridBagLayout());
        // The caption reuses the mode-4 name from the mode combo.
        pnl.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5),
            BorderFactory.createEtchedBorder()),
            getResString("\u00e8"),
            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

        gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        // The NORTH anchor keeps the labels at the top of their rows when the text area's row
        // grows.
        gbc.anchor = GridBagConstraints.NORTH;
        pnl.add(new JLabel(getResString("\u0192") + ':'), gbc);

        tfSdhProt = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 10, 0, 10);
        pnl.add(tfSdhProt, gbc);

        gbc.weightx = 0.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        pnl.add(new JLabel(getResString("\u011d") + ':'), gbc);

        tfSdhLibFN = new JTextField();
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 10);
        pnl.add(tfSdhLibFN, gbc);

        gbc.weightx = 0.0;
        // The config-section row gets weighty 2.0 against 1.0 for the others, so it takes a larger
        // share of extra height.
        gbc.weighty = 2.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 10, 0, 0);
        pnl.add(new JLabel(getResString("\u011e") + ':'), gbc);

        taSdhConfSect = new JTextArea();
        taSdhConfSect.setLineWrap(true);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 10, 10, 10);
        // The text area wraps its lines and scrolls inside its pane.
        pnl.add(new JScrollPane(taSdhConfSect), gbc);

        JTFHandler.register(tfSdhProt, 64, 260);
        JTFHandler.register(tfSdhLibFN, 64, 260);
        JTFHandler.register(taSdhConfSect, 0, -1);

        tfSdhProt.addKeyListener(this);
        tfSdhLibFN.addKeyListener(this);
        taSdhConfSect.addKeyListener(this);

        return pnl;
    }

    /***************************************************************************
    *   keyTyped/Pressed/Released
    **************************************************************************/
    public void keyPressed(KeyEvent keyEvent) { }
    public void keyTyped(KeyEvent keyEvent) { }
    /**
     * Only key releases act. Any released key marks the dialog dirty, including keys that change
     * no text.
     */
    public void keyReleased(KeyEvent keyEvent)
    {
        if (!listenersEnabled)
            return;

        // Name edits are copied to the selected tree node at once, so the tree label follows
        // typing.
        if (keyEvent.getSource() == tfName)
            parentDlg.updateSelNode(tfName.getText());
        setDirty(true);
    }

    /***************************************************************************
    *   stateChanged
    **************************************************************************/
    public void stateChanged(ChangeEvent e)
    {
    }

    /***************************************************************************
    *   itemStateChanged
    **************************************************************************/
    public void itemStateChanged(ItemEvent ie)
    {
        String pHostPort;

        // Item events come in pairs, deselection then selection. Both pass this guard, and their
        // effects repeat harmlessly.
        if (!listenersEnabled)
            return;

        // A mode change refills the protocol combo with listening off, so the refill does not
        // reach this method again. After the refill the first offered protocol is selected.
        if (ie.getSource() == chModus) {
            listenersEnabled = false;
            updateProtocolItems();
            listenersEnabled = true;
        }

        if (ie.getSource() == chProtocol)
        {
            // Choosing a protocol overwrites the port field with that protocol's default port from
            // protPorts. No match gives null, which empties the field.
            pHostPort = getProtocolPort((String)chProtocol.getSelectedItem());
            tfHostPort.setText(pHostPort);
        }
        setDirty(true);
        // Greying runs after every accepted item change, so the visible card and extra widgets
        // track the current mode and protocol.
        onGreyComps();
    }

    private void updateProtocolItems()
    {
        // Modes 1 to 3 offer only rows named RDP or HOB-RDP-EXT1, in table order. Every other
        // mode, including 4 and -1, offers all rows.
        int nModeFnt = getModeFunction();
        if
        (  nModeFnt == 1
           || nModeFnt == 2
           || nModeFnt == 3
        )
        {
            // only the RDP protocols are offered in these modes
            chProtocol.removeAllItems();
            // The drop-down height matches the two RDP entries.
            chProtocol.setMaximumRowCount(2);
            for (int i = 0; i < protPorts.length; i++)
                if (protPorts[i][0].equals("RDP") || protPorts[i][0].equals("HOB-RDP-EXT1"))
                    chProtocol.addItem(protPorts[i][2]);
        }
        else
        {
            chProtocol.removeAllItems();
            chProtocol.setMaximumRowCount(protPorts.length);
            for (int i = 0; i < protPorts.length; i++)
                chProtocol.addItem(protPorts[i][2]);
        }
    }

    private void loadProtPorts()
    {
        // The table is loaded once per instance; later calls keep the existing rows.
        if (protPorts == null)
        {
            String protName, cElementName, protPort, protDispName;
            int nSize, nPort;
            InputStream ppIPStream;
            String[] protInfo;
            Vector vecProtPortName = new Vector();

            DocumentBuilderFactory ppDocBuildFact = null;
            DocumentBuilder ppDocBuilder = null;
            Document ppXmlDocument = null;
            Element ppRootElem;
            NodeList childrenOfRoot, childrenOfProtocol;
            Node node, chldNode;
            try {
                ppDocBuildFact = DocumentBuilderFactory.newInstance();
                ppDocBuildFact.setNamespaceAware(true);
                ppDocBuildFact.setValidating(false);
                ppDocBuilder = ppDocBuildFact.newDocumentBuilder();

                // The table is read from the classpath. A missing resource becomes an IOException,
                // which is logged like any parse error.
                ppIPStream = CHM.getResourceAsStream(getClass(), "hob/wsp/prot_ports.xml");

                if (ppIPStream == null)
                    throw new IOException("prot_ports.xml: File not found.");
                else
                {
                    ppXmlDocument = ppDocBuilder.parse(ppIPStream);
                    ppRootElem = ppXmlDocument.getDocumentElement();

                    // With another root name nothing is read, and the table ends up holding only
                    // the USER_DEFINED row.
                    if (!ppRootElem.getNodeName().equals("HOB_-_20WSP_-_20Protocols"))
                        { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, "prot_ports.xml: Unexpected root node.", null, null); }
                    else
                    {
                        childrenOfRoot = ppRootElem.getChildNodes();

                        for(int x=0; x<childrenOfRoot.getLength(); x++)
                        {
                            node = childrenOfRoot.item(x);
                            if( node.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element cElement = (Element) node;
                                cElementName = cElement.getNodeName();
                                // Only child elements whose names start with "C" are protocol
                                // entries. Their name, port and protocol children fill a row, and
                                // a missing child leaves that column empty.
                                if (cElementName.startsWith("C"))
                                {
                                    protName = "";
                                    protPort = "";
                                    protDispName = "";

                                    childrenOfProtocol = node.getChildNodes();
                                    for (int i = 0; i < childrenOfProtocol.getLength(); i++)
                                    {
                                        chldNode = childrenOfProtocol.item(i);
                                        if (chldNode.getNodeType() == Node.ELEMENT_NODE)
                                        {
                                            String cChldName = ((Element)chldNode).getNodeName();
                                            if (cChldName.equals("name"))
                                                protDispName = XmlHlp.getTextValue(chldNode);
                                            else
                                                if (cChldName.equals("port"))
                                                {
                                                    // A missing or out-of-range port becomes 23. For
                                                    // example, 70000 fails the 1 to 65535 test and is
                                                    // stored as "23".
                                                    nPort = XmlHlp.getIntValue(chldNode, 23);
                                                    if (nPort < 1 || nPort > 65535)
                                                        nPort = 23;
                                                    protPort = Integer.toString(nPort);
                                                }
                                                else
                                                    if (cChldName.equals("protocol"))
                                                        protName = XmlHlp.getTextValue(chldNode);
                                        }
                                    }
                                    // Rows keep the order of the XML document, which sets the
                                    // order in the protocol combo.
                                    vecProtPortName.addElement(new String[]{protName, protPort, protDispName});
                                }
                            }
                        }
                    }
                }
            }
                catch(ParserConfigurationException ds_pce)
                    { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, "prot_ports.xml: " + ds_pce.getMessage(), null, null); }
                catch(SAXException sxe)
                    {
                        // A SAXException may wrap another exception; when it does, the wrapped
                        // one's message is logged.
                        Exception  ds_x = sxe;

                        if(sxe.getException() != null)
                          ds_x = sxe.getException();
                        Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, "prot_ports.xml: " + ds_x.getMessage(), null, null);
                    }
                catch(IOException ds_ioe)
                    { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, "prot_ports.xml: " + ds_ioe.getMessage(), null, null); }

            // USER_DEFINED is appended after the XML rows even when reading failed, so the table
            // is never empty and this row is always last.
            vecProtPortName.addElement(new String[]{"USER_DEFINED", "23", getResString("\u01ff")});
            nSize = vecProtPortName.size();
            protPorts = new String[nSize][3];
            for (int i = 0; i < nSize; i++)
            {
                protInfo = (String[])vecProtPortName.elementAt(i);
                protPorts[i][0] = protInfo[0];
                protPorts[i][1] = protInfo[1];
                protPorts[i][2] = protInfo[2];
            }
            // The first row becomes the dialog's default protocol and port. If reading failed,
            // they come from the USER_DEFINED row: "USER_DEFINED" and 23.
            DlgWspConf.I_D_SRVLSTMEM_PROTOCOL = protPorts[0][0];
            DlgWspConf.I_D_SRVLSTMEM_INET_PORT = Integer.parseInt(protPorts[0][1]);
        }
    }

    /**
     * Maps the selected mode text to its number 0 to 4 by comparing it with the resource names; no
     * selection or no match gives -1.
     */
    private int getModeFunction()
    {
        String modeName = (String)chModus.getSelectedItem();
        if (modeName != null)
        {
            if (modeName.equals(getResString("\u00e0")))
                return 0;
            else
                if (modeName.equals(getResString("\u00e2")))
                    return 1;
                else
                    if (modeName.equals(getResString("\u00e3")))
                        return 2;
                    else
                        if (modeName.equals(getResString("\u00e4")))
                            return 3;
                        else
                            if (modeName.equals(getResString("\u00e8")))
                                return 4;
        }
        return -1;
    }

    /**
     * The inverse of getModeFunction; numbers outside 0 to 4 give null.
     */
    private String getModeName(int fnt)
    {
        if (fnt >= 0)
        {
            if (fnt == 0)
                return getResString("\u00e0");
            else
                if (fnt == 1)
                    return getResString("\u00e2");
                else
                    if (fnt == 2)
                        return getResString("\u00e3");
                    else
                        if (fnt == 3)
                            return getResString("\u00e4");
                        else
                            if (fnt == 4)
                                return getResString("\u00e8");
        }

        return null;
    }

    /**
     * A linear search by display name; the first matching row wins, and null input or no match
     * gives null.
     */
    private String getProtocolPort(String protDispName)
    {
        if (protDispName != null)
        {
            for (int i = 0; i < protPorts.length; i++)
                if (protDispName.equals(protPorts[i][2]))
                    return protPorts[i][1];
        }
        return null;
    }

    /**
     * The same search as getProtocolPort, returning the internal name that is stored in the data
     * object.
     */
    private String getProtocolName(String protDispName)
    {
        if (protDispName != null)
        {
            for (int i = 0; i < protPorts.length; i++)
                if (protDispName.equals(protPorts[i][2]))
                    return protPorts[i][0];
        }
        return null;
    }

    /**
     * An unknown but non-null name maps to the USER_DEFINED display name, so stored custom
     * protocols select that entry; only null input gives null.
     */
    private String getProtocolDispName(String protName)
    {
        if (protName != null)
        {
            for (int i = 0; i < protPorts.length; i++)
                if (protName.equals(protPorts[i][0]))
                    return protPorts[i][2];
            return getResString("\u01ff");
        }
        return null;
    }

    /***************************************************************************
    *   getResString
    **************************************************************************/
    private String getResString(String ref)
    {
        // Every visible label and mode name goes through this lookup with the bundle loaded in the
        // constructor.
        return CHM.getResourceString(resWSPConf, ref);
    }

    /***************************************************************************
    *   updates the connected AdaptersAliases cBoxes
    **************************************************************************/
    private void updateNetAdaAliasesCBoxes()
    {
        // The privacy-box build has no adapter combo to fill.
        if (DlgWspConf.bo_privacy_box)
            return;

        chIPOut.removeAllItems();

        // A fixed resource entry comes first, followed by the first column of each alias returned
        // by Helper.
        chIPOut.addItem(getResString("4"));

        Vector vecSchWSPServerAliases = Helper.getSchWSPServerAliases(parentDlg);
        if (vecSchWSPServerAliases != null)
            for (int i = 0; i < vecSchWSPServerAliases.size(); i++)
                chIPOut.addItem(((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
    }

    private void updateTrgtFilterCBox()
    {
        cbTrgtFilter.removeAllItems();

        // The placeholder goes in first and becomes the default selection; onCarry(false) stores
        // it as an empty filter.
        cbTrgtFilter.addItem(getResString("\u0157"));

        // A null result leaves only the placeholder entry.
        Object[] names = parentDlg.getTrgtFilterSchemeNames();
        if (names != null)
            for (int i = 0; i < names.length; i++)
                cbTrgtFilter.addItem(names[i]);
    }
}
