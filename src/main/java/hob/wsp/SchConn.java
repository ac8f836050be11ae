/*
 * Holds the settings of one "connection" element of a configuration XML DOM, reading that element
 * into public fields and writing the fields back into the same element. The constructor either
 * appends a fresh empty element to the parent or parses an existing one, and onDefault runs first
 * so that any setting missing from the XML keeps its default. The function field picks which group
 * of target settings is read and written: 0 uses a single server, 2 a WTS group, 3 a blade group
 * and 5 named server lists. m_pre_fillnodes should run before fillNodes so the extension flag read
 * for function 5 is current. The static DlgWspConf.bo_privacy_box flag suppresses adapter IPs,
 * blade settings and RADIUS settings on both read and write.
 */
package hob.wsp;

import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scheme of type 5; clone copies its list fields so an edited copy can be discarded without
 * touching this instance's lists.
 */
public final class SchConn extends Scheme implements Cloneable {

  /**
   * Owned element that fillNodes rewrites in place; parseConnection reads only its direct
   * children.
   */
  public Element connElem;                // resources for "connection" element of XML file
  /**
   * Kept for removeNode and for the fallback in clone.
   */
  private Element parentElem;

  /**
   * Set only by m_pre_fillnodes when function is 5; fillNodes reads it only in that case to append
   * the extension server list.
   */
  private boolean bog_some_ext_is_enabled;

  public int inputPort;
  public String inAdapterIP;
  public String inAdapterAlias;
  /**
   * Index into W.A_V_CONN_LANG; fillNodes indexes that array with it, so it must stay in range.
   */
  public int lang;
  /**
   * A value of -1 makes fillNodes omit the timeout element.
   */
  public int timeout;
  public int maxSess;
  public int backlog;
  /**
   * Index into W.XML_CONN_MODE; fillNodes has branches for 0, 2, 3 and 5.
   */
  public int function;
  public String outAdapterIP;
  public String outAdapterAlias;
  public String trgtFilter;

  // begin "function" dependent block >>>
  public String hostAddr;               // 0
  public int hostPort;

  public boolean bHCProxyAuth;          //0 //hcproxauth
  
  /**
   * True writes wts-br-port; false writes wts-server-list from wtsSrvrList. When both elements
   * occur in the XML, the later one decides.
   */
  public boolean wtsBrdCstMode;             // 2
  public int wtsBrdCstPort;
  public Vector wtsSrvrList;				// WSPTblContent entries (server, port)
  /**
   * Same scheme as wtsBrdCstMode, for the blade elements.
   */
  public boolean bldBrdCstMode;             // 3
  public int bldBrdCstPort;
  public Vector bldSrvrList;				// WSPTblContent entries (server, port)

  // select-server
  public Vector vecServerLists;          // server-list-name text

  // "function" dependent block <<<

  // ssl specific data
  public String sslConfFile;            // SSL-config-file
  public String sslCertDbFile;          // SSL-certdb-file
  public String sslPwFile;              // SSL-password-file

  /**
   * parseAuthGroup sets 1 and parseAuthRadius sets 2, so the element that comes later in the XML
   * wins.
   */
  public int iAuthMode;         // 0-no auth, 1-user list, 2-radius
  public boolean bChkCertCommonName;    // if true check WTS/blade name against cert's common name
  public Vector groupNames;				// user-group-name text
  public Vector radiusServers;          // radius-name text
  public boolean bAuthorizeUserCert;    // send-certificate attribute-vendor-specific-hob-1
  /**
   * Index into W.XML_CONF_DESKTOP; fillNodes writes configuration-desktop only when it is 0.
   */
  public int radiusConfMode;

  // authentication library
  boolean authLibFound;
  /**
   * The parsed library file name is not stored; fillNodes writes this base path plus a platform
   * suffix.
   */
  public String authLibFName;

  /**
   * For a brand new connection: appends an empty connection element filled with defaults.
   */
  public SchConn(Element parentElem) {
    this(parentElem, null);
  }

  /**
   * onDefault runs before parsing, so elements absent from the XML keep their default values.
   */
  public SchConn(Element parentElem, Element connection) {
    this.type = 5;
    onDefault();

    this.parentElem = parentElem;
    if (connection == null) {
      // The new element goes at the end of the parent's children.
      Document doc = parentElem.getOwnerDocument();
      connElem = doc.createElement("connection");
      parentElem.appendChild(connElem);
    }
    else {
      timeout = -1;         // stays -1 unless a timeout element is parsed
      connElem = connection;
      parseConnection();
    }
  }

  /**
   * Walks only direct child elements in document order; unknown names are ignored, a repeated
   * scalar element overwrites the earlier value, and list elements append to the Vectors.
   */
  private void parseConnection() {
    NodeList children = connElem.getChildNodes();

    for (int j = 0; j < children.getLength(); j++) {
      Node conn = children.item(j);
      if (conn.getNodeType() == Node.ELEMENT_NODE) {
        Element elem = (Element) conn;
        String nodeElemName = elem.getNodeName();

        if (nodeElemName.equals("name")) {
          name = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("gateport")) {
          // The fallback 6900 matches the default set by onDefault; the other getIntValue calls
          // follow the same pattern.
          inputPort = XmlHlp.getIntValue(conn, 6900);
        }
        else if (!DlgWspConf.bo_privacy_box && nodeElemName.equals("gate-in-ineta")) {
          inAdapterIP = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("language")) {
          lang = Helper.getObjIndex(W.A_V_CONN_LANG, XmlHlp.getTextValue(conn),
              DlgWspConf.I_D_CONN_LANG);
        }
        else if (nodeElemName.equals("timeout")) {
          timeout = XmlHlp.getIntValue(conn, 3600);
        }
        else if (nodeElemName.equals("max-session")) {
          maxSess = XmlHlp.getIntValue(conn, 1000);
        }
        else if (nodeElemName.equals("backlog")) {
          backlog = XmlHlp.getIntValue(conn, 10);
        }
        else if (nodeElemName.equals("function")) {
          // Text not found in W.XML_CONN_MODE maps to index 0.
          function = Helper.getObjIndex(W.XML_CONN_MODE, XmlHlp.getTextValue(conn), 0);
        }
        else if (nodeElemName.equals("gate-out-ineta")) {
          outAdapterIP = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("target-filter")) {
          trgtFilter = XmlHlp.getTextValue(elem);
        }
        else if (nodeElemName.equals("serverineta")) {
          hostAddr = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("serverport")) {
          hostPort = XmlHlp.getIntValue(conn, 3389);
        }
        else if (nodeElemName.equals("hcproxauth")) {
          bHCProxyAuth = XmlHlp.getTextValue(conn).equals("YES");
        }

        else if (nodeElemName.equals("wts-br-port")) {
          // Finding the port element selects broadcast mode; a later wts-server-list switches back
          // to list mode.
          wtsBrdCstMode = true;
          wtsBrdCstPort = XmlHlp.getIntValue(conn, 4095);
        }
        else if (nodeElemName.equals("wts-server-list")) {
          wtsBrdCstMode = false;
          parseWtsList(conn);
        }
        else if (!DlgWspConf.bo_privacy_box && nodeElemName.equals("blade-br-port")) {
          bldBrdCstMode = true;
          bldBrdCstPort = XmlHlp.getIntValue(conn, 4095);
        }
        else if (!DlgWspConf.bo_privacy_box && nodeElemName.equals("blade-server-list")) {
          bldBrdCstMode = false;
          parseBldList(conn);
        }
        else if (nodeElemName.equals("select-server")) {
          parseServerLists(conn);
        }

        else if (nodeElemName.equals("SSL-config-file")) {
          sslConfFile = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("SSL-certdb-file")) {
          sslCertDbFile = XmlHlp.getTextValue(conn);
        }
        else if (nodeElemName.equals("SSL-password-file")) {
          sslPwFile = XmlHlp.getTextValue(conn);
        }

        else if (nodeElemName.equals("wts-check-name")) {
          // Forces function to 2 whatever the function element said, unless a function element
          // follows later. For example, function then wts-check-name gives 2.
          function = 2;
          bChkCertCommonName = XmlHlp.getTextValue(conn).equals("YES");
        }
        else if (nodeElemName.equals("blade-check-name")) {
          // Same as wts-check-name, but forces function to 3.
          function = 3;
          bChkCertCommonName = XmlHlp.getTextValue(conn).equals("YES");
        }

        else if (nodeElemName.equals("user-list")) {
          // Also sets radiusConfMode to 1. A later authentication-radius raises iAuthMode to 2,
          // while a later user-list lowers it back to 1.
          parseAuthGroup(conn);
        }
        else if (!DlgWspConf.bo_privacy_box && nodeElemName.equals("authentication-radius")) {
          parseAuthRadius(conn);
        }

        else if (nodeElemName.equals("authentication-library")) {
          parseAuthLibrary(conn);
        }
      }
    }
  }

  /**
   * Splits each wts-server-url at its last colon into host and port. For example, "srv1:3389"
   * gives ("srv1","3389"), while "srv1:abc" and "srv1" both give host "srv1" with port 4095.
   */
  private void parseWtsList(Node nodeParent) {
    NodeList children = nodeParent.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = child.getNodeName();

        if (nodeName.equals("wts-server-url")) {
            String nodeText = XmlHlp.getTextValue(child);
            int separator = nodeText.lastIndexOf(':');
            try {
              // The parsed value is discarded; the call only checks that the port text is numeric,
              // so that the catch branch can substitute 4095.
              Integer.valueOf(nodeText.substring(separator + 1));
              wtsSrvrList.addElement(new WSPTblContent(
                  nodeText.substring(0, separator), nodeText.substring(separator +
                  1)));
            }
            catch (NumberFormatException ds_nfe) {
              Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_nfe.getMessage(), null, null);
              //ignore this case just assign default value to the port
              wtsSrvrList.addElement(new WSPTblContent(separator < 0 ? nodeText : nodeText.substring(
                  0, separator), Integer.toString(4095)));
            }

        }
      }
    }
  }

  /**
   * Mirrors parseWtsList for blade-server-url entries, filling bldSrvrList; returns at once under
   * the privacy box.
   */
  private void parseBldList(Node nodeParent) {
    if (DlgWspConf.bo_privacy_box) { return; }

    NodeList children = nodeParent.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = child.getNodeName();

        if (nodeName.equals("blade-server-url")) {
          String nodeText = XmlHlp.getTextValue(child);
          int separator = nodeText.lastIndexOf(':');
          try {
            Integer.valueOf(nodeText.substring(separator + 1));
            bldSrvrList.addElement(new WSPTblContent(
                nodeText.substring(0, separator), nodeText.substring(separator +
                1)));
          }
          catch (NumberFormatException ds_nfe) {
            Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_nfe.getMessage(), null, null);
            //ignore this case just assign default value to the port
            bldSrvrList.addElement(new WSPTblContent(separator < 0 ? nodeText : nodeText.substring(
                0, separator), Integer.toString(4095)));
          }
        }
      }
    }
  }

  /**
   * Collects each server-list-name in order.
   */
  private void parseServerLists(Node serverListNode) {
    NodeList children = serverListNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node serverList = children.item(i);
      if (serverList.getNodeType() == Node.ELEMENT_NODE) {
        Element elem = (Element) serverList;
        String elemName = elem.getNodeName();
        if (elemName.equals("server-list-name")) {
          String str_tmp_srvlstname = XmlHlp.getTextValue(serverList);
          // do not display the HOB Desktop Extension's Server List
          if (!"HOBExtensions_ServerList".equals(str_tmp_srvlstname)) {
            // The extension list is skipped here because fillNodes appends it itself when an
            // extension is enabled.
            vecServerLists.addElement(str_tmp_srvlstname);
          }
        }
      }
    }
  }

  /**
   * Adds each user-group-name to groupNames.
   */
  private void parseAuthGroup(Node authGrpNode) {
    iAuthMode = 1;
    radiusConfMode = 1;
    NodeList children = authGrpNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = child.getNodeName();

        if (nodeName.equals("user-group-name")) {
          groupNames.addElement(XmlHlp.getTextValue(child));
        }
      }
    }
  }

  /**
   * send-certificate sets bAuthorizeUserCert only for the exact value checked; any other value
   * leaves it unchanged.
   */
  private void parseAuthRadius(Node authRdsNode) {
    iAuthMode = 2;
    NodeList children = authRdsNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = ((Element) child).getNodeName();

        if (nodeName.equals("radius-name")) {
          radiusServers.addElement(XmlHlp.getTextValue(child));
        }
        else if (nodeName.equals("configuration-desktop")) {
          // Unknown text maps to index 0.
          radiusConfMode = Helper.getObjIndex(W.XML_CONF_DESKTOP, XmlHlp.getTextValue(child), 0);
        }
        else if (nodeName.equals("send-certificate")) {
          if (XmlHlp.getTextValue(child).equals("attribute-vendor-specific-hob-1")) {
            bAuthorizeUserCert = true;
          }
        }
      }
    }
  }

  /**
   * Records only that a library-file-name child exists; its text is not read.
   */
  private void parseAuthLibrary(Node authlibNode) {
    NodeList children = authlibNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = ((Element) child).getNodeName();
        if (nodeName.equals("library-file-name")) {
          authLibFound = true;
        }
      }
    }
  }

  /**
   * For functions other than 5 the flag keeps its previous value, but fillNodes reads it only when
   * function is 5.
   */
  @Override
  public void m_pre_fillnodes(DlgWspConf ds_parent_dlg) {
    // we need to know whether an extension is enabled or not
    if (function == 5) {
      bog_some_ext_is_enabled = ds_parent_dlg.m_is_any_ext_enabled();
    }
  }

  /**
   * Writes every field back into connElem; the boolean first argument of processElem decides
   * whether each element belongs in the output. List elements are first removed with removeAllTags
   * and then rebuilt, so a change of function or auth mode leaves no stale list behind.
   */
  @Override
  public void fillNodes(boolean incDefs, SchSettings dsp_schsettings) {
    XmlHlp.processElem("name", name, connElem);
    XmlHlp.processElem("gateport", inputPort, connElem);
    // Empty adapter text, or the privacy box, keeps gate-in-ineta out of the output.
    XmlHlp.processElem(!DlgWspConf.bo_privacy_box &&
        !inAdapterIP.equals(""), "gate-in-ineta", inAdapterIP, connElem);
    XmlHlp.processElem("language", W.A_V_CONN_LANG[lang], connElem);
    XmlHlp.processElem(timeout != -1, "timeout", timeout, connElem);
    XmlHlp.processElem("max-session", maxSess, connElem);
    // backlog is written only when incDefs is set or it differs from the default 10.
    XmlHlp.processElem(incDefs || backlog != 10, "backlog", backlog, connElem);
    XmlHlp.processElem("function", W.XML_CONN_MODE[function], connElem);
    // Server-list connections (function 5) write neither gate-out-ineta nor target-filter.
    XmlHlp.processElem(function != 5 &&
        !outAdapterIP.equals(""), "gate-out-ineta", outAdapterIP, connElem);
    XmlHlp.processElem(function != 5 &&
        !trgtFilter.equals(""), "target-filter", trgtFilter,
        connElem);

    // The single-server elements belong only to function 0; hcproxauth is also written when
    // incDefs is set.
    XmlHlp.processElem(function == 0, "serverineta", hostAddr, connElem);
    XmlHlp.processElem(function == 0, "serverport", hostPort, connElem);
    XmlHlp.processElem(function == 0 && (incDefs || bHCProxyAuth), "hcproxauth", bHCProxyAuth, connElem);

    XmlHlp.processElem(function == 2 && wtsBrdCstMode,
        "wts-br-port", wtsBrdCstPort, connElem);
    // Removed first so that switching from list mode to broadcast mode, or away from function 2,
    // drops the old list.
    XmlHlp.removeAllTags("wts-server-list", connElem);
    // makeServerPortVector turns the WSPTblContent rows into the url entries saved under
    // wts-server-list.
    if (function == 2 && !wtsBrdCstMode) {
      Helper.saveNameList("wts-server-list", "wts-server-url", connElem,
          Helper.makeServerPortVector(wtsSrvrList));
    }

    XmlHlp.processElem(!DlgWspConf.bo_privacy_box && function == 3 && bldBrdCstMode,
        "blade-br-port", bldBrdCstPort, connElem);
    XmlHlp.removeAllTags("blade-server-list", connElem);
    if (!DlgWspConf.bo_privacy_box && function == 3 && !bldBrdCstMode) {
      Helper.saveNameList("blade-server-list", "blade-server-url", connElem,
          Helper.makeServerPortVector(bldSrvrList));
    }

    // User-chosen lists are written first; the extension list is then added under the
    // select-server element.
    XmlHlp.removeAllTags("select-server", connElem);
    if (function == 5) {
      Helper.saveNameList("select-server", "server-list-name", connElem, vecServerLists);
      // add the needed <select-server><server-list-name>HOBExtensions_ServerList</server-list-name></select-server>
      if (bog_some_ext_is_enabled) {
        Element ds_selsrv_elem = XmlHlp.assertElemPresence("select-server", connElem);
        XmlHlp.addNewElement("server-list-name", "HOBExtensions_ServerList", ds_selsrv_elem);
      }
    }

    // Each SSL path is rewritten with the file separators of the target system type.
    XmlHlp.processElem("SSL-config-file", Helper.setOSFileSeparators(sslConfFile,
        dsp_schsettings.imc_systype), connElem);
    XmlHlp.processElem("SSL-certdb-file", Helper.setOSFileSeparators(sslCertDbFile,
        dsp_schsettings.imc_systype), connElem);
    XmlHlp.processElem("SSL-password-file", Helper.setOSFileSeparators(sslPwFile,
        dsp_schsettings.imc_systype), connElem);

    // A check-name element is written only with some auth mode and only for the matching function:
    // 2 for WTS, 3 for blade.
    XmlHlp.processElem(iAuthMode != 0 &&
                       function == 2, "wts-check-name",
                       bChkCertCommonName, connElem);
    XmlHlp.processElem(iAuthMode != 0 &&
                       function == 3, "blade-check-name",
                       bChkCertCommonName, connElem);
    // Both auth containers are cleared before rebuilding. For example, iAuthMode 1 writes only
    // user-list, while iAuthMode 2 writes user-list and authentication-radius, the latter only
    // outside the privacy box.
    XmlHlp.removeAllTags("user-list", connElem);
    XmlHlp.removeAllTags("authentication-radius", connElem);
    // all auth elements were deleted, leaving only corresponding ones
    if (iAuthMode > 0) {
      Helper.saveNameList("user-list", "user-group-name", connElem, groupNames);
      if (!DlgWspConf.bo_privacy_box) {
        if (iAuthMode > 1) {
          Helper.saveNameList("authentication-radius", "radius-name", connElem,
                              radiusServers);
          XmlHlp.processElem(bAuthorizeUserCert, "send-certificate",
              "attribute-vendor-specific-hob-1",
              "authentication-radius", connElem);
          XmlHlp.processElem(radiusConfMode == 0,
              "configuration-desktop", W.XML_CONF_DESKTOP[radiusConfMode],
              "authentication-radius", connElem);
        }
      }
    }

    // The suffix appended depends on imc_systype and imc_cputype. For example, systype 1 with
    // cputype 4 gives authLibFName + W.I_V_AUTH_LIBFPATH_LNX_ARM; pairs that append "" or fall
    // into default, and any other systype, leave the base path unchanged.
    if (authLibFound) {
      Element authLibElem = XmlHlp.assertElemPresence("authentication-library",
                                                  connElem);
      String tmpLibFName = authLibFName;
      // append the library path matching the target system and CPU type
      if (dsp_schsettings.imc_systype == 0) {
        switch (dsp_schsettings.imc_cputype) {
          case 0:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_WIN_X86;
            break;
          case 1:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_WIN_EM64T;
            break;
          case 2:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_WIN_IPF;
            break;
          case 3:
            tmpLibFName += "";
            break;
          case 4:
            tmpLibFName += "";
            break;
          default:
            break;
        }
      } else if (dsp_schsettings.imc_systype == 1) {
        switch (dsp_schsettings.imc_cputype) {
          case 0:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_LNX_X86;
            break;
          case 1:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_LNX_EM64T;
            break;
          case 2:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_LNX_IPF;
            break;
          case 3:
            tmpLibFName += "";
            break;
          case 4:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_LNX_ARM;
            break;
          default:
            break;
        }
      } else if (dsp_schsettings.imc_systype == 2) {
        switch (dsp_schsettings.imc_cputype) {
          case 0:
            tmpLibFName += "";
            break;
          case 1:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_SOL_EM64T;
            break;
          case 2:
            tmpLibFName += "";
            break;
          case 3:
            tmpLibFName += W.I_V_AUTH_LIBFPATH_SOL_SPARC64;
            break;
          case 4:
            tmpLibFName += "";
            break;
          default:
            break;
        }
      }
      // Separators are adjusted after the suffix is appended, so the whole path matches the target
      // system.
      XmlHlp.processElem("library-file-name",
                         Helper.setOSFileSeparators(tmpLibFName,
                          dsp_schsettings.imc_systype), authLibElem);
    }
  }

  /**
   * Resets every setting except name to its default and gives each list a new empty Vector.
   */
  @Override
  public void onDefault() {
    inputPort = 6900;
    inAdapterIP = "";
    inAdapterAlias = "";
    lang = DlgWspConf.I_D_CONN_LANG;
    timeout = 3600;
    maxSess = 1000;
    backlog = 10;

    function = 0; // default FUNCTION
    outAdapterIP = "";
    outAdapterAlias = "";
    trgtFilter = "";

    wtsBrdCstMode = true;
    wtsBrdCstPort = 4095;
    // New Vectors each time, so a reset never empties lists that another instance may still hold.
    wtsSrvrList = new Vector();
    bldBrdCstMode = true;
    bldBrdCstPort = 4095;
    bldSrvrList = new Vector();
    hostAddr = "";
    hostPort = 3389;
    bHCProxyAuth = false;
    vecServerLists = new Vector();

    sslConfFile = DlgWspConf.I_D_INSTPATH + W.I_D_SSL_CONF_FILE_N;
    sslCertDbFile = DlgWspConf.I_D_INSTPATH + W.I_D_SSL_CERTDB_FILE_N;
    sslPwFile = DlgWspConf.I_D_INSTPATH + W.I_D_SSL_PW_FILE_N;

    iAuthMode = 0;
    bChkCertCommonName = false;
    groupNames = new Vector();
    radiusServers = new Vector();
    bAuthorizeUserCert = false;
    
    // With the privacy box, radiusConfMode defaults to 1, so fillNodes does not write
    // configuration-desktop.
    radiusConfMode = DlgWspConf.bo_privacy_box == true ? 1 : 0;
    authLibFound = false;
    // The base path to which fillNodes appends the platform suffix.
    authLibFName = DlgWspConf.I_D_INSTPATH + W.I_D_AUTH_LIBFPATH;
  }

  /**
   * Detaches connElem from its parent; this instance's fields stay as they were.
   */
  @Override
  public void removeNode(DlgWspConf parentDlg) {
    XmlHlp.removeXMLElement(parentElem, connElem);
  }

  /**
   * Fails only for function 5 when no server list is chosen and no extension is enabled. In that
   * case it selects this connection in the tree, opens tab index 1 of the connection page, focuses
   * the server-list control and shows an error dialog.
   */
  @Override
  public boolean validateScheme(DlgWspConf ds_parent_dlg) {
    // a server-list connection needs a server list or an enabled extension
    if (function == 5) {
      if (!ds_parent_dlg.m_is_any_ext_enabled() && vecServerLists.size() == 0) {
        DefaultMutableTreeNode ds_treenode = null;
        // Finds the tree node by comparing scheme names, stopping at the first child whose name
        // equals this one.
        for (int im_i = 0; im_i < ds_parent_dlg.connsNode.getChildCount(); im_i++) {
          ds_treenode = (DefaultMutableTreeNode) ds_parent_dlg.
              connsNode.getChildAt(im_i);
          SchConn ds_schconn = (SchConn) (ds_treenode.getUserObject());
          if (ds_schconn.name.equals(name)) {
            break;
          }
        }
        if (ds_treenode != null) {
          ds_parent_dlg.selAndScrollToNode(ds_treenode, false);
          ds_parent_dlg.connPg.setSelectedIndex(1);
          Helper.setJCompFocus(ds_parent_dlg.connPg.chkLstServerLists);
        }
        // The message text comes from the dialog's resource strings.
        JOptionPane.showMessageDialog(ds_parent_dlg,
                                      ds_parent_dlg.getResString("\u00f2"),
                                      ds_parent_dlg.getTitle(),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    return true;
  }

  /**
   * When load is true, adapter IPs are turned into aliases for display; otherwise the edited
   * aliases are turned back into IPs before saving. Nothing is done under the privacy box.
   */
  @Override
  public void convertAdaptersIPAlias(boolean load, Vector vecNetAdaAliases, DlgWspConf parentDlg) {
    if (DlgWspConf.bo_privacy_box) { return; }

    if (load) {
      inAdapterAlias = Helper.getAdapterAliasByIP(inAdapterIP, vecNetAdaAliases, parentDlg);
      outAdapterAlias = Helper.getAdapterAliasByIP(outAdapterIP, vecNetAdaAliases, parentDlg);
    }
    else {
      inAdapterIP = Helper.getAdapterIPByAlias(inAdapterAlias, vecNetAdaAliases);
      outAdapterIP = Helper.getAdapterIPByAlias(outAdapterAlias, vecNetAdaAliases);
    }
  }

  /**
   * Reports that an alias is in use by throwing an Exception whose message joins the connection
   * name and two resource strings with commas. The outbound alias is checked only for functions
   * other than 5, the same cases in which fillNodes writes gate-out-ineta.
   */
  @Override
  public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai) throws Exception {
    if (DlgWspConf.bo_privacy_box) { return; }

    if (naai.colContent1.equals(inAdapterAlias)) {
      throw new Exception(name + "," + parentDlg.getResString("\u0019") +
                          "," + parentDlg.getResString("\u00de"));
    }
    else if (function != 5 && naai.colContent1.equals(outAdapterAlias)) {
      throw new Exception(name + "," + parentDlg.getResString("\u0019") +
                          "," + parentDlg.getResString("\u00df"));
    }
  }

  /**
   * super.clone copies the fields, so the copy shares connElem and parentElem with this instance;
   * only the five Vectors are rebuilt with copied entries.
   */
  @Override
  public Object clone() {
    SchConn cloned = null;
    try {
      // inherited level - Scheme
      cloned = (SchConn)super.clone();
      // deep copy of this level
      cloned.wtsSrvrList = new Vector();
      cloned.bldSrvrList = new Vector();
      cloned.vecServerLists = new Vector();
      cloned.groupNames = new Vector();
      cloned.radiusServers = new Vector();
      for (int i = 0; i < wtsSrvrList.size(); i++) {
        cloned.wtsSrvrList.addElement(((WSPTblContent)wtsSrvrList.elementAt(i)).clone());
      }
      for (int i = 0; i < bldSrvrList.size(); i++) {
        cloned.bldSrvrList.addElement(((WSPTblContent)bldSrvrList.elementAt(i)).clone());
      }
      for (int i = 0; i < vecServerLists.size(); i++) {
        cloned.vecServerLists.addElement(new String((String)vecServerLists.elementAt(i)));
      }
      for (int i = 0; i < radiusServers.size(); i++) {
        cloned.radiusServers.addElement(new String((String)radiusServers.elementAt(i)));
      }
      for (int i = 0; i < groupNames.size(); i++) {
        cloned.groupNames.addElement(new String((String)groupNames.elementAt(i)));
      }
     }
    catch (CloneNotSupportedException e) {
      // Falls back to a defaults-only instance; this constructor also appends a new empty
      // connection element to parentElem.
      cloned = new SchConn(parentElem);
      cloned.onDefault();
    }

    return(cloned);
  }

  @Override
  public String toString() {
    // DefaultMutableTreeNode shows its user object's toString, so tree nodes holding this scheme
    // display its name.
    return(name);
  }
}
