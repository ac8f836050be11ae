/*
 * Holds one <user> entry: its name and desktop address in the inherited colContent1 and
 * colContent2, plus the password, privilege mask, port, wait time, MAC and outgoing address. The
 * entry either parses an existing element or appends a new empty <user> to the parent. fillNodes
 * writes the fields back into that same element.
 */
package hob.wsp;

import hob.tools.XmlHlp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes settings of <user> tag
 */
public class UserInfo extends WSPTblContent implements Cloneable {
	/** Parent element */
	private Element parentElem;
	/** <user> element */
	private Element userElement;

	/* -- User's parameters ----------------------------------------------- */
	public String   password;
	public String   privMask;
	public int      workStatPort;
	public String   macAddress;
	public int      timeout;
	public String   adapterIP;
	public String   adapterAlias;

	/* ================ Construction, Initialization ================================ */
	public UserInfo() {
		// This constructor sets only the defaults and attaches no DOM element.
		onDefault();
	}

	public UserInfo(Element parentElem) {
		this(parentElem, null);
	}

	public UserInfo(Element parentElem, Element userElement) {
		onDefault();
		this.parentElem = parentElem;
		// Without an element, a new <user> is appended to the parent straight away and the fields
		// keep their defaults.
		if (userElement == null) {
			Document doc = this.parentElem.getOwnerDocument();
			this.userElement = doc.createElement("user");
			this.parentElem.appendChild(this.userElement);
		} else {
			this.userElement = userElement;
			parseUser();
		}
	}

	private void parseUser() {
		NodeList childrenOfUser = userElement.getChildNodes();
		for (int i = 0; i < childrenOfUser.getLength(); i++) {
			Node node = childrenOfUser.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String elementName = element.getNodeName();
				if (elementName.equals("name")) {
					colContent1 = XmlHlp.getTextValue(node);
				} else if (elementName.equals("password")) {
					password = XmlHlp.getTextValue(node);
				} else if (elementName.equals("privileges-mask")) {
					privMask = XmlHlp.getTextValue(node);
				} else if (elementName.equals("desktop-ineta")) {
					colContent2 = XmlHlp.getTextValue(node);
				} else if (elementName.equals("desktop-port")) {
					// A missing or unreadable port falls back to 3389 and the wait time to 180,
					// matching onDefault.
					workStatPort = XmlHlp.getIntValue(node, 3389);
				} else if (elementName.equals("wait-connect")) {
					timeout = XmlHlp.getIntValue(node, 180);
				} else if (elementName.equals("mac-address")) {
					macAddress = XmlHlp.getTextValue(node);
				} else if (!DlgWspConf.bo_privacy_box && elementName.equals("gate-out-ineta")) {
					adapterIP = XmlHlp.getTextValue(node);
				}
			}
		}
	}

	public void fillNodes(boolean incDefs) {
		XmlHlp.processElem("name", colContent1, userElement);
		// Optional text fields are written only when they are non-empty, while port and wait time
		// are always written.
		XmlHlp.processElem((password.equals("") == false), "password", password, userElement);
		XmlHlp.processElem((privMask.equals("") == false), "privileges-mask", privMask, userElement);
		XmlHlp.processElem(colContent2.equals("") == false, "desktop-ineta", colContent2, userElement);
		XmlHlp.processElem("desktop-port", workStatPort, userElement);
		XmlHlp.processElem("wait-connect", timeout, userElement);
		XmlHlp.processElem((macAddress.equals("") == false), "mac-address", macAddress, userElement);
		XmlHlp.processElem(!DlgWspConf.bo_privacy_box && (adapterIP.equals("") == false), "gate-out-ineta", adapterIP, userElement);
	}

	public Object clone() {
		Object cloned;
		try {
			// The copy is shallow, so it shares userElement and fillNodes on either object writes
			// into the same <user> element.
			cloned = super.clone();
		} catch (CloneNotSupportedException e) {
			cloned = new UserInfo(parentElem);
			((UserInfo) cloned).onDefault();
		}
		return cloned;
	}

	public String toString() {
		return colContent1;
	}

	public void onDefault() {
		colContent1 = "";
		password = "";
		privMask = "";
		colContent2 = "";
		workStatPort = 3389;
		timeout = 180;
		macAddress = "";
		adapterIP = "";
		// Only reset here; the parsing and writing in this class never touch it.
		adapterAlias = "";
	}

	public Element getXMLElement() {
		return userElement;
	}
}
