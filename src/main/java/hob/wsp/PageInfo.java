package hob.wsp;

import hob.tools.XmlHlp;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>PageInfo</code> class is used for representing and storing
 * information about page for WSP Table UI components
 *
 */
public class PageInfo
	extends WSPTblContent
	implements Cloneable
{
	/** The vector of components */
	public Vector vecComponents;

	/** Document - container for represented XML page element */
	private Document ownerDoc;
	/** Represented "page" XML element */
	private Element pageElem;

	/**
	 * Constructs default page info with name = ""
	 * URL = ""
	 * @param ownerDoc the document contains represented <code>Element</code>
	 */
	public PageInfo(Document ownerDoc)
	{
		this(ownerDoc, null);
	}

	/**
	 * Constructs page info from XML pageElem element
	 * @param ownerDoc the document owner of pageElem
	 * @param pageElem XML page element
	 */
	public PageInfo(Document ownerDoc, Element pageElem)
	{
		// onDefault runs first, so vecComponents exists before parseComponents appends to it, and
		// missing name or url elements leave "".
		onDefault();

		this.ownerDoc = ownerDoc;

		// if pageElem is "null" then represented element wasn't loaded
		// it's necessary to create new element
		if(pageElem == null)
			this.pageElem = ownerDoc.createElement("page");

		// else represented element was loaded
		else
		{
			// assign represented XML element
			this.pageElem = pageElem;
			// Only a loaded element is parsed. A new "page" element starts from the defaults.
			parsePage();
		}
	}

	/**
	 * Parses represented "page" element and fills
	 * class fields
	 */
	private void parsePage()
	{
		Node node;
		String elementName;
		NodeList childNodes = pageElem.getChildNodes();

		// parse through each name, IDs, URL
		for(int i=0; i<childNodes.getLength(); i++)
		{
			node = childNodes.item(i);
			if(node.getNodeType() != Node.ELEMENT_NODE)
				continue;

			// For repeated name or url elements the last one wins. Every ID-list adds its IDs, and
			// other elements are ignored but stay in pageElem.
			elementName = ((Element)node).getNodeName();

			// page name
			if(elementName.equals("name"))
				colContent1 = XmlHlp.getTextValue(node);

			// URL
			else if(elementName.equals("url"))
				colContent2 = XmlHlp.getTextValue(node);

			// ID-list
			else if(elementName.equals("ID-list"))
				parseComponents(node);
		}
	}

	/**
	 * Parses XML "ID-list" element and fills vector of
	 * components that page contains
	 * @param idListNode the "ID-list" XML element
	 */
	private void parseComponents(Node idListNode)
	{
		Node node;
		String elementName;
		NodeList childNodes = idListNode.getChildNodes();

		// lookup every child of "ID-list" element
		for(int i=0; i<childNodes.getLength(); i++)
		{
			node = childNodes.item(i);

			if(node.getNodeType() != Node.ELEMENT_NODE)
				continue;

			elementName = ((Element)node).getNodeName();

			// component
			if(elementName.equals("ID"))
				vecComponents.addElement(new ComponentInfo(idListNode.getOwnerDocument(), (Element)node));
		}
	}

  /**
   * Fills information about page (all XML nodes
   * which represent this page)
   * @param incDefs if true then default tags must be inserted
   */
  public void fillNodes(boolean incDefs)
  {
     // set name/URL of page
     XmlHlp.processElem("name", colContent1, pageElem);
     XmlHlp.processElem("url", colContent2, pageElem);

     // get ID list node
     Element idListElem = XmlHlp.getElementIfExists("ID-list", pageElem);

     // Old ID elements are removed before rebuilding, so repeated calls do not duplicate them.
     if(idListElem != null)
        XmlHlp.removeAllTags("ID", idListElem);

     // With no components, no ID-list is created, and an existing one stays as an empty element.
     if(!vecComponents.isEmpty())
     {
        if(idListElem == null)
        {
           idListElem = ownerDoc.createElement("ID-list");
           pageElem.appendChild(idListElem);
        }

        for(int i=0; i<vecComponents.size(); i++)
        {
           ComponentInfo compInfo = ((ComponentInfo)vecComponents.get(i));
           compInfo.fillNodes(incDefs);
           idListElem.appendChild(compInfo.getXMLElement());
        }
     }
  }

    /**
     * Creates and returns a copy of this object
     * @return a clone of this instance
     */
    public Object clone()
    {
        PageInfo cloned;
        
        try
        {
            // super.clone copies fields shallowly, so the clone shares ownerDoc and pageElem with
            // this object. Only the component vector is rebuilt.
            cloned = (PageInfo) super.clone();

            cloned.vecComponents = new Vector();
            // for each component
            for(int i=0; i<vecComponents.size(); i++)
                cloned.vecComponents.addElement(((ComponentInfo) vecComponents.elementAt(i)).clone());
        }catch(CloneNotSupportedException e){  // should never happen
            // The fallback gets a fresh "page" element and default values.
            cloned = new PageInfo(ownerDoc);
            cloned.onDefault();
        }
        return cloned;
    }


	/**
	 * Gets string representaion of page
	 * @return string representation of page (name)
	 */
	public String toString()
	{
		// This is "" for a page whose name was never set.
		return colContent1;
	}

	/**
	 * Sets default values to fields
	 */
	public void onDefault()
	{
		colContent1 = "";
		colContent2 = "";
		vecComponents = new Vector();
	}

	/**
	 * Gets represented XML element ("page" element)
	 * @return represented XML element
	 */
	public Element getXMLElement()
	{
		return pageElem;
	}
}
