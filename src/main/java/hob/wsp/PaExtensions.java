package hob.wsp;

import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * GUI for the extensions section.
 */
public class PaExtensions extends JTabbedPane
    implements PaListener, ActionListener, ItemListener, KeyListener, ChangeListener
{
  /** Resource bundle for GUI.*/
  private ResourceBundle dsg_res = null;
  /** Currently displayed service data.*/
  private SchExtensions dsg_data = null;
  /** Parent dialog.*/
  private DlgWspConf dsg_parent_dlg = null;
  /** Last selected tab index.*/
  private int img_lastsel_index = 0;
  /** If false the handling in the listeners is switched off.*/
  private boolean bog_listeners_enabled = true;

  private JCheckBox dsg_chk_enabled; // Enable flag.
  protected JTextField dsg_tf_name; // Name.
  private JTextField dsg_tf_modus; // Function modus.
  /** IP address for outgoing packets.*/
  private JLabel dsg_lbl_use_ether_ip_out;
  /** IP address for outgoing packets.*/
  private JComboBox dsg_ch_ip_out;
  /** Target filter.*/
  private JLabel dsg_lbl_trgtfilter;
  /** Target filter.*/
  private JComboBox dsg_cb_trgtfilter;
  /** Protocol fields.*/
  private JLabel dsg_lbl_protocol;
  /** Protocol name.*/
  private JTextField dsg_tf_protocol;
  /** Cardlayout panel for the mode specific settings (= protocol settings).*/
  private JPanel dsg_pnl_modesettings;
  /** Cardlayout for the mode specific settings (= protocol settings).*/
  private CardLayout dsg_crd_modecardlayout;
  /** Host (=EA-server) address.*/
  protected JTextField dsg_tf_hobea_hostaddr;
  /** Host (=EA-server) port.*/
  private JTextField dsg_tf_hobea_hostport;
  /** Times out.*/
  private JTextField dsg_tf_hobea_timeout;
  /** PPP host address.*/
  protected JTextField dsg_tf_ppp_hostaddr;
  /** PPP host port.*/
  private JTextField dsg_tf_ppp_hostport;
  /**
   * Panel with table for NAT entries.
   */
  private JPanel dsg_pnl_ppp_nat;
  /**
   * Table with NAT entries.
   */
  private WSPTbl dsg_ppp_nat_list;
  /**
   * Panel with table for DNS entries.
   */
  private JPanel dsg_pnl_ppp_dns;
  /**
   * Table with DNS entries.
   */
  private WSPTbl dsg_ppp_dns_list;
  /**
   * Panel with table for excluded DNS entries.
   */
  private JPanel dsg_pnl_ppp_excldns;
  /**
   * Table with excluded DNS entries.
   */
  private WSPTbl dsg_ppp_excldns_list;
  /** Panel with specific PPP data.
   */
  private JPanel dsg_pnl_ppp_ppp;
  /** Text showing the PPP local IP address and port usage.
   */
  private JLabel dsg_lbl_ppp_ip_numport;
  /** IP number & optional port usage.
   */
  private JTextField dsg_tf_ppp_ip_numport;
  /**
   * Container with cmdlines.
   */
  private JTabbedPane dsg_tabpnl_os;
  /** Text area for command line.
   */
  private JTextArea dsg_ta_win;
  /** Text area for command line.
   */
  private JTextArea dsg_ta_mac;
  /** Text area for command line.
   */
  private JTextArea dsg_ta_freebsd;
  /** Text area for command line.
   */
  private JTextArea dsg_ta_solaris;
  /** Text area for command line.
   */
  private JTextArea dsg_ta_linux;
  /**
   * Undo changes made on a command line.
   */
  private JButton dsg_btn_undo;
  /**
   * Take default cmdline for the respective OS.
   */
  private JButton dsg_btn_default;

  /**
   * Constructor.
   * @param ds_parent_dlg The parent dlg.
   */
  public PaExtensions(DlgWspConf ds_parent_dlg)
  {
    // get resource bundle
    try
    {
      dsg_res = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    }
    catch (MissingResourceException ds_e)
    {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }
    dsg_parent_dlg = ds_parent_dlg;
    addTab(m_get_res("\u0111"), m_make_srvconf_pnl()); // service configuration
    dsg_pnl_ppp_nat = m_make_ppp_nat_pnl();
    dsg_pnl_ppp_dns = m_make_ppp_dns_pnl();
    dsg_pnl_ppp_excldns = m_make_ppp_excldns_pnl();
    dsg_pnl_ppp_ppp = m_make_ppp_pnl();
    addChangeListener(this);

  } // Constructor

  /**
   * Set data object.<br>
   * Use onCarry() for re-filling of the DlgPane's components.
   * @param ds_treeNode A tree node.
   */
  @Override
  public void setData(DefaultMutableTreeNode ds_treeNode)
  {
    bog_listeners_enabled = false;
    dsg_data = ((SchExtensions)ds_treeNode.getUserObject());
    // update aliases combobox
    m_update_netada_aliases_cbox();
    m_update_trgtfilter_cbox();
    bog_listeners_enabled = true;

  } // setData

  /**
   * Carry data between gui elements and the wrapped object.
   * @param bo_load True if loading.
   */
  @Override
  public void onCarry(boolean bo_load)
  {
    if (bo_load)
    {
      bog_listeners_enabled = false;
      dsg_chk_enabled.setSelected(dsg_data.bog_enabled);
      dsg_tf_name.setText(dsg_data.name);
      dsg_tf_modus.setText(m_get_modename(dsg_data.img_function));
      if (!DlgWspConf.bo_privacy_box)
      {
        dsg_ch_ip_out.setSelectedItem(dsg_data.strg_out_adapter_alias);
      }
      if (!dsg_data.strg_trgt_filter.equals(""))
      {
        dsg_cb_trgtfilter.setSelectedItem(dsg_data.strg_trgt_filter);
      }
      dsg_tf_protocol.setText(m_get_protocol_dispname(dsg_data.strg_protocol));
      if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact)
      {
        // protocol settings GUI fields
        if (dsg_data.img_function == 0)
        {
          if (dsg_data.strg_protocol.equalsIgnoreCase("HOBEA"))
          {
            dsg_tf_hobea_hostaddr.setText(dsg_data.strg_hostaddr);
            dsg_tf_hobea_hostport.setText(Integer.toString(dsg_data.img_hostport));
            dsg_tf_hobea_timeout.setText(Integer.toString(dsg_data.img_timeout));
          }
        }
      }
      if (dsg_data.img_function == 6)
      {
        dsg_tf_ppp_hostaddr.setText(dsg_data.strg_hostaddr);
        dsg_tf_ppp_hostport.setText(Integer.toString(dsg_data.img_hostport));
        // load PPP NAT & DNS tables
        dsg_ppp_nat_list.onCarry(true, dsg_data.dsg_vec_ppp_natentries);
        dsg_ppp_dns_list.onCarry(true, dsg_data.dsg_vec_ppp_dnsentries);
        dsg_ppp_excldns_list.onCarry(true, dsg_data.dsg_vec_ppp_excldnsentries);
        // load IP#(&port)
        dsg_tf_ppp_ip_numport.setText(dsg_data.strg_ppp_ip_numport);
        dsg_ta_win.setText(dsg_data.strg_cmdline_win);
        dsg_ta_mac.setText(dsg_data.strg_cmdline_mac);
        dsg_ta_freebsd.setText(dsg_data.strg_cmdline_freebsd);
        dsg_ta_solaris.setText(dsg_data.strg_cmdline_solaris);
        dsg_ta_linux.setText(dsg_data.strg_cmdline_linux);
      }
      img_lastsel_index = 0;
      setSelectedIndex(0);
      bog_listeners_enabled = true;
    }
    else
    {
      // Store
      dsg_data.bog_enabled = dsg_chk_enabled.isSelected();
      if (!DlgWspConf.bo_privacy_box)
      {
        dsg_data.strg_out_adapter_alias = (String)dsg_ch_ip_out.getSelectedItem();
      }
      dsg_data.strg_trgt_filter = (String)dsg_cb_trgtfilter.getSelectedItem();
      if (dsg_data.strg_trgt_filter.equals(m_get_res("\u0157"))) dsg_data.strg_trgt_filter = ""; // none
      if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact)
      {
        if (dsg_data.img_function == 0 && dsg_data.strg_protocol.equalsIgnoreCase("HOBEA"))
        {
          dsg_data.strg_hostaddr = dsg_tf_hobea_hostaddr.getText();
          try { dsg_data.img_hostport = Integer.parseInt(dsg_tf_hobea_hostport.getText()); }
          catch (NumberFormatException ds_nfe) { } // not proven while disabled: keep the value
          try { dsg_data.img_timeout = Integer.parseInt(dsg_tf_hobea_timeout.getText()); }
          catch (NumberFormatException ds_nfe) { }
        }
      }
      if (dsg_data.img_function == 6)
      {
        dsg_data.strg_hostaddr = dsg_tf_ppp_hostaddr.getText();
        try { dsg_data.img_hostport = Integer.parseInt(dsg_tf_ppp_hostport.getText()); }
        catch (NumberFormatException ds_nfe) { } // not proven while disabled: keep the value
        // store PPP NAT & DNS tables
        dsg_ppp_nat_list.onCarry(false, dsg_data.dsg_vec_ppp_natentries);
        dsg_ppp_dns_list.onCarry(false, dsg_data.dsg_vec_ppp_dnsentries);
        dsg_ppp_excldns_list.onCarry(false, dsg_data.dsg_vec_ppp_excldnsentries);
        dsg_data.bog_use_ppptunnel = dsg_chk_enabled.isSelected(); // link to enable flag
        // store IP#(&port)
        dsg_data.strg_ppp_ip_numport = dsg_tf_ppp_ip_numport.getText();
        dsg_data.strg_cmdline_win = dsg_ta_win.getText();
        dsg_data.strg_cmdline_mac = dsg_ta_mac.getText();
        dsg_data.strg_cmdline_freebsd = dsg_ta_freebsd.getText();
        dsg_data.strg_cmdline_solaris = dsg_ta_solaris.getText();
        dsg_data.strg_cmdline_linux = dsg_ta_linux.getText();
      }
    }
  } // onCarry

  /*
   * Prove data.
   * @return False if there's something wrong.
   */
  @Override
  public boolean prove()
  {
    // verify service configuration (general the first TAB)
    if (m_prove_tab(0))
    {
      if (m_get_mode_function() == 6)
      {
        if (m_prove_tab(1) &&
            m_prove_tab(2) &&
            m_prove_tab(3) &&
            m_prove_tab(4)) return true;
      }
      else return true;
    }

    return false;

  } // prove

  /**
   * Verify the data of the respectively tab.
   * Content will be remained. selectedIndex will set on respectively tab.
   * The JComponent having the focus is set active.
   */
  public boolean m_prove_tab(int im_index)
  {
    // only if enabled
    if (!dsg_chk_enabled.isEnabled() || !dsg_chk_enabled.isSelected()) return true;
    try
    {
      if (im_index == 0)
      {
        JProveAid.proveStrFld(dsg_tf_name, 1, 30, true); // service name

        // verify protocol specific settings
        switch (m_get_mode_function())
        {
        case 0: // socks
          if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact)
          {
            if (dsg_tf_protocol.getText().equals("HOB Enterprise Access"))
            {
              JProveAid.proveDnsFld(dsg_tf_hobea_hostaddr, true, false);
              JProveAid.proveIntFld(dsg_tf_hobea_hostport, 1, 65535, true);
              JProveAid.proveIntFld(dsg_tf_hobea_timeout, 0, 86400, true);
            }
          }
          break;
        case 6:
          JProveAid.proveDnsFld(dsg_tf_ppp_hostaddr, true, false);
          JProveAid.proveIntFld(dsg_tf_ppp_hostport, 1, 65535, true);
          break;
        }
      }
      return true;
    }
    catch (ProveException ds_e)
    {
      String str_msg = ds_e.getMessage();
      if (str_msg!=null && str_msg.length()>0)
        JOptionPane.showMessageDialog(dsg_parent_dlg, str_msg, dsg_parent_dlg.getTitle(), JOptionPane.ERROR_MESSAGE);
      setSelectedIndex(im_index);
      Helper.setJCompFocus((JComponent)ds_e.getSrc());
    }
    return false;

  } // m_prove_tab

  /**
   * Do greying of comps.
   * This makes sense because of the dlgpane dependent protocol GUI fields.
   */
  @Override
  public void onGreyComps()
  {
    bog_listeners_enabled = false;
    int im_index = getSelectedIndex();
    if  (im_index == 0) m_grey_srvconf();
    else if (m_get_mode_function() == 6) // PPP tunnel
    {
      switch (im_index)
      {
      case 1:
        dsg_ppp_nat_list.onGreyComps();
        break;
      case 2:
        dsg_ppp_dns_list.onGreyComps();
        break;
      case 3:
        dsg_ppp_excldns_list.onGreyComps();
        break;
      }
    }
    bog_listeners_enabled = true;

  } // onGreyComps

  /**
   * Grey the components for service page.
   */
  private void m_grey_srvconf()
  {
    int im_modus = m_get_mode_function();
    String str_cardlayoutlabel = Integer.toString(im_modus);
    // trgt filter option enabling
    boolean bo_enable_trgtfilter = im_modus == 0;
    dsg_lbl_trgtfilter.setEnabled(bo_enable_trgtfilter);
    dsg_cb_trgtfilter.setEnabled(bo_enable_trgtfilter);
    // protocol enabling
    boolean bo_enable_protflds = im_modus == 0;
    dsg_lbl_protocol.setEnabled(bo_enable_protflds);
    dsg_tf_protocol.setEnabled(bo_enable_protflds);
    // remove any additional tab first
    for (int im_i = getTabCount() - 1; im_i > 0; im_i--) remove(im_i);
    switch (im_modus)
    {
    case 0: // socks
        dsg_chk_enabled.setEnabled(true);
        String str_protdname = dsg_tf_protocol.getText();
        if (str_protdname.equals("SOCKS"))
        {
          str_cardlayoutlabel = "SOCKS";
        }
        else if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact && str_protdname.equals("Anti-Split-Tunneling"))
        {
          dsg_lbl_trgtfilter.setEnabled(false); // n/a
          dsg_cb_trgtfilter.setEnabled(false); // n/a
          str_cardlayoutlabel = "AST";
        }
        else if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact && str_protdname.equals("HOB Enterprise Access"))
        {
          str_cardlayoutlabel = "HOBEA";
        }
        break;

      case 6: // GIW
        SchIWS ds_sch_iws = (SchIWS)dsg_parent_dlg.ds_iws_node.getUserObject();
        dsg_chk_enabled.setEnabled(ds_sch_iws.bog_enabled); // enable/disable w/ enabling of diverter
        addTab(m_get_res("\u01b9"), dsg_pnl_ppp_nat); // PPP NAT configuration
        addTab(m_get_res("\u01ba"), dsg_pnl_ppp_dns); // PPP DNS configuration
        addTab(m_get_res("\u01bb"), dsg_pnl_ppp_excldns); // excluded DNS configuration
        addTab(m_get_res("\u0199"), dsg_pnl_ppp_ppp); // PPP cmdlines
        break;
    } // switch
    dsg_crd_modecardlayout.show(dsg_pnl_modesettings, str_cardlayoutlabel);
    repaint();

  } // m_grey_srvconf

  /**
   * get URL for help page.
   * @return Url.
   */
  @Override
  public String getHelpURL()
  {
    int im_index = getSelectedIndex();
    int im_mode_fnt = m_get_mode_function();
    if (im_index == 0)
    {
      if (im_mode_fnt == 6) return "PgSrvLst_PPPTunnel.html";
      else if (im_mode_fnt == 0) // SOCKS families
      {
        if (dsg_data.strg_protocol.equalsIgnoreCase("SOCKS")) return "PgSrvLst_SOCKS.html";
        else if (dsg_data.strg_protocol.equalsIgnoreCase("AST")) return "PgSrvLst_ASplitTunnel.html";
        else if (dsg_data.strg_protocol.equalsIgnoreCase("HOBEA")) return "PgSrvLst_EAAccess.html";
      }
    }
    else if (im_mode_fnt == 6) // PPP settings
    {
      if (im_index == 1) return "PgSrvLst_PPPNAT.html";
      else if (im_index == 2) return "PgSrvLst_PPPDNS.html";
      else if (im_index == 3) return "PgSrvLst_PPPExclDNS.html";
      else if (im_index == 4) return "PgSrvLst_PPP.html";
    }
    return "HOBWSP.html";

  } // getHelpURL

  /**
   * Inform something was changed.<br>
   * @param bo_dirty See state.
   */
  @Override
  public void setDirty(boolean bo_dirty)
  {
    dsg_parent_dlg.setDirty(bo_dirty);

  } // setDirty

  /**
   * Get col cont.
   * @param ds_info Info.
   * @param im_type Type of table & dialog to create.
   * @return Columns.
   */
  @Override
  public Object[] onWSPTblGetColCont(Object ds_info, int im_type)
  {
    if (im_type == 7) return new Object[] {ds_info}; // PPP excluded DNS
    return null;

  } // onWSPTblGetColCont

  /**
   * Edit or add. The dialog created depends on the arg type.
   * @param ds_tbl The requesting table.
   * @param bo_add True if adding else editing. Works for dialogs and tables.
   * @param im_type Type of table & dialog to create.
   * @return True if data was added or changed.
   */
  @Override
  public boolean onWSPTblAddEdit(JTable ds_tbl, boolean bo_add, int im_type, Object[] ds_params)
  {
    if (im_type == 5) // ppp nat
    {
      dsd_dlg_pppnat ds_dlg =
          new dsd_dlg_pppnat(dsg_parent_dlg,
                             ds_tbl,
                             bo_add,
                             dsg_data.dsg_confparams_srvlstmem_elem.getOwnerDocument());
      AHM.centerComponent(ds_dlg);
      ds_dlg.setVisible(true);
      if (ds_dlg.bo_data_added_changed)
      {
        setDirty(true);
        return true;
      }
    }
    else if (im_type == 6) // ppp dns
    {
      dsd_dlg_pppdns ds_dlg =
          new dsd_dlg_pppdns(dsg_parent_dlg,
                             ds_tbl,
                             bo_add,
                             dsg_data.dsg_confparams_srvlstmem_elem.getOwnerDocument());
      AHM.centerComponent(ds_dlg);
      ds_dlg.setVisible(true);
      if (ds_dlg.bo_data_added_changed)
      {
        setDirty(true);
        return true;
      }
    }
    else if (im_type == 7) // ppp excldns
    {
      dsd_dlg_pppexcldns ds_dlg =
          new dsd_dlg_pppexcldns(dsg_parent_dlg,
                             ds_tbl,
                             bo_add);
      AHM.centerComponent(ds_dlg);
      ds_dlg.setVisible(true);
      if (ds_dlg.bo_data_added_changed)
      {
        setDirty(true);
        return true;
      }
    }
    return false;

  } // onWSPTblAddEdit

  /**
   * Browse.
   * The receiver is responsible to handle the requested operation here.
   * @param ds_tbl The requesting table.
   * @param im_type Type of table & dialog to create.
   * @return True if browsing operation was done.
   */
  @Override
  public boolean onWSPTblBrowse(JTable ds_tbl, int im_type, Object[] ds_params)
  {
    return false;

  } // onWSPTblBrowse

  /**
   * Del.<br>
   * Indicates the col cont modifier method that arguments might be
   * updated.
   * @param im_type Type of table & dialog to create.
   * @return True if deleting was performed.
   */
  @Override
  public boolean onWSPTblDelete(int im_type, Object[] ds_params)
  {
    return true;
  } // onWSPTblDelete

  /**
   * Make general display panel.
   * @return Panel.
   */
  private JPanel m_make_srvconf_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // Create top panel w/ textfields
    JPanel ds_pnl_srvconf = new JPanel(new GridBagLayout());
    // enabled
    dsg_chk_enabled = new JCheckBox(m_get_res("\u0207"));
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(20, 6, 0, 0);
    ds_pnl_srvconf.add(dsg_chk_enabled, ds_gbc);
    // name
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(20, 10, 0, 0);
    ds_pnl_srvconf.add(new JLabel(m_get_res("\u00d0") + ':'), ds_gbc);
    dsg_tf_name = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(20, 10, 0, 7);
    ds_pnl_srvconf.add(dsg_tf_name, ds_gbc);
    dsg_tf_name.setEditable(false);
    // function modus
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(20, 10, 0, 0);
    ds_pnl_srvconf.add(new JLabel(m_get_res("\u00d1") + ':'), ds_gbc);
    dsg_tf_modus = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(20, 10, 0, 7);
    ds_pnl_srvconf.add(dsg_tf_modus, ds_gbc);
    dsg_tf_modus.setEditable(false);
    // TCP/IP outgoing connections
    if (!DlgWspConf.bo_privacy_box)
    {
      dsg_lbl_use_ether_ip_out = new JLabel(m_get_res("\u00dd")+':');
      ds_gbc.weightx = 0.0;
      ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
      ds_gbc.insets = new Insets(20, 10, 0, 0);
      ds_pnl_srvconf.add(dsg_lbl_use_ether_ip_out, ds_gbc);
      dsg_ch_ip_out = new JComboBox();
      ds_gbc.weightx = 1.0;
      ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
      ds_gbc.insets = new Insets(20, 10, 0, 7);
      ds_pnl_srvconf.add(dsg_ch_ip_out, ds_gbc);
    }
    // target filter combobox
    dsg_lbl_trgtfilter = new JLabel(m_get_res("\u0158") + ':');
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(20, 10, 0, 0);
    ds_pnl_srvconf.add(dsg_lbl_trgtfilter, ds_gbc);
    dsg_cb_trgtfilter = new JComboBox();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(20, 10, 0, 7);
    ds_pnl_srvconf.add(dsg_cb_trgtfilter, ds_gbc);
    // protocol  name
    dsg_lbl_protocol = new JLabel(m_get_res("\u0191") + ':');
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(20, 10, 20, 0);
    ds_pnl_srvconf.add(dsg_lbl_protocol, ds_gbc);
    dsg_tf_protocol = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(20, 10, 20, 7);
    ds_pnl_srvconf.add(dsg_tf_protocol, ds_gbc);
    dsg_tf_protocol.setEditable(false);
    // create spec panel w/ card layout for settings of the different functions/protocols
    dsg_crd_modecardlayout = new CardLayout();
    dsg_pnl_modesettings = new JPanel(dsg_crd_modecardlayout);
    ds_gbc.weighty = 1.0;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new Insets(20, 0, 0, 0);
    ds_pnl_srvconf.add(dsg_pnl_modesettings, ds_gbc);
    // create panel
    dsg_pnl_modesettings.add(m_make_ppptunnel_pnl(),Integer.toString(6));
    dsg_pnl_modesettings.add(new JPanel(),"SOCKS");
    if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact)
    {
      dsg_pnl_modesettings.add(new JPanel(),"AST");
      dsg_pnl_modesettings.add(m_make_hobea_pnl(), "HOBEA");
    }
    // init comp's
    if (!DlgWspConf.bo_privacy_box) dsg_ch_ip_out.addItemListener(this);
    dsg_cb_trgtfilter.addItemListener(this);
    dsg_chk_enabled.addItemListener(this);

    return ds_pnl_srvconf;

  } // m_make_srvconf_pnl

  /**
   * Make HOB enterprise access panel.
   * @return Panel.
   */
  private JPanel m_make_hobea_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    ds_pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
                     BorderFactory.createEmptyBorder(5, 5, 5, 5),
                     BorderFactory.createEtchedBorder()),
                     m_get_res("\u01d7"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
    // host (= EA-server) address
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(0, 10, 0, 0);
    ds_pnl.add(new JLabel(m_get_res("\u00d8")+':'), ds_gbc);
    dsg_tf_hobea_hostaddr = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 10);
    ds_pnl.add(dsg_tf_hobea_hostaddr, ds_gbc);
    // host (= EA-server) port
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(0, 10, 0, 0);
    ds_pnl.add(new JLabel(m_get_res("\u00d9")+':'), ds_gbc);
    dsg_tf_hobea_hostport = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 10);
    ds_pnl.add(dsg_tf_hobea_hostport, ds_gbc);
    // timeout
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 0);
    ds_pnl.add(new JLabel(m_get_res("\u00d3") + m_get_res("\u00d4")+':'), ds_gbc);
    dsg_tf_hobea_timeout = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 10);
    ds_pnl.add(dsg_tf_hobea_timeout, ds_gbc);
    // install constraints
    JTFHandler.register(dsg_tf_hobea_hostaddr, 64, 260);
    JTFHandler.register(dsg_tf_hobea_hostport, 65, 5);
    JTFHandler.register(dsg_tf_hobea_timeout, 65, 5);
    // listeners
    dsg_tf_hobea_hostaddr.addKeyListener(this);
    dsg_tf_hobea_hostport.addKeyListener(this);
    dsg_tf_hobea_timeout.addKeyListener(this);

    return ds_pnl;

  } // m_make_hobea_pnl

  /**
   * Make PPP tunnel panel.
   * @return Panel.
   */
  private JPanel m_make_ppptunnel_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    ds_pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
                     BorderFactory.createEmptyBorder(5, 5, 5, 5),
                     BorderFactory.createEtchedBorder()),
                     m_get_res("\u01b8"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
    // PPP host address
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = GridBagConstraints.RELATIVE;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(0, 10, 0, 0);
    ds_pnl.add(new JLabel(m_get_res("\u00d8")+':'), ds_gbc);
    dsg_tf_ppp_hostaddr = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 10);
    ds_pnl.add(dsg_tf_ppp_hostaddr, ds_gbc);
    // PPP host port
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 0);
    ds_pnl.add(new JLabel(m_get_res("\u00d9")+':'), ds_gbc);
    dsg_tf_ppp_hostport = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(0, 10, 0, 10);
    ds_pnl.add(dsg_tf_ppp_hostport, ds_gbc);
    // install constraints
    JTFHandler.register(dsg_tf_ppp_hostaddr, 64, 260);
    JTFHandler.register(dsg_tf_ppp_hostport, 65, 5);
    // listeners
    dsg_tf_ppp_hostaddr.addKeyListener(this);
    dsg_tf_ppp_hostport.addKeyListener(this);

    return ds_pnl;

  } // m_make_ppptunnel_pnl

  /**
   * Make GIW NAT panel.
   * @return Panel.
   */
  private JPanel m_make_ppp_nat_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    // create table
    dsg_ppp_nat_list =
        new WSPTbl(this, 5 /* ppp nat table*/,
                   m_get_res("\u01bc")/* title*/,
                   new String[] {
                     m_get_res("\u01bf"),
                     m_get_res("\u01c0")
                   } /* col titles*/,
                   false, false);
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new Insets(5, 5, 5, 5);
    ds_pnl.add(dsg_ppp_nat_list, ds_gbc);

    return ds_pnl;

  } // m_make_ppp_nat_pnl

  /**
   * Make GIW DNS panel.
   * @return Panel.
   */
  private JPanel m_make_ppp_dns_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    // create table
    dsg_ppp_dns_list =
        new WSPTbl(this, 6 /* ppp dns table*/,
                   m_get_res("\u01bd")/* title*/,
                   new String[] {
                     m_get_res("\u00d0")
                   } /* col titles*/,
                   false, false);
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new Insets(5, 5, 5, 5);
    ds_pnl.add(dsg_ppp_dns_list, ds_gbc);

    return ds_pnl;

  } // m_make_ppp_dns_pnl

  /**
   * Make GIW excluded DNS panel.
   * @return Panel.
   */
  private JPanel m_make_ppp_excldns_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    // create table
    dsg_ppp_excldns_list =
        new WSPTbl(this, 7 /* ppp excldns table*/,
                   m_get_res("\u01be")/* title*/,
                   new String[] {
                     m_get_res("\u00d0")
                     } /* col titles*/,
                   false, false);
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new Insets(5, 5, 5, 5);
    ds_pnl.add(dsg_ppp_excldns_list, ds_gbc);

    return ds_pnl;

  } // m_make_ppp_excldns_pnl

  /**
   * Make PPP panel.
   * @return The panel.
   */
  private JPanel m_make_ppp_pnl()
  {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    // create panel
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    // ip#(&port)
    dsg_lbl_ppp_ip_numport = new JLabel(m_get_res("\u01d0"));
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(25, 11, 0, 0);
    ds_gbc.anchor = GridBagConstraints.NORTH;
    ds_pnl.add(dsg_lbl_ppp_ip_numport, ds_gbc);
    dsg_tf_ppp_ip_numport = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(25, 10, 0, 11);
    ds_pnl.add(dsg_tf_ppp_ip_numport, ds_gbc);
    // container with command lines
    JPanel ds_os_pnl = new JPanel(new GridBagLayout());
    ds_os_pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
                     BorderFactory.createEmptyBorder(0, 0, 0, 0),
                     BorderFactory.createEtchedBorder()),
                     m_get_res("\u01d3"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(30, 9, 15, 9);
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_pnl.add(ds_os_pnl, ds_gbc);

    // panel
    dsg_tabpnl_os = new JTabbedPane();
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(10, 10, 0, 10);
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_os_pnl.add(dsg_tabpnl_os, ds_gbc);

    // undo/default button
    JPanel ds_btn_pnl = new JPanel(new FlowLayout());
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(5, 0, 5, 0);
    ds_gbc.fill = GridBagConstraints.NONE;
    ds_os_pnl.add(ds_btn_pnl, ds_gbc);

    dsg_btn_undo = new JButton(m_get_res("\u01d4"));
    ds_btn_pnl.add(dsg_btn_undo);
    dsg_btn_default = new JButton(m_get_res("\u0004"));
    ds_btn_pnl.add(dsg_btn_default);

    dsg_ta_win = new JTextArea();
    dsg_ta_win.setLineWrap(true);
    dsg_tabpnl_os.add("windows", dsg_ta_win);
    dsg_ta_mac = new JTextArea();
    dsg_ta_mac.setLineWrap(true);
    dsg_tabpnl_os.add("mac", dsg_ta_mac);
    dsg_ta_freebsd = new JTextArea();
    dsg_ta_freebsd.setLineWrap(true);
    dsg_tabpnl_os.add("freebsd", dsg_ta_freebsd);
    dsg_ta_solaris = new JTextArea();
    dsg_ta_solaris.setLineWrap(true);
    dsg_tabpnl_os.add("solaris", dsg_ta_solaris);
    dsg_ta_linux = new JTextArea();
    dsg_ta_linux.setLineWrap(true);
    dsg_tabpnl_os.add("linux", dsg_ta_linux);

    // install constraints
    JTFHandler.register(dsg_tf_ppp_ip_numport, 0, 64);
    // listeners
    dsg_tf_ppp_ip_numport.addKeyListener(this);
    dsg_ta_win.addKeyListener(this);
    dsg_ta_mac.addKeyListener(this);
    dsg_ta_freebsd.addKeyListener(this);
    dsg_ta_solaris.addKeyListener(this);
    dsg_ta_linux.addKeyListener(this);
    dsg_btn_default.addActionListener(this);
    dsg_btn_undo.addActionListener(this);

    return ds_pnl;

  } // m_make_ppp_pnl

  /**
   * Key released.
   * @see KeyListener
   */
  @Override
  public void keyPressed(KeyEvent ds_ke) {} // key listener
  @Override
  public void keyTyped(KeyEvent ds_ke) {} // key listener
  @Override
  public void keyReleased(KeyEvent ds_ke)
  {
    if (!bog_listeners_enabled) return;
    setDirty(true);

  } // key listener

  /*
   * Button listener.
   * @see ActionListener
   */
  @Override
  public void actionPerformed(ActionEvent ds_ae)
  {
    if (!bog_listeners_enabled) return;
    // reset to previous cmdline content
    if (ds_ae.getSource() == dsg_btn_undo)
    {
      Component ds_comp = dsg_tabpnl_os.getSelectedComponent();
      if (ds_comp == dsg_ta_win) dsg_ta_win.setText(dsg_data.strg_cmdline_win);
      else if (ds_comp == dsg_ta_mac) dsg_ta_mac.setText(dsg_data.strg_cmdline_mac);
      else if (ds_comp == dsg_ta_freebsd) dsg_ta_freebsd.setText(dsg_data.strg_cmdline_freebsd);
      else if (ds_comp == dsg_ta_solaris) dsg_ta_solaris.setText(dsg_data.strg_cmdline_solaris);
      else if (ds_comp == dsg_ta_linux) dsg_ta_linux.setText(dsg_data.strg_cmdline_linux);
      setDirty(true);
    }
    else if (ds_ae.getSource() == dsg_btn_default)
    {
      Component ds_comp = dsg_tabpnl_os.getSelectedComponent();
      if (ds_comp == dsg_ta_win) dsg_ta_win.setText(DlgWspConf.I_D_SRVLSTMEM_CMDLINE_WIN);
      else if (ds_comp == dsg_ta_mac) dsg_ta_mac.setText(DlgWspConf.I_D_SRVLSTMEM_CMDLINE_MAC);
      else if (ds_comp == dsg_ta_freebsd) dsg_ta_freebsd.setText(DlgWspConf.I_D_SRVLSTMEM_CMDLINE_FREEBSD);
      else if (ds_comp == dsg_ta_solaris) dsg_ta_solaris.setText(DlgWspConf.I_D_SRVLSTMEM_CMDLINE_SOLARIS);
      else if (ds_comp == dsg_ta_linux) dsg_ta_linux.setText(DlgWspConf.I_D_SRVLSTMEM_CMDLINE_LINUX);
      setDirty(true);
    }

  } // actionPerformed

  /**
   * Manage tab changes.
   * @see ChangeListener
   */
  @Override
  public void stateChanged(ChangeEvent ds_e)
  {
    if (ds_e.getSource() == this)
    {
      if (getSelectedIndex() != img_lastsel_index)
      {
        // verify last tab if last tab != new selected one
        // set again last one if there was invalid data
        if (!m_prove_tab(img_lastsel_index))
          setSelectedIndex(img_lastsel_index);
        else
        {
          // save selected index
          img_lastsel_index = getSelectedIndex();
          onGreyComps();
        }
      }
    }
  } /* ChangeListener*/

  /*
   * Item changed.
   * @see ItemListener
   */
  @Override
  public void itemStateChanged(ItemEvent ie)
  {
    if (!bog_listeners_enabled) return;
    setDirty(true);
    onGreyComps();

  } // itemStateChanged

  /**
   * @return Function modus of the currently object.
   */
  private int m_get_mode_function()
  {
    String str_modename = dsg_tf_modus.getText();
    if (str_modename != null)
    {
      if (str_modename.equals(m_get_res("\u00e0"))) return 0;
      else if (str_modename.equals(m_get_res("\u0203"))) return 6;
    }
    return -1;

  } // m_get_mode_function

  /**
   * @param im_fnt Function number.
   * @return Mode/function name for the display.
   */
  private String m_get_modename(int im_fnt)
  {
    if (im_fnt >= 0)
    {
      if (im_fnt == 0) return m_get_res("\u00e0");
      else if (im_fnt == 6) return m_get_res("\u0203");
    }
    return null;

  } // m_get_modename

  /**
   * @param str_protname Protocol name.
   * @return Display name of the protocol.
   */
  private String m_get_protocol_dispname(String str_protname)
  {
    if (str_protname != null)
    {
      if (str_protname.equalsIgnoreCase("SOCKS")) return "SOCKS";
      else
      {
        if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact)
        {
          if (str_protname.equalsIgnoreCase("AST")) return "Anti-Split-Tunneling";
          else if (str_protname.equalsIgnoreCase("HOBEA")) return "HOB Enterprise Access";
        }
      }
    }
    return "";

  } // m_get_protocol_dispname

  /**
   * Get text from resources.
   * @param str_ref See resource bundle.
   * @return Text.
   */
   private String m_get_res(String str_ref)
   {
    return CHM.getResourceString(dsg_res, str_ref);

   } /* m_get_res*/

   /**
    * Update aliases cbox. Should do at start and each time on carry is done.
    */
   private void m_update_netada_aliases_cbox()
   {
     if (DlgWspConf.bo_privacy_box) return; // nothing i can do
     // default entry
     dsg_ch_ip_out.removeAllItems();
     dsg_ch_ip_out.addItem(m_get_res("4"));
     // eventually from schwsp server alias names
     Vector ds_vec_schwspsrv_aliases = Helper.getSchWSPServerAliases(dsg_parent_dlg);
     if (ds_vec_schwspsrv_aliases != null)
     {
       for (int im_i=0; im_i<ds_vec_schwspsrv_aliases.size(); im_i++)
       {
         dsg_ch_ip_out.addItem(
             ((NetAdaAliasInfo)ds_vec_schwspsrv_aliases.elementAt(im_i)).colContent1);
       }
     }

   } // m_update_netada_aliases_cbox

   /**
    * Update the trgt filters combobox.
    */
   private void m_update_trgtfilter_cbox()
   {
     dsg_cb_trgtfilter.removeAllItems();
     dsg_cb_trgtfilter.addItem(m_get_res("\u0157"));
     Object[] dsr_names = dsg_parent_dlg.getTrgtFilterSchemeNames();
     if (dsr_names != null)
     {
       for (int im_i=0; im_i<dsr_names.length; im_i++)
       {
         dsg_cb_trgtfilter.addItem(dsr_names[im_i]);
       }
     }
   }

} // PaExtensions
