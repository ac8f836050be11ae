/*
 * Holds the settings of one <wsp-server> element of a configuration DOM. It either reads an
 * existing element or builds a new one under the parent <conf-params>, seeded with a copy of the
 * document's root <general>. The constructor applies onDefault first, then parses, so any tag that
 * is missing keeps its default. fillNodes writes the public fields back into both the server
 * element and its own <general> child. fillRootGeneralNode copies the same general values into the
 * shared root <general>. validateScheme and clone act on the same fields, and clone copies the two
 * Vectors element by element.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;
import hob.wsp.assist.connect_result;
import hob.wsp.assist.wsp_assist_client;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes settings for <wsp-server> tag
 */
public final class SchWSPServer extends Scheme implements Cloneable {
	/* -- Miscellaneous -------------------------------------------------- */
	/** Parent <conf-params> element */
	private Element           prnt_confParamsElem;
	/** <wsp-server> element */
	protected Element         wspServerElem;
	/** <general> for <wsp-server> element */
	private Element           wspServerGeneralElem;
	/** <general> for <conf-params> element */
	private Element           rootGeneralElem;
	
	/* -- WSPServer settings ----------------------------------------------- */
	public int                osType = -1;
	/**
	 * Written only when the system type is 0, and pid-file and listen-error only for types 1 and
	 * 2.
	 */
	public String             evtSrvName;
	public String             pidFile;
	public int                nListenErr;
	public int                maxPossThread;
	public int                maxActiveThread;
	public int                priWorkThread;
	public int                priProcess;
	/**
	 * Not read from XML, and not written back, while DlgWspConf.bo_privacy_box is set.
	 */
	public Vector             vecNetAdaAliases;   // Vector<NetAdaAliasInfo>
	public String             portalObjDN;
	public String             portalObjID;
	/**
	 * Reset to null by onDefault and not used by any of the parsing or writing in this class.
	 */
	public wsp_assist_client  wspAssistant;
	public connect_result     wspAgentConn;
	public String             comment;
	public int                physicalCPUs;
	public int                logicalCPUs;
	public int                memory;
	public int                memoryUnit;
	public int                architecture;
	public int                cpuLoad;
	public boolean            useWakeOnLan;
	/**
	 * Each entry holds an address in colContent-style columns, with the port as text that may be
	 * empty.
	 */
	public Vector             vecWolAddrPort;     // Vector<WSPTblContent>
	public int                wolCommonPort;

	/* ================ Construction, Initialization =========================== */
	public SchWSPServer(Element prnt_confParamsElem, Element rootGeneral) {
		this(prnt_confParamsElem, rootGeneral, null);
	}

	public SchWSPServer(Element prnt_confParamsElem, Element rootGeneral, Element wspSrvElem) {
		// Set before onDefault and parsing so the scheme type is fixed whichever branch runs.
		type = 3; // WSP server scheme
		// Runs before parsing because it creates the two Vectors that the parsers append to, and
		// it supplies the defaults for absent tags.
		onDefault();

		this.prnt_confParamsElem = prnt_confParamsElem;

		// Parsing <conf-params> element structure
		// If passed <general> element exists then use it
		if (rootGeneral != null) {
			rootGeneralElem = rootGeneral;
		} else {
			// Create default "general" tag from "general" tag of root exisiting in configuration file
			Element docRoot =  prnt_confParamsElem.getOwnerDocument().getDocumentElement();
			// Used when the caller passes no <general>; it is taken from the document root
			// element, and the message below is logged every time this branch runs.
			rootGeneralElem = XmlHlp.assertElemPresence("general", docRoot);
			Log.ds_log.m_log(DlgWspConf.dsg_loger, 800, "SchWSPServer: Configuration file does not contain a <general> tag", null, null);
		}

		// If passed "wsp-server" parameter exists then use it (eg. loading configuration)
		if (wspSrvElem != null) {
			// Loading configuration
			wspServerElem = wspSrvElem;
			// Fills the fields from the children of the existing element; the <general> child is
			// parsed separately at the end of the constructor.
			parseWSPServer();
		} else {
			// Creating new configuration
			Document doc = prnt_confParamsElem.getOwnerDocument();
			wspServerElem = doc.createElement("wsp-server");
			// A new <wsp-server> is appended to the parent at once, so merely constructing without
			// an element changes the DOM.
			prnt_confParamsElem.appendChild(wspServerElem);

			// Add "general" element to new "wsp-server"
			// Create default "general" tag from "general" tag of root parameter
			Element elemClone = (Element)rootGeneralElem.cloneNode(true);
			// A deep copy is used so that later writes to the server's <general> leave the root
			// <general> unchanged.
			wspServerElem.appendChild(elemClone);
			
			// Remove default "windows-core-dump" tag
			XmlHlp.removeAllTags("windows-core-dump", elemClone);
		}

		// Parsing <general> element structure
		wspServerGeneralElem = XmlHlp.assertElemPresence("general", wspServerElem);
		// Runs on both paths, so a new server takes its general values from the cloned root
		// <general>.
		parseWspServerGeneral();
	}

	private void parseWSPServer() {
		NodeList childrenOfWSPServer = wspServerElem.getChildNodes();
		for (int i = 0; i < childrenOfWSPServer.getLength(); i++) {
			Node node = childrenOfWSPServer.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getNodeName();
				if (elementName.equals("server-name")) {
					name = XmlHlp.getTextValue(element);
				} else if (elementName.equals("os-type")) {
					osType = XmlHlp.getIntValue(element, 0);
				} else if (elementName.equals("network-adapter-entry")) {
					// In privacy mode adapter entries are skipped entirely, and fillNodes then
					// rewrites none, so they are dropped on save.
					if(!DlgWspConf.bo_privacy_box){
						NetAdaAliasInfo netAdaAliasInfo = new NetAdaAliasInfo(wspServerElem, element);
						vecNetAdaAliases.addElement(netAdaAliasInfo);
					}
				} else if (elementName.equals("server-obj-dn")) {
					portalObjDN = XmlHlp.getTextValue(element);
				} else if (elementName.equals("server-obj-id")) {
					portalObjID = XmlHlp.getTextValue(element);
				} else if (elementName.equals("server-comment")) {
					comment = XmlHlp.getTextValue(element);
				} else if (elementName.equals("physical-cpus")) {
					// Defaults here (1, 1, 0, 33) match onDefault and the "non-default" checks in
					// fillNodes.
					physicalCPUs = XmlHlp.getIntValue(element, 1);
				} else if (elementName.equals("logical-cpus")) {
					logicalCPUs = XmlHlp.getIntValue(element, 1);
				} else if (elementName.equals("memory")) {
					String size = XmlHlp.getTextValue(element);
					// The text is split into a number and a unit code; fillNodes rebuilds the text
					// with Helper.formatFileSize and treats 512 with unit 1 as the default.
					memory = Helper.getUnitValue(size);
					memoryUnit = Helper.getUnitType(size);
				} else if (elementName.equals("architecture")) {
					architecture = XmlHlp.getIntValue(element, 0);
				} else if (elementName.equals("cpu-load")) {
					cpuLoad = XmlHlp.getIntValue(element, 33);
				}
			}
		}
	}

	private void parseWspServerGeneral() {
		NodeList childrenOfGen = wspServerGeneralElem.getChildNodes();
		for (int i = 0; i < childrenOfGen.getLength(); i++) {
			Node node = childrenOfGen.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getNodeName();
				if (elementName.equals("event-server-name")) {
					evtSrvName = XmlHlp.getTextValue(element);
				} else if(elementName.equals("pid-file")) {
					pidFile = XmlHlp.getTextValue(element);
				} else if (elementName.equals("listen-error")) {
					// Stores a position in W.A_V_LISTENERR; fillNodes indexes the same array with
					// it, so the two must stay in step.
					nListenErr = Helper.getObjIndex(W.A_V_LISTENERR, XmlHlp.getTextValue(element), 0);
				} else if (elementName.equals("max-poss-work-thread")) {
					maxPossThread = XmlHlp.getIntValue(element, 64);
				} else if (elementName.equals("max-active-work-thread")) {
					maxActiveThread = XmlHlp.getIntValue(element, 8);
				} else if (elementName.equals("prio-work-thread")) {
					priWorkThread = XmlHlp.getIntValue(element, 3);
					// Stored zero-based: a tag value of 3, or the fallback 3, becomes 2, which
					// equals onDefault's value; fillNodes adds 1 back when writing.
					priWorkThread --; // by convention priority is counted from 1
				} else if (elementName.equals("prio-process")) {
					priProcess = XmlHlp.getIntValue(element, 3);
					priProcess--;   // by convention priority is counted from 1
				} else if (elementName.equals("wake-on-lan-port")) {
					wolCommonPort = XmlHlp.getIntValue(element, 65535);
				} else if (elementName.equals("wake-on-lan-relay-ineta")) {
					// Any relay tag at all switches Wake-on-LAN on; with none present the
					// onDefault value false remains.
					useWakeOnLan = true;
					String nodeText = XmlHlp.getTextValue(element);
					int separator = nodeText.lastIndexOf(':');
					try {
						if (separator == -1) {
							vecWolAddrPort.addElement(new WSPTblContent(nodeText, ""));
						} else {
							// Checking port
							Integer.valueOf(nodeText.substring(separator + 1));
							// The valueOf call just before only rejects a non-numeric port; on
							// "host:abc" the catch below logs it and keeps the whole text as the
							// address.
							vecWolAddrPort.addElement(new WSPTblContent(nodeText.substring(0, separator), nodeText.substring(separator + 1)));
						}
					} catch(NumberFormatException ds_nfe) {
						Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_nfe.getMessage(), null, null);
						vecWolAddrPort.addElement(new WSPTblContent(nodeText, ""));
					}
				}
			}
		}
	}

	/**
	 * The boolean passed to processElem carries the condition for each tag, so incDefs forces tags
	 * whose values are still the defaults.
	 */
	public void fillNodes(boolean incDefs, SchSettings dsp_schsettings) {
		XmlHlp.processElem("server-name", name, wspServerElem);
		
		/* Property "Os Type" is no longer saved */
		XmlHlp.removeAllTags("os-type", wspServerElem);
		
		// Saving network adapter aliases
		XmlHlp.removeAllTags("network-adapter-entry", wspServerElem);
		// The old entries were removed just above, so each save rebuilds the adapter list from
		// vecNetAdaAliases; each alias first updates its own element, then that element is
		// appended.
		if(!DlgWspConf.bo_privacy_box && !vecNetAdaAliases.isEmpty()){
			for (int i = 0; i < vecNetAdaAliases.size(); i++) {
				NetAdaAliasInfo netAdaAliasInfo = (NetAdaAliasInfo) vecNetAdaAliases.elementAt(i);
				netAdaAliasInfo.fillNodes(incDefs);
				wspServerElem.appendChild(netAdaAliasInfo.getXMLElement());
			}
		}
		XmlHlp.processElem((portalObjDN != W.I_D_SERV_PORTALOBJDN), "server-obj-dn", portalObjDN, wspServerElem);
		XmlHlp.processElem((portalObjID != W.I_D_SERV_PORTALOBJID), "server-obj-id", portalObjID, wspServerElem);
		XmlHlp.processElem((incDefs || (comment != "")), "server-comment", comment, wspServerElem);
		XmlHlp.processElem((incDefs || (physicalCPUs != 1)), "physical-cpus", physicalCPUs, wspServerElem);
		XmlHlp.processElem((incDefs || (logicalCPUs != 1)), "logical-cpus", logicalCPUs, wspServerElem);
		XmlHlp.processElem((incDefs || (cpuLoad != 33)), "cpu-load", cpuLoad, wspServerElem);
		XmlHlp.processElem((incDefs || ((memory != 512) || (memoryUnit != 1))), "memory", Helper.formatFileSize(memory, memoryUnit), wspServerElem);
		XmlHlp.processElem((incDefs || (architecture != 0)), "architecture", architecture, wspServerElem);

		// The system type from the settings scheme picks the platform tags: event-server-name for
		// type 0, pid-file and listen-error for types 1 and 2.
		XmlHlp.processElem((dsp_schsettings.imc_systype == 0), "event-server-name", evtSrvName, wspServerGeneralElem);
		XmlHlp.processElem(((dsp_schsettings.imc_systype == 1) || (dsp_schsettings.imc_systype == 2)), "pid-file", pidFile, wspServerGeneralElem);
		XmlHlp.processElem(((dsp_schsettings.imc_systype == 1) || (dsp_schsettings.imc_systype == 2)), "listen-error", W.A_V_LISTENERR[nListenErr], wspServerGeneralElem);
		XmlHlp.processElem("max-poss-work-thread", maxPossThread, wspServerGeneralElem);
		XmlHlp.processElem("max-active-work-thread", maxActiveThread, wspServerGeneralElem);
		// Converts the zero-based field back to the one-based value kept in the file.
		XmlHlp.processElem("prio-work-thread", priWorkThread + 1, wspServerGeneralElem); // by convention priority is counted from 1
		XmlHlp.processElem("prio-process", priProcess + 1, wspServerGeneralElem);        // by convention priority is counted from 1
		// Clearing first means repeated saves write one relay tag per vecWolAddrPort entry instead
		// of piling up copies.
		XmlHlp.removeAllTags("wake-on-lan-relay-ineta", wspServerGeneralElem);
		if(useWakeOnLan){
			// Yields one string per relay, and each string becomes its own tag.
			Vector vecCombinedWolAddrPort = Helper.makeServerPortVector(vecWolAddrPort);
			for(int i = 0; i < vecCombinedWolAddrPort.size(); i++){
				XmlHlp.addNewElement("wake-on-lan-relay-ineta", (String)vecCombinedWolAddrPort.get(i), wspServerGeneralElem);
			}
		}
		XmlHlp.processElem("wake-on-lan-port", wolCommonPort, wspServerGeneralElem);
	}

	/** Add filled parameters of <general> tag of <wsp-server> to common <general> tag */
	public void fillRootGeneralNode(boolean incDefs, SchSettings dsp_schsettings) {
		// Filling 'General' parameters in tree
		XmlHlp.processElem(dsp_schsettings.imc_systype == 0, "event-server-name", evtSrvName, rootGeneralElem);
		// Uses the same system-type conditions as fillNodes, so the root <general> receives the
		// same general values as the server's own <general>.
		XmlHlp.processElem(dsp_schsettings.imc_systype == 1 || dsp_schsettings.imc_systype == 2, "pid-file", pidFile, rootGeneralElem);
		XmlHlp.processElem(dsp_schsettings.imc_systype == 1 || dsp_schsettings.imc_systype == 2, "listen-error", W.A_V_LISTENERR[nListenErr], rootGeneralElem);
		XmlHlp.processElem("max-poss-work-thread", maxPossThread, rootGeneralElem);
		XmlHlp.processElem("max-active-work-thread", maxActiveThread, rootGeneralElem);
		XmlHlp.processElem("prio-work-thread", priWorkThread + 1, rootGeneralElem);
		XmlHlp.processElem("prio-process", priProcess + 1, rootGeneralElem);
		XmlHlp.removeAllTags("wake-on-lan-relay-ineta", rootGeneralElem);
		if(useWakeOnLan){
			Vector vecCombinedWolAddrPort = Helper.makeServerPortVector(vecWolAddrPort);
			for(int i = 0; i < vecCombinedWolAddrPort.size(); i++){
				XmlHlp.addNewElement("wake-on-lan-relay-ineta", (String)vecCombinedWolAddrPort.get(i), rootGeneralElem);
			}
		}
		XmlHlp.processElem("wake-on-lan-port", wolCommonPort, rootGeneralElem);
	}

	/**
	 * Besides resetting values, this creates fresh empty Vectors, dropping any aliases or relays
	 * that were already held.
	 */
	public void onDefault() {
		evtSrvName = "";
		pidFile = "";
		nListenErr = 0;
		maxPossThread = 64;
		maxActiveThread = 8;
		priWorkThread = 2;
		priProcess = 2;
		vecNetAdaAliases = new Vector();
		portalObjDN = W.I_D_SERV_PORTALOBJDN;
		portalObjID = W.I_D_SERV_PORTALOBJID;
		wspAssistant = null;
		wspAgentConn = null;
		comment = "";
		physicalCPUs = 1;
		logicalCPUs = 1;
		memory = 512;
		memoryUnit = 1;
		architecture = 0;
		cpuLoad = 33; // CPU load = 33%
		useWakeOnLan = false;
		vecWolAddrPort = new Vector();
		wolCommonPort = 65535;
	}

	/**
	 * Checks run in order, and the first failure selects the settings node, opens the relevant
	 * tab, focuses the field, shows an error naming this server and returns false.
	 */
	public boolean validateScheme(DlgWspConf parentDlg) {
		// Every network adapter alias must have a value
		if (!DlgWspConf.bo_privacy_box) {
			for (int i = 0; i < vecNetAdaAliases.size(); i++) {
				// An alias whose second column is an empty string counts as missing.
				if (((NetAdaAliasInfo) vecNetAdaAliases.elementAt(i)).colContent2.length() == 0) {
					parentDlg.selAndScrollToNode(parentDlg.settingsNode, false);
					parentDlg.settingsPg.setSelectedIndex(2);
					Helper.setJCompFocus(parentDlg.settingsPg.wspTblNetworkAdapAliases);
					JOptionPane.showMessageDialog(parentDlg, CHM.msgFormat(parentDlg.getResString("\u018d"), new Object[] { name }), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		// The settings node's user object must be a SchSettings; its system type decides whether a
		// pid file is required.
		int im_systype = ((SchSettings) parentDlg.settingsNode.getUserObject()).imc_systype;
		if (pidFile.length() == 0 && (im_systype == 1 || im_systype == 2)) {
			parentDlg.selAndScrollToNode(parentDlg.settingsNode, false);
			// The tab index for the pid-file field depends on bo_privacy_box: 3 when it is set, 5
			// otherwise.
			parentDlg.settingsPg.setSelectedIndex(DlgWspConf.bo_privacy_box ? 3 : 5);
			Helper.setJCompFocus(parentDlg.settingsPg.tfPidFile);
			JOptionPane.showMessageDialog(parentDlg, CHM.msgFormat(parentDlg.getResString("\u0084"), new Object[] { name }), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public Object clone() {
		SchWSPServer cloned;
		try {
			cloned = (SchWSPServer) super.clone();
			// New Vectors holding cloned entries keep edits to the copy's lists off the original;
			// the DOM element fields are still shared with it.
			cloned.vecNetAdaAliases = new Vector();
			cloned.vecWolAddrPort = new Vector();
			// Cloning used vectors
			for (int i = 0; i < vecNetAdaAliases.size(); i++) {
				cloned.vecNetAdaAliases.addElement(((NetAdaAliasInfo) vecNetAdaAliases.elementAt(i)).clone());
			}
			for (int i = 0; i < vecWolAddrPort.size(); i++) {
				cloned.vecWolAddrPort.addElement(((WSPTblContent) vecWolAddrPort.elementAt(i)).clone());
			}
		} catch (CloneNotSupportedException e) {
			// The fallback builds a new server, which appends a fresh <wsp-server> to the parent,
			// and then resets it to defaults.
			cloned = new SchWSPServer(prnt_confParamsElem, rootGeneralElem, null);
			cloned.onDefault();
		}
		return cloned;
	}
}
