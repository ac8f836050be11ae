/*
 * Edits one SchGroup, the user object of the selected tree node, on two tabs: group settings with
 * a user table, and a check list of server lists. setData binds the node and refills the adapter
 * and target filter combos. onCarry(true) then copies the group into the fields, and
 * onCarry(false) writes the fields back, so the parent dialog has to call setData before either
 * one. The listenersEnabled flag is shared by every event handler and is cleared while fields are
 * filled in code, so loading never marks the dialog dirty. The user can leave a tab only when
 * proveTab accepts it.
 */
package hob.wsp;

import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.HCheckListBoxEx;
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
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class PaGroup extends JTabbedPane implements PaListener, ItemListener, KeyListener,
        ChangeListener, ListSelectionListener {
    private ResourceBundle resWSPConf = null;

    private SchGroup data;
    private DlgWspConf parentDlg;
    private boolean listenersEnabled;
    /**
     * The index of the last tab that passed proveTab. stateChanged checks this tab, not the newly
     * selected one, before it lets the user leave.
     */
    private int nLastSelIndex = 0;

    private JTextField tfName;
    /**
     * cbAdapter is created only when DlgWspConf.bo_privacy_box is false, and every access to it
     * checks that flag first.
     */
    private JComboBox cbAdapter, cbTrgtFilter;
    private JTextField tfPrivMask;
    private WSPTbl usersLst;
    private HCheckListBoxEx chkLstServerLists;

    public PaGroup(DlgWspConf parentDlg) {
        try {
            resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        } catch (MissingResourceException ds_e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
        }

        this.parentDlg = parentDlg;

        listenersEnabled = true;

        GridBagConstraints gbc = new GridBagConstraints();

        //Group Tab
        JPanel grpPnl = new JPanel(new GridBagLayout());
        this.addTab(getResString("\u0140"), grpPnl);
        gbc.weighty = 1;
        gbc.weightx = 0;
        gbc.gridheight = 1;
        // Each row pairs a RELATIVE-width label with a REMAINDER-width field, so both share one
        // row. The field, weighted 6 against 0, takes the extra width.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 5);
        grpPnl.add(new JLabel(getResString("\u00d0") + ':'), gbc);
        this.tfName = new JTextField();
        gbc.weightx = 6;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 0, 6);
        grpPnl.add(tfName, gbc);
        if (!DlgWspConf.bo_privacy_box) {
            gbc.weightx = 0;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.insets = new Insets(5, 10, 0, 5);
            grpPnl.add(new JLabel(getResString("\u0142") + ':'), gbc);
            this.cbAdapter = new JComboBox();
            gbc.weightx = 6;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(5, 5, 0, 6);
            grpPnl.add(cbAdapter, gbc);
        }

        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 10, 0, 5);
        grpPnl.add(new JLabel(getResString("\u0158") + ':'), gbc);
        this.cbTrgtFilter = new JComboBox();
        gbc.weightx = 6;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 0, 6);
        grpPnl.add(cbTrgtFilter, gbc);

        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // RELATIVE height makes this the last row before the users table. The table then takes the
        // REMAINDER and, with weighty 8, most of the tab's height.
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 10, 0, 5);
        grpPnl.add(new JLabel(getResString("\u0156") + ':'), gbc);
        this.tfPrivMask = new JTextField();
        gbc.weightx = 6;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 0, 110);
        grpPnl.add(tfPrivMask, gbc);


        usersLst = new WSPTbl(this, -1, getResString("\u0145"),
                new String[]{getResString("\u0143"), getResString("\u0146")}, false, false);
        //users in group
        gbc.weighty = 8;
        gbc.weightx = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        grpPnl.add(usersLst, gbc);

        //List of Server Lists
        chkLstServerLists = new HCheckListBoxEx(getResString("\u0153"));
        this.addTab(getResString("\u0180"), chkLstServerLists);


        JTFHandler.register(tfName, 64, -1);
        JTFHandler.register(tfPrivMask, 4, 16);

        // Text fields report edits through keyReleased, the combo boxes through itemStateChanged,
        // and tab switches through stateChanged.
        tfName.addKeyListener(this);
        if (!DlgWspConf.bo_privacy_box)
            cbAdapter.addItemListener(this);
        cbTrgtFilter.addItemListener(this);
        tfPrivMask.addKeyListener(this);
        chkLstServerLists.addChkBoxSelectionListener(this);
        chkLstServerLists.addListSelectionListener(this);
        this.addChangeListener(this);
    }

    public void setData(DefaultMutableTreeNode treeNode) {
        // The cast requires the node to hold a SchGroup. Listeners are off while the combos are
        // rebuilt, because removing and adding items can fire item events.
        listenersEnabled = false;
        data = (SchGroup) treeNode.getUserObject();
        updateNetAdaAliasesCBox();
        updateTrgtFilterCBox();
        listenersEnabled = true;
    }

    public void onCarry(boolean carryMode) {
        if (carryMode) {
            listenersEnabled = false;
            tfName.setText(data.name);
            if (!DlgWspConf.bo_privacy_box)
                cbAdapter.setSelectedItem(data.adapterAlias);
            // An empty filter leaves the combo on its current item. After setData that item is the
            // placeholder, which updateTrgtFilterCBox adds first.
            if (!data.trgtFilter.equals(""))
                cbTrgtFilter.setSelectedItem(data.trgtFilter);
            tfPrivMask.setText(data.privMask);
            usersLst.onCarry(true, data.users);
            // The check list is refilled from the parent's server list scheme names and this
            // group's saved selection.
            Helper.fillHCheckList(chkLstServerLists, parentDlg.getSrvLstsSchemeNames(), data.vecSelServerLists);
            // Both values are reset so every freshly loaded group opens on the first tab, and the
            // next tab change validates that tab.
            nLastSelIndex = 0;
            setSelectedIndex(0);
            listenersEnabled = true;

        } else {
            data.name = tfName.getText();
            if (!DlgWspConf.bo_privacy_box)
                data.adapterAlias = (String) cbAdapter.getSelectedItem();
            data.trgtFilter = (String) cbTrgtFilter.getSelectedItem();
            // The placeholder entry is stored back as an empty string, which matches the empty
            // check used when carrying data into the fields.
            if (data.trgtFilter.equals(getResString("\u0157")))
                data.trgtFilter = "";
            data.privMask = tfPrivMask.getText();
            usersLst.onCarry(false, data.users);
            data.vecSelServerLists = chkLstServerLists.getSelectedCheckBoxes();
        }
    }

    public boolean prove() {
        // Only the selected tab is validated. Leaving tab 0 already required proveTab(0) to pass
        // in stateChanged.
        return (proveTab(this.getSelectedIndex()));
    }

    public void onGreyComps() {
        if (this.getSelectedIndex() == 0) {
            //Group Tab
            usersLst.onGreyComps();
        }
    }

    public String getHelpURL() {
        if (this.getSelectedIndex() == 0)
            return "PgGroups.html";
        else
            return "PgGrpServerList.html";
    }

    public void setDirty(boolean dirty) {
        parentDlg.setDirty(dirty);
    }

    public Object[] onWSPTblGetColCont(Object info, int nType) {
        return (null);
    }

    public boolean onWSPTblAddEdit(JTable jTable, boolean bAdd, int nType, Object[] colContentInfo) {
        // The dialog receives the table and the group's userGroupElem. Its bData_Added_Changed
        // flag, read after setVisible returns, decides whether the change counts and whether the
        // dialog is marked dirty.
        DlgAddUser dlg = new DlgAddUser(parentDlg, jTable, bAdd, data.userGroupElem);
        AHM.centerComponent(dlg);
        dlg.setVisible(true);
        if (dlg.bData_Added_Changed) {
            setDirty(true);
            return (true);
        }

        return (false);
    }

    public boolean onWSPTblBrowse(JTable jTable, int nType, Object[] colContentInfo) {
        return (false);
    }

    public boolean onWSPTblDelete(int nType, Object[] objects) {
        return (true);
    }

    public void stateChanged(ChangeEvent e) {
        if (!listenersEnabled)
            return;

        // A failed check moves the selection back to nLastSelIndex. That call fires stateChanged
        // again, but the selected index then equals nLastSelIndex, so nothing repeats. Example: on
        // tab 0 with an empty users table, choosing tab 1 shows the error and returns to tab 0.
        if (e.getSource() == this)
            if (this.getSelectedIndex() != nLastSelIndex) {
                if (!proveTab(nLastSelIndex)) {
                    this.setSelectedIndex(nLastSelIndex);
                } else {
                    nLastSelIndex = this.getSelectedIndex();
                    onGreyComps();
                }
            }
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyPressed(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
        if (!listenersEnabled)
            return;

        if (keyEvent.getSource() == tfName) {

            // The old name comes from the selected node's SchGroup and is read before
            // updateSelNode runs. Example: typing x at the end of Sales changes each connection
            // entry equal to the stored name Sales into Salesx.
            DefaultMutableTreeNode grpNode = parentDlg.getSelNode();
            String oldName = ((SchGroup) grpNode.getUserObject()).name;
            String newName = tfName.getText();

            // rename the group in every connection that refers to it
            SchConn schConn;
            for (int i = 0; i < parentDlg.connsNode.getChildCount(); i++) {
                schConn = (SchConn) ((DefaultMutableTreeNode) parentDlg.connsNode.getChildAt(i)).getUserObject();
                // Matching uses exact string equality, so every entry equal to the old name in a
                // connection's groupNames is replaced, duplicates included.
                for (int j = 0; j < schConn.groupNames.size(); j++) {
                    if (oldName.equals((String) schConn.groupNames.elementAt(j)))
                        schConn.groupNames.setElementAt(newName, j);
                }
            }
            parentDlg.updateSelNode(newName);
        }

        // Any key released in either text field marks the dialog dirty, even a key such as an
        // arrow that changes no text.
        setDirty(true);
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!listenersEnabled)
            return;

        // Only a finished selection event whose last index is -2 marks the dialog dirty; all other
        // list selection changes are ignored.
        if (!e.getValueIsAdjusting())
            if (e.getLastIndex() == -2) {
                setDirty(true);
            }
    }

    /**
     * Returns true for any tab other than 0. For tab 0 the checks run in order and stop at the
     * first failure: name length 1 to 30, then the name already used under groupsNode, then an
     * empty users table. Each failure throws a ProveException that carries the message and the
     * component to focus.
     */
    public boolean proveTab(int index) {
        String errMsg = null;

        try {
            if (index == 0) {
                //Group Tab
                JProveAid.proveStrFld(tfName, 1, 30, true);

                if (Helper.isNameDuplicateInNode(tfName.getText(), parentDlg.groupsNode)) {
                    errMsg = CHM.msgFormat(getResString("\u0118"),
                            new String[]{getResString("\u00d0"), tfName.getText()});
                    throw new ProveException(errMsg, tfName);
                }

                if (usersLst.getRowCount() == 0) {
                    errMsg = CHM.msgFormat(getResString("\u0154"),
                            new String[]{tfName.getText()});
                    throw new ProveException(errMsg, usersLst);
                }
            }

            return (true);
        } catch (ProveException pe) {
            errMsg = pe.getMessage();
            // A null or empty message skips the dialog, but the failing component still gets
            // focus.
            if (errMsg != null && errMsg.length() > 0)
                JOptionPane.showMessageDialog(parentDlg, errMsg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);

            Helper.setJCompFocus((JComponent) pe.getSrc());
            return (false);
        }
    }

    private String getResString(String ref) {
        return (CHM.getResourceString(resWSPConf, ref));
    }

    /**
     * Any item event from either combo marks the dialog dirty. That includes deselect events, so
     * one user choice can call setDirty twice.
     */
    public void itemStateChanged(ItemEvent e) {
        if (!listenersEnabled)
            return;

        setDirty(true);
    }


    private void updateNetAdaAliasesCBox() {
        if (DlgWspConf.bo_privacy_box)
            return;

        cbAdapter.removeAllItems();
        // A fixed resource entry comes first, followed by the first-column text of each alias
        // Helper returns. A null vector leaves only that entry.
        cbAdapter.addItem(getResString("4"));

        Vector vecSchWSPServerAliases = Helper.getSchWSPServerAliases(parentDlg);
        if (vecSchWSPServerAliases != null)
            for (int i = 0; i < vecSchWSPServerAliases.size(); i++)
                cbAdapter.addItem(((NetAdaAliasInfo)vecSchWSPServerAliases.elementAt(i)).colContent1);
    }


    private void updateTrgtFilterCBox() {
        cbTrgtFilter.removeAllItems();

        // The placeholder is added first so it becomes the default selection; onCarry(false) maps
        // it back to an empty filter.
        cbTrgtFilter.addItem(getResString("\u0157"));
        Object[] names = parentDlg.getTrgtFilterSchemeNames();
        if (names != null)
            for (int i = 0; i < names.length; i++)
                cbTrgtFilter.addItem(names[i]);
    }
}
