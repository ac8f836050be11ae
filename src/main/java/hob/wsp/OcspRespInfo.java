/*
 * Represents one OCSP responder as a table row: colContent1 holds the responder address and
 * colContent2 its port as text, alongside URL, timeout, retry wait and an output adapter address.
 * Building it from an existing OCSP-responder element parses that element, while a parent alone
 * creates a new unattached one. fillNodes writes the fields back under that element.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OcspRespInfo
   extends WSPTblContent
   implements Cloneable
   {
   private Element parentOcspSecElem, ocspRespElem;
   public String url;
   public int nTimeout;
   public int nWaitRetry;
   public String outputAdapterIP, outputAdapterAlias;

   public OcspRespInfo ()
      {
      this(null);
      }
   
   public OcspRespInfo (Element parentOcspElem)
      {
      this(parentOcspElem, null);
      }

   public OcspRespInfo (Element parentOcspSecElem, Element ocspRespElem)
      {
      super();

      // defaults
      onDefault();

      if (null != parentOcspSecElem)
         {
         this.parentOcspSecElem = parentOcspSecElem;

         // Without an existing element a new OCSP-responder element is created from the parent's
         // document but not appended here.
         if (null == ocspRespElem)
            {
            Document doc = this.parentOcspSecElem.getOwnerDocument();
            this.ocspRespElem = doc.createElement("OCSP-responder");
            }
         else
            {
            this.ocspRespElem = ocspRespElem; // existing element
            parseOcspResponder();
            }
         }
      }

   private void parseOcspResponder ()
      {
      NodeList childrenOfOcspResp = ocspRespElem.getChildNodes();

      for (int i = 0; i < childrenOfOcspResp.getLength(); i++)
         {
         Node node = childrenOfOcspResp.item(i);
         
         if (node.getNodeType() == Node.ELEMENT_NODE)
            {
            Element element = (Element)node;
            String elementName = element.getNodeName();
            
            if (elementName.equals("OCSP-ineta"))
               colContent1 = XmlHlp.getTextValue(node);
            else if (elementName.equals("OCSP-port"))
               {
               // The port is stored as text to fill the second table column; fillNodes parses it
               // back, so colContent2 must hold a decimal integer or fillNodes throws
               // NumberFormatException.
               int nPrt = XmlHlp.getIntValue(node, 80);
               colContent2 = Integer.toString(nPrt);
               }
            else if (elementName.equals("OCSP-URL"))
               url = XmlHlp.getTextValue(node);
            else if (elementName.equals("timeout"))
               nTimeout = XmlHlp.getIntValue(node, 20);
            else if (elementName.equals("wait-retry"))
               nWaitRetry = XmlHlp.getIntValue(node, 300);
            else if (DlgWspConf.bo_privacy_box == false)
               // no privacy box ?
               if (elementName.equals("gate-ineta"))
                  outputAdapterIP = XmlHlp.getTextValue(node);
            }
         }
      }

   public void fillNodes (boolean incDefs)
      {
      XmlHlp.processElem("OCSP-ineta",
                         colContent1,
                         ocspRespElem);
      XmlHlp.processElem("OCSP-port",
                         Integer.parseInt(colContent2),
                         ocspRespElem);
      XmlHlp.processElem("OCSP-URL",
                         url,
                         ocspRespElem);
      XmlHlp.processElem("timeout",
                         nTimeout,
                         ocspRespElem);
      XmlHlp.processElem("wait-retry",
                         nWaitRetry,
                         ocspRespElem);
      // gate-ineta is written only outside privacy-box mode and when an address is set; the other
      // five elements go to XmlHlp.processElem on every call.
      XmlHlp.processElem(DlgWspConf.bo_privacy_box == false &&
                         outputAdapterIP.equals("") == false,
                         "gate-ineta",
                         outputAdapterIP,
                         ocspRespElem);
      }

   public Object clone ()
      {
      Object cloned;

      // If super.clone fails, the fallback is a fresh default object on the same parent, with a
      // new OCSP-responder element.
      try {cloned = super.clone();}
      catch (CloneNotSupportedException e)
         {
         // failsafe
         cloned = new OcspRespInfo(parentOcspSecElem);
         ((OcspRespInfo)cloned).onDefault();
         }

      return cloned;
      }

   public String toString ()
      {
      return colContent1;
      }

   // interface WSPTblContent

   public void onDefault ()
      {
      colContent1 = "";
      // Defaults: port 80, timeout 20 and wait-retry 300, the same numbers passed to getIntValue
      // in parseOcspResponder.
      colContent2 = Integer.toString(80);
      url = "";
      nTimeout = 20;
      nWaitRetry = 300;
      outputAdapterIP = "";
      outputAdapterAlias = "";
      }

   public Element getXMLElement ()
      {
      return ocspRespElem;
      }
   }
