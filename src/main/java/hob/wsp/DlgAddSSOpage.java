package hob.wsp;

import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;

/**
* Add/Edit page.
*/
public class DlgAddSSOpage
    extends JDialog
    implements PaListener, ActionListener, WindowListener {

    protected ResourceBundle resWSPConf = null;
    protected JFrame parent;
    protected JTable mList;
    protected boolean bAdd;
    protected Document ownerDoc;
    protected boolean bData_Added_Changed = false;
    // Comps
    protected JTextField tfName;
    protected JTextField tfURL;
    protected WSPTbl compsList;
    protected JButton btnAdd;
    protected JButton btnAddCl;
    protected JButton btnCancel;
    protected JButton btnHelp;


    public DlgAddSSOpage (JFrame parent, JTable mList, boolean bAdd, Document ownerDoc) {
        super (parent, true); // Modal

        this.parent   = parent;
        this.mList    = mList;
        this.bAdd     = bAdd;
        this.ownerDoc = ownerDoc;

        // Load resources
        try {
            resWSPConf = CHM.getResourceBundle ("hob.wsp.res.RcWSPConf");

        } catch (MissingResourceException ds_e) {
            Log.ds_log.m_log (DlgWspConf.dsg_loger, 900, ds_e.getMessage (), null, null);
        }
        // GUI
        onAddComps ();
        onCarry ();
        // Listeners
        btnAdd.addActionListener (this);
        btnAddCl.addActionListener (this);
        btnCancel.addActionListener (this);
        btnHelp.addActionListener (this);

        addWindowListener (this);
    }


    public void onAddComps () {
        setTitle (bAdd ? getResString ("\u01a3") : getResString ("\u01a4"));
        setSize (550, 400);
        setBackground (SystemColor.control);
        Container contentPane = getContentPane ();
        contentPane.setLayout (new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints ();

        JPanel bp = new JPanel (new GridBagLayout ());
        bp.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5),
                    BorderFactory.createEtchedBorder ()));
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets (3, 3, 10, 3); gbc.fill = GridBagConstraints.BOTH;
        contentPane.add (bp, gbc);

        gbc.weightx = 0; gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL; gbc.insets = new Insets (15, 10, 0, 5);
        bp.add (new JLabel (getResString ("\u00d0") + ":"), gbc);
        tfName = new JTextField ();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.insets = new Insets (15, 5, 0, 10);
        bp.add (tfName, gbc);

        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets (10, 10, 0, 5);
        bp.add (new JLabel (getResString ("X") + ":"), gbc);
        tfURL = new JTextField ();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.insets = new Insets (10, 5, 0, 10);
        bp.add (tfURL, gbc);

        compsList = new WSPTbl (this, -1, getResString ("\u01a5"),
                new String [] {getResString ("\u00d0"), getResString ("\u01a6")},
                                   false, false);
        gbc.weighty = 1; gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH; gbc.insets = new Insets (15, 3, 3, 3);
        bp.add (compsList, gbc);

        JPanel btnsPnl = new JPanel (new FlowLayout (FlowLayout.CENTER, 20, 0));
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL; gbc.insets = new Insets (0, 0, 10, 0);
        contentPane.add (btnsPnl, gbc);

        if (bAdd) {
            btnAdd = new JButton (getResString ("\u0016"));
            btnAdd.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u040d"));
            btnAddCl = new JButton (getResString ("\u0114"));
            btnAddCl.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0410"));

        } else { // bEdit
            btnAdd = new JButton (getResString ("\u0115"));
            btnAdd.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0411"));
            btnAddCl = new JButton (getResString ("\u0116"));
            btnAddCl.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0412"));
        }
        btnsPnl.add (btnAdd, gbc);
        btnsPnl.add (btnAddCl, gbc);
        btnCancel = new JButton (getResString ("\u0002"));
        btnsPnl.add (btnCancel, gbc);

        btnHelp = new JButton (getResString ("\u0003"));
        btnsPnl.add (btnHelp, gbc);

        // Key listeners
        getRootPane ().setDefaultButton (btnAddCl);
        getRootPane ().registerKeyboardAction (this, KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Constraints
        JTFHandler.register (tfName, 64, 256);
        JTFHandler.register (tfURL, 64, -1);
    }


    /**
    * Carry data from the mList into the components.
    */
    public final void onCarry () {

        if (!bAdd && mList != null) {

            DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();

            // Get selected data object
            int                 row    = mList.getSelectedRow ( );
            PageInfo pgInfo = (PageInfo) dataModel.getValueAt (row, 0);

            tfName.setText (pgInfo.colContent1);
            tfURL.setText (pgInfo.colContent2);
            // Add comps
            Vector vecComps = new Vector ();
            for (int i = 0; i < pgInfo.vecComponents.size (); i++) {
                vecComps.addElement (((ComponentInfo) pgInfo.vecComponents.elementAt (i)).clone ());
            }
            compsList.onCarry (true, vecComps);
            // Enable/disable buttons
            compsList.onGreyComps ();
        }
    }


    public void onProve () throws ProveException {
        JProveAid.proveStrFld (tfName, 1, 256, true);

        // Names must be unique in the appropriate context
        DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();
        PageInfo pgInfo;
        for (int i = 0; i < mList.getRowCount (); i++) {
            pgInfo = (PageInfo) dataModel.getValueAt (i, 0);
            if (pgInfo.colContent1.equalsIgnoreCase (tfName.getText ()) && (bAdd || i != mList.getSelectedRow ()))
                throw new ProveException (CHM.msgFormat (getResString ("\u0118"), new String [] {getResString ("\u00d0"), tfName.getText ()}), tfName);
        }
        // URL
        JProveAid.proveUrlFld (tfURL, true);

        // Exactly one form and at least one input must be specified
        int nFormsFound = 0, nActFound = 0, nInpFound = 0;
        ComponentInfo cpInfo;
        for (int i = 0; i < compsList.getRowCount (); i++) {
            cpInfo = (ComponentInfo) compsList.getDataObject (i);
            if (cpInfo.colContent2.equals ("form"))
                nFormsFound++;
            else if (cpInfo.colContent2.equals ("action"))
                nActFound++;
            else if (cpInfo.colContent2.equals ("input"))
                nInpFound++;
        }
        if (nFormsFound == 0)
            throw new ProveException (getResString ("\u01aa"), compsList);
        if (nFormsFound > 1)
            throw new ProveException (getResString ("\u01ab"), compsList);
        // At least one input has to be defined as well
        if (nInpFound == 0)
            throw new ProveException (getResString ("\u01ad"), compsList);
    }


    // ActionListener interface
    public void actionPerformed (ActionEvent e) {

        try {
            DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();
            Object            src       = e.getSource ();

            if (src == btnAdd || src == btnAddCl) {

                onProve ();

                if (bAdd) {
                    PageInfo pgInfo = new PageInfo (ownerDoc);
                    pgInfo.colContent1 = tfName.getText ();
                    pgInfo.colContent2 = tfURL.getText ();
                    // Components data
                    compsList.onCarry (false, pgInfo.vecComponents); // false = unload
                    // Add to mList
                    dataModel.addRow (new Object[] {pgInfo, pgInfo.colContent2});

                } else {
                    // Get selected page
                    PageInfo pgInfo = (PageInfo) dataModel.getValueAt (mList.getSelectedRow (), 0);
                    pgInfo.colContent1 = tfName.getText ();
                    pgInfo.colContent2 = tfURL.getText ();
                    // Components data
                    compsList.onCarry (false, pgInfo.vecComponents); // false = unload
                    // Update table
                    dataModel.setValueAt (pgInfo, mList.getSelectedRow (), 0);
                    dataModel.setValueAt (pgInfo.colContent2, mList.getSelectedRow (), 1);
                }

                bData_Added_Changed = true;
                if (src == btnAdd)
                    tfName.requestFocus ();
                else
                    dispose ();

            } else if (src == btnHelp)
                CHM.showDoc (resWSPConf, "DlgAddSSOpage.html");

            else
                dispose ();

        } catch (ProveException pe) {

            Helper.setJCompFocus ((JComponent) pe.getSrc ());
            String msg = pe.getMessage ();
            if (msg != null && msg.length () > 0)
                JOptionPane.showMessageDialog (parent, msg, parent.getTitle (), JOptionPane.ERROR_MESSAGE);
        }
    }


    // PaListener interface
    public void setData (DefaultMutableTreeNode treeNode) {} // Not used
    public void onCarry (boolean load) {} // Not used
    public boolean prove () { return false; } // Not used
    public void onGreyComps () {} // Not used
    public String getHelpURL () { return null; } // Not used
    public void setDirty (boolean dirty) { } // Not used

    // WSPTbl callbacks
    public Object [] onWSPTblGetColCont (Object info, int nType) {
        return null;
    }

    public boolean onWSPTblAddEdit (JTable jTbl, boolean bAdd, int nType, Object [] params) {
        DlgAddSSOcomp dlg = new DlgAddSSOcomp (parent, jTbl, bAdd, ownerDoc);
        AHM.centerComponent (dlg);
        dlg.setVisible (true);

        if (dlg.bData_Added_Changed)
            return true;
        else
            return false;
    }

    public boolean onWSPTblBrowse (JTable jTbl, int nType, Object [] params) {
        return false; // Not used
    }

    public boolean onWSPTblDelete (int nType, Object [] params) {
        return true;
    }


    // WindowListener interface
    public final void windowClosing (WindowEvent we) {
        dispose ();
    }
    public void windowIconified (WindowEvent we) {}
    public void windowClosed (WindowEvent we) {}
    public void windowOpened (WindowEvent we) {}
    public void windowDeiconified (WindowEvent we) {}
    public void windowActivated (WindowEvent we) {}
    public void windowDeactivated (WindowEvent we) {}


    // Utils
    private String getResString (String ref) {
        return CHM.getResourceString (resWSPConf, ref);
    }
}
