/*
 * Reads one "server-entry" XML element into editable fields and writes those fields back into the
 * same element. The constructor either creates an empty element under the parent or parses an
 * existing one. Parsing walks the direct children and hands nested lists and the
 * "server-data-hook" block to helper parsers. fillNodes later emits only the child elements that
 * fit the current function, protocol and broadcast flags. The values of function and protocol
 * saved at the end of parsing let fillNodes decide whether an existing hook must be discarded
 * before it is rebuilt. onDefault runs before parsing, so any element that is absent keeps its
 * default.
 */
package hob.wsp;

import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.io.StringWriter;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One entry of a server list. The public fields are read and changed directly between parsing and
 * fillNodes.
 */
public final class SchSrvLstMem
    extends Scheme
    implements Cloneable
{
    private Element parentElem;
    public  Element srvLstMemElem;
    /**
     * Function exactly as parsed, before the hook remap at the end of parseSrvLstMem. fillNodes
     * compares against it to see whether the function was changed.
     */
    public  int function_original;
    public  int function;
    public  String outAdapterIP;
    public  String outAdapterAlias;
    public  String trgtFilter;
    /**
     * Protocol as parsed. fillNodes compares against it before rebuilding a mail-compression hook.
     */
    public  String protocol_original;
    public  String protocol;
    public  String hostAddr;
    public  int hostPort;
    public  int timeout;
    public  boolean bHCProxyAuth;
    public  boolean wtsBrdCstMode;           // Broadcast port instead of server list
    public  int wtsBrdCstPort;
    public  Vector wtsSrvrList;    // WSPTblContent entries (server, port)
    public  boolean bldBrdCstMode;           // Broadcast port instead of server list
    public  int bldBrdCstPort;
    public  Vector bldSrvrList;    // WSPTblContent entries (server, port)
    public  boolean bMailCompression;
    /**
     * Base path only. fillNodes appends a platform-specific suffix chosen from the system and CPU
     * type.
     */
    public  String mailLibFName;
    public  String custLibFName;
    /**
     * Serialized configuration-section children, joined with CRLF by nodeToString and written back
     * unchanged by fillNodes.
     */
    public  String custConfSect;
    
    public SchSrvLstMem(Element parentElem)
    {
        this(parentElem, null);
    }         
    
    /**
     * onDefault runs first because parseSrvLstMem only overwrites fields for elements it finds. A
     * new element is appended to the parent at once, so removeNode can always detach it.
     */
    public SchSrvLstMem(Element parentElem, Element srvLstMemElem)
    {
        this.type = 11;
        
        onDefault();
        
        this.parentElem = parentElem;
        if (srvLstMemElem == null)
        {
            Document doc = parentElem.getOwnerDocument();

            this.srvLstMemElem = doc.createElement("server-entry");
            parentElem.appendChild(this.srvLstMemElem);
        }
        else
        {
            this.srvLstMemElem = srvLstMemElem;
            parseSrvLstMem();
        }        
    }
    
    /**
     * Only direct children are examined. An element name that appears twice is taken from its last
     * occurrence, and unrecognised names are ignored.
     */
    private void parseSrvLstMem()
    {
        String elemName;                                    
        
        NodeList childrenOfSrvLstMem = 
            srvLstMemElem.getChildNodes(); 
        for (int i=0; i<childrenOfSrvLstMem.getLength(); i++)
        {
            Node node = childrenOfSrvLstMem.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                                     
                Element element = (Element)node;            
                elemName = element.getNodeName();                   
                
                if (elemName.equals("name"))  
                {                    
                    this.name = XmlHlp.getTextValue(node);
                }
				
				else if (elemName.equals("function"))  
				{
					this.function = Helper.getObjIndex( 
		                W.XML_SRVLSTMEM_MODE, 
                        XmlHlp.getTextValue(node), 
                        0);					
				}
                
				else if (!DlgWspConf.bo_privacy_box && elemName.equals("gate-out-ineta"))  
				{
					this.outAdapterIP = XmlHlp.getTextValue(node);
				}								
				
				else if (elemName.equals("target-filter"))  
                {
                    this.trgtFilter = XmlHlp.getTextValue(node);
                }
                
                else if (elemName.equals("protocol"))  
                {
					this.protocol = XmlHlp.getTextValue(node);
                }
                
                else if (elemName.equals("serverineta"))  
                {
                    this.hostAddr = XmlHlp.getTextValue(node);
                }
					
                else if (elemName.equals("serverport"))  
                {
					this.hostPort = XmlHlp.getIntValue(node, 
                        DlgWspConf.I_D_SRVLSTMEM_INET_PORT);     
                }
                
                else if (elemName.equals("timeout"))  
                {
                    this.timeout = XmlHlp.getIntValue(node, 600);
                }
					
				else if (elemName.equals("hcproxauth"))  
				{
					bHCProxyAuth = XmlHlp.getTextValue(node).equals("YES"); 
                }

                else if (elemName.equals("wts-br-port"))  
                {
                    // The broadcast port and the explicit list set the same mode flag from
                    // opposite sides, so whichever element comes later in the XML decides the
                    // mode.
                    this.wtsBrdCstMode = true;
                    this.wtsBrdCstPort = XmlHlp.getIntValue(node, 4095);
                }

                else if (elemName.equals("wts-server-list"))  
                {
                    this.wtsBrdCstMode = false;
                    parseWtsList(node);
                }

                else if (!DlgWspConf.bo_privacy_box && elemName.equals("blade-br-port"))  
                {
                    // Same last-one-wins rule as for the wts elements, but only when the
                    // privacy-box flag is off.
                    this.bldBrdCstMode = true;
                    this.bldBrdCstPort = XmlHlp.getIntValue(node, 4095);
                }

                else if (!DlgWspConf.bo_privacy_box && elemName.equals("blade-server-list"))  
                {
                    this.bldBrdCstMode = false;
                    parseBldList(node);
                }
				
				else if (elemName.equals("server-data-hook"))  
                {
                    parseSDH(node);
                }
            }         
        }

        this.function_original = this.function;
        // A separate copy is stored so that later edits to protocol are compared against the value
        // that was read.
        this.protocol_original = new String(this.protocol);
        // Example: function text maps to 0, library-file-name is "x.dll", and it does not contain
        // "mailcompression". Then function becomes 4 while function_original stays 0.
        if (this.function == 0 && this.custLibFName.length() > 0 && !this.bMailCompression)
        {
            this.function = 4;  // server data hook: function_original stays 0, the hook is written anew
        }
    }
    
    /**
     * Each wts-server-url is split at its last colon, so "host:3389" gives ("host","3389") and
     * "a:b:99" gives ("a:b","99"). Non-url children are skipped.
     */
    private void parseWtsList(Node nodeParent)
    {                                                                     
        NodeList children = nodeParent.getChildNodes(); 
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                     
                String nodeName = node.getNodeName();                   
                                        
                if (nodeName.equals("wts-server-url"))  
                {                    
                    String nodeText = XmlHlp.getTextValue(node);
                    int separator = nodeText.lastIndexOf(':');
                    
                    try
                    {
                        // If the port part is not numeric, the catch branch keeps the host part
                        // and substitutes 4095.
                        Integer.valueOf(nodeText.substring(separator+1)); // verify string is numeric    
                        wtsSrvrList.addElement(
                            new WSPTblContent(
                                nodeText.substring(0, separator),
                                nodeText.substring(separator+1)));       
                    }
                    catch (NumberFormatException ds_nfe)
                    {
                        Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_nfe.getMessage(), null, null);
                        // Example: "srv" with no colon makes separator -1, and
                        // Integer.valueOf("srv") throws. The entry becomes ("srv","4095").
                        wtsSrvrList.addElement(new WSPTblContent(separator < 0 ? nodeText : nodeText.substring(0, separator),
                            Integer.toString(4095)));
                    }                 
                }               
            }     	
        }
    }
    
    /**
     * Same url format and fallback as parseWtsList. The early return under the privacy box leaves
     * bldSrvrList empty.
     */
    private void parseBldList(Node nodeParent)
    {      
        if (DlgWspConf.bo_privacy_box) return;
        
        NodeList children = nodeParent.getChildNodes(); 
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                     
                String nodeName = node.getNodeName();                   
                                        
                if (nodeName.equals("blade-server-url"))  
                {                    
                    String nodeText = XmlHlp.getTextValue(node);
                    int separator = nodeText.lastIndexOf(':');
                    
                    try
                    {
                        Integer.valueOf(nodeText.substring(separator+1)); // verify string is numeric    
                        bldSrvrList.addElement(
                            new WSPTblContent(
                                nodeText.substring(0, separator),
                                nodeText.substring(separator+1)));       
                    }
                    catch (NumberFormatException ds_nfe)
                    {
                        Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_nfe.getMessage(), null, null);
                        bldSrvrList.addElement(
                            new WSPTblContent(
                                separator < 0 ? nodeText : nodeText.substring(0, separator),
                                Integer.toString(4095)));
                    }
                }               
            }     	
        }
    }
	
    /**
     * Only library-file-name and configuration-section are read from the hook. Any other child is
     * ignored.
     */
    private void parseSDH(Node nodeParent)
    {      
        NodeList children = nodeParent.getChildNodes(); 
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                     
                String nodeName = node.getNodeName();                   
                                        
                if (nodeName.equals("configuration-section"))  
                {                    
                    parseConfSec(node);
                }
				
				else if (nodeName.equals("library-file-name"))  
                {                    
                    this.custLibFName = XmlHlp.getTextValue(node);
					// This is a case-sensitive substring test. Any library name containing this
					// text marks the entry as mail compression, and that blocks the remap to
					// function 4.
					if (this.custLibFName.indexOf("mailcompression") != -1)
					{
						this.bMailCompression = true;
					}					
                }	
            }     	
        }
    }	
	
	/**
	 * Only element children are serialized. Text nodes directly inside the section, such as
	 * whitespace, are dropped.
	 */
	private void parseConfSec(Node nodeParent)
	{
        NodeList children = nodeParent.getChildNodes(); 
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                     
				nodeToString(node);				                            
            }     	
        }		
		
	}
	
    /**
     * Serializes one element as indented XML without a declaration and appends it to custConfSect.
     * If the transform fails, the error is logged and custConfSect stays as it was.
     */
    private void nodeToString(Node ds_node) 
    {
 
        try 
        {
            TransformerFactory ds_trans_fact = TransformerFactory.newInstance();
            Transformer ds_trans = ds_trans_fact.newTransformer();                

            ds_trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");    
            ds_trans.setOutputProperty(OutputKeys.INDENT, "yes"); 
            ds_trans.setOutputProperty(OutputKeys.METHOD, "xml"); 
            ds_trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");          
                                 
            StringWriter ds_str_writer = new StringWriter(); 
            StreamResult ds_res = new StreamResult(ds_str_writer);             
            DOMSource ds_src = new DOMSource(ds_node);

            ds_trans.transform(ds_src, ds_res);
            // Example: custConfSect "<a/>" plus a new "<b/>" gives "<a/>\r\n<b/>...". An empty
            // section gets no leading CRLF.
            if (this.custConfSect.length() > 0 && !this.custConfSect.endsWith("\r\n"))
            {
                this.custConfSect = this.custConfSect + "\r\n";
            }
            this.custConfSect = this.custConfSect + ds_str_writer.toString();                                
        }
        catch (TransformerException ds_e) 
        {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
        }        
    } 	
    
    /**
     * Writes every field back into srvLstMemElem. Each optional element is passed a condition
     * built from function, protocol and the mode flags. The list elements and the hook are removed
     * and then rebuilt so that entries from earlier edits do not remain.
     */
    @Override
    public void fillNodes(boolean incDefs, SchSettings dsp_schsettings)
    {               
        XmlHlp.processElem("name", this.name, this.srvLstMemElem);
        // Function 4 is stored as mode entry 0. On the next read it parses as 0 and is turned back
        // into 4 only because a non-mail library name is present.
        if (this.function == 4)
        {
            XmlHlp.processElem("function", W.XML_SRVLSTMEM_MODE[0], this.srvLstMemElem);
        }
        else
        {
            XmlHlp.processElem("function", W.XML_SRVLSTMEM_MODE[this.function], this.srvLstMemElem);
        }
        XmlHlp.processElem(!DlgWspConf.bo_privacy_box && !this.outAdapterIP.equals(""), "gate-out-ineta", this.outAdapterIP, this.srvLstMemElem);
        XmlHlp.processElem(!this.trgtFilter.equals(""), "target-filter", this.trgtFilter, this.srvLstMemElem);
        XmlHlp.processElem(this.protocol != null, "protocol", this.protocol, this.srvLstMemElem);
        // A null protocol also enters this block. Host, port and timeout are then governed by
        // function 0 alone.
        if (this.protocol == null || (!this.protocol.equalsIgnoreCase("SOCKS") && !this.protocol.equalsIgnoreCase("AST")))
        {
            XmlHlp.processElem(this.function == 0, "serverineta", this.hostAddr, this.srvLstMemElem);            
            XmlHlp.processElem(this.function == 0, "serverport", this.hostPort, this.srvLstMemElem);             
            // Timeout is written only when defaults are requested or it differs from 600.
            XmlHlp.processElem(this.function == 0 && (incDefs || this.timeout != 600), "timeout", this.timeout, this.srvLstMemElem);             
        }
        XmlHlp.processElem(this.wtsBrdCstMode && (this.function == 1), "wts-br-port", this.wtsBrdCstPort, this.srvLstMemElem);

        // The list is removed on every save and rebuilt only for function 1 without broadcast.
        // Switching to broadcast or to another function therefore leaves no stale list.
        XmlHlp.removeAllTags("wts-server-list", srvLstMemElem);         
        if (!this.wtsBrdCstMode && (this.function == 1))
        {
            Helper.saveNameList("wts-server-list", "wts-server-url", this.srvLstMemElem, Helper.makeServerPortVector(this.wtsSrvrList));        
        }
        
        XmlHlp.processElem(!DlgWspConf.bo_privacy_box && this.bldBrdCstMode && (this.function == 2), "blade-br-port", this.bldBrdCstPort, this.srvLstMemElem);

        // Removed unconditionally, so under the privacy box no blade list survives a save.
        XmlHlp.removeAllTags("blade-server-list", srvLstMemElem);    
        if (!DlgWspConf.bo_privacy_box && !this.bldBrdCstMode && (this.function == 2))
        {
            Helper.saveNameList("blade-server-list", "blade-server-url", this.srvLstMemElem, Helper.makeServerPortVector(this.bldSrvrList));        
        }
        
    	// Hook entries are written from custLibFName and custConfSect. The file separators are
    	// adapted to the configured system type.
    	if (this.function == 4)
	    {   
            // When the function was changed to 4 during editing, the old hook is dropped.
            // Otherwise its children would mix with the newly added ones.
            if (this.function != this.function_original)
            {
                XmlHlp.removeAllTags("server-data-hook", srvLstMemElem);
            }
            Element sdhElem = XmlHlp.assertElemPresence("server-data-hook", srvLstMemElem);
            
        	XmlHlp.processElem("library-file-name", Helper.setOSFileSeparators(this.custLibFName, dsp_schsettings.imc_systype), sdhElem);
        	// addNewNode is used here while the library name goes through processElem.
        	XmlHlp.addNewNode("configuration-section", this.custConfSect, sdhElem);
	    }
         
        // hcproxauth applies only to function 0 with one of these five protocols, and it is
        // written only when defaults are requested or the flag is on.
        XmlHlp.processElem(
            (this.function == 0) &&
            (this.protocol.equals("3270") || 
             this.protocol.equals("5250") ||
             this.protocol.equals("VT") || 
             this.protocol.equals("HOBY") ||
             this.protocol.equals("HP700")) &&
            (incDefs || this.bHCProxyAuth), "hcproxauth", this.bHCProxyAuth, this.srvLstMemElem);
            
        // A mail-compression hook is built only for function 0 with POP3, IMAP or SMTP while the
        // flag from parseSDH is set.
        if ((this.function == 0) &&
	        (this.protocol.equals("POP3") || 
	         this.protocol.equals("IMAP") ||
	         this.protocol.equals("SMTP")) &&
  		     this.bMailCompression)
	    {   
            // A change of function or protocol since parsing means the existing hook belongs to
            // another setup, so it is cleared before assertElemPresence reuses or creates one.
            if(this.function != this.function_original || 
                !this.protocol.equals(this.protocol_original))
            {
                XmlHlp.removeAllTags("server-data-hook", srvLstMemElem);
            }
            Element sdhElem = XmlHlp.assertElemPresence("server-data-hook", this.srvLstMemElem);
            
            // The suffix constant is chosen by the pair of system and CPU type. Pairs mapped to
            // "", and values outside the listed cases, leave the base path unchanged. Example:
            // system type 1 with CPU type 4 appends the LNX_ARM constant.
            String tmpLibFName = this.mailLibFName;
            if (dsp_schsettings.imc_systype == 0)
            {
                switch (dsp_schsettings.imc_cputype)
                {                   
                    case 0:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_WIN_X86;
                        break;                     
                    case 1:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_WIN_EM64T;
                        break;
                    case 2:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_WIN_IPF;
                        break;
                    case 3:
                        tmpLibFName += "";
                        break;
                    case 4:
                        tmpLibFName += "";
                        break;
                }     
            }
            else if (dsp_schsettings.imc_systype == 1)
            {
                switch (dsp_schsettings.imc_cputype)
                {                   
                    case 0:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_LNX_X86;
                        break;                     
                    case 1:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_LNX_EM64T;
                        break;
                    case 2:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_LNX_IPF;
                        break;
                    case 3:
                        tmpLibFName += "";
                        break;
                    case 4:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_LNX_ARM;
                        break;
                }                                              
            }
            else if (dsp_schsettings.imc_systype == 2)
            {
                switch (dsp_schsettings.imc_cputype)
                {                   
                    case 0:
                        tmpLibFName += "";
                        break;
                    case 1:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_SOL_EM64T;
                        break;
                    case 2:
                        tmpLibFName += "";
                        break;                     
                    case 3:
                        tmpLibFName += W.I_V_SRVLSTMEM_MAILLIBFNAME_SOL_SPARC64;
                        break;
                    case 4:
                        tmpLibFName += "";
                        break;
                }                                        
            }                                                
            XmlHlp.processElem("library-file-name", Helper.setOSFileSeparators(tmpLibFName, dsp_schsettings.imc_systype), sdhElem);
	    }    
        else if (this.function != 4 && this.function_original == 0)
        {
            XmlHlp.removeAllTags("server-data-hook", srvLstMemElem);
        }
    }
    
    /**
     * Both wts and blade modes start as broadcast on port 4095 with new empty lists, so a parsed
     * list element is needed to switch them to explicit servers.
     */
    @Override
    public void onDefault()
    {
        this.function = 0;
        this.outAdapterIP = "";
        this.outAdapterAlias = "";
        this.trgtFilter = "";
        this.protocol = DlgWspConf.I_D_SRVLSTMEM_PROTOCOL;
        this.hostAddr = "";
        this.hostPort = DlgWspConf.I_D_SRVLSTMEM_INET_PORT;
        this.timeout = 600;
        this.bHCProxyAuth = false;
                
        this.wtsBrdCstMode = true;
        this.wtsBrdCstPort = 4095;
        wtsSrvrList = new Vector();

        this.bldBrdCstMode = true;
        this.bldBrdCstPort = 4095;
        bldSrvrList = new Vector();
        
        this.mailLibFName  = DlgWspConf.I_D_INSTPATH + W.I_D_SRVLSTMEM_MAILLIBFPATH;
        this.bMailCompression = false;
        this.custLibFName = "";
        this.custConfSect = "";
    }
    
    @Override
    public void removeNode(DlgWspConf parentDlg)
    {
        XmlHlp.removeXMLElement(this.parentElem, this.srvLstMemElem);
    }

	/**
	 * When load is true the alias is filled from the stored IP. Otherwise the IP is filled from
	 * the alias. Both directions are skipped under the privacy box.
	 */
	@Override
	public void convertAdaptersIPAlias(boolean load, Vector vecNetAdaAliases, DlgWspConf parentDlg)
	{
        if (DlgWspConf.bo_privacy_box) return;

		if (load)
		{	
            this.outAdapterAlias = Helper.getAdapterAliasByIP(this.outAdapterIP, vecNetAdaAliases, parentDlg);
  	    }
		else
		{
            this.outAdapterIP = Helper.getAdapterIPByAlias(this.outAdapterAlias, vecNetAdaAliases);
		}
	}

    /**
     * Signals use of the alias by throwing. The message is this entry's name and two resource
     * strings joined by commas.
     */
    @Override
    public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai) throws Exception
    {      
        if (DlgWspConf.bo_privacy_box) return;
        
        if (naai.colContent1.equals(this.outAdapterAlias))
        {
            throw new Exception(this.name + "," +
                parentDlg.getResString("\u0180") + "," +
                parentDlg.getResString("\u0183"));
        }
    }
    
    /**
     * super.clone copies only the Vector references, so both lists are replaced by new Vectors
     * holding cloned entries. Edits to the copy's lists then leave this object's lists untouched.
     */
    @Override
    public Object clone()
    {        
        SchSrvLstMem cloned = null;
        
        try
        {
            cloned = (SchSrvLstMem)super.clone();
            cloned.wtsSrvrList = new Vector();
            cloned.bldSrvrList = new Vector();
            for (int i = 0; i<this.wtsSrvrList.size(); i++)
            {
                cloned.wtsSrvrList.addElement(
                    ((WSPTblContent)this.wtsSrvrList.elementAt(i)).clone());
            }
            for (int i = 0; i<this.bldSrvrList.size(); i++)
            {
                cloned.bldSrvrList.addElement(
                    ((WSPTblContent)this.bldSrvrList.elementAt(i)).clone());
            }
        }
        catch(CloneNotSupportedException e)
        {
            // The fallback constructor also appends a new empty "server-entry" element to
            // parentElem.
            cloned = new SchSrvLstMem(parentElem);
            cloned.onDefault();
        }
        return cloned;
    }

    /**
     * Returns the entry name, or null when no name was parsed or set.
     */
    @Override
    public String toString()
    {
        return this.name;
    }
}
