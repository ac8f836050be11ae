package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SchSrvLst
    extends Scheme
    implements Cloneable
{
    private Element parentElem;
    public  Element srvLstElem;
        
    public SchSrvLst(Element parentElem)
    {
        this(parentElem, null);
    }        

    public SchSrvLst(Element parentElem, Element srvLstElem)
    {
        type = 10;
        onDefault();
        
        this.parentElem = parentElem;
        if (srvLstElem == null)
        {
            Document doc = parentElem.getOwnerDocument();

            this.srvLstElem = doc.createElement("server-list");
            this.parentElem.appendChild(this.srvLstElem);
        }
        else
        {
            this.srvLstElem = srvLstElem;
            parseSrvLst();
        }        
    }        
    
    private void parseSrvLst()
    {
        String elemName;                                    
        
        NodeList children = srvLstElem.getChildNodes(); 
        for (int i=0; i<children.getLength(); i++)
        {
            Node node = children.item(i);            
            if(node.getNodeType() == Node.ELEMENT_NODE) 
            {                                     
                Element element = (Element)node;            
                elemName = element.getNodeName();                   
                
                if (elemName.equals("name"))  
                {
                    this.name = XmlHlp.getTextValue(element);                            
                }
            }         
        }
    }
    
    @Override
    public void fillNodes(boolean incDefs, SchSettings dsp_schsettings)
    {        
        XmlHlp.processElem("name", this.name, this.srvLstElem);
    }
    
    @Override
    public void removeNode(DlgWspConf parentDlg)
    {
        XmlHlp.removeXMLElement(this.parentElem, this.srvLstElem);
    }

    @Override
    public boolean validateScheme(DlgWspConf parentDlg)
    {
        SchConn schConn;
        SchGroup schGrp;        
        boolean bSrvLstSchUnreferenced = true;
        
        if (parentDlg.bShowUnrefWarning)
        {
            for (int i=0; i<parentDlg.connsNode.getChildCount(); i++)
            {    
                DefaultMutableTreeNode dtmnConnNode = (DefaultMutableTreeNode)
                    parentDlg.connsNode.getChildAt(i);
                schConn = (SchConn)dtmnConnNode.getUserObject();
                if (schConn.vecServerLists.contains(this.name))
                {
                    bSrvLstSchUnreferenced = false;
                    break;
                }
            }            

            if (bSrvLstSchUnreferenced)
            {
                for (int i=0; i<parentDlg.groupsNode.getChildCount(); i++)
                {
                    DefaultMutableTreeNode dtmnGrpNode = (DefaultMutableTreeNode)
                        parentDlg.groupsNode.getChildAt(i);
                    schGrp = (SchGroup)dtmnGrpNode.getUserObject();
                    if (schGrp.vecSelServerLists.contains(this.name))
                    {
                        bSrvLstSchUnreferenced = false;
                        break;
                    }
                }
            
            }
            if (bSrvLstSchUnreferenced)
            {   
                Object[] options = {parentDlg.getResString("\b"),
                                    parentDlg.getResString("\u000e"),
                                    parentDlg.getResString("\t")};
            
                int res = JOptionPane.showOptionDialog(  
                            parentDlg,                        
                            CHM.msgFormat(parentDlg.getResString(":"), 
                                          new Object[]{this.name}),    
                            parentDlg.getTitle(),             
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null,
                            options, options[0]);

                if (res == JOptionPane.CANCEL_OPTION)
                {
                    return false;
                }
                else if (res == JOptionPane.NO_OPTION)
                {  
                    // second option turns off further unreferenced warnings
                    parentDlg.bShowUnrefWarning = false;
                    return true;
                }
            }
            return true;
        }
        else
        {
            return true;
        }         
    }
    
    @Override
    public boolean verifyDelete(DlgWspConf parentDlg, DefaultMutableTreeNode selNode)
    {                 
        SchConn schConn;
        SchGroup schGrp;
        
        int nChilds = selNode.getChildCount();
        if (nChilds > 0)
        {
            int ans = JOptionPane.showConfirmDialog(
                parentDlg, CHM.msgFormat(parentDlg.getResString("\u00f5"), 
                               new Object[]{this.name}), parentDlg.getTitle(), 
                               JOptionPane.YES_NO_OPTION);
            if (ans != JOptionPane.OK_OPTION)
            {
              return false;
            }
        }

        DefaultMutableTreeNode node;
        nChilds = parentDlg.connsNode.getChildCount();        
        for (int i=0; i<nChilds; i++)
        {
            node = (DefaultMutableTreeNode)parentDlg.connsNode.getChildAt(i);
            schConn = (SchConn)node.getUserObject();
            for (int j=0; j < schConn.vecServerLists.size(); j++)
            {
                if (name.equals((String)schConn.vecServerLists.elementAt(j)) && schConn.function == 5)
                {                    
                    JOptionPane.showMessageDialog(parentDlg, 
                        CHM.msgFormat(parentDlg.getResString("\u00f4"),
                            new Object[]{this.name,
                                         schConn.name,
                                         parentDlg.getResString("\u0019"),
                                         parentDlg.getResString("\u00df")
                        }), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        nChilds = parentDlg.groupsNode.getChildCount();        
        for (int i=0; i<nChilds; i++)
        {
            node = (DefaultMutableTreeNode)parentDlg.groupsNode.getChildAt(i);
            schGrp = (SchGroup)node.getUserObject();
            for (int j=0; j < schGrp.vecSelServerLists.size(); j++)
            {
                if (name.equals((String)schGrp.vecSelServerLists.elementAt(j)))
                {
                    JOptionPane.showMessageDialog(parentDlg, 
                        CHM.msgFormat(parentDlg.getResString("\u00f4"),
                            new Object[]{this.name,
                                         schGrp.name,
                                         parentDlg.getResString("\u0141"), 
                                         parentDlg.getResString("\u0180")
                        }), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public Object clone()
    {        
        SchSrvLst cloned;
        
        try
        {
            cloned = (SchSrvLst)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            cloned = new SchSrvLst(parentElem);
            cloned.onDefault();
        }
        return cloned;
    }
}
