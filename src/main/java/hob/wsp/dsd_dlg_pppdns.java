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

/** Second level dialog, inserting/editing one PPP DNS entry.
*/
public class dsd_dlg_pppdns
extends    JDialog
implements
  PaListener,
  ActionListener,
  WindowListener
{

  protected ResourceBundle         ds_reswspconf = null;
  protected JFrame                 ds_parent;
  protected JTable                 ds_mlist;
  protected boolean                bo_add;
  protected Document               ds_ownerdoc;
  private dsd_pppdns_info          ds_pppdns_info;
  protected boolean                bo_data_added_changed = false;
  protected JTextField             ds_tf_dnsname;
  protected WSPTbl                 ds_ineta_list;
  protected JButton                ds_btn_add;
  protected JButton                ds_btn_addcl;
  protected JButton                ds_btn_cancel;
  protected JButton                ds_btn_help;



  /** Single constructor.
  * @param ds_parent Parent frame for dialog
  * @param bo_add Flag indicating whether an add or an edit dialog is to be created
  */
  public dsd_dlg_pppdns(
    JFrame   ds_parent,
    JTable   ds_mlist,
    boolean  bo_add,
    Document ds_ownerdoc)
{
    // call base class constructor
    super(ds_parent, true);

    // store constructor arguments
    this.ds_parent = ds_parent;
    this.ds_mlist = ds_mlist;
    this.bo_add = bo_add;
    this.ds_ownerdoc = ds_ownerdoc;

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

  } // dsd_dlg_pppdns



  /** Instantiates GUI and adds components. */
  public void m_on_addcomps() {

    // set dialog properties
    setTitle(bo_add ? getResString("\u01C8") : getResString("\u01C9"));
    setSize(550, 400);
    setBackground(SystemColor.control);

    // define dialog layout
    Container ds_contentpane = getContentPane();
    ds_contentpane.setLayout(new GridBagLayout());
    GridBagConstraints ds_gbc = new GridBagConstraints();

    // add panel for component contents (1/3)
    JPanel ds_bp = new JPanel(new GridBagLayout());
    ds_bp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createEtchedBorder()));

    ds_gbc.weightx = 1.0; ds_gbc.weighty = 1.0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.RELATIVE; ds_gbc.insets = new Insets(3, 3, 10, 3); ds_gbc.fill = GridBagConstraints.BOTH;
    ds_contentpane.add(ds_bp, ds_gbc);

    // add components of PPP DNS entry data to panel (2/3)
    ds_gbc.weightx = 0.0; ds_gbc.weighty = 0.0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = 1; ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new java.awt.Insets(15,10,0,5);
    ds_bp.add(new JLabel(getResString("\u01C7") + ":"), ds_gbc);
    ds_tf_dnsname = new JTextField();
    ds_gbc.weightx = 1.0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new java.awt.Insets(15,5,0,10);
    ds_bp.add(ds_tf_dnsname, ds_gbc);

    // add DNS addresses panel (3/3)
    ds_ineta_list = new WSPTbl(this, -1, getResString("\u01CA"),
                               new String[] {getResString("\u0123")},
                               false, false);
    ds_gbc.weighty = 1.0; ds_gbc.gridheight = GridBagConstraints.REMAINDER; ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new java.awt.Insets(15,3,3,3);
    ds_bp.add(ds_ineta_list, ds_gbc);

    // create panel for buttons
    JPanel ds_btns_pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
    ds_gbc.weightx = 0.0; ds_gbc.weighty = 0.0; ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new java.awt.Insets(0,0,10,0);
    ds_contentpane.add(ds_btns_pnl, ds_gbc);

    // add button captions to control constraints
    if (bo_add) {
      ds_btn_add = new JButton(getResString("\u0016"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u040D"));
      ds_btn_addcl = new JButton(getResString("\u0114"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0410"));
    }
    else {
      ds_btn_add = new JButton(getResString("\u0115"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0411"));
      ds_btn_addcl = new JButton(getResString("\u0116"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0412"));
    }
    ds_btns_pnl.add(ds_btn_add, ds_gbc);
    ds_btns_pnl.add(ds_btn_addcl, ds_gbc);
    ds_btn_cancel = new JButton(getResString("\u0002"));
    ds_btns_pnl.add(ds_btn_cancel, ds_gbc);
    ds_btn_help = new JButton(getResString("\u0003"));
    ds_btns_pnl.add(ds_btn_help, ds_gbc);

    // set default button
    getRootPane().setDefaultButton(ds_btn_addcl);

    // register ESC-listener to sidestep default button
    getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // register DNS name field with the text field handler
    JTFHandler.register(ds_tf_dnsname, 64, 256);

  } // m_on_addcomps



  /** Setting data into GUI (fields, tables).
  * Data is taken from the <i>ds_mlist</i> parameter passed to the constructor.
  */
  public final void m_on_carry() {

    // fill components in case of dialog for editing data
    if (!bo_add && ds_mlist != null) {
      DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
      int im_row = ds_mlist.getSelectedRow();

      // get dynamically cast DNS info object
      ds_pppdns_info = (dsd_pppdns_info) ds_datamodel.getValueAt(im_row, 0);

      // carry data to GUI fields
      ds_tf_dnsname.setText(ds_pppdns_info.colContent1);
      Vector ds_tmp = new Vector();
      for (int im_i=0; im_i<ds_pppdns_info.ds_vec_inetas.size(); ++im_i) {
        String ds_curr = (String)(ds_pppdns_info.ds_vec_inetas.elementAt(im_i));
        ds_tmp.addElement(new String(ds_curr));
      }
      ds_ineta_list.onCarry(true, ds_tmp);
      ds_ineta_list.onGreyComps();
    }

  } // m_on_carry



  /** Validates component contents.
  * @exception ProveException Raised if a field is invalid; carries the component that caused the error.
  */
  public void m_on_prove() throws ProveException {
    // validate DNS name field
    JProveAid.proveStrFld(ds_tf_dnsname, 1, 256, true);

    // search for duplicates in DNS entry list
    DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
    for (int im_i=0; im_i<ds_mlist.getRowCount(); ++im_i) {
      dsd_pppdns_info ds_pppdns_info = (dsd_pppdns_info)ds_datamodel.getValueAt(im_i, 0);
      if (ds_pppdns_info.colContent1.equalsIgnoreCase(ds_tf_dnsname.getText()) && (bo_add || im_i != ds_mlist.getSelectedRow()))
        throw new ProveException(CHM.msgFormat(getResString("\u0118"),
                                               new String[] {getResString("\u01C7"), ds_tf_dnsname.getText()}),
                                 ds_tf_dnsname);
    }

    // at least one DNS address required
    if (ds_ineta_list.getRowCount() == 0)
      throw new ProveException(getResString("\u01CD"), ds_ineta_list);

  } // m_on_prove



  /** Process button events.
  * @param e Reference to <i>ActionEvent</i> object
  */
  public void actionPerformed(ActionEvent e) {

    // add data to appropriate wsp table
    try {

      DefaultTableModel ds_datamodel = (DefaultTableModel) ds_mlist.getModel();
      Object ds_src = e.getSource();
      if (ds_src == ds_btn_add || ds_src == ds_btn_addcl) {

        // prove validity of component content
        m_on_prove();

        // add/modify data to WSP table
        if (bo_add) {
          // create DNS info structure & add data
          dsd_pppdns_info ds_pppdns_info = new dsd_pppdns_info(ds_ownerdoc);
          ds_pppdns_info.colContent1 = ds_tf_dnsname.getText();
          ds_ineta_list.onCarry(false, ds_pppdns_info.ds_vec_inetas);

          // add DNS info block to mlist
          ds_datamodel.addRow(new Object[] {ds_pppdns_info});
        }
        else {
          // carry table data to structure
          dsd_pppdns_info ds_pppdns_info = (dsd_pppdns_info)ds_datamodel.getValueAt(ds_mlist.getSelectedRow(), 0);
          ds_pppdns_info.colContent1 = ds_tf_dnsname.getText();
          ds_ineta_list.onCarry(false, ds_pppdns_info.ds_vec_inetas);
          ds_datamodel.setValueAt(ds_pppdns_info, ds_mlist.getSelectedRow(), 0);
        }

        // indicate to parent that data was added or changed
        bo_data_added_changed = true;

        // either close dialog or move focus to user component
        if (ds_src == ds_btn_add) {
          ds_tf_dnsname.requestFocus();
        }
        else {
          dispose();
        }
      }
      else if (ds_src == ds_btn_help) {
        CHM.showDoc(ds_reswspconf, "DlgAddPPPDNSentry.html");
      }
      else {
        dispose();
      }
    }
    catch (ProveException ds_pe) {
      Helper.setJCompFocus((JComponent) ds_pe.getSrc());
      String ds_msg = ds_pe.getMessage();
      if (ds_msg != null && ds_msg.length() > 0)
        JOptionPane.showMessageDialog(ds_parent, ds_msg, ds_parent.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  } // actionPerformed



  /*                                                */
  /*******   PaListener IMPLEMENTATION - BEGIN   *******/
  /*                                                */


  public void setData(DefaultMutableTreeNode ds_treenode) {}
  public void onCarry(boolean bo_load) {}
  public boolean prove() { return false; }
  public void onGreyComps() {}
  public String getHelpURL() { return null; }
  public void setDirty(boolean bo_dirty) {}



  public Object[] onWSPTblGetColCont(Object ds_info, int im_type) {
    return new Object[] {ds_info};
  }


  public boolean onWSPTblAddEdit(JTable ds_jtbl, boolean bo_add, int im_type, Object[] ds_params) {
    dsd_dlg_ipaddr ds_dlg = new dsd_dlg_ipaddr(ds_parent, ds_jtbl, bo_add);
    AHM.centerComponent(ds_dlg);
    ds_dlg.setVisible(true);
    if (ds_dlg.bo_data_added_changed) return true;
    return false;
  }


  public boolean onWSPTblBrowse(JTable ds_jtbl, int im_type, Object[] ds_params) {
    return false;
  }


  public boolean onWSPTblDelete(int im_type, Object[] ds_params) {
    return true;
  }


  /*                                                             */
  /*******   PaListener IMPLEMENTATION - END   *******/
  /*                                                             */



  // destroy window by closing
  public final void windowClosing(WindowEvent we) {
    dispose();
  }


  /** Unused window events. */
  public void windowIconified(WindowEvent we) {}
  public void windowClosed(WindowEvent we) {}
  public void windowOpened(WindowEvent we) {}
  public void windowDeiconified(WindowEvent we) {}
  public void windowActivated(WindowEvent we) {}
  public void windowDeactivated(WindowEvent we) {}



  private String getResString(String ds_ref) {
    return CHM.getResourceString (ds_reswspconf, ds_ref);
  }



} // dsd_dlg_pppdns
