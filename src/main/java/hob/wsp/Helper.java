package hob.wsp;

import hob.tools.AHM;
import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.swing.HCheckListBoxEx;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
  * This class defines some helper functions related to lists, tree nodes, files and XML. <p>
  */
public class Helper
{

  // Retrieves the index of "obj" in the array "objAryObject"
  // If "obj" is not present or if the array is empty / null
  // "valInd" gets returned (as default value)
  public static int getObjIndex(Object[] objAryObject, Object obj, int valInd)
  {
    // Matching uses equals; a null array or null obj returns valInd.
    if ((objAryObject == null) || (obj == null)) {
      return valInd;
    }
    for (int i = 0; i < objAryObject.length; i++) {
      if (obj.equals(objAryObject[i])) {
        return i;
      }
    }
    return valInd;
  }

  // Retrieves all direct child names of "parNode" in one array
  public static String[] getChildNames(DefaultMutableTreeNode parNode)
  {
    // Every child must be a DefaultMutableTreeNode with a non-null user object.
    String[] childNames = new String[parNode.getChildCount()];
    int ind = 0;
    Enumeration e = parNode.children();
    DefaultMutableTreeNode ds_curentry;
    while (e.hasMoreElements()) {
      ds_curentry = (DefaultMutableTreeNode)e.nextElement();
      childNames[ind++] = ds_curentry.getUserObject().toString();
    }
    return childNames;
  }

  // Retrieves whether there are more than one child of the node
  // "parNode" that has got the new/modified "name"
  public static boolean isNameDuplicateInNode(
    String name, DefaultMutableTreeNode parNode)
  {
    // Fewer than two children cannot hold the name twice.
    if (parNode.getChildCount() < 2) {
      return false; // no duplicates possible
    }
    return (Helper.getNameInstances(name, parNode) > 1);
  }

  // Retrieves whether there are more than one child-of-children of the node
  // "grParNode" that has got the new/modified "name"
  public static boolean isNameDuplicateInNode_GrandParent(
    String name, DefaultMutableTreeNode grParNode)
  {
    // Counts across all children's children, so equal names under different parents count as
    // duplicates.
    return (Helper.getNameInstances_GrandParent(name, grParNode) > 1);
  }

  // Retrieves how often the name is contained within the node's children
  public static int getNameInstances(String name, DefaultMutableTreeNode parNode)
  {
    String[] childNames = Helper.getChildNames(parNode);
    int foundCnt = 0;
    for (int i = 0; i < childNames.length; i++) {
      if (childNames[i].equals(name)) {
        foundCnt++;
      }
    }
    return foundCnt;
  }

  // Retrieves how often the name is contained within the node's grand children
  public static int getNameInstances_GrandParent(
    String name, DefaultMutableTreeNode grParNode)
  {
    DefaultMutableTreeNode parNode;
    int foundCnt = 0;
    for (int i = 0; i < grParNode.getChildCount(); i++) {
      parNode = (DefaultMutableTreeNode)grParNode.getChildAt(i);
      foundCnt += Helper.getNameInstances(name, parNode);
    }
    return foundCnt;
  }

  public static boolean isValidMACAddr(String MACAddr)
  {
    // A valid address is six two-character groups and five colons, 6*2+5 = 17, e.g.
    // "00:1A:2B:3C:4D:5E".
    if ((MACAddr == null) || (MACAddr.length() != 17)) {
      return false;
    }
    // Upper-casing lets isHexChar accept only 'A'-'F'. Locale.ENGLISH keeps the mapping
    // independent of the default locale.
    MACAddr = MACAddr.toUpperCase(Locale.ENGLISH);
    StringTokenizer st = new StringTokenizer(MACAddr, ":");
    if (st.countTokens() != 6) {
      return false;
    }
    while (st.hasMoreTokens()) {
      String hexByte = st.nextToken();
      if (hexByte.length() != 2) {
        return false;
      }
      char[] hexChars = hexByte.toCharArray();
      for (int i = 0; i < hexChars.length; i++) {
        if (!Helper.isHexChar(hexChars[i])) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Only digits and upper-case 'A'-'F' count; lower-case letters return false.
   */
  public static boolean isHexChar(char charIn)
  {
    if (charIn >= '0') {
      if (charIn <= '9') {
        return true;
      } else if (charIn >= 'A') {
        if (charIn <= 'F') {
          return true;
        }
      }
    }
    return false;
  }

  public static String getProperty(
    Class refClass, String key, String defaultValue, String filename)
  {
    Properties p = new Properties();
    try {
      InputStream is;
      is = CHM.getResourceAsStream(refClass, filename);
      // Any load failure is only printed, and defaultValue is returned for key.
      p.load(is);
      CHM.removeHash(p);
      is.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return p.getProperty(key, defaultValue);
  }

  // adds zero chars at start of numStr until it has totalLength chars
  public static String leadingZeros(String numStr, int totalLength)
  {
    // Adds one zero per call, e.g. ("7", 3) gives "007". A longer input is returned unchanged, not
    // truncated.
    if (numStr.length() >= totalLength) {
      return numStr;
    }
    numStr = "0" + numStr;
    return Helper.leadingZeros(numStr, totalLength);
  }

  public static Vector makeServerPortVector(Vector tableData)
  {
    Vector servPortInfoList = new Vector();
    for (int i = 0; i < tableData.size(); i++) {
      WSPTblContent content = (WSPTblContent)tableData.elementAt(i);
      String serverPort = new String(content.colContent1);
      // An empty or null port leaves just the server, e.g. "host" and "8080" give "host:8080".
      if ((content.colContent2 != null) && (content.colContent2.length() > 0)) {
        serverPort += ":" + content.colContent2;
      }
      servPortInfoList.addElement(serverPort);
    }
    return servPortInfoList;
  }

  public static void saveNameList(
    String nameTag, String itemTag, Element docNode, Vector list)
  {
    // An empty list removes the whole nameTag element, so no empty container is left behind.
    if (list.isEmpty()) {
      // nothing to do -> remove possibly existent tags
      XmlHlp.removeAllTags(nameTag, docNode);
      return;
    }
    Element elem = XmlHlp.assertElemPresence(nameTag, docNode);
    // Existing items are replaced, not merged.
    XmlHlp.removeAllTags(itemTag, elem); // remove old content
    int len = list.size();
    for (int i = 0; i < len; i++)
    {
      XmlHlp.addNewElement(itemTag, (String)list.get(i), elem);
    }
  }

  public static void fillHCheckList(
    HCheckListBoxEx list, Object[] content, Vector vecSelContent)
  {
    // With no explicit selection, the current check states are read before the list is cleared.
    // Entries stay checked only if they are still in content.
    if (vecSelContent == null) {
      vecSelContent = list.getSelectedCheckBoxes();
    }
    list.remAllHCheckBox();
    boolean isSel;
    for (int i = 0; i < content.length; i++) {
      isSel = vecSelContent.contains(content[i]);
      list.addHCheckBox(isSel, content[i]);
    }
  }

  public static String formatFileSize(int fileSize, int Unit) {
    // Unit must be a valid index into W.ARY_FILE_SIZES. No separator is inserted between number
    // and unit.
    return fileSize + W.ARY_FILE_SIZES[Unit];
  }

  // the last 2 chars describe the unit-size KB, MB, GB)
  public static int getUnitType(String size) {
    // size needs at least two characters. An unknown unit maps to index 0, e.g. "512MB" yields the
    // index of "MB".
    String unit = size.substring(size.length() - 2);
    return Helper.getObjIndex(W.ARY_FILE_SIZES, unit, 0);
  }

  // the first part of String describes the size of size-unit-type (i.e. kb)
  public static int getUnitValue(String size) {
    // If the number part does not parse, 16 is returned, e.g. "xyMB" gives 16 and "512MB" gives
    // 512.
    int ret = 16;  // Default
    try {
      String value = size.substring(0, size.length() - 2);
      ret = Integer.parseInt(value);
    } catch (Exception ex) {
      return ret;
    }
    return ret;
  }
  
  public static Vector getSchWSPServerAliases(DlgWspConf ds_dlgwspconf) {
    if (ds_dlgwspconf.activeWSPServer != null) {
      return ds_dlgwspconf.activeWSPServer.vecNetAdaAliases;
    } else {
      return null;
    }
  }
  
  public static String getAdapterAliasByIP(String netAdaIP,
                                           Vector vecNetAdaAliases,
                                           DlgWspConf parentDlg)
  {
    if (vecNetAdaAliases != null) {
      NetAdaAliasInfo naai;
      for (int i = 0; i < vecNetAdaAliases.size(); i++) {
        naai = (NetAdaAliasInfo)vecNetAdaAliases.elementAt(i);
        // The first alias with a matching IP wins.
        if (naai.colContent2.equals(netAdaIP)) {
          return naai.colContent1;
        }
      }
    }
    // not found, return default value
    String ret = parentDlg.getResString("4");
    // Falls back to "" when the resource text is missing.
    if (ret == null) {
     ret = "";
    }
    return ret;
  }
  
  public static String getAdapterIPByAlias(String netAdaAlias,
                                           Vector vecNetAdaAliases)
  {
    if (vecNetAdaAliases != null) {
      NetAdaAliasInfo naai;
      for (int i = 0; i < vecNetAdaAliases.size(); i++) {
        naai = (NetAdaAliasInfo)vecNetAdaAliases.elementAt(i);
        if (naai.colContent1.equals(netAdaAlias)) {
          return naai.colContent2;
        }
      }
    }
    // not found, return default value
    return "";
  }
  
  public static boolean isValidFolderName(String folderName) {
    try {
      if ((folderName == null) ||
          (folderName.indexOf(File.separator) != -1)) {
        // contains File-Separator -> Error!
        return false;
      }
      // createTempFile is used only to learn the temp directory and to check that the name is
      // legal there. The fixed "wsp" prefix always meets the three-character minimum, whatever
      // folderName holds.
      File tmpFile = File.createTempFile("wsp" + folderName, null); // a prefix of three characters at least
      if (tmpFile == null) {
        return false;
      }
      // The probe file is removed right away; only its parent path is used below.
      tmpFile.delete();
      String parentDir = tmpFile.getParent();
      File tmpFolder = new File(parentDir, folderName);
      // A folder that already exists is accepted without creating or deleting anything.
      if (tmpFolder.exists()) {  // folderName already exists
        return true;
      }
      if (!tmpFolder.mkdir()) { // cannot create folder
        return false;
      }
      // The test folder is removed again, so a successful check leaves the file system as it was.
      tmpFolder.delete();
      // True only when the new folder sat directly inside the temp directory.
      return tmpFolder.getParent().equals(parentDir);
    } catch (Exception e) {
      return false;
    }
  }
  
  // convert the file separators according to OS
  public static String setOSFileSeparators(String file, int nOS) {
    // 0 selects backslashes, 1 and 2 forward slashes; any other value leaves file unchanged.
    if(nOS == 0) {  // Windows
      file = file.replace('/', '\\');
    } else if(nOS == 1 ||  // Linux
              nOS == 2) { // OS400
      file = file.replace('\\', '/');
    }
    return file;
  }
  
  // Gui functions
  // Display filedialog and let the use select a file, the corresponding path
  // is used to fill the textfield
  public static boolean onBrowse(JTextField tf, String title, boolean bSelFolder,
                                 JComponent jComp)
  {
    JFileChooser fileDlg = new JFileChooser(CHM.m_InstallDir);
    String currentPathName = tf.getText();
    if (currentPathName != null && currentPathName.length() > 0) {
      // set last directory in dialog's current directory
      // get only the directory -> remove file (name)
      int nIndex = currentPathName.lastIndexOf(File.separatorChar);
      // In file mode the file name is cut off so the chooser opens in its folder; in folder mode
      // the whole path is kept.
      if (!bSelFolder && nIndex != -1) { // file
        currentPathName = currentPathName.substring(0, nIndex);
      }
      File file = new File(currentPathName);
      // Otherwise the chooser stays in the install directory.
      if (file != null && file.exists()) {
        // create filechoser with current directory
        fileDlg = new JFileChooser(currentPathName);
      }
    }
    fileDlg.setDialogTitle(title);
    if (bSelFolder) {
      fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    int nState = fileDlg.showOpenDialog(AHM.getNearestFrame(jComp));
    // Focus returns to the field whether or not a file was chosen.
    Helper.setJCompFocus(tf);
    File file = fileDlg.getSelectedFile();
    if (file != null && nState == JFileChooser.APPROVE_OPTION) {
      // save the chosen file path
      tf.setText(file.getAbsolutePath());
      tf.setCaretPosition(tf.getText().length()); // display last entry
      return true;
    }
    return false;
  }

  public static void setJCompFocus(JComponent jComp) {
    if (jComp != null && !jComp.hasFocus()) {
      // requestFocusInWindow needs request-focus enabled to take effect for this component.
      if (!jComp.isRequestFocusEnabled()) {
        jComp.setRequestFocusEnabled(true);
      }
      jComp.requestFocusInWindow();
    }
  }
  
  /**
   * Change String depending on Delimeter 
   * @param String txt    Textstring 
   * @param int nDelimeter  Number of chars till change.
   * @param boolean bHTML to set '<html><body>' string for tooltips
   */
  public static String setTextDelimeter(String txt, int nDelimeter, boolean bHTML) {
    String temp = "";
    if (bHTML) {
      temp = "<html><body>"; //$NON-NLS-1$
    }
    // nDelimeter must be greater than zero. For example, "abcdefg" with 3 and no HTML gives
    // "abc\ndef\ng", and "abcdef" gives "abc\ndef" with no trailing break.
    while(txt.length() > nDelimeter) {
    temp += txt.substring(0, nDelimeter);
    temp +=  bHTML ? ("<br>") : ("\n");
    txt = txt.substring(nDelimeter); 
    }
    temp += txt;
    if (bHTML) {
      temp += "</body></html>"; //$NON-NLS-1$
    }
    return temp;
  }
  
  /**
   * Checks if the DOM node childNode is a direct child of its
   * Parent Element with tag name parentTagName
   **/
  public static boolean isNodeDirectChild(String parentTagName, Node childNode) {
    Node parentNode = childNode.getParentNode();
    if (parentTagName.equals(parentNode.getNodeName()))
      return true;
    else
    return false;
  }

  /**
   * Extracts a name child DOM node of a DOM node with specified parent tag
   * pres at ds_node.
   * Converts node to element, and searches for first apperance of an
   * elements with tagname "name"
   **/
  public static String m_get_name_elem_val(Node ds_node, String str_parent_tag)
  {
    String str_srvlist_name = "";
    Element ds_node_elem = (Element)ds_node;
    NodeList ds_name_nodelist = ds_node_elem.getElementsByTagName("name");
    for (int im_i = 0; im_i < ds_name_nodelist.getLength(); im_i++) {
      /* Get element. */
      Node ds_name_node = ds_name_nodelist.item(im_i);
      // getElementsByTagName returns descendants at any depth in document order. The first "name"
      // whose parent has str_parent_tag wins; if none matches, the result is "".
      if (isNodeDirectChild(str_parent_tag, ds_name_node)) {
        // is name of ds_node
        str_srvlist_name = XmlHlp.getTextValue(ds_name_node);
        break;
      }
    }
    return str_srvlist_name;
  }

  /**
   * returns Server List named HOBExtensions_ServerList if it exists
   * else returns null
   **/
  public static Element m_get_hobext_srvlst_ifexists(Element ds_sslconf_elem)
  {
    NodeList ds_srvlst_nodelist = ds_sslconf_elem.getElementsByTagName("server-list");
    for (int im_k = 0; im_k < ds_srvlst_nodelist.getLength(); im_k++) {
      Node ds_srvlst_node = ds_srvlst_nodelist.item(im_k);
      // Only server lists directly under sslgate-configuration are considered, not nested ones.
      if (isNodeDirectChild("sslgate-configuration", ds_srvlst_node)) {
        String str_srvlst_name = m_get_name_elem_val(ds_srvlst_node, "server-list");
        if ("HOBExtensions_ServerList".equals(str_srvlst_name)) {
          return (Element)ds_srvlst_node;
        }
      }
    }
    return null;
  }

  /**
   * returns the server list named HOBExtensions_ServerList,
   * creating it if it does not exist yet
   **/
  public static Element m_get_hobext_srvlst(Element ds_sslconf_elem)
  {
    Element ds_hobext_srvlst = m_get_hobext_srvlst_ifexists(ds_sslconf_elem);
    if (ds_hobext_srvlst == null) {
      // create and insert name Element "HOBExtensions_ServerList"
      Document ds_doc = ds_sslconf_elem.getOwnerDocument();
      ds_hobext_srvlst = ds_doc.createElement("server-list");
      XmlHlp.processElem("name", "HOBExtensions_ServerList", ds_hobext_srvlst);
      // The new list is appended, so later calls find it through m_get_hobext_srvlst_ifexists.
      ds_sslconf_elem.appendChild(ds_hobext_srvlst);
    }
    return ds_hobext_srvlst;
  }
}
