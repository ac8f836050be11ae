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
 * Interface beteween <b>Scheme</b>-Class handling
 * Radius servers in the Workspace.xml-config file.
 * This class simplifies to manipulate a workspace layer dynamically without
 * handling the deeper structure of the XML tree.
 * The class implements the methods of the interface Scheme.
 * It moves the data from this table to XML and vice versa.
 * The class is Cloneable to be able to work with backups of the original
 * scheme.
 *
 * <b>Sample of the XML-structure</b>:
 * <!ELEMENT radius-server (name, radius-ineta, gate-ineta?,
 *                              (radius-port | 1812),(timeout | 15),shared-secret?) >
 *
 * <!ELEMENT name (#PCDATA)>
 * <!ELEMENT radius-ineta (#PCDATA)>
 * <!ELEMENT gate-ineta (#PCDATA)>
 * <!ELEMENT radius-port (#PCDATA)>
 * <!ELEMENT timeout (#PCDATA)>
 * <!ELEMENT shared-secret (#PCDATA)>
 *
 * @see Scheme
 * @see java.lang.Cloneable
 */
public final class SchRadiusSrv
                            extends     Scheme
                            implements  Cloneable {

    public String ipAddr;
    public String adapterIP;
    public String adapterAlias;
    public int port;
    public int timeout;
    public String sharedSecret;
    private Element radiusServerElem;
    private Document doc;
    private Element  parentElem;


    /**
     * Constructor setting a first <b>SchRadiusSrv</b> object with
     * default values. This objects is used on user request.
     * The method <b>onDefault</b> sets the default values. Additionally
     * the method polulates the object with a newly created '<radius-server>'
     * DOM element that is appended to the parent element.
     * @param parentElement    The parent DOM element
     * @see Document
     * @see Scheme
     * @see org.w3c.dom.Element
     */
    public SchRadiusSrv(Element parentElement) {
        type = 13;
        onDefault();
        parentElem = parentElement;
        doc = parentElem.getOwnerDocument();
        // create and add the xml scheme node to the wsp doc/node
        radiusServerElem = doc.createElement("radius-server");
        parentElem.appendChild(radiusServerElem);
    }

    /**
     * Special-Constructor setting a <b>Scheme</b> to given attributes and
     * assigns the radius element to the current scheme. The method <b>
     * parseRadiusServer</b> fills the table members with the attributes
     * stored in the Element.
     * @param parentElement The parent DOM element.
     * @param radius        The <b>DOM</b> element with all information.
     * @see Document
     * @see Scheme
     * @see org.w3c.dom.Element
     */
    public SchRadiusSrv(Element parentElement, Element radius) {
        type = 13;
        onDefault();
        // assign the arguments
        parentElem = parentElement;
        radiusServerElem = radius;
        doc = parentElem.getOwnerDocument();
        // parse the inforamtion in the radius-server xml file
        parseRadiusServer();
    }

    /**
     * This method pulls all informationen from the radiusServerElem node and
     * stores them to the members of this scheme.
     * 
     * nodeName is one of the XML tags in the 'radius-server' scheme.
     * With the method <b>getTextValue</b> the attributes can be fetched
     * from the XML and assigned to the 'radius-server' scheme.
     *  @see Element
     *  @see NodeList
     *  @see Node
     */
    private void parseRadiusServer() {

        Element element;
        Node node;
        String elementName;
        NodeList childsOfRadius = radiusServerElem.getChildNodes();
        // sign out if there no child nodes
        if (childsOfRadius == null)
            return;
        // collect the radius-server items and fill the local variables
        for (int i = 0; i < childsOfRadius.getLength(); i++)  {
            node = childsOfRadius.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                element = (Element) node;
                elementName = element.getNodeName();
                /**
                 * The if-if- else structure analyses the nodes one after another
                 * and fetching the information with the help of the function <b>
                 * getTextValue</b>.
                 * Finally the information is copied to the local settings.
                 */
                if (elementName.equals("name"))
                    name = XmlHlp.getTextValue(element);
                else if (elementName.equals("radius-ineta"))
                    ipAddr = XmlHlp.getTextValue(element);
                else if (elementName.equals("gate-ineta"))
                    adapterIP = XmlHlp.getTextValue(element);
                else if (elementName.equals("radius-port"))
                    port = XmlHlp.getIntValue(element, 1812);
                else if (elementName.equals("timeout"))
                    timeout = XmlHlp.getIntValue(element, 15);
                else if (elementName.equals("shared-secret"))
                    sharedSecret = XmlHlp.getTextValue(element);
            }
        }
    }

    /**
     * The method fills the RADIUS server node of the XML file with the data
     * of this object. All chanedes in the data of the RADIUS server are stored
     * to the DOM structure of the XML data.
     */
    public void fillNodes(boolean incDefs, SchSettings dsp_schsettings) {
        // write all fields of this scheme to the node tree

        XmlHlp.processElem("name", name, radiusServerElem);
        XmlHlp.processElem(!ipAddr.equals(""), "radius-ineta", ipAddr, radiusServerElem);
        XmlHlp.processElem("radius-port", port, radiusServerElem);
        XmlHlp.processElem("timeout", timeout, radiusServerElem);
        XmlHlp.processElem("shared-secret", sharedSecret, radiusServerElem);
        XmlHlp.processElem(!"".equals(adapterIP), "gate-ineta", adapterIP, radiusServerElem);
    }

    /** 
     * Implements the method <b>Default</b> of the Scheme interface. 
     * The method sets values for a default instance of <b>SchRadiusSrv</b>. 
     * The method is called from the constructor of the class. 
     * Additionally the method is used for standard values on 'new ...' selection. 
     * @see Scheme#onDefault 
     */
    public void onDefault() {
        /** Stores the IP-Parameter */
        ipAddr = "";
        /** Store the IP-Address of the Adapter */
        adapterIP = "";
        adapterAlias = "";
        /** Stores the port that is used for the RADIIUS client */
        port = 1812;
        /** Waittime of the RADIUS client for an Answer from the server */
        timeout = 15;
        sharedSecret = "";
    }

    /** 
     * Implemantion of the abstract method remove <b>removeNode</b> of the Scheme
     * interface. The method removes the radiusServerElem DOM element of this
     * scheme from its parent element 'parentElem' with the call to
     * <b>removeXMLElement</b>.
     * @param parentDlg <b>DlgWspConf</b> object which holds the various scheme
     * objects.
     * @see Element#removeChild
     * @see Element
     */
    public void removeNode(DlgWspConf parentDlg) {
 	    XmlHlp.removeXMLElement(parentElem, radiusServerElem);
    }
    /**
     * The method validates all information that needs to be set up to get
     * a valid Radius-server entry in the XML file.
     * @return <b>result</b> boolean value that signs back whether the entry
     * is valid or not.
     * @see DlgWspConf
     */
    public boolean validateScheme(DlgWspConf parentDlg) {
        // Check if Radius server is referenced
        if (parentDlg.bShowUnrefWarning) {
            boolean bRadSchUnreferenced = true;
            for (int i = 0; i < parentDlg.connsNode.getChildCount(); i++) {
                SchConn schConn = (SchConn)
                    ((DefaultMutableTreeNode)
                    parentDlg.connsNode.getChildAt(i)).getUserObject();

                if ((schConn.iAuthMode > 1)
                        && schConn.radiusServers.contains(name)) {
                    bRadSchUnreferenced = false;
                    break;
                }
            }

            if (bRadSchUnreferenced) {
                Object[] options =
                    {parentDlg.getResString("\b"),
                    parentDlg.getResString("\u000e"),
                    parentDlg.getResString("\t")};
                int res =
                    (JOptionPane.showOptionDialog(parentDlg,
                    CHM.msgFormat(parentDlg.getResString(":"),
                        new Object[]{name}),
                    parentDlg.getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[0]));
                // return negative result
                if (res == 2)
                    return false;
                // return true and switch off message
                if (res == 1) {
                    parentDlg.bShowUnrefWarning = false;
                    return true;
                }
                // if YES return true
            }
            return true;
        }
        return true;
    }

    public boolean verifyDelete(DlgWspConf parentDlg,
                                DefaultMutableTreeNode selNode) {
        DefaultMutableTreeNode node;
        SchConn schConn;
        int nChilds = parentDlg.connsNode.getChildCount();

        // verify that the radius server is not referenced
        for (int i = 0; i < nChilds; i++) {
            node =
                ((DefaultMutableTreeNode) parentDlg.connsNode.getChildAt(i));
            schConn = (SchConn) node.getUserObject();
            for (int j = 0; j < schConn.radiusServers.size(); j++) {
                if (name.equals(
                    ((String) schConn.radiusServers.elementAt(j)))
                        && (schConn.iAuthMode > 1)) {
                    JOptionPane.showMessageDialog(
                        parentDlg,
                        CHM.msgFormat(parentDlg.getResString("ô"),
                        new Object[]{
                            name,
                            schConn.name,
                            parentDlg.getResString("\u0019"),
                            parentDlg.getResString("Ā")}),
                        parentDlg.getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    public void convertAdaptersIPAlias(
        boolean load,
        Vector vecNetAdaAliases,
        DlgWspConf parentDlg) {
        if (DlgWspConf.bo_privacy_box)
            return;
        if (load) {
            adapterAlias =
                Helper.getAdapterAliasByIP(
                    adapterIP,
                    vecNetAdaAliases,
                    parentDlg);
        } else {
            adapterIP =
                Helper.getAdapterIPByAlias(
                    adapterAlias,
                    vecNetAdaAliases);
        }
    }
    public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai)
            throws Exception {
        if (DlgWspConf.bo_privacy_box)
            return;
        if (naai.colContent1.equals(adapterAlias))
            throw new Exception(
                name
                    + ","
                    + parentDlg.getResString("ġ")
                    + ","
                    + parentDlg.getResString("Ġ"));
    }
    /**
     * \see Object#clone
     * @see CloneNotSupportedException
     */
    public Object clone() {

        SchRadiusSrv cloned;

        try {
            cloned = (SchRadiusSrv) super.clone();
        } catch (CloneNotSupportedException e) {
            //create a default instead
            cloned = new SchRadiusSrv(parentElem);
            cloned.onDefault();
        }
        return cloned;
    }
}
