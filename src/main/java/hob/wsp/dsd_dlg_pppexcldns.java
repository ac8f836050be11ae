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

public class dsd_dlg_pppexcldns extends JDialog 
   implements ActionListener, WindowListener {
  
  protected ResourceBundle ds_reswspconf = null;
  protected JFrame ds_parent;
  protected JTable ds_mlist;
  protected boolean bo_add;
  protected boolean bo_data_added_changed = false;
  protected JTextField ds_excl_dnsname;
  protected JButton ds_btn_add;
  protected JButton ds_btn_addcl;
  protected JButton ds_btn_cancel;
  protected JButton ds_btn_help;

  public dsd_dlg_pppexcldns(final JFrame ds_parent, JTable ds_mlist, boolean bo_add) {
    super(ds_parent, true);
    this.ds_parent= ds_parent;
    this.ds_mlist= ds_mlist;
    this.bo_add= bo_add;

    try {
      ds_reswspconf= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    } catch (MissingResourceException ds_e) {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }

    m_on_addcomps();
    m_on_carry();

    ds_btn_add.addActionListener(this);
    ds_btn_addcl.addActionListener(this);
    ds_btn_cancel.addActionListener(this);
    ds_btn_help.addActionListener(this);
    addWindowListener(this);
  }
  // ------------------------------------------------------------------------
  public void m_on_addcomps() {
    setTitle(bo_add ? m_get_res_string("\u01c3") : m_get_res_string("\u01c4"));
    setSize(550, 170);
    setBackground(SystemColor.control);

    Container ds_contentpane= getContentPane();
    ds_contentpane.setLayout(new GridBagLayout());
    
    GridBagConstraints ds_gbc= new GridBagConstraints();
 
    JPanel ds_bp= new JPanel(new GridBagLayout());
    ds_bp.setBorder(BorderFactory
       .createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)
       , BorderFactory.createEtchedBorder()));

    ds_gbc.weightx= 1.0;
    ds_gbc.weighty= 1.0;
    ds_gbc.gridwidth= GridBagConstraints.RELATIVE;
    ds_gbc.gridheight= 4;
    ds_gbc.insets= new Insets(3, 3, 3, 3);
    ds_gbc.fill= GridBagConstraints.BOTH;
    ds_contentpane.add(ds_bp, ds_gbc);

    ds_gbc.weightx= 0.0;
    ds_gbc.weighty= 1.0;
    ds_gbc.gridwidth= GridBagConstraints.RELATIVE;
    ds_gbc.gridheight= GridBagConstraints.REMAINDER;
    ds_gbc.fill= GridBagConstraints.HORIZONTAL;
    ds_gbc.insets= new Insets(0, 10, 0, 5);
    ds_bp.add(new JLabel(m_get_res_string("\u01c2") + ":"), ds_gbc);
    ds_excl_dnsname= new JTextField();
    ds_gbc.weightx= 1.0;
    ds_gbc.gridwidth= GridBagConstraints.REMAINDER;
    ds_gbc.insets= new Insets(0, 5, 0, 10);
    ds_bp.add(ds_excl_dnsname, ds_gbc);

    if (bo_add) {
      ds_btn_add= new JButton(m_get_res_string("\u0016"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u040f"));
      ds_btn_addcl= new JButton(m_get_res_string("\u0114"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0410"));
    } else {
      ds_btn_add= new JButton(m_get_res_string("\u0115"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0411"));
      ds_btn_addcl= new JButton(m_get_res_string("\u0116"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(ds_reswspconf, "\u0412"));
    }
    ds_gbc.weightx= 0.0;
    ds_gbc.gridheight= 1;
    ds_gbc.insets= new Insets(5, 0, 0, 10);
    ds_contentpane.add(ds_btn_add, ds_gbc);
    ds_gbc.insets= new Insets(0, 0, 0, 10);
    ds_contentpane.add(ds_btn_addcl, ds_gbc);
    ds_btn_cancel= new JButton(m_get_res_string("\u0002"));
    ds_contentpane.add(ds_btn_cancel, ds_gbc);
    ds_btn_help= new JButton(m_get_res_string("\u0003"));
    ds_gbc.insets= new Insets(0, 0, 5, 10);
    ds_contentpane.add(ds_btn_help, ds_gbc);

    getRootPane().setDefaultButton(ds_btn_addcl);
    getRootPane().registerKeyboardAction(this,
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    JTFHandler.register(ds_excl_dnsname, 64, 256);
  }
  // ------------------------------------------------------------------

  public final void m_on_carry() {
    if (!bo_add) {
      if (ds_mlist != null) {
        DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
        int im_row= ds_mlist.getSelectedRow();
        ds_excl_dnsname.setText((String)ds_datamodel.getValueAt(im_row, 0));
      }
    }
  }

  public void m_on_prove() throws ProveException {
    JProveAid.proveStrFld(ds_excl_dnsname, 1, 256, true); // min 1, max 256
    // Check on duplicate entries
    DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
    for (int im_i= 0; im_i < ds_mlist.getRowCount(); im_i++) {
      String wsTblCont= (String)ds_datamodel.getValueAt(im_i, 0);
      if (wsTblCont.equalsIgnoreCase(ds_excl_dnsname.getText()) 
         && (bo_add || (im_i != ds_mlist.getSelectedRow())))
        throw new ProveException(CHM.msgFormat(m_get_res_string("\u0118")
           , new String[]{ m_get_res_string("\u01c2")
           , ds_excl_dnsname.getText() }), ds_excl_dnsname);
    }
  }

  public void actionPerformed (ActionEvent e) {
    try {
      DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
      Object ds_src= e.getSource();
      if (ds_src == ds_btn_add || ds_src == ds_btn_addcl) {
 	m_on_prove();
  	if (bo_add) {
  	  ds_datamodel.addRow(new Object[] { ds_excl_dnsname.getText() });
  	} else {
  	  ds_datamodel.setValueAt(ds_excl_dnsname.getText(),
  	     ds_mlist.getSelectedRow(), 0);
  	}
  	bo_data_added_changed= true;
  	if (ds_src == ds_btn_add) { // add, keep dialog open
  	  ds_excl_dnsname.requestFocus();
  	} else  // dispose
  	  dispose();
      } else if (ds_src == ds_btn_help) { // help
 	CHM.showDoc(ds_reswspconf, "DlgAddPPPExclDNSname.html");
      } else { // cancel
        dispose();
      }
    } catch (ProveException pe) {
      Helper.setJCompFocus((JComponent)pe.getSrc());
      String ds_msg= pe.getMessage();
      if (ds_msg != null && ds_msg.length() > 0)
        JOptionPane.showMessageDialog(ds_parent, ds_msg, ds_parent.getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }
  // ------------------------------------------------------------------

  public final void windowClosing (WindowEvent we) { dispose(); }

  public void windowIconified (WindowEvent we) { }
  public void windowClosed (WindowEvent we) { }
  public void windowOpened (WindowEvent we) { }
  public void windowDeiconified (WindowEvent we) { }
  public void windowActivated (WindowEvent we) { }
  public void windowDeactivated (WindowEvent we) { }
  // ------------------------------------------------------------------

  private String m_get_res_string(String ds_ref) {
    return CHM.getResourceString(ds_reswspconf, ds_ref);
  }
}
