/*
 * Holds one target-filter rule: an allow or deny action, a DNS name in colContent1, an address in
 * colContent2 and a list of port strings. When built with both a filter element and a rule
 * element, the rule's child elements are parsed into these fields. fillNodes goes the other way,
 * building a new rule element in the filter element's document that getXMLElement then returns.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class dsd_info_trgtfilter
                    extends WSPTblContent implements Cloneable
  {
    private Element trgtFilterElem=null;
    private Element ruleElem=null;
    public Vector dsc_vec_ports;
    public String dsc_action;

    public dsd_info_trgtfilter()
      {
        this(null);
      } //first Constructor
    public dsd_info_trgtfilter(Element trgtFilterElem)
      {
         this(trgtFilterElem,null);
      } //second Constructor
    public dsd_info_trgtfilter(Element trgtFilterElem, Element ruleElem)
      {
        // Defaults come first, so that elements missing from the rule leave empty strings and an
        // empty port list.
        onDefault();
        if (trgtFilterElem!=null)
          {
            this.trgtFilterElem=trgtFilterElem;
            // A rule element is kept and parsed only when a filter element is also given;
            // otherwise the object keeps its defaults.
            if (ruleElem!=null)
              {
                this.ruleElem=ruleElem;
                parseRule();
              } //inner if
          } //outer if
      } //Constructor
    private void parseRule()
      {
        Node node;
        // Any rule node name other than "allow" is read as deny.
        if (ruleElem.getNodeName().equals("allow"))
          dsc_action="allow";
        else
          dsc_action="deny";
        NodeList children=ruleElem.getChildNodes();
        for (int i=0; i<children.getLength(); i++)
          {
            node=children.item(i);
            if (node.getNodeType()==Node.ELEMENT_NODE)
              {
                String elementName=((Element)node).getNodeName();
                if (elementName.equals("DNS-name"))
                  colContent1=XmlHlp.getTextValue(node);
                else if (elementName.equals("ineta"))
                  colContent2=XmlHlp.getTextValue(node);
                else if (elementName.equals("port"))
                  {
                    // A port that reads as zero or below is dropped; for example "443" adds "443",
                    // while "0" adds nothing.
                    int port=XmlHlp.getIntValue(node,0);
                    if (port>0) dsc_vec_ports.addElement(Integer.toString(port));
                  } //else if
              } //if element_node
          } //for
      } //parseRule
    public void fillNodes(boolean incDefs)
      {
        // Needs trgtFilterElem to be set, since its owner document creates the new element, which
        // replaces ruleElem.
        Document doc=trgtFilterElem.getOwnerDocument();
        if (dsc_action.equals("allow"))
          ruleElem=doc.createElement("allow");
        else
          ruleElem=doc.createElement("deny");
        XmlHlp.processElem(!colContent1.equals(""),"DNS-name",colContent1,ruleElem);
        XmlHlp.processElem(!colContent2.equals(""),"ineta",colContent2,ruleElem);
        // Writes one port element per vector entry, in vector order.
        for (int i=0; i<dsc_vec_ports.size(); i++)
          {
            String portStr=(String)dsc_vec_ports.elementAt(i);
            XmlHlp.addNewElement("port",portStr,ruleElem);
          } //for
      } //fillNodes
    public void onDefault()
      {
        colContent1="";
        colContent2="";
        dsc_vec_ports = new Vector();
        dsc_action="allow";
      } //onDefault
    public Element getXMLElement()
      {
        return ruleElem;
      } //getXMLElement
    public Object clone()
      {
        dsd_info_trgtfilter cloned=null;
        try
          {
            // Object.clone copies fields shallowly, so the clone shares dsc_vec_ports and both XML
            // elements with this object.
            cloned=(dsd_info_trgtfilter)super.clone();
          } //try
        catch (CloneNotSupportedException e)
          {
            cloned=new dsd_info_trgtfilter(trgtFilterElem);
            cloned.onDefault();
          } //catch
        return cloned;
      } //clone
  } //class
