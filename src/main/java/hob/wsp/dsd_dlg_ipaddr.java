package hob.wsp;

import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.Container;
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

public class dsd_dlg_ipaddr
extends JDialog
implements
  ActionListener,
  WindowListener
{

  protected ResourceBundle         ds_reswspconf = null;
  protected JFrame                 ds_parent;
  protected JTable                 ds_mlist;
  protected boolean                bo_add;
  protected boolean                bo_data_added_changed = false;
  protected JTextField             ds_ipaddr;
  protected JButton                ds_btn_add;
  protected JButton                ds_btn_addcl;
  protected JButton                ds_btn_cancel;
  protected JButton                ds_btn_help;



  public dsd_dlg_ipaddr(
    JFrame ds_parent,
    JTable ds_mlist, boolean bo_add)
{
    // call base class constructor
    super(ds_parent, true);

    // store constructor arguments
    this.ds_parent = ds_parent;
    this.ds_mlist = ds_mlist;
    this.bo_add = bo_add;

    try {
      ds_reswspconf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    }
    catch (MissingResourceException ds_e) {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }

    // put components to dialog
    m_on_addcomps();

    // import data to components
    m_on_carry();

    // track button & notification lists
    ds_btn_add.addActionListener(this);
    ds_btn_addcl.addActionListener(this);
    ds_btn_cancel.addActionListener(this);
    ds_btn_help.addActionListener(this);
    addWindowListener(this);
}



  public void m_on_addcomps() {

    // set dialog properties
    setTitle(bo_add ? m_get_res_string("\u01CB") : m_get_res_string("\u01CC"));
    setSize(550, 170);
    setBackground(SystemColor.control);

    // define dialog layout
    Container ds_contentpane = getContentPane();
    ds_contentpane.setLayout(new GridBagLayout());
    GridBagConstraints ds_gbc = new GridBagConstraints();

    // add panel for component contents (1/3)
    JPanel ds_bp = new JPanel(new GridBagLayout());
    ds_bp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createEtchedBorder()));

    ds_gbc.weightx = 1.0; ds_gbc.weighty = 1.0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = 4; ds_gbc.insets = new Insets(3,3,3,3); ds_gbc.fill = GridBagConstraints.BOTH;
    ds_contentpane.add(ds_bp, ds_gbc);

    // add components of user data directly to panel
    ds_gbc.weightx = 0.0; ds_gbc.weighty = 1.0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER; ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(0,10,0,5);
    ds_bp.add(new JLabel(m_get_res_string("\u0123") + ":"), ds_gbc);
    ds_ipaddr = new JTextField();
    ds_gbc.weightx = 1.0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0,5,0,10);
    ds_bp.add(ds_ipaddr, ds_gbc);

    // add button captions to control constraints
    if (bo_add) {
      ds_btn_add = new JButton(m_get_res_string("\u0016"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u040F"));
      ds_btn_addcl = new JButton(m_get_res_string("\u0114"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0410"));
    }
    else {
      ds_btn_add = new JButton(m_get_res_string("\u0115"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0411"));
      ds_btn_addcl = new JButton(m_get_res_string("\u0116"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0412"));
    }
    ds_gbc.weightx = 0.0;
    ds_gbc.gridheight = 1; ds_gbc.insets = new Insets(5,0,0,10);
    ds_contentpane.add(ds_btn_add, ds_gbc);
    ds_gbc.insets = new Insets(0,0,0,10);
    ds_contentpane.add(ds_btn_addcl, ds_gbc);
    ds_btn_cancel = new JButton(m_get_res_string("\u0002"));
    ds_contentpane.add(ds_btn_cancel, ds_gbc);
    ds_btn_help = new JButton(m_get_res_string("\u0003"));
    ds_gbc.insets = new Insets(0,0,5,10);
    ds_contentpane.add(ds_btn_help, ds_gbc);

    // set default button
    getRootPane().setDefaultButton(ds_btn_addcl);

    // register ESC-listener to sidestep default button
    getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // define address data fields as IP address fields
    JTFHandler.register(ds_ipaddr, 64, 39);

  } // m_on_addcomps



  public final void m_on_carry() {

    // fill components in case of dialog for editing data
    if (!bo_add && ds_mlist != null) {
      DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
      int im_row = ds_mlist.getSelectedRow();

      // carry IP address
      ds_ipaddr.setText((String) ds_datamodel.getValueAt(im_row, 0));
    }

  } // m_on_carry



  public void m_on_prove() throws ProveException {

    // validate IP address
    JProveAid.proveIPFld(ds_ipaddr, true);

    // search for duplicates in IP address list
    DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
    for (int i = 0; i < ds_mlist.getRowCount(); i++) {
      String wsTblCont = (String) ds_datamodel.getValueAt(i, 0);
      if (wsTblCont.equalsIgnoreCase(ds_ipaddr.getText()) && (bo_add || i != ds_mlist.getSelectedRow()))
        throw new ProveException(CHM.msgFormat(m_get_res_string("\u0118"), new String[]{m_get_res_string("\u0123"), ds_ipaddr.getText()}), ds_ipaddr);
    }

  } // m_on_prove



  public void actionPerformed(ActionEvent e) {

    // add data to appropriate wsp table
    try {
      DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
      Object ds_src = e.getSource();
      if (ds_src == ds_btn_add || ds_src == ds_btn_addcl) {

        // prove validity of component content
        m_on_prove();

        // add/modify data to WSP table
        if (bo_add)
          ds_datamodel.addRow(new Object[]{ds_ipaddr.getText()});
        else
          ds_datamodel.setValueAt(ds_ipaddr.getText(), ds_mlist.getSelectedRow(), 0);

        // indicate to parent that data was added or changed
        bo_data_added_changed = true;

        // either close dialog or move focus to user component
        if (ds_src == ds_btn_add) {
          ds_ipaddr.requestFocus();
        }
        else {
          dispose();
        }
      }
      else if (ds_src == ds_btn_help) {
        CHM.showDoc(ds_reswspconf, "DlgAddPPPIPADDR.html");
      }
      else {
        dispose();
      }
    }
    catch (ProveException pe) {
      Helper.setJCompFocus((JComponent) pe.getSrc());
      String msg = pe.getMessage();
      if (msg != null && msg.length() > 0)
        JOptionPane.showMessageDialog(ds_parent, msg, ds_parent.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  } // actionPerformed



  // destroy window by closing
  public final void windowClosing(WindowEvent we) {
    dispose();
  }



  public void windowIconified(WindowEvent we) {}
  public void windowClosed(WindowEvent we) {}
  public void windowOpened(WindowEvent we) {}
  public void windowDeiconified(WindowEvent we) {}
  public void windowActivated(WindowEvent we) {}
  public void windowDeactivated(WindowEvent we) {}



  private String m_get_res_string(String ds_ref) {
    return CHM.getResourceString(ds_reswspconf, ds_ref);
  }



} // dsd_dlg_ipaddr
