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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

public class DlgAddUser extends JDialog implements ActionListener, KeyListener, WindowListener
{
  protected ResourceBundle resWSPConf               = null;

  protected JTable         		  mList;
  private boolean          		  newUser;
  private UserInfo             userInfo;
  private DlgWspConf           parentDlg;
  private Element              parentElem;
  protected boolean            bData_Added_Changed  = false;
  protected JTextField         tfName;
  protected JPasswordField     tfPassword;
  protected JButton            btnPassword;
  protected JTextField         tfPrivMask;
  protected JTextField         tfWorkstation;
  protected JTextField         tfWSPort;
  protected JTextField         tfTimeout;
  protected JTextField         tfMAC_1, tfMAC_2, tfMAC_3, tfMAC_4, tfMAC_5, tfMAC_6;
  protected JTextField[]       macFields;
  protected JLabel             lblUseAdapterIP;
  protected JComboBox          chUseAdapterIP;
  protected JButton            btnAdd,
                               btnAddClose,
                               btnCancel,
                               btnHelp;

  public DlgAddUser(DlgWspConf parentDlg, JTable mList, boolean newUser, Element parentElement) {
    super(parentDlg, true);
    this.newUser = newUser;
    this.mList   = mList;
    this.parentDlg = parentDlg;
    parentElem   = parentElement;

    try {
      resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    }
    catch (MissingResourceException ds_e) {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
    }

    onAddComps();

    onCarry(true);

    // register event listener/handler
    tfMAC_1.addKeyListener(this);
    tfMAC_2.addKeyListener(this);
    tfMAC_3.addKeyListener(this);
    tfMAC_4.addKeyListener(this);
    tfMAC_5.addKeyListener(this);
    tfMAC_6.addKeyListener(this);
    btnAdd.addActionListener(this);
    btnAddClose.addActionListener(this);
    btnCancel.addActionListener(this);
    btnHelp.addActionListener(this);
    btnPassword.addActionListener(this);
    addWindowListener(this);
  }

  public void onAddComps() {
    GridBagConstraints gbc = new GridBagConstraints();

    setTitle(newUser ? getResString("\u001e") :
                       getResString("\u001f"));

    // get geometry
    setSize(CHM.getResourceDim(resWSPConf, "\u0155"));

    setBackground(SystemColor.control);

    Container contentPane = this.getContentPane();
    contentPane.setLayout(new GridBagLayout());
    JPanel pnlComps = new JPanel(new GridBagLayout());
    gbc.weightx = 1.0d;
    gbc.weighty = 1.0d;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = 4;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.fill = GridBagConstraints.BOTH;
    contentPane.add(pnlComps, gbc);

    // Add
    if (newUser) {
      btnAdd = new JButton(getResString("\u0016"));
      btnAdd.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u040f"));
    }
    else {
      btnAdd = new JButton(getResString("\u0115"));
      btnAdd.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0411"));
    }
    gbc.weightx = 0.0d;
    gbc.weighty = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.insets = new Insets(0, 5, 0, 10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    contentPane.add(btnAdd, gbc);

    // Add & Close
    if (newUser) {
      btnAddClose = new JButton(getResString("\u0114"));
      btnAddClose.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0410"));
    }
    else {
      btnAddClose = new JButton(getResString("\u0116"));
      btnAddClose.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0412"));
    }
    contentPane.add(btnAddClose, gbc);

    // Cancel
    btnCancel = new JButton(getResString("\u0002"));
    contentPane.add(btnCancel, gbc);

    // Help
    btnHelp = new JButton(getResString("\u0003"));
    btnHelp.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0415"));
    gbc.weighty = 4.0d;
    contentPane.add(btnHelp, gbc);

    // Benutzername
    gbc.weightx = 0.0d;
    gbc.weighty = 1.0d;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(4, 10, 0, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlComps.add(new JLabel(getResString("\u0147") + ':'), gbc);
    tfName = new JTextField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(4, 5, 0, 7);
    pnlComps.add(tfName, gbc);

    // Passwort
    gbc.weightx = 0.0d;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 10, 0, 5);
    pnlComps.add(new JLabel(getResString("\u0148") + ':'), gbc);
    tfPassword = new JPasswordField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 5, 0, 5);
    pnlComps.add(tfPassword, gbc);
    btnPassword = new JButton(getResString("\u0127"));
    btnPassword.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0418"));
    gbc.weightx = 0.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(0, 5, 0, 7);
    pnlComps.add(btnPassword, gbc);

    // Privilegienmaske
    gbc.weightx = 0.0d;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 10, 0, 5);
    pnlComps.add(new JLabel(getResString("\u0156")+':'), gbc);
    tfPrivMask = new JTextField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 5, 0, 83);
    pnlComps.add(tfPrivMask, gbc);

    JPanel desktopBp = new JPanel(new GridBagLayout());
    desktopBp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
                                                                                           BorderFactory.createEtchedBorder()),
                                                         getResString("\u014e"),
                                                         TitledBorder.LEFT,
                                                         TitledBorder.DEFAULT_POSITION));
    gbc.weightx = 1.0d;
    gbc.weighty = 4.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    pnlComps.add(desktopBp, gbc);

    // Arbeitsstation
    gbc.weightx = 0.0d;
    gbc.weighty = 1.0d;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 5, 0, 5);
    desktopBp.add(new JLabel(getResString("\u0149") + ':'), gbc);
    tfWorkstation = new JTextField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 0, 5);
    desktopBp.add(tfWorkstation, gbc);

    // Session Port
    gbc.weightx = 0.0d;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets(0, 5, 0, 5);
    desktopBp.add(new JLabel(getResString("\u014a") + ':'), gbc);
    tfWSPort = new JTextField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 0, 5);
    desktopBp.add(tfWSPort, gbc);

    // Client Adresse
    gbc.weightx = 0.0d;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets(0, 5, 0, 5);
    desktopBp.add(new JLabel(getResString("\u014b") + ':'), gbc);
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 0, 5);
    desktopBp.add(makeMACAddrPnl(), gbc);

    // Zeitüberschreitung
    gbc.weightx = 0.0d;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets(0, 5, 0, 5);
    desktopBp.add(new JLabel(getResString("\u00d3")+getResString("\u00d4")+':'), gbc);
    tfTimeout = new JTextField();
    gbc.weightx = 1.0d;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 0, 5);
    desktopBp.add(tfTimeout, gbc);

    // Netzwerkarte die der Benutzerfreigabe zugwiesen wird.
    if (!DlgWspConf.bo_privacy_box) {
      lblUseAdapterIP = new JLabel(getResString("\u014d") + ':');
      gbc.weightx = 0.0d;
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(0, 5, 0, 5);
      desktopBp.add(lblUseAdapterIP, gbc);
      chUseAdapterIP = new JComboBox();
      gbc.weightx = 1.0d;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(0, 0, 0, 5);
      desktopBp.add(chUseAdapterIP, gbc);
    }

    getRootPane().setDefaultButton(btnAddClose);
    getRootPane().registerKeyboardAction(this,
                                         KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    updateNetAdaAliasesCBoxes();

    // diverse JTextField-Attributefestlegungen
    JTFHandler.register(tfName, 64, -1);
    JTFHandler.register(tfPrivMask, 4, 16);
    JTFHandler.register(tfWSPort, 65, 5);
    JTFHandler.register(tfTimeout, 65, 5);
  }

  private JPanel makeMACAddrPnl() {
    tfMAC_1 = new JTextField();
    tfMAC_2 = new JTextField();
    tfMAC_3 = new JTextField();
    tfMAC_4 = new JTextField();
    tfMAC_5 = new JTextField();
    tfMAC_6 = new JTextField();
    macFields = new JTextField[]{tfMAC_1, tfMAC_2, tfMAC_3, tfMAC_4, tfMAC_5, tfMAC_6};

    // diverse JTextField-Attributefestlegungen
    JTFHandler.register(tfMAC_1, 0, 2);
    JTFHandler.register(tfMAC_2, 0, 2);
    JTFHandler.register(tfMAC_3, 0, 2);
    JTFHandler.register(tfMAC_4, 0, 2);
    JTFHandler.register(tfMAC_5, 0, 2);
    JTFHandler.register(tfMAC_6, 0, 2);
    JPanel pnlMAC = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridwidth = 1;
    gbc.weighty = 1.0d;
    gbc.weightx = 1.0d;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlMAC.add(tfMAC_1, gbc);
    pnlMAC.add(tfMAC_2, gbc);
    pnlMAC.add(tfMAC_3, gbc);
    pnlMAC.add(tfMAC_4, gbc);
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    pnlMAC.add(tfMAC_5, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    pnlMAC.add(tfMAC_6, gbc);
    return pnlMAC;
  }

  public final void onCarry(boolean load) {

    if (load) {	// Daten
      UserInfo tmpUserInfo = null;

      if (newUser) {
        tmpUserInfo = new UserInfo();
      }
      else {
  			int selectedRow = mList.getSelectedRow();
        DefaultTableModel dataModel = (DefaultTableModel) mList.getModel();
        userInfo = (UserInfo) dataModel.getValueAt(selectedRow, 0);
        tmpUserInfo = userInfo;
      }

      tfName.setText(tmpUserInfo.colContent1);
      tfPassword.setText(tmpUserInfo.password);
      tfPrivMask.setText(tmpUserInfo.privMask);
      tfWorkstation.setText(tmpUserInfo.colContent2);
      tfWSPort.setText(Integer.toString(tmpUserInfo.workStatPort));
      tfTimeout.setText(Integer.toString(tmpUserInfo.timeout));
      fillMACAddress(tmpUserInfo.macAddress);

      if (!DlgWspConf.bo_privacy_box) {
        chUseAdapterIP.setSelectedItem(tmpUserInfo.adapterAlias);
      }

      onGreyComps();
    }
    else {
      if (newUser || userInfo == null) {
        userInfo = new UserInfo(parentElem);
      }

      userInfo.colContent1 = tfName.getText();
      userInfo.password = new String(tfPassword.getPassword());
      userInfo.privMask = new String(tfPrivMask.getText());
      userInfo.colContent2 = tfWorkstation.getText();
      userInfo.workStatPort = Integer.parseInt(tfWSPort.getText());
      userInfo.timeout = Integer.parseInt(tfTimeout.getText());
      userInfo.macAddress = gatherMACAddress();

      if (!DlgWspConf.bo_privacy_box) {
        userInfo.adapterAlias = (String) chUseAdapterIP.getSelectedItem();
      }
    }
  }

  public void onProve() throws ProveException {
    JProveAid.proveStrFld(tfName, 1, 30, true);
    String macAddr = gatherMACAddress();

    if (macAddr.length() != 0) {
      if (!Helper.isValidMACAddr(macAddr)) {
        throw new ProveException(getResString("\u014f"), tfMAC_1);
      }
    }

    JProveAid.proveIntFld(tfWSPort, 1, 65535, true);
    JProveAid.proveIntFld(tfTimeout, 0, 86400, true);

    // bereits vorhandene Benutzer nicht nocheinmal zulassen
    DefaultTableModel dataModel = (DefaultTableModel) mList.getModel();
    UserInfo usrInRow = null;

    for (int i=0; i < mList.getRowCount(); i++) {
      usrInRow = (UserInfo) dataModel.getValueAt(i, 0);
      if (usrInRow != null && usrInRow.colContent1.equals(tfName.getText()) &&
          (newUser || i != mList.getSelectedRow())) {
        throw new ProveException(CHM.msgFormat(getResString("\u0118"),
                                               new String[]{getResString("\u00d0"),
                                                            tfName.getText()}), tfName);
      }
    }
  }
  public void actionPerformed(ActionEvent e) {
    try {
      DefaultTableModel dataModel = (DefaultTableModel) mList.getModel();
      Object           source = e.getSource();

      if (source == btnAdd) {
        onProve();
        onCarry(false);

        if (newUser) {
          dataModel.addRow(new Object[]{userInfo, userInfo.colContent2});
        }
        else {
          dataModel.setValueAt(userInfo, mList.getSelectedRow(), 0);
          dataModel.setValueAt(userInfo.colContent2, mList.getSelectedRow(), 1);
        }

        bData_Added_Changed = true;
        if (newUser) {
          clearFields();
        }
      }
      else if (source == btnAddClose) {
        onProve();
        onCarry(false);

        if (newUser) {
          dataModel.addRow(new Object[]{userInfo, userInfo.colContent2});
        }
        else {
          dataModel.setValueAt(userInfo, mList.getSelectedRow(), 0);
          dataModel.setValueAt(userInfo.colContent2, mList.getSelectedRow(), 1);
        }

        bData_Added_Changed = true;
        dispose();
      }
      else if (source == btnHelp) {
        onHelp();
      }
      else if (source == btnPassword) {
        if (btnPassword.getText().equals(getResString("\u0127"))) {
          tfPassword.setEchoChar((char) 0);
          btnPassword.setText(getResString("\u0128"));
          btnPassword.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0419"));
        }
        else {
          tfPassword.setEchoChar('*');
          btnPassword.setText(getResString("\u0127"));
          btnPassword.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u0418"));
        }
      }
      else {
        dispose();
      }
    }
    catch (ProveException pe) {
      Helper.setJCompFocus((JComponent) pe.getSrc());
      String msg = pe.getMessage();
      if (msg != null && msg.length() > 0) {
        JOptionPane.showMessageDialog(parentDlg,
                                      msg,
                                      parentDlg.getTitle(),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public final void windowClosing(WindowEvent we) {
    dispose();
  }
  public void windowIconified(WindowEvent we) { }
  public void windowClosed(WindowEvent we) { }
  public void windowOpened(WindowEvent we) { }
  public void windowDeiconified(WindowEvent we) { }
  public void windowActivated(WindowEvent we) { }
  public void windowDeactivated(WindowEvent we) { }
  public void keyTyped (KeyEvent e) { }
  public void keyPressed (KeyEvent e) { }
  public void keyReleased (KeyEvent e) {
    // jump to the next MAC field once the current one holds two characters
    JTextField currTf = (JTextField) e.getSource();
    if (currTf.getText().length() == 2) {
      int index = Helper.getObjIndex(macFields, currTf, 0);
      if (index >= 0 && index < macFields.length-1) {
        JTextField newTf = macFields[index+1];
        newTf.selectAll();
        Helper.setJCompFocus(newTf);
      }
    }
  }

  private String getResString(String ref) {
    return CHM.getResourceString(resWSPConf, ref);
  }
  private void onGreyComps() { }

  private String gatherMACAddress() {
    String address = tfMAC_1.getText()+':'+
                     tfMAC_2.getText()+':'+
                     tfMAC_3.getText()+':'+
                     tfMAC_4.getText()+':'+
                     tfMAC_5.getText()+':'+
                     tfMAC_6.getText();
    // only the separators: all fields empty
    if (address.length() == 5) {
      return "";
    }
    else {
      return address;
    }
  }

  private void fillMACAddress(String macAddress) {
    StringTokenizer st = new StringTokenizer(macAddress, ":");
    int index = 0;
    while (st.hasMoreTokens() && index < 6) {
      macFields[index++].setText(st.nextToken());
    }
  }

  public void onHelp() {
    CHM.showDoc(resWSPConf, "DlgAddUserGroup.html");
  }

  private void updateNetAdaAliasesCBoxes() {
    if (DlgWspConf.bo_privacy_box) {
      // keine Infos vorhanden
      return;
    }

    chUseAdapterIP.removeAllItems();
    chUseAdapterIP.addItem(getResString("4"));
    Vector vecSchWSPServerAliases = Helper.getSchWSPServerAliases(parentDlg);
    if (vecSchWSPServerAliases != null) {
      for (int i=0; i < vecSchWSPServerAliases.size(); i++) {
        chUseAdapterIP.addItem(((NetAdaAliasInfo) vecSchWSPServerAliases.elementAt(i)).colContent1);
      }
    }
  }
  private void clearFields() {
    tfName.setText("");
    tfPassword.setText("");
    tfPrivMask.setText("");
    tfWorkstation.setText("");
    tfWSPort.setText(Integer.toString(3389));
    tfTimeout.setText(Integer.toString(180));
    tfMAC_1.setText("");
    tfMAC_2.setText("");
    tfMAC_3.setText("");
    tfMAC_4.setText("");
    tfMAC_5.setText("");
    tfMAC_6.setText("");
    if (!DlgWspConf.bo_privacy_box) {
      chUseAdapterIP.setSelectedIndex(0);
    }
  }
}
