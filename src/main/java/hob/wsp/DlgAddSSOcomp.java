package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;

/**
* Add/Edit component.
*/
public class DlgAddSSOcomp
    extends JDialog
    implements ActionListener, ItemListener, WindowListener {

    protected ResourceBundle resWSPConf = null;
    protected JFrame parent;
    protected JTable mList;
    protected boolean bAdd;
    protected Document ownerDoc;
    protected boolean bData_Added_Changed = false;
    // Comps
    protected JTextField tfName;
    protected JComboBox cbType;
    protected JLabel lblValue;
    protected JTextField tfValue;
    protected JButton btnValue;
    protected JButton btnAdd;
    protected JButton btnAddCl;
    protected JButton btnCancel;
    protected JButton btnHelp;
    protected JPopupMenu popup;


    public DlgAddSSOcomp (JFrame parent, JTable mList, boolean bAdd, Document ownerDoc) {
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
        onGreyComps ();
        // Listeners
        cbType.addItemListener (this);

        btnValue.addActionListener (this);
        btnAdd.addActionListener (this);
        btnAddCl.addActionListener (this);
        btnCancel.addActionListener (this);
        btnHelp.addActionListener (this);

        addWindowListener (this);
    }


    public void onAddComps () {
        setTitle (bAdd ? getResString ("\u01a8") : getResString ("\u01a9"));
        setSize (475, 200);
        setBackground (SystemColor.control);
        Container contentPane = getContentPane ();
        contentPane.setLayout (new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints ();

        JPanel bp = new JPanel (new GridBagLayout ());
        bp.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5),
                    BorderFactory.createEtchedBorder ()));
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = 4;
        gbc.insets = new Insets (3, 3, 3, 10); gbc.fill = GridBagConstraints.BOTH;
        contentPane.add (bp, gbc);

        gbc.weightx = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL; gbc.insets = new Insets (0, 10, 0, 5);
        bp.add (new JLabel (getResString ("\u00d0") + ":"), gbc);
        tfName = new JTextField ();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.insets = new Insets (0, 5, 0, 10);
        bp.add (tfName, gbc);

        gbc.weightx = 0;
        gbc.gridwidth = 1; gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets (0, 10, 0, 5);
        bp.add (new JLabel (getResString ("\u01a6") + ":"), gbc);
        cbType = new JComboBox ();
        cbType.addItem ("input");
        cbType.addItem ("form");
        cbType.addItem ("action");
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.insets = new Insets (0, 5, 0, 10);
        bp.add (cbType, gbc);

        lblValue = new JLabel (getResString ("\u01a7") + ":");
        gbc.weightx = 0;
        gbc.gridwidth = 1; gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets (0, 10, 0, 5);
        bp.add (lblValue, gbc);
        tfValue = new JTextField ();
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets (0, 5, 0, 1);
        bp.add (tfValue, gbc);
        btnValue = new JButton (">");
        btnValue.setMargin (new Insets (-2, 3, 0, 3));
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0, 0, 0, 10);
        bp.add (btnValue, gbc);

        if (bAdd) {
            btnAdd = new JButton (getResString ("\u0016"));
            btnAdd.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u040f"));
            btnAddCl = new JButton (getResString ("\u0114"));
            btnAddCl.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0410"));

        } else { // bEdit
            btnAdd = new JButton (getResString ("\u0115"));
            btnAdd.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0411"));
            btnAddCl = new JButton (getResString ("\u0116"));
            btnAddCl.setMnemonic (CHM.getResourceMnem (resWSPConf, "\u0412"));
        }
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL; gbc.insets = new Insets (10, 0, 0, 10);
        contentPane.add (btnAdd, gbc);
        contentPane.add (btnAddCl, gbc);
        btnCancel = new JButton (getResString ("\u0002"));
        contentPane.add (btnCancel, gbc);

        btnHelp = new JButton (getResString ("\u0003"));
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets (10, 0, 5, 10);
        contentPane.add (btnHelp, gbc);

        // Popup menu for the ">" button
        popup = new JPopupMenu ();
        JMenuItem miUN = new JMenuItem (getResString ("\u01af"));
        miUN.setActionCommand (getResString ("\u01af"));
        miUN.addActionListener (this);
        JMenuItem miPW = new JMenuItem (getResString ("\u01b0"));
        miPW.setActionCommand (getResString ("\u01b0"));
        miPW.addActionListener (this);
        popup.add (miUN);
        popup.add (miPW);
        contentPane.add (popup);

        // Key listeners
        getRootPane ().setDefaultButton (btnAddCl);
        getRootPane ().registerKeyboardAction (this, KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Constraints
        JTFHandler.register (tfName, 64, 256);
        JTFHandler.register (tfValue, 64, 256);
    }


    /**
    * Carry data from the mList into the components.
    */
    public final void onCarry () {

        if (!bAdd && mList != null) {

            DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();

            // Get selected data object
            int                   row      = mList.getSelectedRow ( );
            ComponentInfo cpInfo   = (ComponentInfo) dataModel.getValueAt (row, 0);

            tfName.setText (cpInfo.colContent1);
            cbType.setSelectedItem (cpInfo.colContent2);
            tfValue.setText (cpInfo.value);
        }
    }


    public void onProve () throws ProveException {
        JProveAid.proveStrFld (tfName, 1, 256, true);
        if (((String) cbType.getSelectedItem ()).equals ("input"))
            JProveAid.proveStrFld (tfValue, 1, 256, true);

        // Names must be unique in the appropriate context
        DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();
        ComponentInfo cpInfo;
        for (int i = 0; i < mList.getRowCount (); i++) {
            cpInfo = (ComponentInfo) dataModel.getValueAt (i, 0);
            if (cpInfo.colContent1.equalsIgnoreCase (tfName.getText ()) && (bAdd || i != mList.getSelectedRow ()))
                throw new ProveException (CHM.msgFormat (getResString ("\u0118"), new String [] {getResString ("\u00d0"), tfName.getText ()}), tfName);
        }
    }


    public void onGreyComps () {

        if (((String) cbType.getSelectedItem ()).equals ("input")) {
            lblValue.setEnabled (true);
            tfValue.setEnabled (true);
            btnValue.setEnabled (true);

        } else {
            lblValue.setEnabled (false);
            tfValue.setEnabled (false);
            btnValue.setEnabled (false);
        }
    }


    // ActionListener interface
    public void actionPerformed (ActionEvent e) {

        try {
            DefaultTableModel dataModel = (DefaultTableModel) mList.getModel ();
            Object            src       = e.getSource ();
            String actCmd = e.getActionCommand ();

            if (src == btnAdd || src == btnAddCl) {

                onProve ();

                if (bAdd) {
                    ComponentInfo cpInfo = new ComponentInfo (ownerDoc);
                    cpInfo.colContent1 = tfName.getText ();
                    cpInfo.colContent2 = (String) cbType.getSelectedItem ();
                    cpInfo.value = tfValue.getText ();
                    dataModel.addRow (new Object[] {cpInfo, cpInfo.colContent2});

                } else {
                    // Get selected component
                    ComponentInfo cpInfo = (ComponentInfo) dataModel.getValueAt (mList.getSelectedRow (), 0);
                    cpInfo.colContent1 = tfName.getText ();
                    cpInfo.colContent2 = (String) cbType.getSelectedItem ();
                    cpInfo.value = tfValue.getText ();
                    dataModel.setValueAt (cpInfo, mList.getSelectedRow (), 0);
                    dataModel.setValueAt (cpInfo.colContent2, mList.getSelectedRow (), 1);
                }

                bData_Added_Changed = true;
                if (src == btnAdd)
                    tfName.requestFocus ();
                else
                    dispose ();

            } else if (src == btnValue) {
                Rectangle r = ((Component) src).getBounds ();
                popup.show (this, r.x + r.width + 5, r.y + r.height + 5);

            } else if (src == btnHelp)
                CHM.showDoc (resWSPConf, "DlgAddSSOpageComp.html");

            else if (actCmd != null && actCmd.equals (getResString ("\u01af")))
                tfValue.setText ("#{username}");

            else if (actCmd != null && actCmd.equals (getResString ("\u01b0")))
                tfValue.setText ("#{password}");

            else
                dispose ();

        } catch (ProveException pe) {

            Helper.setJCompFocus ((JComponent) pe.getSrc ());
            String msg = pe.getMessage ();
            if (msg != null && msg.length () > 0)
                JOptionPane.showMessageDialog (parent, msg, parent.getTitle (), JOptionPane.ERROR_MESSAGE);
        }
    }


    // ItemListener interface
    public final void itemStateChanged (ItemEvent ie) {
        onGreyComps ();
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
