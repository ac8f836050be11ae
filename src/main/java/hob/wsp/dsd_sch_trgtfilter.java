/*
 * Models a target filter scheme node: a name and an ordered list of allow/deny rules kept in a
 * "target-filter" element. The one-argument constructor creates that element and appends it to the
 * parent at once, and the two-argument one parses an existing element. fillNodes rewrites the name
 * and all rule elements from the rules vector. verifyDelete refuses deletion while any connection,
 * server list member or group refers to the filter by name, and clone copies the rules one by one.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
*	Description of a WSPConfigurator scheme node of type 'trgtfilter'.
*/
public final class 
dsd_sch_trgtfilter extends Scheme
	implements Cloneable
{
	/**
	 * The element that holds the target-filter element; removeNode detaches the filter from it.
	 */
	private Element parentElem;
	public Element dsc_trgtfilter_elem;

	/**
	 * Rules in document order, each wrapping its own allow or deny element.
	 */
	public Vector dsc_vec_rules;


	public
	dsd_sch_trgtfilter(Element parentElem)
	{
		this(parentElem, null);
	}

	public
	dsd_sch_trgtfilter(Element parentElem, Element trgtfilterElem)
	{
		type = 17;
		// Runs before parsing so the rules vector exists to be filled.
		onDefault();

		this.parentElem = parentElem;

		if (trgtfilterElem == null) {
			Document doc = this.parentElem.getOwnerDocument();
			this.dsc_trgtfilter_elem = doc.createElement("target-filter");
			// Appended at once, so a new filter is already part of the document before fillNodes
			// runs.
			this.parentElem.appendChild(this.dsc_trgtfilter_elem);
		}
		else {
			this.dsc_trgtfilter_elem = trgtfilterElem;
			m_parse_trgtfilter();
		}
	}

	// Private methods

	private void
	m_parse_trgtfilter()
	{
		NodeList children = dsc_trgtfilter_elem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element)node;
				String elementName = element.getNodeName();

				if (elementName.equals("name")) {
					name = XmlHlp.getTextValue(element);
				}
				else if (elementName.equals("allow") || elementName.equals("deny")) {
					dsc_vec_rules.addElement(new dsd_info_trgtfilter(dsc_trgtfilter_elem, element));
				}
			}
		}
	}

	// Public methods

	public void
	fillNodes(boolean incDefs, SchSettings schsettings)
	{
		XmlHlp.processElem("name", name, dsc_trgtfilter_elem);
		// Both rule tags are cleared, then each rule's element is appended in vector order, so the
		// element order follows the table order.
		XmlHlp.removeAllTags("allow", dsc_trgtfilter_elem);
		XmlHlp.removeAllTags("deny", dsc_trgtfilter_elem);

		if (!dsc_vec_rules.isEmpty()) {
			for (int i = 0; i < dsc_vec_rules.size(); i++) {
				dsd_info_trgtfilter trgtfilterInfo = (dsd_info_trgtfilter)dsc_vec_rules.get(i);
				trgtfilterInfo.fillNodes(incDefs);
				dsc_trgtfilter_elem.appendChild(trgtfilterInfo.getXMLElement());
			}
		}
	}

	public void
	onDefault()
	{
		dsc_vec_rules = new Vector();
	}

	public void
	removeNode(DlgWspConf parentDlg)
	{
		XmlHlp.removeXMLElement(parentElem, dsc_trgtfilter_elem);
	}

	public boolean
	verifyDelete(DlgWspConf prntDlg, DefaultMutableTreeNode selnode)
	{
		// All connections
		int childs = prntDlg.connsNode.getChildCount();
		for (int i = 0; i < childs; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)prntDlg.connsNode.getChildAt(i);
			SchConn schconn = (SchConn)node.getUserObject();
			// Only an exact name match counts; the first reference found shows an error naming the
			// filter and the referrer and stops the deletion.
			if (name.equals(schconn.trgtFilter)) {
				JOptionPane.showMessageDialog(
					prntDlg, 
					CHM.msgFormat(prntDlg.getResString("\u00f4"), new Object[] {
						name, schconn.name, prntDlg.getResString("\u0019"),
						prntDlg.getResString("\u00df")
					}),
					prntDlg.getTitle(),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// All server lists' members
		childs = prntDlg.srvLstsNode.getChildCount();
		for (int i = 0; i < childs; i++) {
			DefaultMutableTreeNode srvlstChildNode = (DefaultMutableTreeNode)prntDlg.srvLstsNode.getChildAt(i);
			int srvlstChilds = srvlstChildNode.getChildCount();
			for (int k = 0; k < srvlstChilds; k++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)srvlstChildNode.getChildAt(k);
				SchSrvLstMem schsrvlstmem = (SchSrvLstMem)node.getUserObject();
				if (name.equals(schsrvlstmem.trgtFilter)) {
					JOptionPane.showMessageDialog(
						prntDlg, 
						CHM.msgFormat(prntDlg.getResString("\u00f4"), new Object[] {
							name, schsrvlstmem.name, prntDlg.getResString("\u0182"),
							prntDlg.getResString("\u0183")
						}),
						prntDlg.getTitle(),
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		// All groups
		childs = prntDlg.groupsNode.getChildCount();
		for (int i = 0; i < childs; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)prntDlg.groupsNode.getChildAt(i);
			SchGroup schgrp = (SchGroup)node.getUserObject();
			if (name.equals(schgrp.trgtFilter)) {
				JOptionPane.showMessageDialog(
					prntDlg, 
					CHM.msgFormat(prntDlg.getResString("\u00f4"), new Object[] {
						name, schgrp.name, prntDlg.getResString("\u0141"),
						prntDlg.getResString("\u0140")
					}),
					prntDlg.getTitle(),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// No connection, member or group refers to this filter.
		return true;
	}

	public Object
	clone()
	{
		dsd_sch_trgtfilter cloned;
		try {
			cloned = (dsd_sch_trgtfilter)super.clone();

			// Each rule is cloned, so edits to the copy's rules do not reach the original's
			// entries.
			cloned.dsc_vec_rules = new Vector();
			for (int i = 0; i < dsc_vec_rules.size(); i++) {
				cloned.dsc_vec_rules.addElement(
					((dsd_info_trgtfilter)dsc_vec_rules.elementAt(i)).clone());
			}
		}
		catch (CloneNotSupportedException e) {
			// The fallback constructor creates a new element and appends it to parentElem.
			cloned = new dsd_sch_trgtfilter(parentElem);
			cloned.onDefault();
		}
		return cloned;
	}

}
