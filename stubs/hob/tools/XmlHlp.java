/* Stand-in for the maker's library hob.tools (XmlHlp): small working replacement, only the members the editor calls. */
package hob.tools;

import hob.tools.logging.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM helpers. "Child" always means a direct child element with the given tag name.
 */
public final class XmlHlp
{
  private XmlHlp() {
  }

  /* all direct child elements named strp_tag */
  private static List<Element> getChildren(String strp_tag, Element dsp_parent) {
    List<Element> ds_list = new ArrayList<>();
    NodeList ds_nodes = dsp_parent.getChildNodes();
    for (int im_i = 0; im_i < ds_nodes.getLength(); im_i++) {
      Node ds_node = ds_nodes.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE && ds_node.getNodeName().equals(strp_tag)) {
        ds_list.add((Element) ds_node);
      }
    }
    return ds_list;
  }

  /** The text content of the node; "" for null or empty. */
  public static String getTextValue(Node dsp_node) {
    String strl_text = (dsp_node == null) ? null : dsp_node.getTextContent();
    return (strl_text == null) ? "" : strl_text;
  }

  /** The text of the node as int; imp_def if missing or not a number. */
  public static int getIntValue(Node dsp_node, int imp_def) {
    try {
      return Integer.parseInt(getTextValue(dsp_node).trim());
    } catch (NumberFormatException ds_e) {
      return imp_def;
    }
  }

  /** The first child strp_tag, or null. */
  public static Element getElementIfExists(String strp_tag, Element dsp_parent) {
    List<Element> ds_list = getChildren(strp_tag, dsp_parent);
    return ds_list.isEmpty() ? null : ds_list.get(0);
  }

  /** The first child strp_tag; an empty one is appended if there is none. */
  public static Element assertElemPresence(String strp_tag, Element dsp_parent) {
    Element ds_elem = getElementIfExists(strp_tag, dsp_parent);
    return (ds_elem != null) ? ds_elem : addNewElement(strp_tag, null, dsp_parent);
  }

  /** Removes all children strp_tag. */
  public static void removeAllTags(String strp_tag, Element dsp_parent) {
    for (Element ds_elem : getChildren(strp_tag, dsp_parent)) {
      dsp_parent.removeChild(ds_elem);
    }
  }

  /** Always appends a new child strp_tag with the text strp_value (null = empty). */
  public static Element addNewElement(String strp_tag, String strp_value, Element dsp_parent) {
    Element ds_elem = dsp_parent.getOwnerDocument().createElement(strp_tag);
    if (strp_value != null && strp_value.length() > 0) {
      ds_elem.appendChild(dsp_parent.getOwnerDocument().createTextNode(strp_value));
    }
    dsp_parent.appendChild(ds_elem);
    return ds_elem;
  }

  /** Create-or-replace: the child strp_tag gets the text strp_value (null = ""). */
  public static void processElem(String strp_tag, String strp_value, Element dsp_parent) {
    assertElemPresence(strp_tag, dsp_parent).setTextContent((strp_value == null) ? "" : strp_value);
  }

  public static void processElem(String strp_tag, int imp_value, Element dsp_parent) {
    processElem(strp_tag, Integer.toString(imp_value), dsp_parent);
  }

  /** Writes "YES" or "NO". */
  public static void processElem(String strp_tag, boolean bop_value, Element dsp_parent) {
    processElem(strp_tag, bop_value ? "YES" : "NO", dsp_parent);
  }

  /** If bop_cond, create-or-replace; otherwise remove all children strp_tag. */
  public static void processElem(boolean bop_cond, String strp_tag, String strp_value, Element dsp_parent) {
    if (bop_cond) {
      processElem(strp_tag, strp_value, dsp_parent);
    } else {
      removeAllTags(strp_tag, dsp_parent);
    }
  }

  public static void processElem(boolean bop_cond, String strp_tag, int imp_value, Element dsp_parent) {
    processElem(bop_cond, strp_tag, Integer.toString(imp_value), dsp_parent);
  }

  public static void processElem(boolean bop_cond, String strp_tag, boolean bop_value, Element dsp_parent) {
    processElem(bop_cond, strp_tag, bop_value ? "YES" : "NO", dsp_parent);
  }

  /**
   * Same on the child strp_parent_tag of dsp_grand: created if bop_cond;
   * if not, strp_tag is removed from it, but it is not created.
   */
  public static void processElem(boolean bop_cond, String strp_tag, String strp_value,
                                 String strp_parent_tag, Element dsp_grand) {
    if (bop_cond) {
      processElem(strp_tag, strp_value, assertElemPresence(strp_parent_tag, dsp_grand));
    } else {
      Element ds_parent = getElementIfExists(strp_parent_tag, dsp_grand);
      if (ds_parent != null) {
        removeAllTags(strp_tag, ds_parent);
      }
    }
  }

  /**
   * Parses strp_xml (any number of elements, or empty) as the content of a child
   * strp_tag, which replaces an existing one. On a parse error nothing is changed.
   */
  public static void addNewNode(String strp_tag, String strp_xml, Element dsp_parent) {
    Element ds_new;
    try {
      String strl_xml = "<" + strp_tag + ">" + ((strp_xml == null) ? "" : strp_xml) + "</" + strp_tag + ">";
      DocumentBuilder ds_builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      ds_builder.setErrorHandler(new DefaultHandler());  // report by exception only, not on stderr
      Element ds_root = ds_builder.parse(new InputSource(new StringReader(strl_xml))).getDocumentElement();
      ds_new = (Element) dsp_parent.getOwnerDocument().importNode(ds_root, true);
    } catch (Exception ds_e) {
      Log.ds_log.m_log(null, 900, "<" + strp_tag + ">: " + ds_e.getMessage(), null, null);
      return;
    }
    for (Node ds_node = ds_new.getFirstChild(); ds_node != null; ) {  // drop whitespace between elements
      Node ds_next = ds_node.getNextSibling();
      if (ds_node.getNodeType() == Node.TEXT_NODE && ds_node.getNodeValue().trim().isEmpty()) {
        ds_new.removeChild(ds_node);
      }
      ds_node = ds_next;
    }
    Element ds_old = getElementIfExists(strp_tag, dsp_parent);
    if (ds_old != null) {
      dsp_parent.replaceChild(ds_new, ds_old);
    } else {
      dsp_parent.appendChild(ds_new);
    }
  }

  /** Removes dsp_child from dsp_parent; nothing if it is not a child. */
  public static void removeXMLElement(Element dsp_parent, Element dsp_child) {
    if (dsp_parent != null && dsp_child != null && dsp_child.getParentNode() == dsp_parent) {
      dsp_parent.removeChild(dsp_child);
    }
  }
}
