/*
 * Represents one integrated web server entry, a "server-entry" element under a server list
 * element, and keeps its fields in step with that DOM document. The constructor first applies
 * onDefault, then either creates and appends a new entry or fills the fields and vectors from an
 * existing one through the m_parse_* chain. fillNodes writes the fields back, rebuilding each
 * repeated child list. When the scheme is enabled, fillNodes also appends a deep copy of the entry
 * under the list found in the SSL configuration. The static privacy box flag of DlgWspConf decides
 * whether the pass-ticket setting and the outgoing adapter IP and alias are read, written,
 * converted or checked.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scheme type 6; the public fields are the working copy that the dialog edits between parsing and
 * fillNodes.
 */
public final class SchIWS extends Scheme implements Cloneable
{
  /**
   * SSL configuration element; fillNodes appends the enabled copy of the entry under the list
   * Helper.m_get_hobext_srvlst finds here.
   */
  Element dsg_sslconf_elem;
  /**
   * Parent list element; it supplies the owner document for every element created here, and
   * fillNodes sets its "name" child.
   */
  private Element dsg_confparams_srvlst_elem;
  /**
   * The entry element this scheme reads from and writes to; the constructor creates and appends it
   * when none is passed.
   */
  public Element dsg_confparams_srvlstmem_elem;
  /**
   * fillNodes calls m_fill_confparams_iws_srvlstmem_elem on this, so it must be assigned before
   * fillNodes runs.
   */
  SchExtensions dsg_sch_ppptunnel_ext;

  /**
   * Create flag: validateScheme checks only enabled schemes, and fillNodes copies only enabled
   * entries into the SSL configuration. onDefault clears it and m_reload sets it.
   */
  public boolean bog_enabled;

/* Internal */
  public int img_function;
  /**
   * Read from gate-out-ineta unless the privacy box flag is set; convertAdaptersIPAlias maps it to
   * and from the alias below.
   */
  public String strg_out_adapter_ip;
  public String strg_out_adapter_alias;
  public String strg_trgt_filter;
  public String strg_protocol;

/* Server Data Hook */
  public String strg_http_libfname;

/* Configuration Section - General */
  public boolean bog_no_passticket;
  public boolean bog_data_compression;
  /**
   * Older configurations kept three switches as bits here: 0x100 for no pass ticket, 0x80 for
   * compression, and 0x01 set meaning WSG off. m_parse_confsec moves them into the boolean fields.
   */
  public int img_settings;
  public int img_flags;
  public String strg_rootdir;
  public String strg_websrv_ipaddr;
  public String strg_site_after_auth;
  /**
   * 1800 both as the onDefault value and as the fallback passed to XmlHlp.getIntValue when
   * parsing.
   */
  public int img_inactivity_timeout;

/* Configuration Section - Virtual Directories */
  public Vector dsg_vec_virtualdirs;

/* Configuration Section - WSG */
  public boolean bog_enable_wsg;
  /**
   * WSPTblContent items holding the URL in colContent1 and an empty second column.
   */
  public Vector dsg_vec_wsgurl_list;

/* Configuration Section - SSO */
  public Vector dsg_vec_pageurl_list;

/* Configuration Section - Settings Precompression */
  public Vector dsg_vec_filenames_list;
  public Vector dsg_vec_fileexts_list;

  /**
   * With a null entry element, the list element must be non-null, because its owner document
   * builds the new entry.
   */
  public SchIWS(Element ds_sslconf_elem, Element ds_confparams_srvlst_elem, Element ds_confparams_srvlstmem_elem)
  {
    this.type = 6;
    // Runs before parsing, so every setting missing from the XML keeps its default and the vectors
    // exist for the parsers to append to.
    this.onDefault();
    this.dsg_confparams_srvlst_elem = ds_confparams_srvlst_elem;
    this.dsg_sslconf_elem = ds_sslconf_elem;
    if (ds_confparams_srvlstmem_elem == null) /* This is a brand new scheme! */
    {
      // A new entry is appended at once but stays empty until fillNodes writes it.
      Document ds_doc = dsg_confparams_srvlst_elem.getOwnerDocument();
      this.dsg_confparams_srvlstmem_elem =  ds_doc.createElement("server-entry");
      this.dsg_confparams_srvlst_elem.appendChild(this.dsg_confparams_srvlstmem_elem); /* Append the new element */
    }
    else
    { /* Existent scheme */
      this.dsg_confparams_srvlstmem_elem = ds_confparams_srvlstmem_elem;
      this.m_parse_iws_srvmem(this.dsg_confparams_srvlstmem_elem); /* Load up settings from srvmem element */
    }
  }

  /**
   * Re-reads settings from another entry element; a null argument changes nothing.
   */
  public void m_reload(Element ds_srvlstmem_elem)
  {
    if (ds_srvlstmem_elem != null)
    {
      // An existing element counts as created, so the scheme becomes enabled.
      this.bog_enabled = true;
      // The vectors are cleared because every parser appends. Scalar fields are not reset, so a
      // setting absent from the new element keeps its current value.
      this.dsg_vec_virtualdirs.clear();
      this.dsg_vec_pageurl_list.clear();
      this.dsg_vec_filenames_list.clear();
      this.dsg_vec_fileexts_list.clear();
      this.dsg_vec_wsgurl_list.clear();
      this.m_parse_iws_srvmem(ds_srvlstmem_elem); /* Load up settings from srvmem element */
    }
  }

  /**
   * Looks only at direct element children; unknown names are ignored, and a repeated name
   * overwrites the earlier value.
   */
  private void m_parse_iws_srvmem(Element ds_tmp_srvlstmem_elem)
  {
    NodeList ds_children = ds_tmp_srvlstmem_elem.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        Element ds_elem = (Element)ds_node;
        String str_elem_name = ds_elem.getNodeName();

        if (str_elem_name.equals("name"))
          this.name = XmlHlp.getTextValue(ds_node);
        else if (!DlgWspConf.bo_privacy_box && str_elem_name.equals("gate-out-ineta"))
          this.strg_out_adapter_ip = XmlHlp.getTextValue(ds_node);
        else if (str_elem_name.equals("target-filter"))
          this.strg_trgt_filter = XmlHlp.getTextValue(ds_node);
        else if (str_elem_name.equals("protocol"))
          this.strg_protocol = XmlHlp.getTextValue(ds_node);
        else if (str_elem_name.equals("server-data-hook"))
          this.m_parse_sdh(ds_node);
      }
    }
  }

  /**
   * Only configuration-section is parsed; library-file-name and dll-path are not read back, so
   * strg_http_libfname keeps the onDefault value.
   */
  private void m_parse_sdh(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("configuration-section"))
          this.m_parse_confsec(ds_node);
      }
    }
  };

  /**
   * Parses the general settings and child lists, then decides whether the old bit-encoded settings
   * must be migrated.
   */
  private void m_parse_confsec(Node ds_node_parent)
  {
    // Cleared by any noPassTicket (outside privacy box mode), compression or useWSG element, each
    // of which marks the newer format.
    boolean bo_migrate_settingsvar = true;
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodeName = ds_node.getNodeName();

        if (str_nodeName.equals("noPassTicket"))
        {
          // In privacy box mode noPassTicket is ignored and does not count as a newer-format
          // marker.
          if (!DlgWspConf.bo_privacy_box)
          {
            this.bog_no_passticket = XmlHlp.getTextValue(ds_node).equals("YES");
            bo_migrate_settingsvar = false;
          }
        }
        else if(str_nodeName.equals("compression"))
        {
          this.bog_data_compression = XmlHlp.getTextValue(ds_node).equals("YES");
          bo_migrate_settingsvar = false;
        }
        else if (str_nodeName.equals("settings"))
          this.img_settings = XmlHlp.getIntValue(ds_node, 0);
        else if (str_nodeName.equals("flags"))
          this.img_flags = XmlHlp.getIntValue(ds_node, 0);
        else if (str_nodeName.equals("root-dir"))
          this.strg_rootdir = XmlHlp.getTextValue(ds_node);
        else if (str_nodeName.equals("http-hostname"))
          this.strg_websrv_ipaddr = XmlHlp.getTextValue(ds_node);
        else if (str_nodeName.equals("site-after-auth"))
          this.strg_site_after_auth = XmlHlp.getTextValue(ds_node);
        else if (str_nodeName.equals("timeout_inactive_user"))
          this.img_inactivity_timeout = XmlHlp.getIntValue(ds_node, 1800);
        else if (str_nodeName.equals("virtual-dir"))
          this.m_parse_virtual_dir(ds_node);
        else if (str_nodeName.equals("useWSG"))
        {
          this.bog_enable_wsg = XmlHlp.getTextValue(ds_node).equals("YES");
          bo_migrate_settingsvar = false;
        }
        else if (str_nodeName.equals("ignore-wsg"))
          this.m_parse_wsg(ds_node);
        else if (str_nodeName.equals("SSO"))
          this.m_parse_sso(ds_node);
        else if (str_nodeName.equals("SettPrecomp"))
          this.m_parse_sett_precomp(ds_node);
      }
    }

    /* Import old settings stored as bits in img_settings... */
    if (bo_migrate_settingsvar)
    {
      // Runs after the loop because the settings element may come after or before the other
      // children. Example: settings 0x181 with no marker elements gives no pass ticket true,
      // compression true, WSG enabled false (bit 0 set), and settings 0.
      if (!DlgWspConf.bo_privacy_box)
        this.bog_no_passticket = (this.img_settings & 0x00000100) != 0;
      this.bog_data_compression = (this.img_settings & 0x00000080) != 0;
      this.bog_enable_wsg = (this.img_settings & 0x00000001) == 0;

      // In privacy box mode bit 0x100 stays in img_settings because it was not migrated.
      if (!DlgWspConf.bo_privacy_box)
        this.img_settings &= ~0x00000100; /* Delete the old setting from img_settings */
      this.img_settings &= ~0x00000080; /* Delete the old setting from img_settings */
      this.img_settings &= ~0x00000001; /* Delete the old setting from img_settings */
    }
  }

  /**
   * Adds one virtual directory only when both alias and path are present; a repeated child
   * overwrites the earlier value.
   */
  private void m_parse_virtual_dir(Node ds_node_parent)
  {
    String str_alias = null;
    String str_path = null;
    NodeList children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < children.getLength(); im_i++)
    {
      Node ds_node = children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("alias"))
          str_alias = XmlHlp.getTextValue(ds_node);
        else if (str_nodename.equals("path"))
          str_path = XmlHlp.getTextValue(ds_node);
      }
    }

    if (str_alias != null && str_path != null)
      this.dsg_vec_virtualdirs.addElement(new WSPTblContent(str_alias, str_path));
  }

  /**
   * Each page child becomes a PageInfo built from the owner document and that element; other
   * children are ignored.
   */
  private void m_parse_sso(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("page"))
          this.dsg_vec_pageurl_list.addElement(new PageInfo(ds_node_parent.getOwnerDocument(), (Element)ds_node));
      }
    }
  }

  private void m_parse_sett_precomp(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("files"))
          this.m_parse_files(ds_node);
        else if (str_nodename.equals("extensions"))
          this.m_parse_extensions(ds_node);
      }
    }
  }

  /**
   * Each file element contributes the text of its name child, in document order.
   */
  private void m_parse_files(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("file"))
        {
          Element ds_name = XmlHlp.getElementIfExists("name", (Element)ds_node);
          this.dsg_vec_filenames_list.addElement(XmlHlp.getTextValue(ds_name));
        }
      }
    }
  }

  /**
   * Same pattern as m_parse_files, filling the extension list from ext elements.
   */
  private void m_parse_extensions(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("ext"))
        {
          Element ds_name = XmlHlp.getElementIfExists("name", (Element)ds_node);
          this.dsg_vec_fileexts_list.addElement(XmlHlp.getTextValue(ds_name));
        }
      }
    }
  }

  /**
   * Each url child becomes one list entry with an empty second column.
   */
  private void m_parse_wsg(Node ds_node_parent)
  {
    NodeList ds_children = ds_node_parent.getChildNodes();

    for (int im_i = 0; im_i < ds_children.getLength(); im_i++)
    {
      Node ds_node = ds_children.item(im_i);
      if (ds_node.getNodeType() == Node.ELEMENT_NODE)
      {
        String str_nodename = ds_node.getNodeName();

        if (str_nodename.equals("url"))
          this.dsg_vec_wsgurl_list.addElement(new WSPTblContent(XmlHlp.getTextValue(ds_node), ""));
      }
    }
  }

  /**
   * Writes fields to the entry in a fixed order: top-level values, the server data hook with its
   * configuration section, then the repeated lists. It then lets the tunnel extension add its part
   * and, if enabled, copies the entry into the SSL configuration.
   */
  public void fillNodes(boolean bo_fill_defaults, SchSettings dsp_schsettings)
  {
    // The list element always gets the same fixed name, independent of this scheme's name.
    XmlHlp.processElem("name", "HOBExtensions", this.dsg_confparams_srvlst_elem);
    XmlHlp.processElem("name", this.name, this.dsg_confparams_srvlstmem_elem);
    // The condition passed first is false in privacy box mode or when no adapter IP is set.
    XmlHlp.processElem(!DlgWspConf.bo_privacy_box && !this.strg_out_adapter_ip.equals(""), "gate-out-ineta", this.strg_out_adapter_ip, this.dsg_confparams_srvlstmem_elem);
    XmlHlp.processElem(!this.strg_trgt_filter.equals(""), "target-filter", this.strg_trgt_filter, this.dsg_confparams_srvlstmem_elem);
    XmlHlp.processElem("protocol", this.strg_protocol, this.dsg_confparams_srvlstmem_elem);

/* Server Data Hook */
    Element ds_sdh_elem = XmlHlp.assertElemPresence("server-data-hook", this.dsg_confparams_srvlstmem_elem);
    // The library name is the base path plus a platform constant chosen by system type (0, 1, 2)
    // and CPU type (0 to 4). For example, system type 1 with CPU type 4 appends the LNX_ARM
    // constant. Combinations appending "" and values outside these switches keep the base path.
    String str_tmplibfname = this.strg_http_libfname;
    if (dsp_schsettings.imc_systype == 0)
    {
      switch (dsp_schsettings.imc_cputype)
      {
        case 0:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_X86;
          break;
        case 1:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_EM64T;
          break;
        case 2:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_IPF;
          break;
        case 3:
          str_tmplibfname += "";
          break;
        case 4:
          str_tmplibfname += "";
          break;
      }
    }
    else if (dsp_schsettings.imc_systype == 1)
    {
      switch (dsp_schsettings.imc_cputype)
      {
        case 0:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_X86;
          break;
        case 1:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_EM64T;
          break;
        case 2:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_IPF;
          break;
        case 3:
          str_tmplibfname += "";
          break;
        case 4:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_ARM;
          break;
      }
    }
    else if (dsp_schsettings.imc_systype == 2)
    {
      switch (dsp_schsettings.imc_cputype)
      {
        case 0:
          str_tmplibfname += "";
          break;
        case 1:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_SOL_EM64T;
          break;
        case 2:
          str_tmplibfname += "";
          break;
        case 3:
          str_tmplibfname += W.I_V_SRVLSTMEM_HTTPLIBFNAME_SOL_SPARC64;
          break;
        case 4:
          str_tmplibfname += "";
          break;
      }
    }
    // Separators are converted for the target system type before writing.
    XmlHlp.processElem("library-file-name", Helper.setOSFileSeparators(str_tmplibfname, dsp_schsettings.imc_systype), ds_sdh_elem);

    Element ds_confsec_elem = XmlHlp.assertElemPresence("configuration-section", ds_sdh_elem);
    // dll-path gets the base path without the platform part.
    XmlHlp.processElem("dll-path", Helper.setOSFileSeparators(this.strg_http_libfname, dsp_schsettings.imc_systype), ds_confsec_elem);
    if (!DlgWspConf.bo_privacy_box)
      XmlHlp.processElem("noPassTicket", this.bog_no_passticket, ds_confsec_elem);
    XmlHlp.processElem("compression", this.bog_data_compression, ds_confsec_elem);
    XmlHlp.processElem("settings", this.img_settings, ds_confsec_elem);
    XmlHlp.processElem("flags", this.img_flags, ds_confsec_elem);
    XmlHlp.processElem("root-dir", Helper.setOSFileSeparators(this.strg_rootdir, dsp_schsettings.imc_systype), ds_confsec_elem);
    XmlHlp.processElem("http-hostname", this.strg_websrv_ipaddr, ds_confsec_elem);
    XmlHlp.processElem("site-after-auth", this.strg_site_after_auth, ds_confsec_elem);
    XmlHlp.processElem("timeout_inactive_user", this.img_inactivity_timeout, ds_confsec_elem);

    /* Virtual directory list */
    Document ds_doc = this.dsg_confparams_srvlst_elem.getOwnerDocument();
    // Old virtual-dir elements are removed and rebuilt from the vector, so deleted entries
    // disappear and repeated calls do not duplicate them.
    XmlHlp.removeAllTags("virtual-dir", ds_confsec_elem);
    for (int im_i = 0; im_i < this.dsg_vec_virtualdirs.size(); im_i++)
    {
      Element ds_new_vdir = ds_doc.createElement("virtual-dir");
      ds_confsec_elem.appendChild(ds_new_vdir);

      WSPTblContent wspTblCont = (WSPTblContent)this.dsg_vec_virtualdirs.get(im_i);
      XmlHlp.processElem("alias", wspTblCont.colContent1, ds_new_vdir);
      XmlHlp.processElem("path", wspTblCont.colContent2, ds_new_vdir);
    }

    /* WSG */
    Element ds_ignorewsg_elem = null;
    Element ds_sso_elem = null;
    XmlHlp.processElem("useWSG", this.bog_enable_wsg, ds_confsec_elem);
    // An existing ignore-wsg element is kept and only its url children are replaced. It is created
    // only when the list has entries, so an emptied list leaves an empty existing element.
    ds_ignorewsg_elem = XmlHlp.getElementIfExists("ignore-wsg", ds_confsec_elem);
    if (ds_ignorewsg_elem != null)
      XmlHlp.removeAllTags("url", ds_ignorewsg_elem);
    if (!this.dsg_vec_wsgurl_list.isEmpty())
    {
      if (ds_ignorewsg_elem == null)
      {
        ds_ignorewsg_elem = ds_doc.createElement("ignore-wsg");
        ds_confsec_elem.appendChild(ds_ignorewsg_elem);
      }
      for (int im_i = 0; im_i < this.dsg_vec_wsgurl_list.size(); im_i++)
      {
        WSPTblContent wsgURLInfo = (WSPTblContent)this.dsg_vec_wsgurl_list.elementAt(im_i);
        XmlHlp.addNewElement("url", wsgURLInfo.colContent1, ds_ignorewsg_elem);
      }
    }

    /* Single Sign On */
    ds_sso_elem = XmlHlp.getElementIfExists("SSO", ds_confsec_elem);
    // Same keep-and-refill pattern for SSO pages.
    if (ds_sso_elem != null)
      XmlHlp.removeAllTags("page", ds_sso_elem);
    if (!this.dsg_vec_pageurl_list.isEmpty())
    {
      if (ds_sso_elem == null)
      {
        ds_sso_elem = ds_doc.createElement("SSO");
        ds_confsec_elem.appendChild(ds_sso_elem);
      }
      for (int im_i = 0; im_i < this.dsg_vec_pageurl_list.size(); im_i++)
      {
        PageInfo ds_pg_info = (PageInfo)this.dsg_vec_pageurl_list.get(im_i);
        // Each PageInfo refreshes its own element before it is appended under SSO.
        ds_pg_info.fillNodes(bo_fill_defaults);
        ds_sso_elem.appendChild(ds_pg_info.getXMLElement());
      }
    }

    /* Settings Precompression */
    Element ds_precomp_elem = XmlHlp.getElementIfExists("SettPrecomp", ds_confsec_elem);
    Element ds_files_elem = null, ds_exts_elem = null;
    // Existing file and ext children are removed first. Missing containers are created only for
    // non-empty lists.
    if (ds_precomp_elem != null)
    {
      ds_files_elem = XmlHlp.getElementIfExists("files", ds_precomp_elem);
      if (ds_files_elem != null)
        XmlHlp.removeAllTags("file", ds_files_elem);
      ds_exts_elem = XmlHlp.getElementIfExists("extensions", ds_precomp_elem);
      if (ds_exts_elem != null)
        XmlHlp.removeAllTags("ext", ds_exts_elem);
    }
    if (this.dsg_vec_filenames_list.size() > 0 || this.dsg_vec_fileexts_list.size() > 0)
    {
      if (ds_precomp_elem == null)
      {
        ds_precomp_elem = ds_doc.createElement("SettPrecomp");
        ds_confsec_elem.appendChild(ds_precomp_elem);
      }
      if (this.dsg_vec_filenames_list.size() > 0)
      {
        if (ds_files_elem == null)
        {
          ds_files_elem = ds_doc.createElement("files");
          ds_precomp_elem.appendChild(ds_files_elem);
        }
        for (int im_i = 0; im_i < this.dsg_vec_filenames_list.size(); im_i++)
        {
          Element ds_newfile = ds_doc.createElement("file");
          ds_files_elem.appendChild(ds_newfile);
          XmlHlp.processElem("name", (String)this.dsg_vec_filenames_list.get(im_i), ds_newfile);
        }
      }
      if (this.dsg_vec_fileexts_list.size() > 0)
      {
        if (ds_exts_elem == null)
        {
          ds_exts_elem = ds_doc.createElement("extensions");
          ds_precomp_elem.appendChild(ds_exts_elem);
        }
        for (int im_i = 0; im_i < this.dsg_vec_fileexts_list.size(); im_i++)
        {
          Element ds_newext = ds_doc.createElement("ext");
          ds_exts_elem.appendChild(ds_newext);
          XmlHlp.processElem("name", (String)this.dsg_vec_fileexts_list.get(im_i), ds_newext);
        }
      }
    }

    // Runs after the entry is complete so its additions are part of the copy made below.
    dsg_sch_ppptunnel_ext.m_fill_confparams_iws_srvlstmem_elem();

    // The deep copy is a separate node, so later edits to the entry do not reach it, and each call
    // with the flag set appends another copy.
    if (this.bog_enabled) /* Createflag */
    {
      Element ds_hobext_srvlst_elem = Helper.m_get_hobext_srvlst(this.dsg_sslconf_elem);
      Node ds_cloned_srvlstmem_elem = this.dsg_confparams_srvlstmem_elem.cloneNode(true);
      ds_hobext_srvlst_elem.appendChild(ds_cloned_srvlstmem_elem);
    }
  }

  /**
   * Resets every field and replaces the vectors with new empty ones, so vectors obtained earlier
   * no longer belong to this scheme.
   */
  public void onDefault()
  {
    this.bog_enabled = false;
    this.name = "Integrated_Web_Server";

/* Internal */
    this.img_function = 5;
    this.strg_out_adapter_ip = "";
    this.strg_out_adapter_alias = "";
    this.strg_trgt_filter = "";
    this.strg_protocol = "HTTP";

/* Server Data Hook */
    this.strg_http_libfname = DlgWspConf.I_D_INSTPATH + W.I_D_SRVLSTMEM_HTTPLIBFPATH;

/* Configuration Section - General */
    this.bog_no_passticket = true;
    this.bog_data_compression = false;
    this.img_settings = 0x00000000;
    this.img_flags = 0x00000000;
    this.strg_rootdir = DlgWspConf.I_D_INSTPATH + "www";
    this.strg_websrv_ipaddr = "";
    this.strg_site_after_auth = "/home/welcome.html";
    this.img_inactivity_timeout = 1800;

/* Configuration Section - Virtual Directories */
    this.dsg_vec_virtualdirs = new Vector();

/* Configuration Section - WSG */
    this.bog_enable_wsg = true;
    this.dsg_vec_wsgurl_list = new Vector();

/* Configuration Section - SSO */
    this.dsg_vec_pageurl_list = new Vector();

/* Configuration Section - Settings Precompression */
    this.dsg_vec_filenames_list = new Vector();
    this.dsg_vec_fileexts_list = new Vector();
  }

  public void removeNode(DlgWspConf ds_parent_dlg)
  {
  }

  /**
   * Disabled schemes always pass. The first failing check selects the IWS tree node and the page
   * tab (0 for name, 1 for host name), focuses the field, shows an error dialog and returns false.
   */
  public boolean validateScheme(DlgWspConf ds_parent_dlg)
  {
    if (!this.bog_enabled) /* Createflag */
      return true;

    // The name must be 1 to 30 characters long.
    if (this.name.length() < 1 || this.name.length() > 30)
    {
      ds_parent_dlg.selAndScrollToNode(ds_parent_dlg.ds_iws_node, false);
      ds_parent_dlg.ds_iws_pg.setSelectedIndex(0);
      Helper.setJCompFocus(ds_parent_dlg.ds_iws_pg.dsg_tf_name);
      JOptionPane.showMessageDialog(ds_parent_dlg, ds_parent_dlg.getResString("\u0117"), ds_parent_dlg.getTitle(), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // The web server host name must be 1 to 260 characters long.
    if (this.strg_websrv_ipaddr.length() < 1 || this.strg_websrv_ipaddr.length() > 260)
    {
      ds_parent_dlg.selAndScrollToNode(ds_parent_dlg.ds_iws_node, false);
      ds_parent_dlg.ds_iws_pg.setSelectedIndex(1);
      Helper.setJCompFocus(ds_parent_dlg.ds_iws_pg.dsg_tf_websrv_ip_addr);
      JOptionPane.showMessageDialog(ds_parent_dlg, ds_parent_dlg.getResString("\u0117"), ds_parent_dlg.getTitle(), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * With bo_load true, the stored IP is turned into an alias for display; otherwise the chosen
   * alias is turned back into an IP before saving. Skipped in privacy box mode.
   */
  public void convertAdaptersIPAlias(boolean bo_load, Vector ds_vec_netada_aliases, DlgWspConf ds_parent_dlg)
  {
    if (DlgWspConf.bo_privacy_box)
      return;

    if (bo_load)
      this.strg_out_adapter_alias = Helper.getAdapterAliasByIP(this.strg_out_adapter_ip, ds_vec_netada_aliases, ds_parent_dlg);
    else
      this.strg_out_adapter_ip = Helper.getAdapterIPByAlias(this.strg_out_adapter_alias, ds_vec_netada_aliases);
  }

  /**
   * Returns normally unless the given alias equals this scheme's adapter alias. It then throws an
   * Exception whose message joins the scheme name and two resource strings with commas.
   */
  public void isAdapterAliasInUse(DlgWspConf ds_parent_dlg, NetAdaAliasInfo ds_naai) throws Exception
  {
    if (DlgWspConf.bo_privacy_box)
      return;

    if (ds_naai.colContent1.equals(this.strg_out_adapter_alias))
      throw new Exception (this.name + "," + ds_parent_dlg.getResString("\u0200") + "," + ds_parent_dlg.getResString("\u0111"));
  }

  /**
   * super.clone copies fields by reference, so the clone shares the DOM elements and the tunnel
   * extension. The five vectors are rebuilt with element copies so list edits stay separate.
   */
  public Object clone()
  {
    SchIWS ds_cloned = null;
    try
    {
      ds_cloned = (SchIWS)super.clone();

/* Configuration Section - Virtual Directories */
      ds_cloned.dsg_vec_virtualdirs = new Vector();
/* Configuration Section - SSO */
      ds_cloned.dsg_vec_pageurl_list = new Vector();
/* Configuration Section - Settings Precompression */
      ds_cloned.dsg_vec_filenames_list = new Vector();
      ds_cloned.dsg_vec_fileexts_list = new Vector();
/* Configuration Section - WSG */
      ds_cloned.dsg_vec_wsgurl_list = new Vector();

      for (int i = 0; i < this.dsg_vec_virtualdirs.size(); i++)
        ds_cloned.dsg_vec_virtualdirs.addElement(((WSPTblContent)this.dsg_vec_virtualdirs.elementAt(i)).clone());

      for (int i = 0; i < this.dsg_vec_pageurl_list.size(); i++)
        ds_cloned.dsg_vec_pageurl_list.addElement(((WSPTblContent)this.dsg_vec_pageurl_list.elementAt(i)).clone());

      for (int i = 0; i < this.dsg_vec_filenames_list.size(); i++)
        ds_cloned.dsg_vec_filenames_list.addElement(new String((String)this.dsg_vec_filenames_list.elementAt(i)));

      for (int i = 0; i < this.dsg_vec_fileexts_list.size(); i++)
        ds_cloned.dsg_vec_fileexts_list.addElement(new String((String)this.dsg_vec_fileexts_list.elementAt(i)));

      for (int i = 0; i < this.dsg_vec_wsgurl_list.size(); i++)
        ds_cloned.dsg_vec_wsgurl_list.addElement(((WSPTblContent)this.dsg_vec_wsgurl_list.elementAt(i)).clone());
    }
    catch (CloneNotSupportedException e)
    { /* To avoid difficult compile complaint alerts, but actually it never fails... */
      // This fallback builds a default scheme through the constructor, which appends a new
      // server-entry to the list element.
      ds_cloned = new SchIWS(this.dsg_sslconf_elem, this.dsg_confparams_srvlst_elem, null);
      ds_cloned.onDefault();
    }
    return ds_cloned;
  }

  /**
   * Uses a label from the resource bundle. If loading fails, the message is logged and the scheme
   * name is returned instead.
   */
  public String toString()
  {
    try
    {
      return CHM.getResourceString(CHM.getResourceBundle("hob.wsp.res.RcWSPConf"), "\u0200");
    }
    catch (Exception ds_e)
    {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
      return this.name;
    }
  }
}
