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
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

public class dsd_dlg_trgtfilter extends JDialog
        implements ActionListener, KeyListener, MouseListener, ListSelectionListener {

    protected ResourceBundle dsc_wspres = null;     // Resourcen fuer dieses Fenster
    
    protected JTable dsc_jtbl; // Regeltabelle

    private boolean boc_isadd;
    private dsd_info_trgtfilter dsc_rule_info; // regelinfo
    private DlgWspConf dsc_prnt_dlg; // klasse des Vaters (DlgWspConf) übergeben, um auf Resourcen zugreifen zu können
    private Element dsc_trgtfilter_elem;
    
    protected boolean boc_data_add_edit = false;  //daten eingefuegt/geaendert oder nicht

    // Panel Windows
    protected JRadioButton dsc_rb_allow;
    protected JRadioButton dsc_rb_deny;
    protected JLabel       dsc_lb_deny;
    protected JLabel       dsc_lb_allow;
    protected JTextField   dsc_tf_dns;
    protected JTextField   dsc_tf_ip;
    protected JTextField   dsc_tf_ipmask;
    protected JTextField   dsc_tf_newport;
    protected JButton      dsc_bt_addport;
    protected JList        dsc_ls_ports;
    protected JButton      dsc_bt_delport;
    protected JButton      dsc_bt_add;
    protected JButton      dsc_bt_add_close;
    protected JButton      dsc_bt_cancel;
    protected JButton      dsc_bt_help;

    public dsd_dlg_trgtfilter(DlgWspConf dsp_prnt_dlg, JTable dsp_jtbl, boolean bop_isadd, Element dsp_trgtfilter_elem){
        super(dsp_prnt_dlg, true);  // a modal dialog
        dsc_prnt_dlg    = dsp_prnt_dlg; // klasse des Vaters übergeben, um auf Resourcen zugreifen zu können
        dsc_jtbl        = dsp_jtbl; // Regeltabelle
        boc_isadd       = bop_isadd;
        dsc_trgtfilter_elem = dsp_trgtfilter_elem;

        try {
            dsc_wspres = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        } catch (MissingResourceException ds_e) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
        }

        m_on_add(); // Fenster zusammenbauen
        m_on_carry(true);
        m_on_grey();

        dsc_lb_allow.addMouseListener(this);
        dsc_lb_deny.addMouseListener(this);
        dsc_tf_dns.addKeyListener(this);
        dsc_tf_ip.addKeyListener(this);
        dsc_tf_newport.addKeyListener(this);
        dsc_bt_addport.addActionListener(this);
        dsc_bt_delport.addActionListener(this);
        dsc_ls_ports.addListSelectionListener(this);
        dsc_bt_add.addActionListener(this);
        dsc_bt_add_close.addActionListener(this);
        dsc_bt_cancel.addActionListener(this);
        dsc_bt_help.addActionListener(this);
    }

    
    /**
     * Einbauen der Controls
     */
    public void m_on_add(){
        
        // Fenster-Attribute setzten
        setTitle( (boc_isadd)? m_get_res_string("\u0161") :
                               m_get_res_string("\u0162") );
        setSize(560, 230);
        setBackground(SystemColor.control);
        
        Container ds_contentpane = getContentPane();
        ds_contentpane.setLayout(new GridBagLayout());
        
        
        GridBagConstraints ds_gbc = new GridBagConstraints();

        //////////////
        // controls
        //////////////
        
        JPanel ds_bp = new JPanel(new GridBagLayout());
        
        ds_bp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createEtchedBorder()));
        
        // Panel in ds_contentpane
        ds_gbc.weightx=1.0; ds_gbc.weighty=1.0;
        ds_gbc.gridwidth=GridBagConstraints.RELATIVE; ds_gbc.gridheight=4;
        ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(0,0,0,0);
        ds_contentpane.add(ds_bp, ds_gbc);

        // Label ---------------------  ds_bp
        ds_gbc.weightx=0; ds_gbc.gridwidth=1; ds_gbc.gridheight=1;
        ds_gbc.fill=GridBagConstraints.NONE; ds_gbc.insets = new Insets(0,10,0,5);
        ds_gbc.anchor = GridBagConstraints.WEST;
        ds_bp.add(new JLabel(m_get_res_string("\u015d") + ":"), ds_gbc);

        //
        // Radionbuttons
        //
        dsc_rb_allow = new JRadioButton();
        ds_gbc.weightx=0; ds_gbc.fill=GridBagConstraints.NONE; ds_gbc.insets = new Insets(0,5,0,5);
        ds_bp.add(dsc_rb_allow, ds_gbc);
        // Label
        dsc_lb_allow = new JLabel(dsc_prnt_dlg.dsc_img_allow.getText()); // nutzt label von hauptfenster
        dsc_lb_allow.setIcon(dsc_prnt_dlg.dsc_img_allow.getIcon());
        ds_gbc.weightx=1; ds_gbc.fill=GridBagConstraints.HORIZONTAL;
        ds_bp.add(dsc_lb_allow, ds_gbc);

        dsc_rb_deny = new JRadioButton();
        ds_gbc.weightx=0; ds_gbc.gridwidth=GridBagConstraints.RELATIVE; ds_gbc.fill=GridBagConstraints.NONE; ds_gbc.anchor = GridBagConstraints.EAST;
        ds_bp.add(dsc_rb_deny, ds_gbc);
        // Label
        dsc_lb_deny = new JLabel(dsc_prnt_dlg.dsc_img_deny.getText()); // nutzt label von hauptfenster
        dsc_lb_deny.setIcon(dsc_prnt_dlg.dsc_img_deny.getIcon());
        ds_gbc.weightx=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER; ds_gbc.insets = new Insets(0,5,0,10);
        ds_gbc.fill=GridBagConstraints.HORIZONTAL;
        ds_bp.add(dsc_lb_deny, ds_gbc);

        ButtonGroup ds_group = new ButtonGroup();
        ds_group.add(dsc_rb_allow);
        ds_group.add(dsc_rb_deny);

        // Label ---------------------  ds_bp
        ds_gbc.weightx=0; ds_gbc.gridwidth=1;
        ds_gbc.fill=GridBagConstraints.NONE; ds_gbc.insets = new Insets(0,10,0,5);
        ds_gbc.anchor = GridBagConstraints.WEST;
        ds_bp.add(new JLabel(m_get_res_string("\u015e") + ":"), ds_gbc);

        dsc_tf_dns = new JTextField();
        ds_gbc.weightx=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER;
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(0,5,0,10);
        ds_bp.add(dsc_tf_dns, ds_gbc);

        // Label ---------------------  ds_bp
        ds_gbc.weightx=0; ds_gbc.gridwidth=1; ds_gbc.gridheight=GridBagConstraints.RELATIVE;
        ds_gbc.insets = new Insets(0,10,0,5);
        ds_bp.add(new JLabel(m_get_res_string("\u015f") + ":"), ds_gbc);

        JPanel ds_bpip = new JPanel(new GridBagLayout());
        ds_gbc.weightx=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER; ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(0,0,0,0);
        ds_bp.add(ds_bpip, ds_gbc);

            dsc_tf_ip = new JTextField();
            ds_gbc.weightx=4; ds_gbc.gridwidth=1; ds_gbc.gridheight=GridBagConstraints.REMAINDER;
            ds_gbc.insets = new Insets(0,5,0,5);
            ds_bpip.add(dsc_tf_ip, ds_gbc);

            // Label ---------------------  ds_bpip
            ds_gbc.weightx=0; ds_gbc.gridwidth=GridBagConstraints.RELATIVE;
            ds_gbc.fill = GridBagConstraints.NONE;
            ds_bpip.add(new JLabel("/"), ds_gbc);

            dsc_tf_ipmask    = new JTextField();
            ds_gbc.weightx=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER;
            ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(0,5,0,10);
            ds_bpip.add(dsc_tf_ipmask, ds_gbc);

        // Label ---------------------  ds_bp
        ds_gbc.weightx=0; ds_gbc.weighty=2; ds_gbc.gridwidth=1; ds_gbc.gridheight=GridBagConstraints.REMAINDER;
        ds_gbc.insets = new Insets(5,10,0,5);
        ds_gbc.anchor = GridBagConstraints.NORTH;
        ds_bp.add(new JLabel(m_get_res_string("\u0160") + ":"), ds_gbc);

        JPanel ds_bpports = new JPanel(new GridBagLayout());
        ds_gbc.weightx=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER; ds_gbc.fill=GridBagConstraints.BOTH; ds_gbc.insets = new Insets(5,0,0,0);
        ds_bp.add(ds_bpports, ds_gbc);

            dsc_tf_newport = new JTextField();
            ds_gbc.weightx=1; ds_gbc.weighty=1; ds_gbc.gridwidth=1; ds_gbc.insets = new Insets(0,5,0,5);
            ds_gbc.fill = GridBagConstraints.HORIZONTAL;
            ds_bpports.add(dsc_tf_newport, ds_gbc);

            // Sub-Panel für [>]- und [x]-Button beim Editieren der Regeln
            JPanel ds_pnl_addrem = new JPanel(new GridBagLayout());
            ds_gbc.weightx=0;
            ds_gbc.fill=GridBagConstraints.NONE;
            ds_bpports.add(ds_pnl_addrem, ds_gbc);

            // ist am Label des Hauptfensters ein Icon verfügbar, so wird ein Button
            // mit Icon anstelle des Textes erstellt
            if (dsc_prnt_dlg.dsc_img_rightarrow.getIcon() != null) { // ist ein Icon verfügbar
                this.dsc_bt_addport = new JButton(dsc_prnt_dlg.dsc_img_rightarrow.getIcon()); // Button mit Icon
            } else { // ist kein Icon verfügbar, so wird ein Button mit dessen Titel erzeugt
                this.dsc_bt_addport = new JButton(dsc_prnt_dlg.dsc_img_rightarrow.getText());
            }
            ds_gbc.weightx=0; ds_gbc.weighty=0;
            ds_gbc.gridwidth=GridBagConstraints.REMAINDER; ds_gbc.gridheight=GridBagConstraints.RELATIVE;
            ds_gbc.fill = GridBagConstraints.NONE;
            ds_gbc.insets = new Insets(0,5,5,5);
            ds_pnl_addrem.add(dsc_bt_addport, ds_gbc);

            // Button LÖSCHEN
            if (dsc_prnt_dlg.dsc_img_cross.getIcon() != null) { // ist ein Icon verfügbar
                this.dsc_bt_delport = new JButton(dsc_prnt_dlg.dsc_img_cross.getIcon()); // Button mit Icon
            } else { // ist kein Icon verfügbar, so wird ein Button mit dessen Titel erzeugt
                this.dsc_bt_delport = new JButton(dsc_prnt_dlg.dsc_img_cross.getText());
            }
            ds_gbc.gridheight=GridBagConstraints.REMAINDER;
            ds_gbc.insets = new Insets(5,5,0,5);
            ds_pnl_addrem.add(dsc_bt_delport, ds_gbc);

            dsc_ls_ports = new JList(new DefaultListModel());
            ds_gbc.weightx=1; ds_gbc.weighty=1; ds_gbc.gridwidth=GridBagConstraints.REMAINDER;
            ds_gbc.fill = GridBagConstraints.BOTH; ds_gbc.insets = new Insets(0,5,5,10);
            ds_bpports.add(new JScrollPane(dsc_ls_ports), ds_gbc);

        
        ds_gbc.weightx=0; ds_gbc.weighty=0; ds_gbc.gridheight=1;
        ds_gbc.fill = GridBagConstraints.HORIZONTAL; ds_gbc.insets = new Insets(5,5,0,5);
        ds_gbc.anchor = GridBagConstraints.NORTH;
        
        if (boc_isadd) {
            dsc_bt_add = new JButton(m_get_res_string("\u0016"));
            dsc_bt_add.setMnemonic(CHM.getResourceMnem(dsc_wspres, "\u040f"));
            ds_contentpane.add(dsc_bt_add, ds_gbc);

            dsc_bt_add_close = new JButton(m_get_res_string("\u0114"));
            dsc_bt_add_close.setMnemonic(CHM.getResourceMnem(dsc_wspres, "\u0410"));
            ds_contentpane.add(dsc_bt_add_close, ds_gbc);
        } else {
            dsc_bt_add = new JButton(m_get_res_string("\u0115"));
            dsc_bt_add.setMnemonic(CHM.getResourceMnem(dsc_wspres, "\u0411"));
            ds_contentpane.add(dsc_bt_add, ds_gbc);

            dsc_bt_add_close = new JButton(m_get_res_string("\u0116"));
            dsc_bt_add_close.setMnemonic(CHM.getResourceMnem(dsc_wspres, "\u0412"));
            ds_contentpane.add(dsc_bt_add_close, ds_gbc);
        }
        
        dsc_bt_cancel = new JButton(m_get_res_string("\u0002"));
        ds_contentpane.add(dsc_bt_cancel, ds_gbc);

        dsc_bt_help = new JButton (m_get_res_string("\u0003") );
        dsc_bt_help.setMnemonic( CHM.getResourceMnem(dsc_wspres,"\u0415") );
        ds_contentpane.add(dsc_bt_help, ds_gbc);

        getRootPane().setDefaultButton(dsc_bt_add_close);  // defaultenter-button setzten => bt_add_close wird ENTER ausgelöst
        getRootPane().registerKeyboardAction( // registriert das drücken einer Taste in der RootPane
                // "dieses Fenster wird beim drücken der ESCAPE-Taste beendet"
            this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

        JTFHandler.register(dsc_tf_dns, 0, -1);
        JTFHandler.register(dsc_tf_ip, 0, 39);
        JTFHandler.register(dsc_tf_ipmask, 1, 2);
        JTFHandler.register(dsc_tf_newport, 1, 5);
    }

    
    /**
     * Daten in Control-Elemente verfügen bzw aus diesen auslesen
     * @param bop_load true = Daten in die Controls laden, false = Daten aus den Controls auslesen
     */
    public final void m_on_carry(boolean bop_load){
        if (bop_load) { // TRUE => Daten in Control-Elemente verfügen
            // im Hinzufuegen-Modus kommen hier einfach leere Felder rein
            dsd_info_trgtfilter ds_tmp_rule_info = new dsd_info_trgtfilter();

            if (!boc_isadd) { // wenn nicht hinzugefuegt wird (also Daten aus Table geladen werde muessen)
                if (dsc_jtbl.getSelectedRow() != -1) { 
                    int im_sel_row = dsc_jtbl.getSelectedRow(); // Zeilennummer aus Table holen
                    // Tabelle holen
                    DefaultTableModel ds_dtm = (DefaultTableModel) dsc_jtbl.getModel();
                    this.dsc_rule_info = (dsd_info_trgtfilter) ds_dtm.getValueAt(im_sel_row, 0); // Zeile aus Table
                    ds_tmp_rule_info = dsc_rule_info; // Inhalt per Referenz gleichsetzen
                }
            }

            if ( "allow".equals(ds_tmp_rule_info.dsc_action) ) {
                dsc_rb_allow.setSelected(true);
            } else {
                dsc_rb_deny.setSelected(true);
            }
            dsc_tf_dns.setText(ds_tmp_rule_info.colContent1);

            int im_idx = ds_tmp_rule_info.colContent2.lastIndexOf("/");
            if (im_idx == -1) {
                dsc_tf_ip.setText(ds_tmp_rule_info.colContent2);
                dsc_tf_ipmask.setText("");
            } else {
                dsc_tf_ip.setText(ds_tmp_rule_info.colContent2.substring(0, im_idx));
                im_idx++;
                int im_len = ds_tmp_rule_info.colContent2.length();
                dsc_tf_ipmask.setText(ds_tmp_rule_info.colContent2.substring(im_idx, im_len));
            }
            
            if (ds_tmp_rule_info.dsc_vec_ports != null) {
                for (int im_i=0;im_i<ds_tmp_rule_info.dsc_vec_ports.size(); im_i++) {
                    ((DefaultListModel)dsc_ls_ports.getModel()).addElement( ds_tmp_rule_info.dsc_vec_ports.elementAt(im_i) );
                }
            }

        } else { // FALSE => Daten aus Fenster-Controls in die Regelinfo schreiben
            if (boc_isadd) { // wenn dies von hinzufuegen gerufen wurde, muss eine neue ZeilenVariable erzeugt werden
                this.dsc_rule_info = new dsd_info_trgtfilter(dsc_trgtfilter_elem);
            } else if (dsc_rule_info == null) {
                this.dsc_rule_info = new dsd_info_trgtfilter(dsc_trgtfilter_elem);
            }
            
            if (dsc_rb_allow.isSelected()) {
                dsc_rule_info.dsc_action = "allow";
            } else {
                dsc_rule_info.dsc_action = "deny";
            }
            dsc_rule_info.colContent1 = dsc_tf_dns.getText();
            dsc_rule_info.colContent2 = dsc_tf_ip.getText();
            if ((dsc_rule_info.colContent2.length()>0) && (dsc_tf_ipmask.getText().length()>0)) {
                dsc_rule_info.colContent2 += "/" + dsc_tf_ipmask.getText();
            }

            dsc_rule_info.dsc_vec_ports.removeAllElements();
            int im_cnt = dsc_ls_ports.getModel().getSize();
            for (int im_i=0; im_i<im_cnt; im_i++) {
                dsc_rule_info.dsc_vec_ports.addElement(dsc_ls_ports.getModel().getElementAt(im_i));
            }
        }
    }


    /**
     * Pruefung der Daten
     */
    public void m_on_prove() throws ProveException {
        if  (this.dsc_tf_dns.getText().length() > 0) {
            // DNS-Adresse pruefen
            JProveAid.proveDnsFld(dsc_tf_dns, true, true);
        }

        if  (this.dsc_tf_ip.getText().length() > 0) {
            JProveAid.proveIPFld(dsc_tf_ip, true);
        }

        if  (this.dsc_tf_ipmask.getText().length() > 0) {
            JProveAid.proveIntFld(dsc_tf_ipmask,0,32, true);
        }

        // IP-Filter so zusammensetzen, wie er in der Regel gespeichert wird
        String ds_ip_cmp = dsc_tf_ip.getText();
        if ((ds_ip_cmp.length() > 0) && (dsc_tf_ipmask.getText().length() > 0)) {
            ds_ip_cmp += "/" + dsc_tf_ipmask.getText();
        }
        
        DefaultTableModel ds_dtm = (DefaultTableModel) dsc_jtbl.getModel();
        for (int im_i=0; im_i < dsc_jtbl.getRowCount()-1; im_i++) { // -1, weil die letzte Zeile nicht durchsucht werden darf (da sie nur für den Button ist)
            dsd_info_trgtfilter ds_info = (dsd_info_trgtfilter) ds_dtm.getValueAt(im_i, 0);
            if (ds_info.colContent1.equals(dsc_tf_dns.getText()) &&
                ds_info.colContent2.equals(ds_ip_cmp) &&
                m_chk_ports_equ(ds_info)) {
                if (boc_isadd || (im_i != dsc_jtbl.getSelectedRow())) {
                    String ds_rulename;
                    JTextField ds_fldfocus;
                    if (ds_info.colContent1.length() > 0) {
                    ds_rulename = ds_info.colContent1;
                    ds_fldfocus = dsc_tf_dns;
                    } else if (ds_info.colContent2.length() > 0) {
                    ds_rulename = ds_info.colContent2;
                    ds_fldfocus = dsc_tf_ip;
                    } else {
                        ds_rulename = "";
                        ds_fldfocus = dsc_tf_newport;
                    for (int im_k=0; im_k < ds_info.dsc_vec_ports.size(); im_k++) {
                        if (ds_rulename.length() > 0) {
                            ds_rulename += ", ";
                        }
                        ds_rulename += (String)ds_info.dsc_vec_ports.elementAt(im_k);
                    }
                    }
                    throw new ProveException(
                            CHM.msgFormat(m_get_res_string("\u0118"),
                            new String[] {
                                m_get_res_string("\u0165"),
                                ds_rulename } ),
                        ds_fldfocus);
                }
            }
        }
    }

    /**
     * Button-Aktivierung
     */
    private void m_on_grey() {
        dsc_tf_ipmask.setEnabled( dsc_tf_ip.getText().length() > 0);
        dsc_bt_addport.setEnabled( dsc_tf_newport.getText().length() > 0);
        dsc_ls_ports.setEnabled( dsc_ls_ports.getModel().getSize() > 0);
        dsc_bt_delport.setEnabled( (dsc_ls_ports.getModel().getSize() > 0) && (dsc_ls_ports.getSelectedIndex() != -1));

        if ((dsc_tf_dns.getText().length() == 0) && (dsc_tf_ip.getText().length() == 0)
            && (dsc_ls_ports.getModel().getSize() == 0)) {
            dsc_bt_add.setEnabled(false);
            dsc_bt_add_close.setEnabled(false);
        } else {
            dsc_bt_add.setEnabled(true);
            dsc_bt_add_close.setEnabled(true);
        }
    }


    /**
     * Buttons
     * @param  dsp_ae
     */
    @Override
    public void actionPerformed(ActionEvent dsp_ae) {
        Object ds_src = dsp_ae.getSource();
        
        DefaultTableModel ds_dtm = (DefaultTableModel) dsc_jtbl.getModel();
        
        if (ds_src == dsc_bt_addport) {
            try {
                JProveAid.proveIntFld(dsc_tf_newport,1,65535, true);
                String ds_str_newport = dsc_tf_newport.getText();
                for (int im_i=0; im_i<dsc_ls_ports.getModel().getSize(); im_i++) {
                    if (ds_str_newport.equals(dsc_ls_ports.getModel().getElementAt(im_i))) {
                        throw new ProveException(
                                CHM.msgFormat(
                                    m_get_res_string("\u0118"),
                                    new String[] {
                                        m_get_res_string("\u0113"),
                                        ds_str_newport } ),
                                dsc_tf_newport);
                    }
                }
                ((DefaultListModel)dsc_ls_ports.getModel()).addElement(ds_str_newport);
                dsc_ls_ports.setSelectedValue(ds_str_newport, true);
                m_on_grey();
            } catch (ProveException ds_pe) {
                Helper.setJCompFocus((JComponent) ds_pe.getSrc());
                String ds_msg = ds_pe.getMessage();
                if ( (ds_msg != null) && (ds_msg.length() > 0) ) {
                    JOptionPane.showMessageDialog(
                            dsc_prnt_dlg,
                            ds_msg,
                            dsc_prnt_dlg.getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (ds_src == dsc_bt_delport) {
            int im_idx = dsc_ls_ports.getSelectedIndex();
            if (im_idx != -1) {
                ((DefaultListModel)dsc_ls_ports.getModel()).removeElementAt(im_idx);
                dsc_ls_ports.setSelectedIndex(Math.min(im_idx, dsc_ls_ports.getModel().getSize()-1));
                m_on_grey();
            }
        } else if ( (ds_src == dsc_bt_add) || (ds_src == dsc_bt_add_close) ) {
            // ----------------------------------------
            //  Wenn der Nutzer auf 'Regel hinzufügen' oder 'Regel hinzufügen+Schließen'
            // ----------------------------------------
            try {
                m_on_prove(); // daten prüfen + Hinweis-Nachrichten an Nutzer (JOption) (evtl. auch Focus auf fehlerhaftes Feld)
                m_on_carry(false); // Fenster-Daten in die Regelinfo schreiben

                // Inhalt von dsc_ls_ports in einen String schreiben
                String ds_ports = "";
                for (int im_i=0 ; im_i < dsc_rule_info.dsc_vec_ports.size() ; im_i++) {
                    if (ds_ports.length() > 0) {
                        ds_ports += ", ";
                    }
                    ds_ports += dsc_rule_info.dsc_vec_ports.elementAt(im_i);
                }

                JLabel ds_act = null;
                if (dsc_rule_info.dsc_action.equals("allow")) {
                   ds_act = dsc_prnt_dlg.dsc_img_allow;
                } else {
                   ds_act = dsc_prnt_dlg.dsc_img_deny;
                }

                if (boc_isadd) {
                    // jetzt die Zeile zur Tabelle des Haupt-Fensters hinzufuegen
                    // -1, weil die letzte Zeile nur für den Button ist
                    ds_dtm.insertRow(dsc_jtbl.getRowCount()-1, new Object[]{
                        dsc_rule_info,
                        dsc_rule_info.colContent2,
                        ds_ports,
                        ds_act });
                } else if (dsc_jtbl.getSelectedRow() != -1) {
                    // jetzt die Zeile der Tabelle des Haupt-Fensters ändern
                    int im_selrow = dsc_jtbl.getSelectedRow();
                    ds_dtm.setValueAt(dsc_rule_info, im_selrow, 0);
                    ds_dtm.setValueAt(dsc_rule_info.colContent2, im_selrow, 1);
                    ds_dtm.setValueAt(ds_ports, im_selrow, 2);
                    ds_dtm.setValueAt(ds_act, im_selrow, 3);
                }
                boc_data_add_edit = true;
                if (ds_src == dsc_bt_add_close) {
                    dispose(); // Fenster beenden
                }
            } catch (ProveException ds_pe) {
                Helper.setJCompFocus((JComponent) ds_pe.getSrc());
                String ds_msg = ds_pe.getMessage();
                if ( (ds_msg!=null) && (ds_msg.length() > 0) ) {
                    JOptionPane.showMessageDialog(
                            dsc_prnt_dlg,
                            ds_msg,
                            dsc_prnt_dlg.getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (ds_src == dsc_bt_help) {
            m_on_help();
        } else {
            dispose();
        }
    }



    /////////////////////
    ////
    //// KeyListener
    ////
    /////////////////////

    @Override
    public void keyReleased(KeyEvent dsp_ke) {
        m_on_grey();
    }
    @Override
    public void keyPressed(KeyEvent dsp_ke) {
    }
    @Override
    public void keyTyped(KeyEvent dsp_ke) {
    }



    /////////////////////
    ////
    //// MouseListener
    ////
    /////////////////////

    @Override
    public void mouseReleased(MouseEvent dsp_me) {
        if (dsp_me.getSource() == dsc_lb_allow) {
            dsc_rb_allow.setSelected(true);
        } else if (dsp_me.getSource() == dsc_lb_deny) {
            dsc_rb_deny.setSelected(true);
        }
    }
    @Override
    public void mousePressed(MouseEvent dsp_me) { }
    @Override
    public void mouseClicked(MouseEvent dsp_me) { }
    @Override
    public void mouseEntered(MouseEvent dsp_me) { }
    @Override
    public void mouseExited(MouseEvent dsp_me) { }



    /////////////////////
    ////
    //// ListSelectionListener
    ////
    /////////////////////


    @Override
    public void valueChanged(ListSelectionEvent dsp_lse) {
        m_on_grey();
    }



    /////////////////////
    ////
    //// Helper
    ////
    /////////////////////

    /**
     * Helper, um Ports zw. 2 Filterregeln zu vergleichen
     */
    private boolean m_chk_ports_equ(dsd_info_trgtfilter dsp_info) {
        if ( dsp_info.dsc_vec_ports.size() != dsc_ls_ports.getModel().getSize() ) {
            return false;
        }
        for (int im_i=0; im_i<dsp_info.dsc_vec_ports.size(); im_i++) {
            boolean bo_found = false;
            for (int im_j=0; im_j < dsc_ls_ports.getModel().getSize(); im_j++) {
                if ( dsc_ls_ports.getModel().getElementAt(im_j).equals( dsp_info.dsc_vec_ports.elementAt(im_i) ) ){
                    bo_found = true;
                    break;
                }
            }
            if (!bo_found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper, um Text bzw. Tooltiptext zu ermitteln
     */
    private String m_get_res_string(String dsp_ref) {
        return CHM.getResourceString(dsc_wspres, dsp_ref);
    }

    /**
     * Helper, um Hilfe zu öffnen
     */
    public void m_on_help() {
        CHM.showDoc(dsc_wspres, "DlgTrgtFilter.html");
    }

}
