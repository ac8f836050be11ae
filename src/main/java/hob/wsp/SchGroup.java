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
* User Group Scheme.
* An object of SchGroup fits to the XML element "user-group" in the
* workspace xml schema.
* This class simplifies to manipulate a workspace layer dynamically without
* handling the deeper structure of the XML tree.
* The class implements the methods of the interface Scheme.
* It moves the data from this table to XML and vice versa.
* The class is Cloneable to be able to work with backups of the original
* scheme.
* 
* XML workspace synthax:
* <!ELEMENT user-groups (user-group+) >
*
* <!ELEMENT user-group (name,gate-out-ineta, target-filter, privileges-mask, user+,
*                       select-server);>
*
* <!ELEMENT select-server (server-list-name*);>
*
* <!ELEMENT server-list-name (#CDATA);>
* 
* <!ELEMENT gate-out-ineta (#PCDATA)>
* 
* @see Scheme
* @see java.lang.Cloneable
*/
public final class SchGroup extends Scheme implements Cloneable{

    private Element parentElem;
    public Element userGroupElem;

    /** Store the IP-Address of the Adapter */ 
    public String adapterIP;
    public String adapterAlias;

    /** Stores the name of the target filter of this
        user group - empty if
        no filter is defined - */
    public String trgtFilter;

    /** Stores the Bit-mask for the UserPrivileges */
    public String privMask;

    /** Stores the users of this user group.
        Each entry is a UserInfo object */
    public Vector users;
    public Vector vecSelServerLists;

    /** \see Scheme#Scheme
    */
    public SchGroup(Element parentElem) {
       this(parentElem, null);
    }
    
    public SchGroup(Element parentElem, Element group) {
        type = 15;
        onDefault();
        this.parentElem = parentElem;
        if (group == null)
        {
            Document doc 			= parentElem.getOwnerDocument();
            userGroupElem 			= doc.createElement("user-group");
            parentElem.appendChild(userGroupElem);
        }
        else
        {
            userGroupElem = group;
            parseUserGroup();
        }
    }

    private void parseUserGroup()
    {
        Element element;
        Node node;
        String elementName;
        NodeList children = userGroupElem.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) 
        {
            node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) 
            {
                element = (Element) node;
                elementName = element.getNodeName();
                if (elementName.equals("name"))
                    name = XmlHlp.getTextValue(element);
                else if (!DlgWspConf.bo_privacy_box && 
                         elementName.equals("gate-out-ineta"))
                    adapterIP = XmlHlp.getTextValue(element);
                else if (elementName.equals("target-filter"))
                    trgtFilter = XmlHlp.getTextValue(element);
                else if (elementName.equals("privileges-mask"))
                    privMask = XmlHlp.getTextValue(element);
                else if (elementName.equals("user"))
                    users.addElement(new UserInfo(userGroupElem, (Element)node));
                else if (elementName.equals("select-server"))
                    parseServerLists(node);
            } 
        }
   }

   private void parseServerLists(Node serverListNode)
   {
       Node    node;
       String  elemName;
       NodeList children = serverListNode.getChildNodes();

       for (int i = 0; i < children.getLength(); i++)
       {
           node = children.item(i);
           if (node.getNodeType() == Node.ELEMENT_NODE)
           {
               elemName = ((Element)node).getNodeName();
               if (elemName.equals("server-list-name"))
                   vecSelServerLists.addElement(XmlHlp.getTextValue(node));
           }
       }
   }

    
    public void fillNodes(boolean incDefs, SchSettings dsp_schsettings)
    {
        XmlHlp.processElem("name", name, userGroupElem);
        XmlHlp.processElem(!DlgWspConf.bo_privacy_box && !adapterIP.equals(""), "gate-out-ineta", adapterIP, userGroupElem);
        XmlHlp.processElem(!trgtFilter.equals("") ,"target-filter", trgtFilter, userGroupElem);
	    XmlHlp.processElem(!privMask.equals("") ,"privileges-mask", privMask, userGroupElem);

        // remove all user nodes
        XmlHlp.removeAllTags("user", userGroupElem);

        // insert the user tags
        if (!users.isEmpty()) 
        {
            UserInfo userInfo;
            for (int i=0; i<users.size(); i++) 
            {
                userInfo = (UserInfo)users.get(i);
                userInfo.fillNodes(incDefs);
                userGroupElem.appendChild(userInfo.getXMLElement());
            }
        }
        Helper.saveNameList("select-server", "server-list-name",
                             userGroupElem, vecSelServerLists);
    }
     
    public void onDefault()
    {
        adapterIP = "";
        adapterAlias = "";
        trgtFilter = "";
        privMask = "";
	
        users     = new Vector();
        vecSelServerLists = new Vector();
 
    }
    public void removeNode(DlgWspConf parentDlg)
    {
        XmlHlp.removeXMLElement(parentElem, userGroupElem);
    }
  
    /**
    * Function checks if the user group is valid or not. If the user group has
    * no users the 'user-group' is not valid.
    * If there are any problems the method shows an error-message thru
    * the <b>showMessageDialog</b> of JOptionPane.
    * \see JOptionPane#showMessageDialog
    */
    public boolean validateScheme(DlgWspConf parentDlg)
    {
        // check the user group

        if ( users.size() == 0 ) 
        {
            JOptionPane.showMessageDialog(
                parentDlg,
                CHM.msgFormat(
                    parentDlg.getResString("Ŕ"),
                    new Object[] { name }),
                parentDlg.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // check if the Scheme is referenced
        if (parentDlg.bShowUnrefWarning)
        {
            boolean bUserGrpSchUnreferenced = true;
            for (int i=0; i < parentDlg.connsNode.getChildCount(); i++)
            {
                SchConn schConn = (SchConn)
                    ((DefaultMutableTreeNode)
                    parentDlg.connsNode.getChildAt(i)).getUserObject(); 

                      if ((schConn.iAuthMode >= 1) && 
                           schConn.groupNames.contains(name))
                       {
                            bUserGrpSchUnreferenced = false;
                            break;
                       } 
            }

            if (bUserGrpSchUnreferenced)
            {
                Object[] options = {parentDlg.getResString("\b"),
                                    parentDlg.getResString("\u000e"),
                                    parentDlg.getResString("\t")};
                int res =
                    (JOptionPane.showOptionDialog(parentDlg,
                     CHM.msgFormat(parentDlg.getResString(":"),
                                   new Object[] { name }),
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
                if (res == 1)
                { 
                    parentDlg.bShowUnrefWarning= false; 
                    return true;
                }
                // if YES return true
            }
            return true;
        }
        return true;
    }

    public boolean verifyDelete(DlgWspConf parentDlg,
                                DefaultMutableTreeNode selNode)
    {
        DefaultMutableTreeNode node;
        SchConn schConn;
        int nChilds = parentDlg.connsNode.getChildCount();

        // verify that the user group is not referenced
	      for(int i=0; i < nChilds; i++)
	      {
	          node = ((DefaultMutableTreeNode)parentDlg.connsNode.getChildAt(i));
	          schConn = (SchConn)node.getUserObject();
	          for (int j=0; j < schConn.groupNames.size(); j++)
	          {
                 if (name.equals(((String)schConn.groupNames.elementAt(j))) && 
			                                          schConn.iAuthMode > 0)
                 {
                    JOptionPane.showMessageDialog(
                        parentDlg,
	                    CHM.msgFormat(parentDlg.getResString("ô"),
                            new Object[] { 
                                name, schConn.name, 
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

    public void convertAdaptersIPAlias(boolean load, Vector vecNetAdaAliases,
                                       DlgWspConf parentDlg)
    {
        if (DlgWspConf.bo_privacy_box)
            return;

        if (load)
        {
            adapterAlias=Helper.getAdapterAliasByIP(adapterIP,vecNetAdaAliases,
                                                    parentDlg);
            UserInfo ui;
            for (int i=0; i<users.size(); i++)
            {
                ui = (UserInfo) users.elementAt(i);
                ui.adapterAlias=Helper.getAdapterAliasByIP(ui.adapterIP,
                                                    vecNetAdaAliases,parentDlg);
            }
        }
        else
        {
            adapterIP = Helper.getAdapterIPByAlias(adapterAlias,vecNetAdaAliases);
            UserInfo ui;
            for (int i=0; i<users.size(); i++)
            {
                ui = (UserInfo) users.elementAt(i);
                ui.adapterIP= Helper.getAdapterIPByAlias(ui.adapterAlias,
                                                              vecNetAdaAliases);
            }
        }
    }

   public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai)
           throws Exception
    {
        if (DlgWspConf.bo_privacy_box)
            return;

        if (naai.colContent1.equals(adapterAlias))
            throw new Exception(name + "," +
                                parentDlg.getResString("\u0141") + ","+
                                parentDlg.getResString("\u0140"));
        for (int j=0; j<users.size(); j++)
        {
            UserInfo ui = (UserInfo) users.elementAt(j);
            if (naai.colContent1.equals(ui.adapterAlias))
                throw new Exception(name + "," +
                                  parentDlg.getResString("\u0141") + "," + 
                                  parentDlg.getResString("\u0140"));
        }
    }


    /**
    * The method allows the cloning of a SchGroup object 
    * by copying all attributes and adding the duplicated vectors
    * @see Object#clone
    */
    public Object clone()
    {
	    SchGroup cloned;
	    try 
	    { 
            cloned =(SchGroup)super.clone();
            // copy the user vector and the server list vector
            cloned.users = new Vector();
            for (int i=0; i < users.size(); i++)
            {
                cloned.users.addElement(((UserInfo)users.elementAt(i)).clone());
            }
            cloned.vecSelServerLists = new Vector();
            for (int i=0; i < vecSelServerLists.size(); i++)
            {
                cloned.vecSelServerLists.addElement(new String((String) 
                                                     vecSelServerLists.elementAt(i)));
            }
	    } 
	    catch(CloneNotSupportedException e)
        { 
            //create a default instead
            cloned = new SchGroup(parentElem);
	        cloned.onDefault();
	    }
	    return cloned;
    }
}
