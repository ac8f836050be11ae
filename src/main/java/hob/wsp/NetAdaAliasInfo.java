/*
 * Keeps one network adapter alias as a table row: colContent1 holds the alias and colContent2 the
 * network-adapter-ineta value, along with a DNS string and an integer type. The constructor either
 * reads an existing network-adapter-entry element into these fields or creates an empty element
 * from the parent's document, and fillNodes writes the fields back as children of that element.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetAdaAliasInfo
   extends WSPTblContent
   implements Cloneable
   {
   /**
    * Both stay null when no parent is given, and getXMLElement then returns null.
    */
   private Element parentNetAdaAliasElem, netAdaAliasElem;
   public String dns;
   public int netAdaType;

   public NetAdaAliasInfo ()
      {
      this(null);
      }
   
   public NetAdaAliasInfo (Element parentNetAdaAliasElem)
      {
      this(parentNetAdaAliasElem, null);
      }

   public NetAdaAliasInfo (Element parentNetAdaAliasElem, Element netAdaAliasElem)
      {
      // defaults
      onDefault();

      if (null != parentNetAdaAliasElem)
         {
         this.parentNetAdaAliasElem = parentNetAdaAliasElem;

         // A new element comes from the owner document but is not appended anywhere here.
         if (null == netAdaAliasElem)
            {
            Document doc = this.parentNetAdaAliasElem.getOwnerDocument();
            this.netAdaAliasElem = doc.createElement("network-adapter-entry");
            }
         else
            {
            this.netAdaAliasElem = netAdaAliasElem; // existing element
            parseNetworkAdapter();
            }
         }
      }

   private void parseNetworkAdapter ()
      {
      NodeList childrenOfNetAdapterAliases = netAdaAliasElem.getChildNodes();

      for (int i = 0; i < childrenOfNetAdapterAliases.getLength(); i++)
         {
         Node node = childrenOfNetAdapterAliases.item(i);
         
         if (node.getNodeType() == Node.ELEMENT_NODE)
            {
            Element element = (Element)node;
            String elementName = element.getNodeName();
            
            // Unknown child elements are ignored, and a repeated element overwrites the earlier
            // value.
            if (elementName.equals("network-adapter-alias"))
               colContent1 = XmlHlp.getTextValue(node);
            else if (elementName.equals("network-adapter-ineta"))
               colContent2 = XmlHlp.getTextValue(node);
            else if (elementName.equals("network-adapter-dns"))
               dns = XmlHlp.getTextValue(node);
            else if (elementName.equals("network-adapter-type"))
               netAdaType = XmlHlp.getIntValue(node, 2);
            }
         }
      }

   public void fillNodes (boolean incDefs)
      {
      XmlHlp.processElem("network-adapter-alias",
                         colContent1,
                         netAdaAliasElem);
      XmlHlp.processElem("network-adapter-ineta",
                         colContent2,
                         netAdaAliasElem);
      // DNS and type are written when incDefs is set or when they differ from the onDefault
      // values, empty and 2; alias and address go to processElem every time.
      XmlHlp.processElem(incDefs || !dns.equals(""),
                         "network-adapter-dns",
                         dns,
                         netAdaAliasElem);
      XmlHlp.processElem(incDefs || netAdaType != 2,
                         "network-adapter-type",
                         netAdaType,
                         netAdaAliasElem);
      }

   public Object clone ()
      {
      Object cloned;

      // If super.clone fails, the fallback is a fresh default object on the same parent, with its
      // own new entry element.
      try {cloned = super.clone();}
      catch (CloneNotSupportedException e)
         {
         // failsafe
         cloned = new NetAdaAliasInfo(parentNetAdaAliasElem);
         ((NetAdaAliasInfo)cloned).onDefault();
         }

      return cloned;
      }

   public String toString ()
      {
      // The alias is the text a list or table shows for this row.
      return colContent1;
      }

   // interface WSPTblContent

   public void onDefault ()
      {
      colContent1 = "";
      colContent2 = "";
      dns = "";
      netAdaType = 2;
      }

   public Element getXMLElement ()
      {
      return netAdaAliasElem;
      }
   }
