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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A dialog to set the window dump parameters.
 */
public class DlgWinDump extends JDialog implements ActionListener, WindowListener {

  /**
   * Resource bundle holding the texts of this dialog
   */
  protected ResourceBundle ds_res = null;

  /**
   * Reference to parent frame
   */
  private JFrame ds_parent;

  /**
   * Logical flag, which indicates the actuality of the displayed data.
   */
  protected boolean bo_data_changed;

  /**
   * The data represented and modified by this dialog.
   */
  protected SchSettings ds_data;

  /**
   * Component for the path of the temporary folder.
   */
  private JLabel ds_lbl_tmpfolder;

  /**
   * Component for the path of the temporary folder.
   */
  private JTextField ds_tf_tmpfolder;

  /**
   * Component for the ellipses button to browse the file system.
   */
  private JButton ds_btn_tmpfolderbrws;

  /**
   * Component for the mail server IP or name.
   */
  private JLabel ds_lbl_mailsrv;

  /**
   * Component for the mail server IP or name.
   */
  private JTextField ds_tf_mailsrv;

  /**
   * Component for the mail recipient e-mail address.
   */
  private JLabel ds_lbl_mailrecp;

  /**
   * Component for the mail recipient e-mail address.
   */
  private JTextField ds_tf_mailrecp;

  /**
   * Component for the mail sender e-mail address.
   */
  private JLabel ds_lbl_mailsender;

  /**
   * Component for the mail sender e-mail address.
   */
  private JTextField ds_tf_mailsender;

  /**
   * Component for the mail password.
   */
  private JLabel ds_lbl_password;

  /**
   * Component for the mail password.
   */
  private JPasswordField ds_tf_password;

  /**
   * Component for the mail password - button to display the password chararcters in clear text.
   */
  private JButton ds_btn_password;

  /**
   * Component: OK - Button
   */
  protected JButton ds_btn_ok;

  /**
   * Component: Cancel - Button
   */
  protected JButton ds_btn_cancel;

  /**
   * Component: Help - Button
   */
  protected JButton ds_btn_help;

  /**
   * Instantiation of this dialog as modal dialog with <code>parent</code> as the dialogs parent frame.
   * @param ds_parent Parent frame of this dialog.
   */
  public DlgWinDump(JFrame ds_parent) {
    super(ds_parent, true);
    this.ds_parent = ds_parent;
    bo_data_changed = false;
    try {
      ds_res = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    } catch (MissingResourceException ds_e) {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }
    m_add_comps();
    addWindowListener(this);
  }

  /**
   * This method constructs the GUI of this dialog by adding and configuring all the required components and setting the resp. border, title, layout and bounds.
   */
  public void m_add_comps () {
    GridBagConstraints ds_gbc = new GridBagConstraints();
    setTitle(m_get_res_string("e")); //$NON-NLS-1$
    setSize(675, 275);
    setBackground(SystemColor.control);
    Container contentPane = this.getContentPane();
    contentPane.setLayout(new GridBagLayout());
    JPanel ds_pnl = new JPanel(new GridBagLayout());
    ds_pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()));
    ds_gbc.insets = new Insets(0, 0, 0, 0);
    ds_gbc.weightx = 1.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.gridheight = 6;
    ds_gbc.fill = GridBagConstraints.BOTH;
    ds_gbc.insets = new Insets(5, 5, 5, 5);
    contentPane.add(ds_pnl, ds_gbc);
    ds_lbl_tmpfolder = new JLabel(m_get_res_string("g") + ':'); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = 1;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(10, 10, 0, 0);
    ds_pnl.add(ds_lbl_tmpfolder, ds_gbc);
    ds_tf_tmpfolder = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.insets = new Insets(10, 10, 0, 0);
    ds_pnl.add(ds_tf_tmpfolder, ds_gbc);
    ds_btn_tmpfolderbrws = new JButton("..."); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(10, 10, 0, 11);
    ds_pnl.add(ds_btn_tmpfolderbrws, ds_gbc);
    ds_lbl_mailsrv = new JLabel(m_get_res_string("h") + ':'); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 1.0;
    ds_gbc.gridwidth = 1;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(10, 10, 0, 0);
    ds_pnl.add(ds_lbl_mailsrv, ds_gbc);
    ds_tf_mailsrv = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(10, 10, 0, 10);
    ds_pnl.add(ds_tf_mailsrv, ds_gbc);
    ds_lbl_mailrecp = new JLabel(m_get_res_string("i") + ':'); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = 1;
    ds_gbc.insets = new Insets(10, 10, 0, 0);
    ds_pnl.add(ds_lbl_mailrecp, ds_gbc);
    ds_tf_mailrecp = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(10, 10, 0, 10);
    ds_pnl.add(ds_tf_mailrecp, ds_gbc);
    ds_lbl_mailsender = new JLabel(m_get_res_string("j") + ':'); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = 1;
    ds_gbc.gridheight = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(10, 10, 0, 0);
    ds_pnl.add(ds_lbl_mailsender, ds_gbc);
    ds_tf_mailsender = new JTextField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(10, 10, 0, 10);
    ds_pnl.add(ds_tf_mailsender, ds_gbc);
    ds_lbl_password = new JLabel(m_get_res_string("k") + ':'); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.gridwidth = 1;
    ds_gbc.gridheight = GridBagConstraints.REMAINDER;
    ds_gbc.insets = new Insets(10, 10, 10, 0);
    ds_pnl.add(ds_lbl_password, ds_gbc);
    ds_tf_password = new JPasswordField();
    ds_gbc.weightx = 1.0;
    ds_gbc.gridwidth = GridBagConstraints.RELATIVE;
    ds_gbc.insets = new Insets(10, 10, 10, 0);
    ds_pnl.add(ds_tf_password, ds_gbc);
    ds_btn_password = new JButton(m_get_res_string("\u0127")); //$NON-NLS-1$
    ds_btn_password.setMnemonic(CHM.getResourceMnem(ds_res, "\u0418")); //$NON-NLS-1$
    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(10, 10, 10, 11);
    ds_pnl.add(ds_btn_password, ds_gbc);

    ds_gbc.weightx = 0.0;
    ds_gbc.weighty = 0.0;
    ds_gbc.gridwidth = GridBagConstraints.REMAINDER;
    ds_gbc.gridheight = 1;
    ds_gbc.fill = GridBagConstraints.HORIZONTAL;
    ds_gbc.insets = new Insets(10, 10, 0, 10);
    ds_btn_ok = new JButton(m_get_res_string("\u0001")); //$NON-NLS-1$
    contentPane.add(ds_btn_ok, ds_gbc);
    ds_btn_cancel = new JButton(m_get_res_string("\u0002")); //$NON-NLS-1$
    contentPane.add(ds_btn_cancel, ds_gbc);
    ds_btn_help = new JButton(m_get_res_string("\u0003")); //$NON-NLS-1$
    ds_btn_help.setMnemonic(CHM.getResourceMnem(ds_res, "\u0415")); //$NON-NLS-1$
    contentPane.add(ds_btn_help, ds_gbc);
    getRootPane().setDefaultButton(ds_btn_ok);
    getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    JTFHandler.register(ds_tf_tmpfolder, 64, 260);
    JTFHandler.register(ds_tf_mailsrv, 0, 260);
    JTFHandler.register(ds_tf_mailrecp, 0, 260);
    JTFHandler.register(ds_tf_mailsender, 0, 260);
    JTFHandler.register(ds_tf_password, 0, 260);

    ds_btn_tmpfolderbrws.addActionListener(this);
    ds_btn_password.addActionListener(this);
    ds_btn_ok.addActionListener(this);
    ds_btn_cancel.addActionListener(this);
    ds_btn_help.addActionListener(this);
  }

  /**
   * This method introduces the <code>ds_data</code> to be represented by this dialog.
   * @param ds_data The data to be represented by this dialog.
   */
  public void m_set_data(SchSettings ds_data) {
    this.ds_data = ds_data;
    m_on_carry(true);
  }

  /**
   * This method transfers data from and to the corresponding GUI components of this dialog.
   * @param bo_load Logical flag stating the direction of data transfer between the current values of the corresponding GUI components of this dialog - including the dialogs attribute <code>ds_data</code> - and the values of the GUI components only.<p>
   * If <code>true</code>, the GUI components are updated with the information contained in <code>ds_data</code>. If <code>false</code>, the information from the GUI components is updated in <code>ds_data</code>.<p>
   * @see #m_set_data
   */
  public final void m_on_carry(boolean bo_load) {
    if (bo_load) {
      ds_tf_tmpfolder.setText(ds_data.wdTmpFolder);
      ds_tf_mailsrv.setText(ds_data.wdMailSrv);
      ds_tf_mailrecp.setText(ds_data.wdMailRecp);
      ds_tf_mailsender.setText(ds_data.wdMailSender);
      ds_tf_password.setText(ds_data.wdPassword);
    } else {
      ds_data.wdTmpFolder = ds_tf_tmpfolder.getText();
      ds_data.wdMailSrv = ds_tf_mailsrv.getText();
      ds_data.wdMailRecp = ds_tf_mailrecp.getText();
      ds_data.wdMailSender = ds_tf_mailsender.getText();
      ds_data.wdPassword = new String(ds_tf_password.getPassword());
    }
  }

  /**
   * Before applying the data in the GUI components to <code>ds_data</code>, this method should check the data entered in the GUI components of this dialog.
   * @throws ProveException Corresponding error message.
   * @see #m_on_carry
   */
  public void m_on_prove() throws ProveException {
    JProveAid.proveStrFld(ds_tf_tmpfolder, 1, 260, true);
    JProveAid.proveStrFld(ds_tf_mailsrv, 0, 260, true);
    if (ds_tf_mailrecp.getText().length() > 0) {
      JProveAid.proveEMailFld(ds_tf_mailrecp, true);
    }
    if (ds_tf_mailsender.getText().length() > 0) {
      JProveAid.proveEMailFld(ds_tf_mailsender, true);
    }
  }

  /**
   * Takes proper action to respond to the activation of a control element.<p>
   * If <code>ds_btn_tmpfolderbrws</code> is activated, the value of the temporary folder component gets set by the folder selected in a folders selection dialog.<p>
   * If <code>ds_btn_password</code> is activated, the password field will display the password characters in clear text.
   * @see #m_on_prove
   * @see #m_on_carry
   */
  public void actionPerformed(ActionEvent ds_evt) {
    Object ds_src = ds_evt.getSource();
    if (ds_src == ds_btn_tmpfolderbrws) {
      Helper.onBrowse(ds_tf_tmpfolder, m_get_res_string("g"), true, null); //$NON-NLS-1$
    } else if (ds_src == ds_btn_password) {
      if (ds_btn_password.getText().equals(m_get_res_string("\u0127"))) { //$NON-NLS-1$
        ds_tf_password.setEchoChar((char)0);
        ds_btn_password.setText(m_get_res_string("\u0128")); //$NON-NLS-1$
        ds_btn_password.setMnemonic(CHM.getResourceMnem(ds_res, "\u0419")); //$NON-NLS-1$
      } else {
        ds_tf_password.setEchoChar('*');
        ds_btn_password.setText(m_get_res_string("\u0127")); //$NON-NLS-1$
        ds_btn_password.setMnemonic(CHM.getResourceMnem(ds_res, "\u0418")); //$NON-NLS-1$
      }
    } else if (ds_src == ds_btn_ok) {
      try {
        m_on_prove();
        m_on_carry(false);
        bo_data_changed = true;
        dispose();
      } catch (ProveException pe) {
        Helper.setJCompFocus((JComponent)pe.getSrc());
        String str_msg = pe.getMessage();
        if (str_msg != null && str_msg.length() > 0) {
          JOptionPane.showMessageDialog(ds_parent, str_msg, ds_parent.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
    } else if (ds_src == ds_btn_help) {
      m_on_help();
    } else {
      dispose();
    }
  }

  /**
   * Called by <code>WindowEvent</code> indicating that the user is trying to close the window containing this dialog.
   * This method takes proper action by disposing this dialog.
   * @param we The corresponding <code>WindowEvent</code>.
   */
  public final void windowClosing(WindowEvent we) {
    dispose();
  }

  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowIconified(WindowEvent we) {
  }
  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowClosed(WindowEvent we) {
  }
  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowOpened(WindowEvent we) {
  }
  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowDeiconified(WindowEvent we) {
  }
  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowActivated(WindowEvent we) {
  }
  /**
   * This method gets not used by this dialog. An empty default implementation is given.
   */
  public void windowDeactivated(WindowEvent we) {
  }
  private String m_get_res_string(String ref) {
    return CHM.getResourceString(ds_res, ref);
  }
  public void m_on_help() {
    CHM.showDoc(ds_res, "DlgWinDump.html");
  }
}
