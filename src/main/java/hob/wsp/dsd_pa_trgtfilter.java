/*
 * Edits one target filter in a single-tab pane that holds a name field and a rules table. setData
 * must run before onCarry, because onCarry and the add/edit dialog read the bound scheme object.
 * onCarry(true) fills the widgets and appends a fixed final table row, and onCarry(false) writes
 * the name and rules back. Validation in m_prove_tab runs from prove and from tab switches: the
 * name must pass its field check and be unique, and at least one real rule must exist with the
 * last one being allow. The listenersOn flag mutes the change and key handlers while widgets are
 * filled by code.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

// Target filter properties tabbed pane.
// Renaming the target filter updates its name in all connections,
// server lists' members and groups.

public class
dsd_pa_trgtfilter extends JTabbedPane
	implements PaListener, KeyListener, ChangeListener
{
	/**
	 * Stays null if the bundle cannot be loaded; getResString still passes it on to
	 * CHM.getResourceString.
	 */
	private ResourceBundle wspRes = null;
	/**
	 * setData binds this, and onCarry and onWSPTblAddEdit dereference it.
	 */
	private dsd_sch_trgtfilter data;  // assoc. user object
	private DlgWspConf parentDlg;
	/**
	 * Held false while widgets are filled by code, so stateChanged and keyReleased ignore the
	 * events this causes.
	 */
	private boolean listenersOn;
	/**
	 * The last tab that passed validation; stateChanged switches back to it when leaving a tab
	 * fails validation.
	 */
	private int lastTabIndex = 0;

	private JTextField tfName;
	private WSPTbl rulesTbl;


	public
	dsd_pa_trgtfilter(DlgWspConf prntDlg)
	{
		super();

		try {
			wspRes = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
		}
		catch (MissingResourceException e) {
			// The failure is only logged, and construction goes on with a null bundle.
			Log.ds_log.m_log(DlgWspConf.dsg_loger, 900,
				e.getMessage(), null, null);
		}


		parentDlg = prntDlg;
		listenersOn = true;

		GridBagConstraints gbc = new GridBagConstraints();

		JPanel panel;

		// 1st tab
		panel = new JPanel(new GridBagLayout());
		addTab(getResString("\u0158"), panel);

		gbc.weightx = 0.0d;
		gbc.weighty = 1.0d;
		// RELATIVE places the label next-to-last in its row, and the field's REMAINDER then ends
		// that row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 10, 0, 5);
		panel.add(new JLabel(getResString("\u00d0")+':'), gbc);

		tfName = new JTextField();
		gbc.weightx = 1.0d;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 0, 7);
		panel.add(tfName, gbc);

		// Passes this as the listener, so the table calls back into the onWSPTbl methods below for
		// row content, add/edit, browse and delete.
		rulesTbl = new WSPTbl(this, -1, getResString("\u015c"), new String[] {
			getResString("\u015e"), getResString("\u015f"),
			getResString("\u0160"), getResString("\u015d")
		}, false, true);

		rulesTbl.setTblRowsHeight(30);
		rulesTbl.setTblColWidth(3, 0);
		rulesTbl.setTblCellAlignment(3, SwingConstants.CENTER);
		rulesTbl.setLastRowHC();

		gbc.weighty = 4.0d;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		panel.add(rulesTbl, gbc);

		// Register input components to JTFHandler
		JTFHandler.register(tfName, 64, -1);

		// Each key release in the name field runs the reference rename in keyReleased.
		tfName.addKeyListener(this);

		// Listens to the pane itself so that a tab switch first validates the tab being left.
		addChangeListener(this);
	}

	public void
	setData(DefaultMutableTreeNode treeNode)
	{
		listenersOn = false;
		// Binding alone loads nothing into the widgets; onCarry(true) must follow.
		data = (dsd_sch_trgtfilter)treeNode.getUserObject();
		listenersOn = true;
	}

	public void
	onCarry(boolean load)
	{
		if (load) {
			listenersOn = false;

			tfName.setText(data.name);
			rulesTbl.onCarry(true, data.dsc_vec_rules);

			// add last, non-removable row
			JLabel tmpLbl = new JLabel(parentDlg.dsc_img_deny.getText());
			tmpLbl.setIcon(parentDlg.dsc_img_deny.getIcon());
			rulesTbl.addDataRow(new Object[] { "*", "", "", tmpLbl });

			// listenersOn is still false here, so selecting tab 0 triggers no validation.
			lastTabIndex = 0;
			setSelectedIndex(0);

			listenersOn = true;
		}
		else {
			data.name = tfName.getText();

			rulesTbl.onCarry(false, data.dsc_vec_rules);
		}
	}

	public boolean
	prove()
	{
		// Validates only the tab that is currently shown.
		return m_prove_tab(getSelectedIndex());
	}

	public void
	onGreyComps()
	{
		if (getSelectedIndex() == 0) {
			rulesTbl.onGreyComps();
		}
	}

	public String
	getHelpURL()
	{
		return "PgTrgtFilter.html";
	}

	public void
	setDirty(boolean dirty)
	{
		parentDlg.setDirty(dirty);
	}

	public Object[]
	onWSPTblGetColCont(Object info, int type)
	{
		// Joins the ports with ", "; for example, ports 80 and 443 give "80, 443", and an empty
		// vector gives "".
		String ports = "";
		Vector vecPorts = ((dsd_info_trgtfilter)info).dsc_vec_ports;
		for (int i = 0; i < vecPorts.size(); i++) {
			if (ports.length() > 0) ports = ports + ", ";
			ports = ports + vecPorts.elementAt(i);
		}

		JLabel actLbl = null;
		// Any action other than "allow" shows the deny image.
		if (((dsd_info_trgtfilter)info).dsc_action.equals("allow")) {
			actLbl = parentDlg.dsc_img_allow;
		} 
		else {
			actLbl = parentDlg.dsc_img_deny;
		}

		// Column 0 holds the info object itself, which the table can return later through
		// getDataObject.
		return new Object[] {
			info, 
			((dsd_info_trgtfilter)info).colContent2, 
			ports, 
			actLbl
		};
	}

	public boolean
	onWSPTblAddEdit(JTable jtbl, boolean isAdd, int type, Object[] params)
	{
		// Editing the last row, the fixed catch-all, is refused. Adding is allowed whatever row is
		// selected.
		if (!isAdd && jtbl.getSelectedRow() == jtbl.getRowCount() - 1) {
			return false;
		}

		dsd_dlg_trgtfilter dlg =
			new dsd_dlg_trgtfilter(parentDlg, jtbl, isAdd, data.dsc_trgtfilter_elem);
		AHM.centerComponent(dlg);
		dlg.setVisible(true);

		// The dialog's boc_data_add_edit flag is read after setVisible returns, and only a set
		// flag marks the configuration dirty.
		if (dlg.boc_data_add_edit) {
			setDirty(true);
			return true;
		}
		return false;
	}

	public boolean
	onWSPTblBrowse(JTable jtbl, int type, Object[] params)
	{
		return false;
	}

	public boolean
	onWSPTblDelete(int type, Object[] params)
	{
		return true;
	}

	public void
	stateChanged(ChangeEvent ce)
	{
		if (!listenersOn) return;

		if (ce.getSource() == this) {
			// If the old tab fails, selecting it again fires this handler once more. The selection
			// then equals lastTabIndex, so no further check runs.
			if (getSelectedIndex() != lastTabIndex) {
				if (!m_prove_tab(lastTabIndex)) {
					setSelectedIndex(lastTabIndex);
				}
				else {
					lastTabIndex = getSelectedIndex();
					onGreyComps();
				}
			}
		}
	}

	public void
	keyTyped(KeyEvent keyEvent)
	{
	}

	public void
	keyPressed(KeyEvent keyEvent)
	{
	}

	public void
	keyReleased(KeyEvent keyEvent)
	{
		if (!listenersOn) return;

		if (keyEvent.getSource() == tfName) {
			DefaultMutableTreeNode trgtFilterNode = parentDlg.getSelNode();
			// References are matched against the name stored in the selected node's scheme object,
			// not against the field text.
			String oldName = ((dsd_sch_trgtfilter)trgtFilterNode.getUserObject()).name;

			// Fix any occurrence of target filter's name
			// in connections, server lists and groups.
			String newName = tfName.getText();

			for (int i = 0; i < parentDlg.connsNode.getChildCount(); i++) {
				SchConn schconn = (SchConn)((DefaultMutableTreeNode)parentDlg.connsNode.getChildAt(i)).getUserObject();
				// An empty old name is skipped, so references with an empty filter name are not
				// all rewritten to the new one.
				if (oldName.length() > 0 && oldName.equals(schconn.trgtFilter)) {
					schconn.trgtFilter = newName;
				}
			}

			// Server lists are nested two levels deep: list nodes first, then their member nodes.
			for (int i = 0; i < parentDlg.srvLstsNode.getChildCount(); i++) {
				DefaultMutableTreeNode srvLstNode = (DefaultMutableTreeNode)parentDlg.srvLstsNode.getChildAt(i);
				for (int j = 0; j < srvLstNode.getChildCount(); j++) {
					SchSrvLstMem schsrvlstmem = (SchSrvLstMem)((DefaultMutableTreeNode)srvLstNode.getChildAt(j)).getUserObject();
					if (oldName.length() > 0 && oldName.equals(schsrvlstmem.trgtFilter)) {
						schsrvlstmem.trgtFilter = newName;
					}
				}
			}

			for (int i = 0; i < parentDlg.groupsNode.getChildCount(); i++) {
				SchGroup schgrp = (SchGroup)((DefaultMutableTreeNode)parentDlg.groupsNode.getChildAt(i)).getUserObject();
				if (oldName.length() > 0 && oldName.equals(schgrp.trgtFilter)) {
					schgrp.trgtFilter = newName;
				}
			}

			parentDlg.updateSelNode(newName);
		}

		// Runs after any key release while listeners are on, including keys that do not change the
		// text.
		setDirty(true);
	}

	public boolean
	m_prove_tab(int idx)
	{
		try {
			if (idx == 0) {
				// Checks the name field with bounds 1 and 30; the exception's message and source
				// component feed the catch block below.
				JProveAid.proveStrFld(tfName, 1, 30, true);

				// Uniqueness of target filter's name ?
				if (Helper.isNameDuplicateInNode(tfName.getText(), parentDlg.trgtFiltersNode)) {
					throw new ProveException(
						CHM.msgFormat(getResString("\u0118"), new String[] {
							getResString("\u00d0"), tfName.getText()
						}),
						tfName);
				}

				// The count includes the fixed last row, so 1 or fewer rows means no user rule
				// exists.
				if (rulesTbl.getRowCount() <= 1) {
					throw new ProveException(getResString("\u0163"),
						rulesTbl);
				}

				// Last rule must be allow
				dsd_info_trgtfilter info = (dsd_info_trgtfilter)rulesTbl.getDataObject(rulesTbl.getRowCount() - 2);
				if (!info.dsc_action.equals("allow")) {
					throw new ProveException(getResString("\u0164"),
						rulesTbl);
				}

			}

			return true;
		}
		catch (ProveException pe) {
			String msg = pe.getMessage();
			// With an empty message no dialog is shown, but focus still moves to the failing
			// component.
			if (msg != null && msg.length() > 0) {
				JOptionPane.showMessageDialog(
					parentDlg, msg, parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
			Helper.setJCompFocus((JComponent)pe.getSrc());
		}
		return false;
	}	

	private String getResString(String ref) {
		return CHM.getResourceString(wspRes, ref);
	}

}
