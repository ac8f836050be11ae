/*
 * Holds one NAT table entry (real address, translated address and prefix), backed by a DOM
 * element. The constructor either creates an unattached "NAT-entry" element or parses a given one.
 * fillNodes writes all three values back, and m_get_xml_element exposes the element. The real
 * address sits in colContent1 and is what toString returns.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class dsd_pppnat_info extends WSPTblContent 
	implements Cloneable
{
	private Document ownerDoc;
	private Element natEntryElem;

	/**
	 * Defaults to 24, and the parser also passes 24 as the second argument when reading it.
	 */
	public int im_prefix;


	public
	dsd_pppnat_info(Document ownerDoc)
	{
		this(ownerDoc, null);
	}

	// Init with NAT-entry ctor.
	public
	dsd_pppnat_info(Document ownerDoc, Element natEntryElem)
	{
		// Defaults are set first, so children missing from the element keep them.
		m_on_default();

		this.ownerDoc = ownerDoc;

		if (natEntryElem == null) {
			this.natEntryElem = ownerDoc.createElement("NAT-entry");
		}
		else {
			this.natEntryElem = natEntryElem;
			m_parse_nat_entry();
		}
	}

	// Private methods

	// Parse the element natEntryElem
	private void
	m_parse_nat_entry()
	{
		NodeList childrenOfNatEntry = natEntryElem.getChildNodes();
		for (int i = 0; i < childrenOfNatEntry.getLength(); i++) {
			Node node = childrenOfNatEntry.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element)node;
				String elementName = element.getNodeName();

				if (elementName.equals("real-ineta")) {
					colContent1 = XmlHlp.getTextValue(node);
				}
				else if (elementName.equals("translated-ineta")) {
					colContent2 = XmlHlp.getTextValue(node);
				}
				else if (elementName.equals("prefix")) {
					// A repeated prefix child overwrites the earlier value, and the same holds for
					// the two address children.
					im_prefix = XmlHlp.getIntValue(node, 24);
				}
			}
		}
	}

	// Public methods

	public void
	fillNodes(boolean incDefs)
	{
		XmlHlp.processElem("real-ineta", colContent1, natEntryElem);
		XmlHlp.processElem("translated-ineta", colContent2, natEntryElem);
		// Prefix is written even when it still holds the default.
		XmlHlp.processElem("prefix", im_prefix, natEntryElem);
	}

	public Object
	clone()
	{
		Object cloned;
		try {
			cloned = super.clone();
		}
		catch (CloneNotSupportedException e) {
			// The fallback object has default values and a newly created element.
			cloned = new dsd_pppnat_info(ownerDoc);
			((dsd_pppnat_info)cloned).m_on_default();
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
		im_prefix = 24;
	}

	public Element
	m_get_xml_element()
	{
		return natEntryElem;
	}

}
