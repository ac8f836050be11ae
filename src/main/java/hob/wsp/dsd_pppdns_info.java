/*
 * Holds one DNS table entry, a name and a list of address strings, backed by a DOM element. The
 * constructor either creates a fresh unattached "DNS-ineta" element or parses a given one.
 * fillNodes writes the fields back into that element, and m_get_xml_element exposes it. The name
 * is kept in colContent1, which toString returns.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class dsd_pppdns_info extends WSPTblContent 
	implements Cloneable
{
	private Document ownerDoc;
	private Element dnsEntryElem;

	/**
	 * Address strings in document order; m_on_default replaces the vector.
	 */
	public Vector ds_vec_inetas;


	public
	dsd_pppdns_info(Document ownerDoc)
	{
		this(ownerDoc, null);
	}

	// Init with DNS-entry ctor.
	public
	dsd_pppdns_info(Document ownerDoc, Element dnsEntryElem)
	{
		// Runs before parsing so the vector exists for the parser to append to.
		m_on_default();

		this.ownerDoc = ownerDoc;

		if (dnsEntryElem == null) {
			this.dnsEntryElem = ownerDoc.createElement("DNS-ineta");
		}
		else {
			this.dnsEntryElem = dnsEntryElem;
			m_parse_dns_entry();
		}
	}

	// Private methods

	// Parse the element dnsEntryElem
	private void
	m_parse_dns_entry()
	{
		NodeList children = dnsEntryElem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);

			// Text and whitespace nodes are skipped; a later DNS-name child overwrites an earlier
			// one.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String elementName = ((Element)node).getNodeName();

				if (elementName.equals("DNS-name")) {
					colContent1 = XmlHlp.getTextValue(node);
				}
				else if (elementName.equals("ineta")) {
					ds_vec_inetas.addElement(XmlHlp.getTextValue(node));
				}
			}
		}
	}

	// Public methods

	public void
	fillNodes(boolean incDefs)
	{
		XmlHlp.processElem("DNS-name", colContent1, dnsEntryElem);
		// Removes every old address and re-adds them from the vector. For example, two old
		// addresses and one in the vector leave one element.
		XmlHlp.removeAllTags("ineta", dnsEntryElem);
		for (int i = 0; i < ds_vec_inetas.size(); i++) {
			XmlHlp.addNewElement("ineta", (String)ds_vec_inetas.get(i), dnsEntryElem);
		}
	}

	public Object
	clone()
	{
		dsd_pppdns_info cloned;
		try {
			cloned = (dsd_pppdns_info)super.clone();

			// A fresh vector keeps edits to the copy's address list out of the original.
			cloned.ds_vec_inetas = new Vector();
			for (int i = 0; i < ds_vec_inetas.size(); i++) {
				cloned.ds_vec_inetas.addElement(new String((String)ds_vec_inetas.elementAt(i)));
			}
		}
		catch (CloneNotSupportedException e) {
			// The fallback object has defaults and a newly created element.
			cloned = new dsd_pppdns_info(ownerDoc);
			cloned.m_on_default();
		}

		return cloned;
	}

	public String
	toString()
	{
		return colContent1;
	}

	public void
	m_on_default()
	{
		colContent1 = "";
		colContent2 = "";

		ds_vec_inetas = new Vector();
	}

	public Element
	m_get_xml_element()
	{
		return dnsEntryElem;
	}

}
