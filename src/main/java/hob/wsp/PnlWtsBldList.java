/*
 * Swing panel where the user picks how servers are found: broadcast on a network port, or an
 * explicit server list table. The constructor loads the resource bundle and builds the whole
 * layout once. Radio and key listeners, gated by listenersEnabled, re-grey the components and mark
 * the owning dialog dirty. prove checks the port and, in server list mode, that the table holds at
 * least one row. The table calls back into this panel to add or edit rows through DlgAddLsServ, or
 * to import server/port pairs from DlgWTSBrws while skipping duplicates.
 */
package hob.wsp;

import hob.jwt.conf.DlgWTSBrws;
import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.ProveException;
import hob.tools.logging.Log;
import hob.tools.swing.JProveAid;
import hob.tools.swing.JTFHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PnlWtsBldList extends JPanel implements PaListener, ItemListener, KeyListener {

  private ResourceBundle resWSPConf;
  private DlgWspConf parentDlg;
  public boolean listenersEnabled;
  public ButtonGroup btnGrpBrdCst;
  public JLabel lblMode;
  /**
   * radio button for broadcast
   */
  public JRadioButton rbBroadcast;
  /**
   * radio button indicate server list
   */
  public JRadioButton rbServerList;
  public JPanel pnlBrdCst;
  public JLabel lblBrdPort;
  /**
   * text field for broadcast network port
   */
  public JTextField tfBrdPort;
  /**
   * server list table
   */
  public WSPTbl tblSrvList;


  /**
   * constructor
   */
  public PnlWtsBldList(DlgWspConf parentDlg) {
    // A missing bundle is only logged, so construction goes on with resWSPConf left null, and
    // every later getResString call passes that null on.
    try {
      resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    } catch (MissingResourceException ds_e) { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900,  ds_e.getMessage(), null, null); }
    this.parentDlg = parentDlg;
    // Listeners start out enabled, so user changes after construction mark the dialog dirty.
    listenersEnabled = true;

    this.setLayout(new BorderLayout());
    this.add(makeServerListPnl(), BorderLayout.CENTER);
  }


  @Override
  public void setData(DefaultMutableTreeNode treeNode) {
    listenersEnabled = false;

    listenersEnabled = true;
  }

  @Override
  public void onCarry(boolean load) {}

  @Override
  public void onGreyComps() {
    // In broadcast mode the port label and field are enabled and the table is disabled; server
    // list mode is the reverse. The table then greys its own parts.
    boolean isBrdCst = rbBroadcast.isSelected();
    lblBrdPort.setEnabled(isBrdCst);
    tfBrdPort.setEnabled(isBrdCst);
    tblSrvList.setEnabled(! isBrdCst);
    tblSrvList.onGreyComps();
  }


  /**
   * relay for receiving system prove action calls
   */
  @Override
  public boolean prove() {
    try {
      // The port must be an integer from 1 to 65535, and it is checked in either mode.
      JProveAid.proveIntFld(tfBrdPort, 1, 65535, true);

      // Server list mode with an empty table fails, and the table becomes the component to focus.
      if (rbServerList.isSelected() && tblSrvList.getRowCount() <= 0)
        throw new ProveException(getResString("\u00f1"), tblSrvList);
      return true;
    } catch (ProveException pe) {
      // The error box is shown only for a non-empty message, but focus always moves to the
      // component that failed.
      String msg = pe.getMessage();
      if (msg != null && msg.length() > 0)
        JOptionPane.showMessageDialog(parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
      Helper.setJCompFocus((JComponent)pe.getSrc());
    }
    return false;
  }

  @Override
  public String getHelpURL() { return "HOBWSP.html"; }

  @Override
  public void setDirty(boolean dirty) { parentDlg.setDirty(dirty); }

  @Override
  public Object[] onWSPTblGetColCont(Object info, int nType) {
    return null;
  }

  @Override
  public boolean onWSPTblAddEdit(JTable jTbl, boolean bAdd, int nType, Object[] params) {
    // The panel is marked dirty and true is returned only when the dialog's bData_Added_Changed
    // flag is set.
    DlgAddLsServ dlg = new DlgAddLsServ(parentDlg, jTbl, bAdd);
    AHM.centerComponent(dlg); //--- centre the dialog on the screen
    dlg.setVisible(true);
    if (dlg.bData_Added_Changed) {
      setDirty(true); // falls nicht "Abbrechen"
      return true;
    }
    return false;
  }

  @Override
  public boolean onWSPTblBrowse(JTable jTbl, int nType, Object[] params) {
    // getData is read as a flat array of pairs, with the server at even index i and its port at
    // i+1. For example, {"a","80","b","81"} gives the pairs a/80 and b/81. Each pair not already
    // in the table is appended as a WSPTblContent in column 0 with the port in column 1. The
    // dialog is marked dirty whenever getData is non-null, even if every pair was a duplicate.
    DlgWTSBrws dlg = new DlgWTSBrws(parentDlg, true, 4095, true, true);
    AHM.centerComponent(dlg); //--- centre the dialog on the screen
    dlg.setVisible(true);
    if (dlg.getData() != null) {
      int row =0;
      for (int i=0; i < dlg.getData().length; i+=2) {
        String srv = (String)dlg.getData()[i];
        String prt = (String)dlg.getData()[i+1];
        row = inlist(jTbl, srv, prt);
        DefaultTableModel dataModel = (DefaultTableModel)jTbl.getModel();
        if (row == -1) {
          row = jTbl.getRowCount();
          dataModel.addRow(new Object[] {new WSPTblContent(srv, prt), prt});
        }
      }
      setDirty(true); // falls nicht "Abbrechen"
      return true;
    }
    return false;
  }

  @Override
  public boolean onWSPTblDelete(int nType, Object[] params) {
    return true;
  }

  public void keyPressed(KeyEvent keyevent) { }

  public void keyTyped(KeyEvent keyevent) { }

  public void keyReleased(KeyEvent keyEvent) {
    // This gate lets code change the components without marking the dialog dirty.
    if (! listenersEnabled)
      return;

    Object src = keyEvent.getSource();
    // Only key releases in the port field count as an edit.
    if (src == tfBrdPort) {
      setDirty(true);
    }
  }

  public void itemStateChanged(ItemEvent ie) {
    if (! listenersEnabled)
      return;

    // Toggling either radio button regreys the components before the change is recorded as dirty.
    onGreyComps();
    setDirty(true);
  }


  private String getResString(String ref) { return CHM.getResourceString(resWSPConf, ref); }


  /**
   * liefert die Zeilennummer, wenn server/port in tbl enthalten ist, sonst -1
   * @return int >=0 if inlist, -1 if not
   */
  private int inlist(JTable list, String servername, String serverport) {
    // Linear scan that returns the first row whose column 0 holds the same server and port,
    // compared case-insensitively, so "SRV"/"80" matches "srv"/"80". Every row must hold a
    // WSPTblContent in column 0, or the cast fails.
    DefaultTableModel dataModel = (DefaultTableModel)list.getModel();
    for (int rowno=0; rowno < list.getRowCount(); rowno++) {
      WSPTblContent wspTblCont = (WSPTblContent)dataModel.getValueAt(rowno, 0);
      if (wspTblCont.colContent1.equalsIgnoreCase(servername) && wspTblCont.colContent2.equalsIgnoreCase(serverport))
        return rowno;
    }
    return -1;
  }


  /* Methoden um die Panels aufzubauen */
  private JPanel makeServerListPnl() {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel pnl = new JPanel(new GridBagLayout());

    // The group keeps exactly one of the two mode buttons selected.
    btnGrpBrdCst = new ButtonGroup();

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 5, 0, 0);

    lblMode = new JLabel(getResString("\u00eb")+':');
    gbc.weighty = 1;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 10, 0, 0);
    pnl.add(lblMode, gbc);

    rbBroadcast = new JRadioButton(getResString("\u011c"), false);
    // RELATIVE followed by REMAINDER puts both radio buttons on the mode label's row, and that row
    // ends after the server list button.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets(0, 0, 0, 0);
    pnl.add(rbBroadcast, gbc);

    // Server list mode is selected at the start.
    rbServerList = new JRadioButton(getResString("\u0110"), true);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    pnl.add(rbServerList, gbc);

    btnGrpBrdCst.add(rbBroadcast);
    btnGrpBrdCst.add(rbServerList);

    // BROADCASTING
    pnlBrdCst = makeBrdCstPnl();
    gbc.weighty = 1;
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.fill = GridBagConstraints.BOTH;
    pnl.add(pnlBrdCst, gbc);

    // Liste der Server
    tblSrvList = new WSPTbl(this, -1, getResString("\u0110"),new String[]{getResString("\u0112"),getResString("\u0113")}, true, false);
    // With weighty 2 against 1 for the broadcast panel, the table gets twice the share of extra
    // vertical space.
    gbc.weighty = 2;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    pnl.add(tblSrvList, gbc);

    // Item listeners are attached last, so setting up the initial selection and the button group
    // calls no listener.
    rbBroadcast.addItemListener(this);
    rbServerList.addItemListener(this);
    return pnl;
  }

  private JPanel makeBrdCstPnl() {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel pnl = new JPanel(new GridBagLayout());

    pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(0, 5, 5, 5),
        BorderFactory.createEtchedBorder()),
        getResString("\u011c"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

    lblBrdPort = new JLabel(getResString("\u011a")+':');
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    // Label and field share a single row that fills the panel's height.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 10, 0, 0);
    pnl.add(lblBrdPort,gbc);

    tfBrdPort = new JTextField();
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // The right inset of 200 keeps the port field narrow.
    gbc.insets = new Insets(0, 10, 0, 200);
    pnl.add(tfBrdPort, gbc);
    JTFHandler.register(tfBrdPort, 65, 5);
    // Key releases here reach keyReleased, which marks the dialog dirty.
    tfBrdPort.addKeyListener(this);

    return pnl;
  }

}
