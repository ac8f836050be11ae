/*
 * Edits one SchIWS object, taken from a tree node of DlgWspConf, in five tabs. Tab 0 holds the
 * enable switch, name, mode, outgoing adapter alias and target filter. Tab 1 holds the option
 * check boxes, root directory, web server address, page after authentication, inactivity timeout
 * and an alias table. Tabs 2 to 4 each hold WSPTbl lists. setData attaches the object and refills
 * both combo boxes. onCarry(true) then copies the object into the widgets and onCarry(false)
 * writes them back, so setData must come first. Listener callbacks mark the parent dialog dirty,
 * and leaving a tab runs m_prove_tab on it, which can cancel the switch.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.tree.DefaultMutableTreeNode;

/**
* panel for setting the IWS scheme
*
*/
public class PaIWS extends JTabbedPane implements  PaListener, ActionListener, ItemListener, KeyListener, ChangeListener
    {

    /**
     * Stays null when the bundle cannot be loaded, because the constructor only logs that failure
     * and goes on building the tabs.
     */
    private ResourceBundle dsg_res;
    /**
     * Set only by setData. onCarry, m_prove_tab and onWSPTblAddEdit read it without a null check.
     */
    private SchIWS dsg_data;

    private DlgWspConf dsg_parent_dlg;

    /**
     * Index of the tab that last passed validation. stateChanged validates this tab when the user
     * leaves it, and restores it when validation fails.
     */
    private int img_last_sel_index = 0;
    /**
     * Cleared while the code itself fills widgets, so that the item and key events this fires do
     * not mark the dialog dirty. stateChanged does not check it.
     */
    private boolean bog_listeners_enabled = true;

    /**
     * Its state also decides whether m_prove_tab checks anything at all, and when it is cleared
     * m_grey_srvconf switches off the parent's PPP tunnel extension.
     */
    private JCheckBox dsg_chk_enabled;              // server enabled (in/out-wsp)
    protected JTextField dsg_tf_name;                       // name of inout wsp
    private JTextField dsg_tf_modus;                // mode

    private JLabel dsg_lbl_ip_out;                  // label for outgoing ip alias
    /**
     * Created only when DlgWspConf.bo_privacy_box is false. Otherwise it stays null, which is why
     * every use of it is guarded by that flag.
     */
    private JComboBox dsg_ch_ip_out;                // combo-box for outgoing ip alias
    /**
     * Its first entry is always the placeholder added by m_update_trgtfilter_cbox, which
     * onCarry(false) stores as an empty string.
     */
    private JComboBox dsg_cb_trgt_filter;           // choice of target filter scheme

    /**
     * Like dsg_cb_radius_trace, it exists only when bo_privacy_box is false.
     */
    private JCheckBox dsg_cb_nopass_ticket_created; // no passticket
    private JCheckBox dsg_cb_data_compression;      // compress data to be sent/received
    private JCheckBox dsg_cb_comm_trace;            // create communication tracefile
    private JCheckBox dsg_cb_radius_trace;          // create radius tracefile

    private JTextField dsg_tf_rootdir;                    // root directory containing the html pages
    private JButton dsg_btn_brws_rootdir;           // for browsing a rootdir
    protected JTextField dsg_tf_websrv_ip_addr;             // IP addr or hostname of the webserver
    private JTextField dsg_tf_site_after_auth;            // where to jump after authentication
    private JTextField dsg_tf_inactivity_timeout;          // session inactivity timeout (in minutes)

    /**
     * Type code -1. onWSPTblAddEdit uses this code to pick DlgAddHttpAlias.
     */
    private WSPTbl dsg_tbl_aliases;                 // Table for the server aliases

    private JCheckBox dsg_cb_wsg;                   // enable wsg
    /**
     * Type code 4 (dsd_dlg_wsgurl). dsg_page_list uses 3, dsg_file_list 1 and dsg_ext_list 2, and
     * these codes select the dialogs in onWSPTblAddEdit.
     */
    private WSPTbl dsg_wsg_list;              // wsg urls
    private WSPTbl dsg_page_list;             // SSO urls
    private WSPTbl dsg_file_list;             // list with file names (list of pages precomputed in compression)
    private WSPTbl dsg_ext_list;              // list with the extensions (all pages with this extension are precomputed in compression)

    /********************************************************************/

    public PaIWS(DlgWspConf ds_parent_dlg)
        {
        // A missing bundle is logged as message 900 and is not rethrown, so the tabs are still
        // built.
        try
            { dsg_res = CHM.getResourceBundle("hob.wsp.res.RcWSPConf"); }
        catch (MissingResourceException ds_e)
            { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null); }

        dsg_parent_dlg = ds_parent_dlg;

        // The order of these addTab calls fixes the tab indices 0 to 4. The switch in onGreyComps,
        // getHelpURL, prove and m_prove_tab all depend on these indices.
        addTab(m_get_res("\u0111"), m_make_srvconf_pnl());
        addTab(m_get_res("\u0196"), m_make_http_pnl());
        addTab(m_get_res("\u01b3"), m_make_wsg_pnl());
        addTab(m_get_res("\u0197"), m_make_sso_pnl());
        addTab(m_get_res("\u0198"), m_make_precomp_pnl());

        // Registered only after all five tabs exist, so adding them never reaches stateChanged or
        // its validation.
        addChangeListener(this);
        }


    /********************************************************************/

    public void setData(DefaultMutableTreeNode ds_treenode)
        {
        // removeAllItems and addItem below fire item events. With the flag cleared,
        // itemStateChanged ignores them instead of marking the dialog dirty.
        bog_listeners_enabled = false;
        dsg_data = (SchIWS)ds_treenode.getUserObject();

        // The combo boxes are rebuilt from the parent dialog's current alias and filter lists.
        // This has to happen before onCarry(true) tries to select the stored values in them.
        m_update_netada_aliases_cbox();
        m_update_trgtfilter_cbox();

        bog_listeners_enabled = true;
        }


    /********************************************************************/

    public void onCarry(boolean bo_load)
        {
        // true copies dsg_data into the widgets, false copies the widgets back into dsg_data.
        if (bo_load)
            {
            bog_listeners_enabled = false;

            dsg_chk_enabled.setSelected(dsg_data.bog_enabled);
            dsg_tf_name.setText(dsg_data.name);
            // The mode text is only written for img_function 5. For any other value the field
            // keeps whatever text it already had.
            if (dsg_data.img_function == 5)
                dsg_tf_modus.setText(m_get_res("\u0200"));

            if (!DlgWspConf.bo_privacy_box)
                dsg_ch_ip_out.setSelectedItem(dsg_data.strg_out_adapter_alias);

            // An empty stored filter leaves the selection alone. After m_update_trgtfilter_cbox
            // this is the first entry, the placeholder, because a combo box selects the first item
            // added to it.
            if (!dsg_data.strg_trgt_filter.equals(""))
                dsg_cb_trgt_filter.setSelectedItem(dsg_data.strg_trgt_filter);

            if (!DlgWspConf.bo_privacy_box)
                dsg_cb_nopass_ticket_created.setSelected(dsg_data.bog_no_passticket);

            dsg_cb_data_compression.setSelected(dsg_data.bog_data_compression);
            // Each check box shows a single bit of img_flags: bit value 1 for the communication
            // trace, 8 for the radius trace. For example, flags 9 tick both boxes and flags 8
            // ticks only the radius box.
            dsg_cb_comm_trace.setSelected((dsg_data.img_flags & 1) == 1);

            if (!DlgWspConf.bo_privacy_box)
                dsg_cb_radius_trace.setSelected((dsg_data.img_flags & 8) == 8);

            dsg_tf_rootdir.setText(dsg_data.strg_rootdir);
            dsg_tf_websrv_ip_addr.setText(dsg_data.strg_websrv_ipaddr);
            dsg_tf_site_after_auth.setText(dsg_data.strg_site_after_auth);
            // The stored value is in seconds and the field shows whole minutes using integer
            // division, so 1800 shows as "30" and 90 shows as "1".
            dsg_tf_inactivity_timeout.setText(Integer.toString(dsg_data.img_inactivity_timeout/60));


            dsg_tbl_aliases.onCarry(true, dsg_data.dsg_vec_virtualdirs);

            dsg_cb_wsg.setSelected(dsg_data.bog_enable_wsg);
            dsg_wsg_list.onCarry(true, dsg_data.dsg_vec_wsgurl_list);
            dsg_page_list.onCarry(true, dsg_data.dsg_vec_pageurl_list);
            dsg_file_list.onCarry(true, dsg_data.dsg_vec_filenames_list);
            dsg_ext_list.onCarry(true, dsg_data.dsg_vec_fileexts_list);

            // img_last_sel_index is reset before the tab is selected. The change event from
            // setSelectedIndex(0) then finds no difference and does not validate the tab that was
            // open before.
            img_last_sel_index = 0;
            setSelectedIndex(0);

            bog_listeners_enabled = true;
            }

        else
            {
            // Write-back direction. Each widget that exists overwrites its field in dsg_data.
            dsg_data.bog_enabled = dsg_chk_enabled.isSelected();

            // When the privacy box flag is set this widget does not exist, so the alias stored in
            // dsg_data is left as it was.
            if (!DlgWspConf.bo_privacy_box)
                dsg_data.strg_out_adapter_alias = (String)dsg_ch_ip_out.getSelectedItem();

            // This cast-and-compare relies on the combo box having a selection, which
            // m_update_trgtfilter_cbox guarantees by always adding the placeholder.
            dsg_data.strg_trgt_filter = (String)dsg_cb_trgt_filter.getSelectedItem();
            if (dsg_data.strg_trgt_filter.equals(m_get_res("\u0157")))   // placeholder entry means no filter
                dsg_data.strg_trgt_filter = "";

            if (!DlgWspConf.bo_privacy_box)
                dsg_data.bog_no_passticket = dsg_cb_nopass_ticket_created.isSelected();

            dsg_data.bog_data_compression = dsg_cb_data_compression.isSelected();

            // Only bit 1 is set or cleared, so other bits in img_flags, such as 8, survive. For
            // example, flags 9 with the trace unticked becomes 8.
            if (dsg_cb_comm_trace.isSelected())
                dsg_data.img_flags |= 1;
            else
                dsg_data.img_flags &= ~1;

            if (!DlgWspConf.bo_privacy_box)
                {
                if (dsg_cb_radius_trace.isSelected())
                    dsg_data.img_flags |= 8;
                else
                    dsg_data.img_flags &= ~8;
                }

            dsg_data.strg_rootdir = dsg_tf_rootdir.getText();

            dsg_data.strg_websrv_ipaddr = dsg_tf_websrv_ip_addr.getText();
            dsg_data.strg_site_after_auth = dsg_tf_site_after_auth.getText();
            // Minutes are converted back to seconds, so "15" becomes 900. The upper bound 35791394
            // checked in m_prove_tab keeps this product below Integer.MAX_VALUE.
            try { dsg_data.img_inactivity_timeout = Integer.parseInt(dsg_tf_inactivity_timeout.getText()) * 60; }
            catch (NumberFormatException ds_nfe) { } // not proven while disabled: keep the value

            // Each table writes its rows back into the vector of dsg_data it was loaded from.
            dsg_tbl_aliases.onCarry(false, dsg_data.dsg_vec_virtualdirs);

            dsg_data.bog_enable_wsg = dsg_cb_wsg.isSelected();
            dsg_wsg_list.onCarry(false, dsg_data.dsg_vec_wsgurl_list);
            dsg_page_list.onCarry(false, dsg_data.dsg_vec_pageurl_list);
            dsg_file_list.onCarry(false, dsg_data.dsg_vec_filenames_list);
            dsg_ext_list.onCarry(false, dsg_data.dsg_vec_fileexts_list);
            }
        }


    /********************************************************************/

    public boolean prove()
        {
        // Validates tabs 0, 1 and 3 in that order and stops at the first failure, so at most one
        // error dialog is shown. Tabs 2 and 4 have no branch in m_prove_tab.
        if (m_prove_tab(0) && m_prove_tab(1) && m_prove_tab(3))
            return true;
        else
            return false;
        }


    /********************************************************************/

    public boolean  m_prove_tab(int im_index)
        {
        // When the server is disabled or its check box is not usable, no check runs and every tab
        // counts as valid.
        if (dsg_chk_enabled.isEnabled() && dsg_chk_enabled.isSelected())
            {
            try
                {
                // proveStrFld is given the field, a minimum and maximum length, and a flag. A
                // failing check throws ProveException, and the catch block below handles it.
                if (im_index == 0)
                    JProveAid.proveStrFld(dsg_tf_name, 1, 30, true);

                else if (im_index == 1)
                    {
                    JProveAid.proveStrFld(dsg_tf_rootdir, 1, 260, true);
                    JProveAid.proveStrFld(dsg_tf_websrv_ip_addr, 1, 260, true);
                    JProveAid.proveStrFld(dsg_tf_site_after_auth, 1, 260, true);
                    // The inactivity timeout must be a whole number from 0 to 35791394 minutes.
                    JProveAid.proveIntFld(dsg_tf_inactivity_timeout, 0, 35791394, true);
                    }


                else if (im_index == 3)
                    {
                    // Each SSO page row carries a PageInfo. Its components are tallied by the kind
                    // held in colContent2.
                    for (int im_i = 0; im_i < dsg_page_list.getRowCount(); im_i++)
                        {
                        PageInfo ds_pginfo = (PageInfo)dsg_page_list.getDataObject(im_i);

                        int im_forms_found = 0;
                        int im_act_found = 0;
                        int im_inp_found = 0;
                        for (int im_j = 0; im_j < ds_pginfo.vecComponents.size(); im_j++)
                            {
                            ComponentInfo ds_cpinfo = (ComponentInfo)ds_pginfo.vecComponents.elementAt(im_j);

                            if (ds_cpinfo.colContent2.equals("form"))
                                im_forms_found++;
                            else if (ds_cpinfo.colContent2.equals("action"))
                                im_act_found++;
                            else if (ds_cpinfo.colContent2.equals("input"))
                                im_inp_found++;
                            }

                        // A page passes only with exactly one form component and at least one
                        // input component. For example, two forms and three inputs fail on the
                        // second check, and one form with no input fails on the third.
                        if (im_forms_found == 0)
                            throw new ProveException(m_get_res("\u01aa"), dsg_page_list);

                        if (im_forms_found > 1)
                            throw new ProveException(m_get_res("\u01ab"), dsg_page_list);

                        if (im_inp_found == 0)
                            throw new ProveException(m_get_res("\u01ad"), dsg_page_list);
                        }
                    }

                return true;
                }

            catch (ProveException ds_pe)
                {
                // An empty or null message skips the dialog, but the tab is still selected and the
                // field still gets focus.
                String str_msg = ds_pe.getMessage();
                if (str_msg != null && str_msg.length() > 0)
                    JOptionPane.showMessageDialog(dsg_parent_dlg, str_msg, dsg_parent_dlg.getTitle(), JOptionPane.ERROR_MESSAGE);

                // Switches to the failing tab. When this is called from stateChanged, the index
                // equals img_last_sel_index, so the nested change event does nothing.
                setSelectedIndex(im_index);
                // The exception's source is the widget that failed, either a text field or the
                // page table, and it receives the focus.
                Helper.setJCompFocus((JComponent)ds_pe.getSrc());

                return false;
                }
            }

        return true;
        }

    /********************************************************************/

    public void onGreyComps()
        {

        // Muted while the handlers below change widgets, so those changes are not reported back as
        // user edits.
        bog_listeners_enabled = false;

        // Only the widgets on the visible tab are updated. The other tabs are updated by the call
        // that stateChanged makes when they are selected.
        switch (getSelectedIndex())
            {
            case 0: m_grey_srvconf(); break;

            case 1: dsg_tbl_aliases.onGreyComps(); break;

            case 2: dsg_wsg_list.onGreyComps(); break;

            case 3: dsg_page_list.onGreyComps(); break;

            case 4: dsg_file_list.onGreyComps(); dsg_ext_list.onGreyComps(); break;

            }

        bog_listeners_enabled = true;

        }


    /********************************************************************/

    private void  m_grey_srvconf()
        {
        // Unticking the server clears both the enabled flag and the tunnel flag on the
        // SchExtensions object of the parent dialog's PPP tunnel node. Ticking it again does not
        // restore them.
        if (!dsg_chk_enabled.isSelected() )
            {
            SchExtensions ds_sch_ppp_ext = (SchExtensions)dsg_parent_dlg.ds_ext_ppptunnel_node.getUserObject();
            ds_sch_ppp_ext.bog_enabled = false;
            ds_sch_ppp_ext.bog_use_ppptunnel = false;
            }

        }

    /********************************************************************/

    public String getHelpURL()
        {
        // Maps tab indices 0 to 4 to their help pages. Any other index, such as -1 when no tab is
        // selected, falls back to the general page.
        int im_index = getSelectedIndex();

        if (im_index == 0)
            return "PgFrontPageIWS.html";
        else if (im_index == 1)
            return "PgSrvLst_WebServer.html";
        else if (im_index == 2)
            return "PgSrvLst_Bypass.html";
        else if (im_index == 3)
            return "PgSrvLst_SSO.html";
        else if (im_index == 4)
            return "PgSrvLst_Precomp.html";

        else
            return "HOBWSP.html";
        }


    /********************************************************************/

    public void  setDirty(boolean bo_dirty)
        {
        // The dirty state is kept only by the parent dialog. This panel just forwards it.
        dsg_parent_dlg.setDirty(bo_dirty);
        }


    /********************************************************************/
    /**
     * get column contents for the added data object
     */

    public Object[] onWSPTblGetColCont(Object ds_info, int im_type)
        {
        // Only the file-name and extension lists (types 1 and 2) get a row built here: one column
        // holding the object itself. Every other type gets null.
        if (im_type == 1 || im_type == 2)
            return new Object[] { ds_info };

        return null;
        }


    /********************************************************************/

    public boolean  onWSPTblAddEdit(JTable ds_tbl, boolean bo_add, int im_typ, Object[] ds_params)
        {
        // The type code tells which table is asking (see the field comments). Each branch opens
        // the matching dialog, reads its changed flag once setVisible returns, and marks the
        // dialog dirty only when that flag is set.
        if (im_typ == -1)
            {
            DlgAddHttpAlias ds_dlg =  new DlgAddHttpAlias(dsg_parent_dlg, ds_tbl, bo_add);
            AHM.centerComponent(ds_dlg);
            ds_dlg.setVisible(true);
            if (ds_dlg.bData_Added_Changed)
                {
                setDirty(true);
                return true;
                }
            }

        else if (im_typ == 1 || im_typ == 2)
            {
            DlgAddPrecomp ds_dlg =  new DlgAddPrecomp(dsg_parent_dlg, ds_tbl, bo_add, im_typ);
            AHM.centerComponent(ds_dlg);
            ds_dlg.setVisible(true);
            if (ds_dlg.bData_Added_Changed)
                {
                setDirty(true);
                return true;
                }
            }

        else if (im_typ == 3)
            {
            // The SSO page dialog also receives the XML document that owns this server's
            // configuration element.
            DlgAddSSOpage ds_dlg =  new DlgAddSSOpage(dsg_parent_dlg, ds_tbl, bo_add,
                                    dsg_data.dsg_confparams_srvlstmem_elem.getOwnerDocument());
            AHM.centerComponent(ds_dlg);
            ds_dlg.setVisible(true);
            if (ds_dlg.bData_Added_Changed)
                {
                setDirty(true);
                return true;
                }
            }

        else if (im_typ == 4)
            {
            dsd_dlg_wsgurl ds_dlg =  new dsd_dlg_wsgurl(dsg_parent_dlg, ds_tbl, bo_add);
            AHM.centerComponent(ds_dlg);
            ds_dlg.setVisible(true);
            if (ds_dlg.bog_data_added_changed)
                {
                setDirty(true);
                return true;
                }
            }



        // Reached when the dialog reported no change, or when the type code matches no branch.
        return false;
        }

    /********************************************************************/

    /**
     * called when the "browse" button is pressed
     */

    public boolean  onWSPTblBrowse(JTable ds_tbl, int im_typ, Object[] ds_params)
        {
        // Always returns false, for every table and type code.
        return false;
        }


    /********************************************************************/
    /**
     * called when an element is deleted by the delete button
     */

    public boolean onWSPTblDelete(int im_typ, Object[] ds_params)
        {
        // Always returns true, so every delete request is allowed and no extra work is done.
        return true;
        }


    /********************************************************************/

    private JPanel  m_make_srvconf_pnl()
        {
        // One GridBagConstraints object is reused for every add, so each setting stays in effect
        // until it is changed. REMAINDER ends a row, and RELATIVE fills the cell before the last
        // one.
        GridBagConstraints ds_gbc = new GridBagConstraints();

        //--------------------------------------------------------------------------------------------------
        JPanel ds_pnl = new JPanel(new GridBagLayout());

        //--------------------------------------------------------------------------------------------------

        dsg_chk_enabled = new JCheckBox(m_get_res("\u0207"));
        // The check box takes a full row of its own.
        ds_gbc.weightx = 0; ds_gbc.weighty = 0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.gridheight = 1;
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(20, 6, 0, 0);
        ds_pnl.add(dsg_chk_enabled, ds_gbc);

        JLabel ds_lbl_name = new JLabel(m_get_res("\u00d0")+':');
        ds_gbc.weightx = 0; ds_gbc.weighty = 0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE; ds_gbc.gridheight = 1;
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(20, 10, 0, 0);
        ds_pnl.add(ds_lbl_name, ds_gbc);
        dsg_tf_name = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(20, 10, 0, 7);
        ds_pnl.add(dsg_tf_name, ds_gbc);
        // The name and mode fields are only filled by onCarry and cannot be edited here. Neither
        // has a key listener.
        dsg_tf_name.setEditable(false);

        JLabel ds_lbl_fnt = new JLabel(m_get_res("\u00d1")+':');
        ds_gbc.weightx = 0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE; ds_gbc.insets = new Insets(20, 10, 0, 0);
        ds_pnl.add(ds_lbl_fnt, ds_gbc);
        dsg_tf_modus = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(20, 10, 0, 7);
        ds_pnl.add(dsg_tf_modus, ds_gbc);
        dsg_tf_modus.setEditable(false);

        // The adapter alias row is left out entirely in privacy box mode. The filter row then
        // moves up one place.
        if (!DlgWspConf.bo_privacy_box)
            {
            dsg_lbl_ip_out = new JLabel(m_get_res("\u00dd")+':');
            ds_gbc.weightx = 0; ds_gbc.gridwidth = GridBagConstraints.RELATIVE; ds_gbc.insets = new Insets(20, 10, 0, 0);
            ds_pnl.add(dsg_lbl_ip_out, ds_gbc);
            dsg_ch_ip_out = new JComboBox();
            ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(20, 10, 0, 7);
            ds_pnl.add(dsg_ch_ip_out, ds_gbc);
            }

        // The last row takes all leftover height (weighty 1, gridheight REMAINDER) and is anchored
        // to the top, which keeps the rows above packed at the top of the tab.
        ds_gbc.weightx = 0; ds_gbc.weighty=1; ds_gbc.gridwidth = GridBagConstraints.RELATIVE; ds_gbc.gridheight = GridBagConstraints.REMAINDER;
        ds_gbc.insets = new Insets(20, 10, 0, 0); ds_gbc.anchor = GridBagConstraints.NORTH;
        ds_pnl.add(new JLabel(m_get_res("\u0158")+':'), ds_gbc);
        dsg_cb_trgt_filter = new JComboBox();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(20, 10, 0, 7);
        ds_pnl.add(dsg_cb_trgt_filter, ds_gbc);

        //--------------------------------------------------------------------------------------------------

        if (!DlgWspConf.bo_privacy_box)
            dsg_ch_ip_out.addItemListener(this);

        // Any selection change in these three widgets reaches itemStateChanged, which marks the
        // dialog dirty and updates tab 0.
        dsg_cb_trgt_filter.addItemListener(this);
        dsg_chk_enabled.addItemListener(this);

        return ds_pnl;
        }


    /********************************************************************/

    private JPanel  m_make_http_pnl()
        {
        JPanel ds_pnl = new JPanel(new GridBagLayout());
        GridBagConstraints ds_gbc = new GridBagConstraints();

        //--------------------------------------------------------------------------------------------------

        ds_gbc.weightx = 1; ds_gbc.weighty = 0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.gridheight = 1;
        // Every check box row spans the full width. Only the insets change between them.
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(15, 5, 0, 0);


        if (!DlgWspConf.bo_privacy_box)
            {
            dsg_cb_nopass_ticket_created = new JCheckBox(m_get_res("\u019a"));
            ds_pnl.add(dsg_cb_nopass_ticket_created, ds_gbc);
            dsg_cb_nopass_ticket_created.addItemListener(this);
            }

        dsg_cb_data_compression = new JCheckBox(m_get_res("\u01ae"));
        ds_gbc.insets = new Insets(10, 5, 0, 0);
        ds_pnl.add(dsg_cb_data_compression, ds_gbc);

        dsg_cb_comm_trace = new JCheckBox(m_get_res("\u01ce"));
        ds_pnl.add(dsg_cb_comm_trace, ds_gbc);

        if (!DlgWspConf.bo_privacy_box)
            {
            dsg_cb_radius_trace = new JCheckBox(m_get_res("\u01cf"));
            ds_pnl.add(dsg_cb_radius_trace, ds_gbc);
            }


        // Label, text field and "..." button share one row. The button ends the row with
        // REMAINDER.
        ds_gbc.weightx = 0; ds_gbc.gridwidth = 1; ds_gbc.insets = new Insets(15, 10, 0, 0);
        ds_pnl.add(new JLabel(m_get_res("\u0185")+':'), ds_gbc);

        dsg_tf_rootdir = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.insets = new Insets(10, 10, 0, 10);
        ds_pnl.add(dsg_tf_rootdir, ds_gbc);

        dsg_btn_brws_rootdir = new JButton("...");
        ds_gbc.weightx = 0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(10, 0, 0, 7);
        ds_pnl.add(dsg_btn_brws_rootdir, ds_gbc);

        ds_gbc.gridwidth = 1; ds_gbc.insets = new Insets(10, 10, 0, 0);
        ds_pnl.add(new JLabel(m_get_res("\u0186")+':'), ds_gbc);
        dsg_tf_websrv_ip_addr = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(10, 10, 0, 7);
        ds_pnl.add(dsg_tf_websrv_ip_addr, ds_gbc);

        ds_gbc.weightx = 0; ds_gbc.gridwidth = 1; ds_gbc.insets = new Insets(10, 10, 0, 0);
        ds_pnl.add(new JLabel(m_get_res("\u0187")+':'), ds_gbc);
        dsg_tf_site_after_auth = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(10, 10, 0, 7);
        ds_pnl.add(dsg_tf_site_after_auth, ds_gbc);

        // gridheight RELATIVE makes the timeout row the next-to-last row, so the alias table added
        // below becomes the last row and takes the leftover height.
        ds_gbc.weightx = 0; ds_gbc.gridwidth = 1; ds_gbc.gridheight = GridBagConstraints.RELATIVE; ds_gbc.insets = new Insets(10, 10, 0, 0);
        ds_pnl.add(new JLabel(m_get_res("\u01b7")+m_get_res("\u00d5")+':'), ds_gbc);
        dsg_tf_inactivity_timeout = new JTextField();
        ds_gbc.weightx = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(10, 10, 0, 7);
        ds_pnl.add(dsg_tf_inactivity_timeout, ds_gbc);

        // The table uses type code -1 and two columns.
        dsg_tbl_aliases = new WSPTbl(this, -1, m_get_res("\u0188"), new String[] {m_get_res("\u009e"), m_get_res("\u0189")}, false, false);
        ds_gbc.weighty = 1; ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(20, 0, 0, 0);
        ds_pnl.add(dsg_tbl_aliases, ds_gbc);

        //--------------------------------------------------------------------------------------------------

        JTFHandler.register(dsg_tf_rootdir, 64, 260);
        JTFHandler.register(dsg_tf_websrv_ip_addr, 64, 260);
        JTFHandler.register(dsg_tf_site_after_auth, 64, 260);
        // Each text field is registered with two numbers. For the three text fields the second is
        // 260, the same maximum length that m_prove_tab checks for them.
        JTFHandler.register(dsg_tf_inactivity_timeout, 65, 8);

        // The data compression box has no privacy guard because it always exists.
        dsg_cb_data_compression.addItemListener(this);
        dsg_cb_comm_trace.addItemListener(this);
        if (!DlgWspConf.bo_privacy_box)
            dsg_cb_radius_trace.addItemListener(this);

        // Each key released in these fields marks the dialog dirty, with no check that the text
        // actually changed.
        dsg_tf_rootdir.addKeyListener(this);
        dsg_btn_brws_rootdir.addActionListener(this);
        dsg_tf_websrv_ip_addr.addKeyListener(this);
        dsg_tf_site_after_auth.addKeyListener(this);
        dsg_tf_inactivity_timeout.addKeyListener(this);

        return ds_pnl;
        }


    /********************************************************************/

    private JPanel  m_make_wsg_pnl()
        {
        GridBagConstraints ds_gbc = new GridBagConstraints();
        JPanel ds_pnl = new JPanel(new GridBagLayout());

        //----------------------------------------------------------------------

        dsg_cb_wsg = new JCheckBox(m_get_res("\u0194"));
        ds_gbc.weightx = 1; ds_gbc.weighty = 0; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.gridheight = 1;
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(15, 5, 0, 0);
        ds_pnl.add(dsg_cb_wsg, ds_gbc);

        // The WSG URL table uses type code 4 and fills the tab below its check box.
        dsg_wsg_list = new WSPTbl(this, 4, m_get_res("\u01d8"), new String[] { m_get_res("X") }, false, false);
        ds_gbc.weighty = 1; ds_gbc.gridheight = GridBagConstraints.REMAINDER; ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(10, 5, 5, 5);
        ds_pnl.add(dsg_wsg_list, ds_gbc);

        //----------------------------------------------------------------------

        dsg_cb_wsg.addItemListener(this);


        return ds_pnl;
        }


    /********************************************************************/

    private JPanel  m_make_sso_pnl()
        {
        GridBagConstraints ds_gbc = new GridBagConstraints();
        JPanel ds_pnl = new JPanel(new GridBagLayout());

        //----------------------------------------------------------------------

        dsg_page_list = new WSPTbl(this, 3, m_get_res("\u01a2"), new String[] { m_get_res("\u00d0"), m_get_res("X") }, false, false);
        ds_gbc.weightx = 1; ds_gbc.weighty = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.gridheight = GridBagConstraints.REMAINDER;
        ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(5, 5, 5, 5);
        ds_pnl.add(dsg_page_list, ds_gbc);

        return ds_pnl;
        }


    /********************************************************************/

    private JPanel  m_make_precomp_pnl()
        {
        GridBagConstraints ds_gbc = new GridBagConstraints();
        JPanel ds_pnl = new JPanel(new GridBagLayout());

        //----------------------------------------------------------------------

        dsg_file_list = new WSPTbl(this, 1, m_get_res("\u019e"), new String[] { m_get_res("\u019f") }, false, false);
        // gridheight RELATIVE on the file-name table and REMAINDER on the extension table stack
        // the two tables vertically. weighty 1 on both splits the height between them.
        ds_gbc.weightx = 1; ds_gbc.weighty = 1; ds_gbc.gridwidth = GridBagConstraints.REMAINDER; ds_gbc.gridheight = GridBagConstraints.RELATIVE;
        ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(5, 5, 5, 5);
        ds_pnl.add(dsg_file_list, ds_gbc);

        dsg_ext_list = new WSPTbl(this, 2, m_get_res("\u01a0"), new String[] { m_get_res("\u01a1") }, false, false);
        ds_gbc.gridheight = GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(5, 5, 5, 5);
        ds_pnl.add(dsg_ext_list, ds_gbc);

        //----------------------------------------------------------------------

        return ds_pnl;
        }


    /********************************************************************/

    public void  keyPressed(KeyEvent ds_ke) {}

    /********************************************************************/

    public void  keyTyped(KeyEvent ds_ke) {}

    /********************************************************************/

    public void  keyReleased(KeyEvent ds_ke)
        {
        // Key events that come while the code itself fills fields are ignored.
        if (!bog_listeners_enabled)
            return;

        setDirty(true);
        }


    /********************************************************************/

    public void  actionPerformed(ActionEvent ds_ae)
        {
        if (!bog_listeners_enabled)
            return;

        // The browse button is the only action source registered on this panel.
        if (ds_ae.getSource() == dsg_btn_brws_rootdir)
            {
            // Dirty is marked only when Helper.onBrowse returns true.
            if (Helper.onBrowse(dsg_tf_rootdir, m_get_res("\u0185"), true , this))
               setDirty(true);
            }
        }


    /********************************************************************/

    public void  stateChanged(ChangeEvent ds_ce)     // catch tab-change
        {
        // Ignores events that come from other sources or that report the tab already recorded,
        // including the one caused by restoring the previous tab below.
        if (ds_ce.getSource() == this && getSelectedIndex() != img_last_sel_index)
            {
            // Validates the tab being left, not the one being entered. On failure the old tab is
            // selected again, and m_prove_tab has already done that itself.
            if (!m_prove_tab(img_last_sel_index))
                setSelectedIndex(img_last_sel_index);
            else
                {
                // The new tab is recorded only after the old one passes. Its widgets are then
                // updated for the new state.
                img_last_sel_index = getSelectedIndex();
                onGreyComps();
                }
            }
        }

    /********************************************************************/

    public void  itemStateChanged(ItemEvent ds_ie)
        {
        // Programmatic selection changes made while the flag is cleared are ignored here.
        if (!bog_listeners_enabled)
            return;

        setDirty(true);
        // The update follows the change straight away. For example, unticking the server on tab 0
        // clears the PPP tunnel flags at once.
        onGreyComps();
        }


    /********************************************************************/

    private String  m_get_res(String str_ref)
        {
        // All labels and messages are looked up by key in the bundle loaded by the constructor.
        return CHM.getResourceString(dsg_res, str_ref);
        }


    /********************************************************************/

    private void  m_update_netada_aliases_cbox()
        {
        // In privacy box mode the combo box was never created, so there is nothing to fill.
        if (DlgWspConf.bo_privacy_box)
            return;

        dsg_ch_ip_out.removeAllItems();

        // The first entry is a fixed resource text. The alias names follow it, taken from
        // colContent1 of each entry in Helper.getSchWSPServerAliases. A null vector leaves only
        // this first entry.
        dsg_ch_ip_out.addItem(m_get_res("4"));
        Vector ds_vec_schwspsrv_aliases = Helper.getSchWSPServerAliases(dsg_parent_dlg);

        if (ds_vec_schwspsrv_aliases != null)
            for (int im_i = 0; im_i < ds_vec_schwspsrv_aliases.size(); im_i++)
                dsg_ch_ip_out.addItem(((NetAdaAliasInfo)ds_vec_schwspsrv_aliases.elementAt(im_i)).colContent1);
        }

    /********************************************************************/

    private void  m_update_trgtfilter_cbox()
        {
        // Rebuilt on each setData call, so filter schemes added or removed elsewhere in the parent
        // dialog appear here. The placeholder entry always stays first, even when
        // getTrgtFilterSchemeNames returns null.
        dsg_cb_trgt_filter.removeAllItems();
        dsg_cb_trgt_filter.addItem(m_get_res("\u0157"));

        Object[] ds_names = dsg_parent_dlg.getTrgtFilterSchemeNames();

        if (ds_names != null)
            for (int im_i = 0; im_i < ds_names.length; im_i++)
                dsg_cb_trgt_filter.addItem(ds_names[im_i]);
        }

    /********************************************************************/

    }
