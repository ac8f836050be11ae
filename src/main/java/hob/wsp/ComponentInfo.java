package hob.wsp;

import hob.tools.XmlHlp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>ComponentInfo</code> class is used for representing and storing
 * information about a component (ID) of a SSO page for WSP Table UI components
 * (name = colContent1, type = colContent2: "input", "form" or "action")
 *
 */
public class ComponentInfo
	extends WSPTblContent
	implements Cloneable
{
	/** The value of the component (only used by "input" components) */
	public String value;

	/** Document - container for represented XML ID element */
	private Document ownerDoc;
	/** Represented "ID" XML element */
	private Element idElem;

	/**
	 * Constructs default component info with name = ""
	 * type = "input", value = ""
	 * @param ownerDoc the document contains represented <code>Element</code>
	 */
	public ComponentInfo(Document ownerDoc)
	{
		this(ownerDoc, null);
	}

	/**
	 * Constructs component info from XML idElem element
	 * @param ownerDoc the document owner of idElem
	 * @param idElem XML ID element
	 */
	public ComponentInfo(Document ownerDoc, Element idElem)
	{
		// defaults
		colContent1 = "";
		colContent2 = "input";
		value = "";

		this.ownerDoc = ownerDoc;

		// if idElem is "null" then represented element wasn't loaded
		// it's necessary to create new element (appended by PageInfo)
		if(idElem == null)
			this.idElem = ownerDoc.createElement("ID");

		// else represented element was loaded
		else
		{
			// assign represented XML element
			this.idElem = idElem;
			parseComponent();
		}
	}

	/**
	 * Parses represented "ID" element and fills
	 * class fields
	 */
	private void parseComponent()
	{
		Node node;
		String elementName;
		NodeList childNodes = idElem.getChildNodes();

		// parse through name, type, value
		for(int i=0; i<childNodes.getLength(); i++)
		{
			node = childNodes.item(i);
			if(node.getNodeType() != Node.ELEMENT_NODE)
				continue;

			elementName = ((Element)node).getNodeName();

			// component name
			if(elementName.equals("name"))
				colContent1 = XmlHlp.getTextValue(node);

			// type (input, form, action)
			else if(elementName.equals("type"))
				colContent2 = XmlHlp.getTextValue(node);

			// value
			else if(elementName.equals("value"))
				value = XmlHlp.getTextValue(node);
		}
	}

	/**
	 * Fills information about component (all XML nodes
	 * which represent this component)
	 * @param incDefs if true then default tags must be inserted
	 */
	public void fillNodes(boolean incDefs)
	{
		XmlHlp.processElem("name", colContent1, idElem);
		XmlHlp.processElem("type", colContent2, idElem);
		// value is only used by input components
		XmlHlp.processElem(colContent2.equals("input"), "value", value, idElem);
	}

	/**
	 * Creates and returns a copy of this object
	 * (the clone shares the represented XML element)
	 * @return a clone of this instance
	 */
	public Object clone()
	{
		Object cloned;

		try
		{
			cloned = super.clone();
		}catch(CloneNotSupportedException e){  // should never happen
			cloned = new ComponentInfo(ownerDoc);
		}
		return cloned;
	}

	/**
	 * Gets represented XML element ("ID" element)
	 * @return represented XML element
	 */
	public Element getXMLElement()
	{
		return idElem;
	}
}
