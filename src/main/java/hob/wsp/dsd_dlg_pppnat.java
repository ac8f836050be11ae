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

import org.w3c.dom.Document;

public class dsd_dlg_pppnat extends JDialog 
   implements ActionListener, WindowListener {
  private ResourceBundle res= null;
  private JTable ds_mlist;
  private boolean bo_add;
  private JFrame ds_parent;
  private Document ds_ownerdoc; // XML Tree root

  private dsd_pppnat_info ds_pppnat_info; // either current or temporary
  protected boolean bo_data_added_changed= false;
  protected JTextField ds_tf_realip;
  protected JTextField ds_tf_transip;
  protected JTextField ds_tf_prefix;
  protected JButton ds_btn_add;
  protected JButton ds_btn_addcl;
  protected JButton ds_btn_cancel;
  protected JButton ds_btn_help;

  public dsd_dlg_pppnat(JFrame ds_parent, JTable ds_mlist, boolean bo_add, 
     Document ds_ownerdoc) {
    super(ds_parent, true); // modal dialog
    this.ds_parent= ds_parent;
    this.ds_mlist= ds_mlist;
    this.bo_add= bo_add;
    this.ds_ownerdoc= ds_ownerdoc;

    try {
      res= CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    } catch (MissingResourceException ds_e) {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }

    m_on_addcomps();
    m_on_carry(true);

    ds_btn_add.addActionListener(this);
    ds_btn_addcl.addActionListener(this);
    ds_btn_cancel.addActionListener(this);
    ds_btn_help.addActionListener(this);
    addWindowListener(this); // registrier Listener
  }
  // ------------------------------------------------------------------------
  public void m_on_addcomps() {
    setTitle(bo_add ? m_get_res_string("\u01c5") : m_get_res_string("\u01c6"));
    setSize(600, 200);
    setBackground(SystemColor.control);

    Container ds_contentpane= getContentPane();
    ds_contentpane.setLayout(new GridBagLayout());
    GridBagConstraints gbc= new GridBagConstraints();

    JPanel ds_pnl= new JPanel(new GridBagLayout());

    gbc.weightx= 1.0;
    gbc.weighty= 1.0;
    gbc.gridwidth= GridBagConstraints.RELATIVE;
    gbc.gridheight= 4;
    gbc.insets= new Insets(0, 0, 0, 0);
    gbc.fill= GridBagConstraints.BOTH;
    ds_contentpane.add(ds_pnl, gbc);

    // Buttons
    gbc.weightx= 0.0;
    gbc.weighty= 0.0;
    gbc.gridwidth= GridBagConstraints.REMAINDER;
    gbc.gridheight= 1;
    gbc.insets= new Insets(15, 5, 0, 5);
    gbc.fill= GridBagConstraints.HORIZONTAL;
    if (bo_add) {
      ds_btn_add= new JButton(m_get_res_string("\u0016"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(res, "\u040f"));
      ds_contentpane.add(ds_btn_add, gbc);
      ds_btn_addcl= new JButton(m_get_res_string("\u0114"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(res, "\u0410"));
      gbc.insets= new Insets(10, 5, 0, 5);
      ds_contentpane.add(ds_btn_addcl, gbc);
    } else {
      ds_btn_add= new JButton(m_get_res_string("\u0115"));
      ds_btn_add.setMnemonic(CHM.getResourceMnem(res, "\u0411"));
      ds_contentpane.add(ds_btn_add, gbc);
      ds_btn_addcl= new JButton(m_get_res_string("\u0116"));
      ds_btn_addcl.setMnemonic(CHM.getResourceMnem(res, "\u0412"));
      gbc.insets= new Insets(10, 5, 0, 5);
      ds_contentpane.add(ds_btn_addcl, gbc);
    }
    ds_btn_cancel= new JButton(m_get_res_string("\u0002"));
    ds_contentpane.add(ds_btn_cancel, gbc);
    ds_btn_help= new JButton(m_get_res_string("\u0003"));
    ds_btn_help.setMnemonic(CHM.getResourceMnem(res, "\u0415"));
    ds_contentpane.add(ds_btn_help, gbc);

    // Eingabe-Panel
    gbc.weightx= 0.0;
    gbc.weighty= 2.0;
    gbc.gridwidth= GridBagConstraints.RELATIVE;
    gbc.gridheight= 1;
    gbc.fill= GridBagConstraints.HORIZONTAL;
    gbc.insets= new Insets(10, 10, 0, 5);
    ds_pnl.add(new JLabel(m_get_res_string("\u01bf") + ":"), gbc);

    ds_tf_realip= new JTextField();
    gbc.weightx= 1.0;
    gbc.gridwidth= GridBagConstraints.REMAINDER;
    gbc.insets= new Insets(10, 5, 0, 10);
    ds_pnl.add(ds_tf_realip, gbc);

    gbc.weightx= 0.0;
    gbc.gridwidth= GridBagConstraints.RELATIVE;
    gbc.gridheight= GridBagConstraints.RELATIVE;
    gbc.insets= new Insets(0, 10, 0, 5);
    ds_pnl.add(new JLabel(m_get_res_string("\u01c0") + ":"), gbc);

    ds_tf_transip= new JTextField();
    gbc.weightx= 1.0;
    gbc.gridwidth= GridBagConstraints.REMAINDER;
    gbc.insets= new Insets(0, 5, 0, 10);
    ds_pnl.add(ds_tf_transip, gbc);

    gbc.weightx= 0.0;
    gbc.gridwidth= GridBagConstraints.RELATIVE;
    gbc.gridheight= GridBagConstraints.REMAINDER;
    gbc.insets= new Insets(0, 10, 0, 5);
    ds_pnl.add(new JLabel(m_get_res_string("\u01c1") + ":"), gbc);

    ds_tf_prefix= new JTextField();
    gbc.weightx= 1.0;
    gbc.gridwidth= GridBagConstraints.REMAINDER;
    gbc.insets= new Insets(0, 5, 0, 10);
    ds_pnl.add(ds_tf_prefix, gbc);

    getRootPane().setDefaultButton(ds_btn_addcl);
    getRootPane().registerKeyboardAction(this,
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    JTFHandler.register(ds_tf_realip, 64, 39);
    JTFHandler.register(ds_tf_transip, 64, 39);
    JTFHandler.register(ds_tf_prefix, 65, 2);
  }
  // ------------------------------------------------------------------

  public final void m_on_carry(boolean bo_load) {
    if (bo_load) {
      dsd_pppnat_info ds_tmp_natinfo= null;
      if (bo_add) { // adding
        ds_tmp_natinfo= new dsd_pppnat_info(ds_ownerdoc);
      } else { // content changing
        // Hole aktuellen Index der Selektion
        int im_row= ds_mlist.getSelectedRow();
        DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
        ds_pppnat_info= ((dsd_pppnat_info)ds_datamodel.getValueAt(im_row, 0));
        ds_tmp_natinfo= ds_pppnat_info;
      }
      // Werte des Eintrags in die Eingabefelder übernehmen
      ds_tf_realip.setText(ds_tmp_natinfo.colContent1);
      ds_tf_transip.setText(ds_tmp_natinfo.colContent2);
      ds_tf_prefix.setText(Integer.toString(ds_tmp_natinfo.im_prefix));
      m_on_greycomps();
    } else {
      // Aktualisiere

      //  Bei neuem Eintrag (bo_add) neue Daten erzeugen, ansonsten das
      //  bereits in der Liste stehende Item aktualisieren
      if (bo_add || ds_pppnat_info == null) // Neue Daten erzeugen
        ds_pppnat_info= new dsd_pppnat_info(ds_ownerdoc);

      // Lege Daten für den DOM Baum ab
      ds_pppnat_info.colContent1= ds_tf_realip.getText();
      ds_pppnat_info.colContent2= ds_tf_transip.getText();
      ds_pppnat_info.im_prefix= Integer.parseInt(ds_tf_prefix.getText());
    }
  }

  public void m_on_prove() throws ProveException {
    JProveAid.proveIPFld(ds_tf_realip, true);
    JProveAid.proveIPFld(ds_tf_transip, true);
    JProveAid.proveIntFld(ds_tf_prefix, 0, 32, true);
    // Check on duplicate entries
    DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
    for (int im_i= 0; im_i < ds_mlist.getRowCount(); im_i++) {
      dsd_pppnat_info ds_natinfo= (dsd_pppnat_info)ds_datamodel.getValueAt(im_i, 0);
      if (ds_natinfo != null && (bo_add || (im_i != ds_mlist.getSelectedRow()))) {
        if (ds_natinfo.colContent1.equalsIgnoreCase(ds_tf_realip.getText()))
          throw new ProveException(CHM.msgFormat(m_get_res_string("\u0118")
             , new String[]{ m_get_res_string("\u01bf")
             , ds_tf_realip.getText() }), ds_tf_realip);
        if (ds_natinfo.colContent2.equalsIgnoreCase(ds_tf_transip.getText()))
          throw new ProveException(CHM.msgFormat(m_get_res_string("\u0118")
             , new String[]{ m_get_res_string("\u01c0")
             , ds_tf_transip.getText() }), ds_tf_transip);
      }
    }
  }

  public void actionPerformed (ActionEvent e) { // all
    try {
      DefaultTableModel ds_datamodel= (DefaultTableModel)ds_mlist.getModel();
      Object source= e.getSource();
      if (source == ds_btn_add) { // add
	m_on_prove();
	m_on_carry(false);
	if (bo_add)
	  ds_datamodel.addRow(new Object[] { ds_pppnat_info, ds_pppnat_info.colContent2 });
	else {
  	  ds_datamodel.setValueAt(ds_pppnat_info, ds_mlist.getSelectedRow(), 0);
  	  ds_datamodel.setValueAt(ds_pppnat_info.colContent2, ds_mlist.getSelectedRow(), 1);
	}
	bo_data_added_changed= true;
      } else if (source == ds_btn_addcl) {  // add & cancel
	m_on_prove();
	m_on_carry(false);
	if (bo_add)
	  ds_datamodel.addRow(new Object[] { ds_pppnat_info, ds_pppnat_info.colContent2 });
	else {
	  ds_datamodel.setValueAt(ds_pppnat_info, ds_mlist.getSelectedRow(), 0);
 	  ds_datamodel.setValueAt(ds_pppnat_info.colContent2, ds_mlist.getSelectedRow(), 1);
	}
	bo_data_added_changed= true;
	dispose();
      } else if (source == ds_btn_help) // help
	m_on_help();
      else // cancel
        dispose();
    } catch (ProveException pe) {
      Helper.setJCompFocus((JComponent)pe.getSrc());
      String msg= pe.getMessage();
      if (msg != null && msg.length() > 0)
        JOptionPane.showMessageDialog(ds_parent, msg, ds_parent.getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }
  // ------------------------------------------------------------------

  public final void windowClosing (WindowEvent we) {
    dispose();
  }

  public void windowIconified (WindowEvent we) { }
  public void windowClosed (WindowEvent we) { }
  public void windowOpened (WindowEvent we) { }
  public void windowDeiconified (WindowEvent we) { }
  public void windowActivated (WindowEvent we) { }
  public void windowDeactivated (WindowEvent we) { }
  // ------------------------------------------------------------------

  private String m_get_res_string(String ref) {
    return CHM.getResourceString(res, ref);
  }

  private void m_on_greycomps() {
  }

  public void m_on_help() {
    CHM.showDoc(res, "DlgAddPPPNATentry.html");
  }
}
