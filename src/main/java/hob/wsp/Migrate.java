/*
 * Upgrades a gateway configuration XML read from a stream and returns a freshly serialized stream.
 * m_migrate parses the input with external entities switched off. It leaves a document unchanged
 * if it is not an sslgate-configuration with a general element, has no configuration-parameters,
 * or already holds a server-list named HOBExtensions; otherwise it asks the user before moving
 * chosen server entries. Each move goes through m_move_extension_node, which clones the entry into
 * two extension lists and removes the original. m_check_if_srvlst_is_to_be_deleted then drops any
 * server list left empty, together with connection references to it, and m_get_inputstream
 * serializes the DOM back into memory whether it changed or not.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Has only static methods and no fields; every method works on the DOM nodes passed to it.
 */
public final class Migrate
   {
   // required transformation: migrate old schema

   public static InputStream m_migrate (JFrame ds_parent,
                                        InputStream ds_is,
                                        ResourceBundle ds_res)
      {
      // Stays null if parsing fails, so the final m_get_inputstream call then returns null.
      Document ds_xml_doc = null;

      // A null stream returns null without showing any dialog.
      if (ds_is == null)
         return null;

      // Any exception below, including a failed cast of ds_parent to DlgWspConf, is caught and
      // shown in an error dialog; the document as modified up to that point is still serialized
      // afterwards.
      try
         {
         // declare DocumentBuilderFactory
         DocumentBuilderFactory ds_doc_buildfact = DocumentBuilderFactory.newInstance();
         ds_doc_buildfact.setNamespaceAware(true);
         ds_doc_buildfact.setValidating(false);
         // do not resolve external entities
         ds_doc_buildfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
         ds_doc_buildfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // This Apache parser feature also stops the external DTD from being loaded; setFeature
         // throws ParserConfigurationException on a parser that does not support a feature, and
         // that lands in the catch block.
         ds_doc_buildfact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         ds_doc_buildfact.setExpandEntityReferences(false);
         // create XML document builder
         DocumentBuilder ds_doc_builder = ds_doc_buildfact.newDocumentBuilder();
         // load XML document from the designated inputstream
         ds_xml_doc = ds_doc_builder.parse(ds_is);
         // close the inputstream
         ds_is.close();

         // get the root element
         Element ds_sslconf_elem = ds_xml_doc.getDocumentElement();

         // The root must be sslgate-configuration and contain a general element to count as a
         // gateway configuration; otherwise the document is returned re-serialized, because the
         // input stream has already been read and closed.
         if (ds_sslconf_elem.getNodeName().equals("sslgate-configuration") == false ||
             XmlHlp.getElementIfExists("general", ds_sslconf_elem) == null)
            // no Gateway configuration schema
            return m_get_inputstream(ds_xml_doc); // no transformation required

         // Without configuration-parameters there is nowhere to attach the new extensions list, so
         // the document goes back untouched.
         Element ds_confparam_elem =
            XmlHlp.getElementIfExists("configuration-parameters", ds_sslconf_elem);

         if (ds_confparam_elem == null)
            // no configuration-parameters
            return m_get_inputstream(ds_xml_doc); // no transformation required

         // get configuration parameters' server list for HOB Extensions

         Element ds_confparam_hobext_srvlst_elem =
            m_get_confparam_hobext_srvlst_ifexists(ds_confparam_elem);

         // An existing HOBExtensions list under configuration-parameters means no transformation
         // is done, so repeated calls on an already converted document change nothing.
         if (ds_confparam_hobext_srvlst_elem != null)
            return m_get_inputstream(ds_xml_doc); // no transformation required

         // configuration parameters' HOB Extensions server list
         ds_confparam_hobext_srvlst_elem = ds_xml_doc.createElement("server-list");
         // associate it with name HOB Extensions
         XmlHlp.processElem("name", "HOBExtensions", ds_confparam_hobext_srvlst_elem);
         // append element into XML tree
         ds_confparam_elem.appendChild(ds_confparam_hobext_srvlst_elem);

         // notify user
         int im_ret = JOptionPane.showConfirmDialog
            (ds_parent,
             CHM.getResourceString(ds_res, "O"),
             CHM.getResourceString(ds_res, "\u0010"),
             JOptionPane.YES_NO_OPTION);

         // The new list is already attached at this point, but answering anything other than Yes
         // returns null, so the caller gets no stream at all, not even the unchanged document.
         if (im_ret != JOptionPane.YES_OPTION)
            return null;

         // transform document

         boolean bo_iws_added = false;
         // One flag per extension kind: only the first matching entry of each kind is copied into
         // the extension lists, and later matches of the same kind are only removed from their
         // server list.
         boolean bo_ppptunnel_added = false;
         boolean bo_socks_added = false;
         boolean bo_ast_added = false;
         boolean bo_hobea_added = false;

         // query connection configuration's server lists

         Vector ds_vec_srvlst =
            m_get_elements_by_tagname(ds_sslconf_elem,
                                      "sslgate-configuration",
                                      "server-list");

         // The server lists are copied into a Vector before the loop, so deleting a list from the
         // tree during a move does not shift the indices being walked, as it would with a live
         // NodeList.
         for (int im_j = 0; im_j < ds_vec_srvlst.size(); im_j++)
            {
            Node ds_srvlst_node = (Node)ds_vec_srvlst.elementAt(im_j);

            // query server lists
            // for server-entries

            Vector ds_vec_srvlstmem =
               m_get_elements_by_tagname((Element)ds_srvlst_node,
                                         "server-list",
                                         "server-entry");

            // Entries are likewise a snapshot, so each one is visited once even after earlier
            // entries were removed from ds_srvlst_node.
            for (int im_k = 0; im_k < ds_vec_srvlstmem.size(); im_k++)
               {
               Node ds_srvlstmem_node = (Node)ds_vec_srvlstmem.elementAt(im_k);

               // get function and protocol

               String[] strr_fnt_prot = null;
               // Missing function or protocol elements come back as empty strings, which match
               // none of the tests below, so such entries stay where they are.
               strr_fnt_prot = m_get_fnt_prot(ds_srvlstmem_node);
               String str_func = strr_fnt_prot[0];
               String str_prot = strr_fnt_prot[1];

               // Protocol is tested first without regard to function, so an HTTP or HOB-PPP-T1
               // entry moves whatever its function. SOCKS, AST and HOBEA move only with function
               // DIRECT, and AST and HOBEA only when DlgWspConf.bo_privacy_box is false. Example:
               // function direct with protocol socks matches case-insensitively, and the entry is
               // renamed SOCKS.
               if (str_prot.equalsIgnoreCase("HTTP"))
                  {
                  // set server entry name
                  m_set_server_entry_name((Element)ds_srvlstmem_node);

                  // move extension to HOB Extensions
                  m_move_extension_node(ds_srvlst_node,
                                        ds_srvlstmem_node,
                                        ds_sslconf_elem,
                                        ds_confparam_hobext_srvlst_elem,
                                        "Integrated_Web_Server",
                                        bo_iws_added);
                  ((DlgWspConf)ds_parent).setDirty(true);
                  bo_iws_added = true;
                  }
               else if (str_prot.equalsIgnoreCase("HOB-PPP-T1"))
                  {
                  // move extension to HOB Extensions
                  m_move_extension_node(ds_srvlst_node,
                                        ds_srvlstmem_node,
                                        ds_sslconf_elem,
                                        ds_confparam_hobext_srvlst_elem,
                                        "PPP_Tunnel",
                                        bo_ppptunnel_added);
                  ((DlgWspConf)ds_parent).setDirty(true);
                  bo_ppptunnel_added = true;
                  }
               else if (str_func.equalsIgnoreCase("DIRECT"))
                  {
                  if (str_prot.equalsIgnoreCase("SOCKS"))
                     {
                     // move extension to HOB Extensions
                     m_move_extension_node(ds_srvlst_node,
                                           ds_srvlstmem_node,
                                           ds_sslconf_elem,
                                           ds_confparam_hobext_srvlst_elem,
                                           "SOCKS",
                                           bo_socks_added);
                     ((DlgWspConf)ds_parent).setDirty(true);
                     bo_socks_added = true;
                     }
                  else
                  // no privacy box ?
                  if (DlgWspConf.bo_privacy_box == false)
                     {
                     if (str_prot.equalsIgnoreCase("AST"))
                        {
                        // move extension to HOB Extensions
                        m_move_extension_node(ds_srvlst_node,
                                              ds_srvlstmem_node,
                                              ds_sslconf_elem,
                                              ds_confparam_hobext_srvlst_elem,
                                              "Anti_Split_Tunnelling",
                                              bo_ast_added);
                        ((DlgWspConf)ds_parent).setDirty(true);
                        bo_ast_added = true;
                        }
                     else if (str_prot.equalsIgnoreCase("HOBEA"))
                        {
                        // move extension to HOB Extensions
                        m_move_extension_node(ds_srvlst_node,
                                              ds_srvlstmem_node,
                                              ds_sslconf_elem,
                                              ds_confparam_hobext_srvlst_elem,
                                              "HOB_Enterprise_Access",
                                              bo_hobea_added);
                        ((DlgWspConf)ds_parent).setDirty(true);
                        bo_hobea_added = true;
                        }
                     }
                  }
               }
            }
         }
      catch (Exception ds_e)
         {
         // The exception message goes through Helper.setTextDelimeter with 90 before display;
         // afterwards execution falls through to serialization instead of returning null.
         JOptionPane.showMessageDialog
            (ds_parent,
             Helper.setTextDelimeter(ds_e.getMessage(), 90, false),
             CHM.getResourceString(ds_res, "\u0010"),
             JOptionPane.ERROR_MESSAGE);
         }

      // Reached after a completed transformation or after the error dialog; a null document from a
      // failed parse gives null.
      return m_get_inputstream(ds_xml_doc);
      }

   /**
    * Serializes the whole document into an in-memory buffer, with indentation and standalone set,
    * and returns a stream over those bytes. Returns null for a null document, or after logging the
    * message when any transformation error occurs.
    */
   public static ByteArrayInputStream m_get_inputstream (Document ds_xml_doc)
      {
      ByteArrayOutputStream ds_baos = null;

      if (ds_xml_doc == null)
         return null;

      try
         {
         TransformerFactory ds_tf = TransformerFactory.newInstance();
         Transformer ds_transformer = ds_tf.newTransformer();
         ds_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         ds_transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         ds_transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
         // Namespaced key that the Apache-derived transformer reads as the indent width, here two
         // spaces per level.
         ds_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
         // wrap the document as transformation source
         DOMSource ds_domsource = new DOMSource(ds_xml_doc);
         // create OutputStream
         ds_baos = new ByteArrayOutputStream(1024);
         StreamResult ds_streamres = new StreamResult(ds_baos);
         ds_transformer.transform(ds_domsource, ds_streamres);
         // The bytes are copied out with toByteArray before the stream is closed; the finally
         // block closes it a second time, which has no effect on a ByteArrayOutputStream.
         ds_baos.flush();
         // create and return new inputstream from the bytes written to the ByteArrayOutputStream
         ByteArrayInputStream ds_bais = new ByteArrayInputStream(ds_baos.toByteArray());
         ds_baos.close();

         return ds_bais;
         }
      catch (TransformerConfigurationException ds_tce)
         {
         // TransformerConfigurationException extends TransformerException, so it must be caught
         // first; the wrapped cause, when present, supplies the logged message.
         Throwable ds_e = ds_tce.getException() != null ?
                          ds_tce.getException() :
                          ds_tce;
         // Transformation errors are only logged, never shown to the user, and the method then
         // returns null.
         Log.ds_log.m_log(DlgWspConf.dsg_loger,
                          1000,
                          ds_e.getMessage(),
                          null, null);
         }
      catch (TransformerException ds_tfe)
         {
         Throwable ds_e = ds_tfe.getException() != null ?
                          ds_tfe.getException() :
                          ds_tfe;
         Log.ds_log.m_log(DlgWspConf.dsg_loger,
                          1000,
                          ds_e.getMessage(),
                          null,
                          null);
         }
      catch (Exception ds_e)
         {
         Log.ds_log.m_log(DlgWspConf.dsg_loger,
                          1000,
                          ds_e.getMessage(),
                          null, null);
         }
      finally
         {
         if (ds_baos != null)
            // close OutputStream
            try {ds_baos.close();} catch (Exception ds_e) {}
         }

      // Reached only after one of the handlers above has run.
      return null;
      }

   /**
    * Walks every server-list descendant of configuration-parameters in document order. Returns the
    * first one that Helper.isNodeDirectChild accepts for configuration-parameters and whose name,
    * read by Helper.m_get_name_elem_val, equals HOBExtensions ignoring case; returns null if none
    * does.
    */
   public static Element m_get_confparam_hobext_srvlst_ifexists (Element ds_confparam_elem)
      {
      NodeList ds_srvlst_nodelist = ds_confparam_elem.getElementsByTagName("server-list");

      for (int im_k = 0; im_k < ds_srvlst_nodelist.getLength(); im_k++)
         {
         Node ds_srvlst_node = ds_srvlst_nodelist.item(im_k);

         if (Helper.isNodeDirectChild("configuration-parameters", ds_srvlst_node))
            {
            String str_srvlst_name =
               Helper.m_get_name_elem_val(ds_srvlst_node, "server-list");

            // The constant is on the left, so a null name simply fails the test instead of
            // throwing.
            if ("HOBExtensions".equalsIgnoreCase(str_srvlst_name))
               return (Element)ds_srvlst_node;
            }
         }

      return null;
      }

   /**
    * Returns a two-element array with function at index 0 and protocol at index 1, read from
    * direct element children of the entry. Each is empty when its element is absent, and when an
    * element appears several times the last occurrence wins.
    */
   public static String[] m_get_fnt_prot (Node ds_srvlstmem_node)
      {
      String str_func = "";
      String str_prot = "";

      NodeList ds_children = ds_srvlstmem_node.getChildNodes();

      for (int im_y = 0; im_y < ds_children.getLength(); im_y++)
         {
         Node ds_node = ds_children.item(im_y);

         // is current node an element node?
         if (ds_node.getNodeType() == Node.ELEMENT_NODE)
            {
            String str_elem_name = ((Element)ds_node).getNodeName();

            if (str_elem_name.equals("function"))
               str_func = XmlHlp.getTextValue(ds_node);
            else if (str_elem_name.equals("protocol"))
               str_prot = XmlHlp.getTextValue(ds_node);
            }
         }

      return new String[]{str_func, str_prot};
      }

   /**
    * ds_srvlstmem_node must be a direct child of ds_srvlst_node, since removeChild throws a
    * DOMException otherwise. bo_ext_added is passed by value, so the caller keeps and updates its
    * own flag.
    */
   public static void m_move_extension_node (Node ds_srvlst_node,
                                             Node ds_srvlstmem_node,
                                             Element ds_sslconf_elem,
                                             Element ds_confparam_hobext_srvlst_elem,
                                             String str_ext_name,
                                             boolean bo_ext_added)
      {
      // Only the first entry of a kind is renamed and copied; the name is changed on the original
      // before cloning, so both copies carry the new name.
      if (bo_ext_added == false)
         {
         // change extension name
         m_chg_ext_name(ds_srvlstmem_node, str_ext_name);
         // create clone nodes
         Node ds_srvlstmem_cn1 = ds_srvlstmem_node.cloneNode(true);
         // Two deep clones are needed because a DOM node can have only one parent: one goes to the
         // list Helper.m_get_hobext_srvlst finds under the root, the other to the new list under
         // configuration-parameters.
         Node ds_srvlstmem_cn2 = ds_srvlstmem_node.cloneNode(true);
         // get element containing the list of HOB Extensions
         Element ds_hobext_srvlst_elem = Helper.m_get_hobext_srvlst(ds_sslconf_elem);
         // add cloned node under HOB Extensions
         ds_hobext_srvlst_elem.appendChild(ds_srvlstmem_cn1);
         // append clone node under HOB Extensions' server list
         ds_confparam_hobext_srvlst_elem.appendChild(ds_srvlstmem_cn2);
         }

      // remove existing node
      ds_srvlst_node.removeChild(ds_srvlstmem_node);
      // check if server list is to be deleted
      m_check_if_srvlst_is_to_be_deleted(ds_sslconf_elem, ds_srvlst_node);
      }

   /**
    * Deletes a server list once no server-entry remains anywhere beneath it. First it removes
    * every matching server-list-name from select-server elements of connections that SchConn gives
    * function 5. Example: list web loses its last entry, and a connection naming WEB and mail
    * keeps only mail; web is then removed from the root, which requires it to be a direct child
    * there.
    */
   public static void m_check_if_srvlst_is_to_be_deleted (Element ds_sslconf_elem,
                                                          Node ds_srvlst_node)
      {
      NodeList ds_srvlstmem_nodelist =
         ((Element)ds_srvlst_node).getElementsByTagName("server-entry");

      // If any entry is still present, the list and every reference to it stay untouched.
      if (ds_srvlstmem_nodelist.getLength() > 0)
         return;
      // no entries anymore:
      // remove connection's reference to this server list
      String str_srvlst_name =
         Helper.m_get_name_elem_val(ds_srvlst_node, "server-list");
      // get connections
      Vector ds_vec_conn =
         m_get_elements_by_tagname(ds_sslconf_elem,
                                   "sslgate-configuration",
                                   "connection");
      // query connections
      for (int im_j = 0; im_j < ds_vec_conn.size(); im_j++)
         {
         Element ds_conn_elem = (Element)ds_vec_conn.elementAt(im_j);
         // A SchConn is built for each connection only to read its function value.
         SchConn ds_sch_conn = new SchConn(ds_sslconf_elem, ds_conn_elem);

         if (ds_sch_conn.function == 5) // multi server
            {
            // query connections for select-server
            Vector ds_vec_selsrv =
               m_get_elements_by_tagname(ds_conn_elem,
                                         "connection",
                                         "select-server");

            // query select-servers
            for (int im_x = 0; im_x < ds_vec_selsrv.size(); im_x++)
               {
               Element ds_selsrv_elem = (Element)ds_vec_selsrv.elementAt(im_x);
               // get server-list name
               Vector ds_vec_srvlstname =
                  m_get_elements_by_tagname(ds_selsrv_elem,
                                            "select-server",
                                            "server-list-name");
               // query server-list-name
               for (int im_y = 0; im_y < ds_vec_srvlstname.size(); im_y++)
                  {
                  Element ds_srvlstname_elem =
                     (Element)ds_vec_srvlstname.elementAt(im_y);
                  String str_srvlstname =
                     XmlHlp.getTextValue(ds_srvlstname_elem);

                  // Names are compared ignoring case, and removing one inside the loop is fine
                  // because the names were copied into a Vector first.
                  if (str_srvlstname.equalsIgnoreCase(str_srvlst_name))
                     // delete server-list-name from tree
                     ds_selsrv_elem.removeChild(ds_srvlstname_elem);
                  }
               }
            }
         }
      // delete server-list
      ds_sslconf_elem.removeChild(ds_srvlst_node);
      }

   /**
    * Replaces the text of the first name child element that has a text child, then stops. A name
    * element without text is skipped, and an entry with no such element keeps its name.
    */
   public static void m_chg_ext_name (Node ds_srvlstmem_node,
                                      String str_extname)
      {
      NodeList ds_children = ds_srvlstmem_node.getChildNodes();

      for (int im_y = 0; im_y < ds_children.getLength(); im_y++)
         {
         Node ds_node = ds_children.item(im_y);

         // is current node an element node?
         if (ds_node.getNodeType() == Node.ELEMENT_NODE)
            {
            String str_node_tagname = ((Element)ds_node).getNodeName();

            if (str_node_tagname.equals("name"))
               {
               // get text
               NodeList ds_txtlst = ds_node.getChildNodes();

               for (int im_i = 0; im_i < ds_txtlst.getLength(); im_i++)
                  {
                  // is node type of text?
                  if (ds_txtlst.item(im_i).getNodeType() == Node.TEXT_NODE)
                     {
                     ((Text)ds_txtlst.item(im_i)).setNodeValue(str_extname);
                     // Return rather than break, so only one name is changed even when the entry
                     // has several name elements.
                     return;
                     }
                  }
               }
            }
         }
      }

   /**
    * Sets the first text child of every server-entry-name element below the entry to PPP_Tunnel;
    * no parent tag is given, so elements at any depth count, and elements without text are left as
    * they are.
    */
   public static void m_set_server_entry_name (Element ds_srvlstmem_node)
      {
      // get server entry name
      Vector ds_vec_srventryname =
         m_get_elements_by_tagname(ds_srvlstmem_node,
                                   null,
                                   "server-entry-name");

      for (int im_j = 0; im_j < ds_vec_srventryname.size(); im_j++)
         {
         Element ds_srventryname_elem =
            (Element)ds_vec_srventryname.elementAt(im_j);
         // get text
         NodeList ds_txtlst = ds_srventryname_elem.getChildNodes();

         for (int im_i = 0; im_i < ds_txtlst.getLength(); im_i++)
            {
            // is node type of text?
            if (ds_txtlst.item(im_i).getNodeType() == Node.TEXT_NODE)
               {
               ((Text)ds_txtlst.item(im_i)).setNodeValue("PPP_Tunnel");
               // break leaves only the inner loop, so every server-entry-name element still gets
               // its first text child set.
               break;
               }
            }
         }
      }

   /**
    * Collects the str_tagname descendants of ds_parent_node in document order into a new Vector.
    * With a null parent tag all of them are kept; otherwise only those Helper.isNodeDirectChild
    * accepts for str_parent_tagname. The copy stays fixed while callers remove nodes from the
    * tree.
    */
   public static Vector m_get_elements_by_tagname (Element ds_parent_node,
                                                   String str_parent_tagname,
                                                   String str_tagname)
      {
      Vector ds_vec_elements = new Vector();
      // get elements identified by tagname
      NodeList ds_nodelist = ds_parent_node.getElementsByTagName(str_tagname);

      for (int im_j = 0; im_j < ds_nodelist.getLength(); im_j++)
         {
         Node ds_node = ds_nodelist.item(im_j);

         if (str_parent_tagname == null)
            ds_vec_elements.addElement(ds_node);
         else if (Helper.isNodeDirectChild(str_parent_tagname, ds_node))
            // is node direct child of parent tag?
            ds_vec_elements.addElement(ds_node);
         }

      return ds_vec_elements;
      }
   }
