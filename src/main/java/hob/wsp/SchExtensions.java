/*
 * Holds the settings of one extension filter entry in public fields: a PPP tunnel, or a direct
 * filter using SOCKS, AST or a third protocol that carries a host address. The constructor binds
 * to an existing server-entry element and parses it, or appends a fresh empty one. Parsing
 * descends from m_parse_extensions through m_parse_sdh and m_parse_confsec into NAT, DNS,
 * exclusion, tunnel and log children. fillNodes writes the fields back, picking the subtree from
 * img_function and strg_protocol, and when bog_enabled appends a deep copy of the entry under the
 * SSL configuration. Default tunnel command lines are static fields of DlgWspConf, loaded once
 * from a bundled XML resource.
 */
package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.io.InputStream;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scheme holding the configuration data of an extension filter:
 * - HOBPPP tunnel filter
 * - SOCKS filter
 * - AST filter
 * - HOBEA filter
 */
public final class SchExtensions extends Scheme implements Cloneable
{
    /**
     * SSL configuration element; when the scheme is enabled, fillNodes looks up a server list
     * beneath it through Helper and appends a copy of this entry there.
     */
    Element dsg_sslconf_elem;
    /**
     * Server list under the configuration parameters. The constructor appends new entries to it,
     * and every fillNodes call sets its name child to a fixed value that does not depend on this
     * entry.
     */
    private Element dsg_confparams_srvlst_elem;
    /**
     * The server-entry element this scheme reads and writes; the constructor always sets it and
     * m_reload does not rebind it, so saves keep going to the element bound at construction.
     */
    public Element  dsg_confparams_srvlstmem_elem;
    /**
     * Optional second entry that carries the tunnel user data. It stays null unless
     * m_set_iws_ext_ppp_data is called with the flag set, and while it is null
     * m_fill_confparams_iws_srvlstmem_elem writes nothing.
     */
    public Element  dsg_confparams_iws_srvlstmem_elem; //iws server member elem
    /**
     * In this class only m_reload sets it true; while false, fillNodes does not copy the entry to
     * the SSL list and validateScheme returns true without checking anything.
     */
    public boolean  bog_enabled; //HOBExtensions are disabled by default

    //some variables of the current filter
    public int      img_function;
    /**
     * Outgoing adapter address as stored in the file; convertAdaptersIPAlias maps it to and from
     * strg_out_adapter_alias. It is neither read nor written in privacy box mode, and fillNodes
     * skips it while it is empty.
     */
    public String   strg_out_adapter_ip;
    /**
     * Alias shown for the adapter; it is never written to XML directly, only turned into
     * strg_out_adapter_ip in save mode.
     */
    public String   strg_out_adapter_alias;
    /**
     * Written only when it is non-empty.
     */
    public String   strg_trgt_filter;
    public String   strg_protocol;
    /**
     * Host address, written only for PPP filters and the third direct protocol; validateScheme
     * requires 1 to 255 characters in exactly those cases.
     */
    public String   strg_hostaddr;
    /**
     * Defaults to -1 and is written together with the host address.
     */
    public int      img_hostport;
    /**
     * Defaults to 600; fillNodes writes it only when it differs from 600 and the protocol is the
     * third direct one.
     */
    public int      img_timeout;
    /**
     * Base path of the PPP library; fillNodes appends a suffix chosen by system and CPU type to
     * get the written file name.
     */
    public String   strg_ppp_libfname;
    /**
     * dsd_pppnat_info objects in document order; parsing appends to this vector and each save
     * rebuilds the NAT children from it.
     */
    public Vector   dsg_vec_ppp_natentries;
    /**
     * dsd_pppdns_info objects, handled the same way as the NAT entries.
     */
    public Vector   dsg_vec_ppp_dnsentries;
    /**
     * Plain String names, written back one exclusion element each.
     */
    public Vector   dsg_vec_ppp_excldnsentries;

    // user data for ppp tunnel program
    public boolean bog_use_ppptunnel;
    /**
     * Defaults to PPP_Tunnel; this and the fields below come from the tunnel element inside a
     * configuration section.
     */
    public String strg_ppp_srventryname;
    /**
     * Address text is kept exactly as read, with no parsing into host and port.
     */
    public String strg_ppp_ip_numport;
    /**
     * Defaults to 127.0.0.2.
     */
    public String strg_ppp_lclhost;
    /**
     * Per-platform command lines; onDefault copies them from the DlgWspConf statics, and a parsed
     * system-parameters element first resets all five to empty.
     */
    public String strg_cmdline_win;
    public String strg_cmdline_mac;
    public String strg_cmdline_freebsd;
    public String strg_cmdline_solaris;
    public String strg_cmdline_linux;

    /**
     * Base path of the SOCKS5 library; the platform suffix is added only in fillNodes.
     */
    public String strg_socks5_libfname;
    /**
     * Base path of the AST library, extended the same way as the other two.
     */
    public String strg_astlibfname;
    /**
     * Log settings of the AST filter; mode is true only for the exact text YES.
     */
    public boolean bog_logmode;
    /**
     * Defaults to INFO.
     */
    public String  strg_loglvl;
    /**
     * Defaults to ast.log.
     */
    public String  strg_logfile;

    /**
     * Creates an extension scheme; if no "server-entry" element is given,
     * a new one is appended to the server list element.
     * @param ds_sslconf_elem SSL configuration element
     * @param ds_confparams_srvlst_elem server list element
     * @param ds_confparams_srvlstmem_elem "server-entry" element or null
     */
    public SchExtensions(
                        Element ds_sslconf_elem,
                        Element ds_confparams_srvlst_elem,
                        Element ds_confparams_srvlstmem_elem
                        )
    {
        // onDefault runs first so every field has a value; parsing then overrides only what the
        // element contains, and missing children keep their defaults.
        type= 8; //scheme type
        onDefault();
        this.dsg_sslconf_elem= ds_sslconf_elem;
        this.dsg_confparams_srvlst_elem= ds_confparams_srvlst_elem;

        // A null entry means a new filter: a blank server-entry is created in the server list's
        // own document and appended, so later fillNodes calls have somewhere to write.
        if (ds_confparams_srvlstmem_elem== null)
        {
            //INSERT NEW EXTENSION FILTER
            Document ds_doc= dsg_confparams_srvlst_elem.getOwnerDocument();
            this.dsg_confparams_srvlstmem_elem= ds_doc.createElement("server-entry");
            this.dsg_confparams_srvlst_elem.appendChild(this.dsg_confparams_srvlstmem_elem);
        }
        else
        {
            //RECOSTRUCT EXTENSION SETTINGS FROM FILE
            this.dsg_confparams_srvlstmem_elem= ds_confparams_srvlstmem_elem;
            // Existing entry: fields are filled from its children, but bog_enabled stays false
            // because only m_reload turns it on.
            m_parse_extensions(this.dsg_confparams_srvlstmem_elem);
        }
    }

    /**
     * Re-reads an entry and marks the scheme enabled; a null argument changes nothing, not even
     * bog_enabled. The three vectors are emptied first because parsing only appends, so without
     * clearing, a second reload of the same entry would list every NAT, DNS and exclusion item
     * twice. Scalar fields are not reset, so a value missing from the new element keeps its
     * previous one.
     */
    public void m_reload(Element ds_srvlstmem_elem)
    {
        if (ds_srvlstmem_elem!= null)
        {
            this.bog_enabled= true;
            dsg_vec_ppp_natentries.clear();
            dsg_vec_ppp_dnsentries.clear();
            dsg_vec_ppp_excldnsentries.clear();
            m_parse_extensions(ds_srvlstmem_elem); //reload all extensions (including non PPP ones)
        }
    }

    /**
     * Acts only on PPP filters (img_function 6), so it has to run after the main entry was parsed;
     * for any other type both the element and the flag are ignored. The element is kept for later
     * writing only when bo_iws_under_confparams is true, but it is parsed either way. NAT or DNS
     * children found there are appended to the vectors that are already filled.
     */
    public void m_set_iws_ext_ppp_data(Element ds_iws_srvlstmem_elem, boolean bo_iws_under_confparams)
    {
        if (img_function==6)
        {
            if (bo_iws_under_confparams)
            {
                this.dsg_confparams_iws_srvlstmem_elem= ds_iws_srvlstmem_elem;
            }

            if (ds_iws_srvlstmem_elem!= null)
            {
                m_parse_iws_extension(ds_iws_srvlstmem_elem);
            }
        }
    }

    /**
     * Parses the "server-entry" element of an extension filter.
     */
    private void m_parse_extensions(Element ds_tmp_srvlstmem_elem)
    {
        // Only direct element children are examined: text and comment nodes are skipped, unknown
        // names are ignored, and a repeated child overwrites the earlier value.
        NodeList ds_children= ds_tmp_srvlstmem_elem.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                Element ds_elem= (Element) ds_node;
                String str_elem_name= ds_elem.getNodeName();
                //-----
                if (str_elem_name.equals("name"))
                {
                    this.name= XmlHlp.getTextValue(ds_node);
                }
                else if (str_elem_name.equals("function"))
                {
                    // Any value other than DIRECT leaves img_function as it was, which is -1 right
                    // after onDefault.
                    if (XmlHlp.getTextValue(ds_node).equals("DIRECT"))
                    {
                        this.img_function= 0;
                    }
                }
                else if (!DlgWspConf.bo_privacy_box &&
                         str_elem_name.equals("gate-out-ineta"))
                {
                    this.strg_out_adapter_ip= XmlHlp.getTextValue(ds_node);
                }
                else if (str_elem_name.equals("target-filter"))
                {
                    this.strg_trgt_filter= XmlHlp.getTextValue(ds_node);
                }
                else if (str_elem_name.equals("protocol"))
                {
                    this.strg_protocol= XmlHlp.getTextValue(ds_node);
                    // The protocol decides the PPP type regardless of the function child, so child
                    // order matters. Example: function DIRECT followed by the PPP tunnel protocol
                    // ends with 6, while the protocol followed by function DIRECT ends with 0.
                    if (strg_protocol.equalsIgnoreCase("HOB-PPP-T1"))
                    {
                        this.img_function= 6;
                    }
                }
                else if (str_elem_name.equals("serverineta"))
                {
                    this.strg_hostaddr= XmlHlp.getTextValue(ds_node);
                }
                else if (str_elem_name.equals("serverport"))
                {
                    this.img_hostport=
                    XmlHlp.getIntValue(ds_node, DlgWspConf.I_D_SRVLSTMEM_INET_PORT);
                }
                else if (str_elem_name.equals("timeout"))
                {
                    this.img_timeout=XmlHlp.getIntValue(ds_node,600);
                }
                else if (str_elem_name.equals("server-data-hook"))
                {
                    // Hook contents go through m_parse_sdh, m_parse_confsec and the tunnel and log
                    // parsers, so one pass fills both the vectors and the nested scalar fields.
                    m_parse_sdh(ds_node);
                }
            }
        }
    } //m_parse_extensions END

    /**
     * Reads only the server-data-hook children of the tunnel user-data entry and reuses the same
     * descent as the main entry. Any NAT, DNS, exclusion, tunnel or log children found there
     * therefore land in this scheme's fields as well.
     */
    private void m_parse_iws_extension(Element ds_iws_srvlstmem_elem)
    {
        NodeList ds_children= ds_iws_srvlstmem_elem.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                Element ds_elem= (Element) ds_node;
                String str_elem_name= ds_elem.getNodeName();
                //-----
                if (str_elem_name.equals("server-data-hook"))
                {
                    m_parse_sdh(ds_node);
                }
            }
        }
    } //parse_iws_extension END

    /**
     * Parses every configuration-section child in order; a hook with two sections appends both
     * sets of entries to the same vectors.
     */
    private void m_parse_sdh(Node ds_nodeparent)
    {
        NodeList ds_children= ds_nodeparent.getChildNodes();
        for (int i=0; i<ds_children.getLength(); i++)
        {
            Node ds_node= ds_children.item(i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                String str_nodename= ds_node.getNodeName();
                if (str_nodename.equals("configuration-section"))
                {
                    m_parse_confsec(ds_node);
                }
            }
        }
    }

    /**
     * Each NAT-entry and DNS-ineta child is wrapped in an object built from the element and its
     * owner document and appended in document order. Exclusion names are stored as plain strings,
     * and the tunnel and log children are handed to their own parsers.
     */
    private void m_parse_confsec(Node ds_nodeparent)
    {
        NodeList ds_children= ds_nodeparent.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                String str_nodename= ds_node.getNodeName();
                if (str_nodename.equals("NAT-entry"))
                {
                    dsd_pppnat_info ds_pppnat_info= new dsd_pppnat_info(
                                        ds_nodeparent.getOwnerDocument(),
                                        (Element) ds_node);
                    this.dsg_vec_ppp_natentries.addElement(ds_pppnat_info);
                }
                else if (str_nodename.equals("DNS-ineta"))
                {
                    dsd_pppdns_info ds_pppdns_info= new dsd_pppdns_info(
                                        ds_nodeparent.getOwnerDocument(),
                                        (Element) ds_node);
                    this.dsg_vec_ppp_dnsentries.addElement(ds_pppdns_info);
                }
                else if (str_nodename.equals("exclude-DNS-name"))
                {
                    this.dsg_vec_ppp_excldnsentries.addElement(XmlHlp.getTextValue(ds_node));
                }
                else if (str_nodename.equals("HOB-PPP-Tunnel"))
                {
                    m_parse_iws_ext_ppp_data(ds_node);
                }
                else if (str_nodename.equals("log"))
                {
                    m_parse_log(ds_node);
                }
            }
        }
    }

    /**
     * The enabled flag is true only for the exact text YES, compared case-sensitively, so yes or
     * Yes gives false; the other children are copied verbatim.
     */
    private void m_parse_iws_ext_ppp_data(Node ds_node_parent)
    {
        NodeList ds_children= ds_node_parent.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                String str_nodename= ds_node.getNodeName();
                if (str_nodename.equals("enabled"))
                {
                    this.bog_use_ppptunnel=XmlHlp.getTextValue(ds_node).equals("YES");
                }
                else if (str_nodename.equals("server-entry-name"))
                {
                    this.strg_ppp_srventryname= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("address"))
                {
                    this.strg_ppp_ip_numport= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("localhost"))
                {
                    this.strg_ppp_lclhost= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("system-parameters"))
                {
                    m_parse_ppp_system_params(ds_node);
                }
            }
        }
    }

    /**
     * All five command lines are cleared before reading, so a system-parameters element that lacks
     * a platform child leaves that platform empty rather than at its default.
     */
    private void m_parse_ppp_system_params(Node ds_node_parent)
    {
        strg_cmdline_win= "";
        strg_cmdline_mac= "";
        strg_cmdline_freebsd= "";
        strg_cmdline_solaris= "";
        strg_cmdline_linux= "";
        NodeList ds_children= ds_node_parent.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                String str_nodename= ds_node.getNodeName();
                if (str_nodename.equals("windows"))
                {
                    this.strg_cmdline_win= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("mac"))
                {
                    this.strg_cmdline_mac= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("freebsd"))
                {
                    this.strg_cmdline_freebsd= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("solaris"))
                {
                    this.strg_cmdline_solaris= XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("linux"))
                {
                    this.strg_cmdline_linux= XmlHlp.getTextValue(ds_node);
                }
            }
        }
    }

    /**
     * Mode is true only for the exact text YES; level and file are copied unchanged and keep their
     * defaults when their children are absent.
     */
    private void m_parse_log(Node ds_nodeparent)
    {
        NodeList ds_children= ds_nodeparent.getChildNodes();
        for (int im_i=0; im_i<ds_children.getLength(); im_i++)
        {
            Node ds_node= ds_children.item(im_i);
            if (ds_node.getNodeType()==Node.ELEMENT_NODE)
            {
                String str_nodename= ds_node.getNodeName();
                if (str_nodename.equals("mode"))
                {
                    this.bog_logmode=XmlHlp.getTextValue(ds_node).equals("YES");
                }
                else if (str_nodename.equals("level"))
                {
                    this.strg_loglvl =XmlHlp.getTextValue(ds_node);
                }
                else if (str_nodename.equals("file"))
                {
                    this.strg_logfile= XmlHlp.getTextValue(ds_node);
                }
            }
        }
    }

    /**
     * Writes the fields back into the bound entry: common children first, then a server-data-hook
     * subtree for PPP, SOCKS or AST, then the copy to the SSL list. Only strg_out_adapter_ip is
     * written, so an edited alias reaches the file only after convertAdaptersIPAlias has run in
     * save mode. The function child is written only when img_function is not 6.
     */
    @Override
    public void fillNodes(boolean bo_incdefs,
                          SchSettings dsp_schsettings)
    {
        //===name
        XmlHlp.processElem("name", "HOBExtensions", dsg_confparams_srvlst_elem); //constant
        // validateScheme limits this name to 1 to 30 characters for recognised filter types.
        XmlHlp.processElem("name", this.name, this.dsg_confparams_srvlstmem_elem);

        //===function
        XmlHlp.processElem(this.img_function!=6
                          ,"function",
                          "DIRECT",
                          this.dsg_confparams_srvlstmem_elem);

        //===gate-out-ineta [ not written in privacybox ]
        XmlHlp.processElem(!DlgWspConf.bo_privacy_box &&
        !this.strg_out_adapter_ip.equals(""),"gate-out-ineta",
                            this.strg_out_adapter_ip,
                            this.dsg_confparams_srvlstmem_elem); //optional

        //===target-filter
        XmlHlp.processElem(!this.strg_trgt_filter.equals(""),"target-filter",
                           this.strg_trgt_filter,
                           this.dsg_confparams_srvlstmem_elem); //optional

        //===protocol
        if (this.img_function==6)
        {
            // This also changes the field itself, so after a save strg_protocol reads as the PPP
            // protocol even if it was edited to something else.
            this.strg_protocol= "HOB-PPP-T1"; //force HOBPPP protocol
        }
        // The protocol is written for every type, even when it is the empty default.
        XmlHlp.processElem("protocol",
                           this.strg_protocol,
                           this.dsg_confparams_srvlstmem_elem);

        //===HOBPPP / HOBEA hostaddr, hostport, timeout
        if ((this.img_function==6) ||
            !DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact &&
             this.img_function==0 &&
             this.strg_protocol.equalsIgnoreCase("HOBEA"))
        {
            //serverineta
            XmlHlp.processElem("serverineta",
                                this.strg_hostaddr,
                                this.dsg_confparams_srvlstmem_elem);
            //serverport
            XmlHlp.processElem("serverport",
                                this.img_hostport,
                                this.dsg_confparams_srvlstmem_elem);
            //timeout (add it only if its non-default)
            XmlHlp.processElem(this.img_timeout != 600 &&
                               this.strg_protocol.equalsIgnoreCase("HOBEA")
                               ,"timeout",
                               this.img_timeout,
                               this.dsg_confparams_srvlstmem_elem); //optional
        }

        //server-data-hook for PPP parameters ONLY if its a PPP filter
        if (this.img_function==6)
        {
             // Only PPP filters get NAT, DNS and exclusion children; the hook element returned
             // here is the parent of both the library name and the configuration section.
             Element ds_sdhelem= XmlHlp.assertElemPresence("server-data-hook",
                                                           this.dsg_confparams_srvlstmem_elem);

             // Library name is the base path plus a suffix constant picked by system and CPU type.
             // Example: systype 1 with cputype 4 appends the ARM Linux constant. Systype 0 with
             // cputype 3 or 4, or any pair not listed, such as cputype 5 or systype 3, leaves the
             // base path unchanged.
             String str_tmplibfname= this.strg_ppp_libfname;
             if (dsp_schsettings.imc_systype==0)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_WIN_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_WIN_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_WIN_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==1)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_LNX_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_LNX_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_LNX_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_LNX_ARM; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==2)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= ""; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_SOL_EM64T; break;}
                    case 2: {str_tmplibfname+= ""; break;}
                    case 3: {str_tmplibfname+= W.I_V_SRVLSTMEM_PPPLIBFNAME_SOL_SPARC64; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }

             //===library-file-name
             XmlHlp.processElem("library-file-name",
                                Helper.setOSFileSeparators(str_tmplibfname, dsp_schsettings.imc_systype),
                                ds_sdhelem);

             //===configuration-section
             Element ds_confsec_elem= XmlHlp.assertElemPresence("configuration-section",
                                                                ds_sdhelem);
             //===NAT-entry
             XmlHlp.removeAllTags("NAT-entry", ds_confsec_elem); //remove all old nat entries
             // Old NAT children were removed just above, so each save rebuilds them from the
             // vector in its current order. Each wrapper first refreshes its own element with
             // fillNodes, and that element is then appended to the section.
             for (int im_i=0; im_i<this.dsg_vec_ppp_natentries.size(); im_i++)
             {
                dsd_pppnat_info ds_pppnat_info= (dsd_pppnat_info)
                                                 this.dsg_vec_ppp_natentries.elementAt(im_i);
                ds_pppnat_info.fillNodes(bo_incdefs);
                ds_confsec_elem.appendChild(ds_pppnat_info.m_get_xml_element());
             }
             //===DNS-ineta
             XmlHlp.removeAllTags("DNS-ineta", ds_confsec_elem); //remove all old dns entries
             // DNS children are rebuilt the same way, after all of their old tags were removed.
             for (int im_i=0; im_i<this.dsg_vec_ppp_dnsentries.size(); im_i++)
             {
                dsd_pppdns_info ds_pppdns_info= (dsd_pppdns_info)
                                                this.dsg_vec_ppp_dnsentries.elementAt(im_i);
                ds_pppdns_info.fillNodes(bo_incdefs);
                ds_confsec_elem.appendChild(ds_pppdns_info.m_get_xml_element());
             }
             //===exclude-DNS-name
             XmlHlp.removeAllTags("exclude-DNS-name", ds_confsec_elem); //remove all
             // Exclusion names have no wrapper objects; each string becomes a new element whose
             // text is that name.
             for (int im_i=0; im_i<this.dsg_vec_ppp_excldnsentries.size(); im_i++)
             {
                 XmlHlp.addNewElement("exclude-DNS-name",
                                      (String) this.dsg_vec_ppp_excldnsentries.get(im_i),
                                      ds_confsec_elem);
             }

            // Tunnel user data goes into the separate entry, if one was attached; otherwise this
            // call returns at once.
            m_fill_confparams_iws_srvlstmem_elem();
        }

        // SOCKS filter: the library name is selected the same way as for PPP but from the SOCKS5
        // constants, and the configuration section gets only settings and flags, both written as
        // 0.
        if (this.img_function==0 &&
            this.strg_protocol.equalsIgnoreCase("SOCKS"))
        {
            //fill in the server-data-hook data to add a SOCKS filter
             Element ds_sdhelem= XmlHlp.assertElemPresence("server-data-hook",
                                                           this.dsg_confparams_srvlstmem_elem);

             // Example: systype 2 with cputype 3 appends the SPARC64 Solaris constant, while
             // cputype 0, 2 or 4 on that system leaves the base path unchanged.
             String str_tmplibfname= this.strg_socks5_libfname;
             if (dsp_schsettings.imc_systype==0)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==1)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_ARM; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==2)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= ""; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_SOL_EM64T; break;}
                    case 2: {str_tmplibfname+= ""; break;}
                    case 3: {str_tmplibfname+= W.I_V_SRVLSTMEM_SOCKS5LIBFNAME_SOL_SPARC64; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }

             //===library-file-name
             XmlHlp.processElem("library-file-name",
                                Helper.setOSFileSeparators(str_tmplibfname, dsp_schsettings.imc_systype),
                                ds_sdhelem);

             //===configuration-section
             Element ds_confsec_elem= XmlHlp.assertElemPresence("configuration-section",
                                                                ds_sdhelem);
             //===settings
             XmlHlp.processElem("settings",0, ds_confsec_elem);
             //===flags
             XmlHlp.processElem("flags",0, ds_confsec_elem);
        }

        // The AST hook is written only outside privacy box and compact modes, the same condition
        // validateScheme uses to recognise an AST filter. Its section gets a log child holding
        // mode, level and file.
        if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact &&
            this.img_function==0 &&
            this.strg_protocol.equalsIgnoreCase("AST"))
        {
            //fill in the server-data-hook data to add a AST filter
             Element ds_sdhelem= XmlHlp.assertElemPresence("server-data-hook",
                                                           this.dsg_confparams_srvlstmem_elem);

             // Same suffix table as SOCKS, using the AST constants.
             String str_tmplibfname= this.strg_astlibfname;
             if (dsp_schsettings.imc_systype==0)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_WIN_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_WIN_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_WIN_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==1)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_LNX_X86; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_LNX_EM64T; break;}
                    case 2: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_LNX_IPF; break;}
                    case 3: {str_tmplibfname+= ""; break;}
                    case 4: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_LNX_ARM; break;}
                }
             }
             else if (dsp_schsettings.imc_systype==2)
             {
                switch (dsp_schsettings.imc_cputype)
                {
                    case 0: {str_tmplibfname+= ""; break;}
                    case 1: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_SOL_EM64T; break;}
                    case 2: {str_tmplibfname+= ""; break;}
                    case 3: {str_tmplibfname+= W.I_V_SRVLSTMEM_ASTLIBFNAME_SOL_SPARC64; break;}
                    case 4: {str_tmplibfname+= ""; break;}
                }
             }

             //===library-file-name
             XmlHlp.processElem("library-file-name",
                                Helper.setOSFileSeparators(str_tmplibfname, dsp_schsettings.imc_systype),
                                ds_sdhelem);

             //===configuration-section
             Element ds_confsec_elem= XmlHlp.assertElemPresence("configuration-section",
                                                                ds_sdhelem);
             //===log
             Element logElem= XmlHlp.assertElemPresence("log", ds_confsec_elem);
             //===mode
             XmlHlp.processElem("mode", this.bog_logmode, logElem);
             //===level
             XmlHlp.processElem("level", this.strg_loglvl, logElem);
             //===file
             XmlHlp.processElem("file", this.strg_logfile, logElem);
        }

        //finally if the ext are enabled add this extension scheme to the ssl list
        if (this.bog_enabled)
        {
            //clone and add this extension filter to scheme list
            Element ds_hobext_srvlst_elem= Helper.m_get_hobext_srvlst(this.dsg_sslconf_elem);
            // The deep copy is taken after all of the writes above, so it carries the hook
            // subtree. Later edits to the bound entry do not reach it until the next fillNodes
            // call.
            Node ds_cloned_srvlstmem_elem= this.dsg_confparams_srvlstmem_elem.cloneNode(true);
            ds_hobext_srvlst_elem.appendChild(ds_cloned_srvlstmem_elem);
        }
    }

    /**
     * Writes the tunnel user data through nested assertElemPresence calls for hook, configuration
     * section, tunnel and system-parameters, field for field the reverse of
     * m_parse_iws_ext_ppp_data and m_parse_ppp_system_params. Nothing happens when no second entry
     * was attached.
     */
    public void m_fill_confparams_iws_srvlstmem_elem()
    {
        if (this.dsg_confparams_iws_srvlstmem_elem!= null)
        {
            // server-data-hook
            Element ds_iws_sdhelem= XmlHlp.assertElemPresence("server-data-hook",
                                                           this.dsg_confparams_iws_srvlstmem_elem);
            Element ds_iws_confsec_elem= XmlHlp.assertElemPresence("configuration-section",
                                                            ds_iws_sdhelem);

            Element ds_hobppp_elem= XmlHlp.assertElemPresence("HOB-PPP-Tunnel",
                                                            ds_iws_confsec_elem);

            // PPP entries
            XmlHlp.processElem("enabled", this.bog_use_ppptunnel, ds_hobppp_elem);
            XmlHlp.processElem("server-entry-name", this.strg_ppp_srventryname, ds_hobppp_elem);
            XmlHlp.processElem("address", this.strg_ppp_ip_numport, ds_hobppp_elem);
            XmlHlp.processElem("localhost", this.strg_ppp_lclhost, ds_hobppp_elem);

            Element ds_sysparam_elem= XmlHlp.assertElemPresence("system-parameters", ds_hobppp_elem);

            // system parameters
            XmlHlp.processElem("windows", this.strg_cmdline_win, ds_sysparam_elem);
            XmlHlp.processElem("mac", this.strg_cmdline_mac, ds_sysparam_elem);
            XmlHlp.processElem("freebsd", this.strg_cmdline_freebsd, ds_sysparam_elem);
            XmlHlp.processElem("solaris", this.strg_cmdline_solaris, ds_sysparam_elem);
            XmlHlp.processElem("linux", this.strg_cmdline_linux, ds_sysparam_elem);
        }
    }

    @Override
    public void removeNode(DlgWspConf ds_parent_dlg)
    {
        //the extensions node is never removed from the xml file
    }

    /**
     * Picks a tree node and a host-address text field by filter type, then checks lengths. A type
     * left without a node, such as img_function -1, always passes, and SOCKS and AST get no host
     * field, so only their name is checked. Example: an enabled PPP filter named p with an empty
     * host address fails the host check, selects the PPP node and the first tab, focuses the host
     * field, shows an error and returns false.
     */
    @Override
    public boolean validateScheme(DlgWspConf ds_parent_dlg)
    {
        if (!this.bog_enabled) return true; //not enabled ==> no verification

        DefaultMutableTreeNode ds_tmp_ext_treenode= null;
        JTextField ds_tf_tmp_hostaddr= null;
        switch (this.img_function)
        {
            case 6:
                ds_tmp_ext_treenode= ds_parent_dlg.ds_ext_ppptunnel_node;
                ds_tf_tmp_hostaddr= ds_parent_dlg.ds_exts_pg.dsg_tf_ppp_hostaddr;
            break;

            case 0:
                if (this.strg_protocol.equalsIgnoreCase("SOCKS"))
                {
                    ds_tmp_ext_treenode= ds_parent_dlg.ds_ext_socks_node;
                }
                else if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact &&
                        this.strg_protocol.equalsIgnoreCase("AST"))
                {
                    ds_tmp_ext_treenode= ds_parent_dlg.ds_ext_ast_node;
                }
                else if (!DlgWspConf.bo_privacy_box && !DlgWspConf.bo_compact &&
                        this.strg_protocol.equalsIgnoreCase("HOBEA"))
                {
                    ds_tmp_ext_treenode= ds_parent_dlg.ds_ext_hobea_node;
                    ds_tf_tmp_hostaddr= ds_parent_dlg.ds_exts_pg.dsg_tf_hobea_hostaddr;
                }
            break;
        }

        //verify name
        if ((ds_tmp_ext_treenode==null) ||
                (this.name.length()>=1 &&
                 this.name.length()<=30))
        {
            //verify host address
            if ((ds_tmp_ext_treenode==null) || (ds_tf_tmp_hostaddr==null) ||
                     (this.strg_hostaddr.length()>=1 &&
                      this.strg_hostaddr.length()<=255))
            {
                //valid
                return true;
            }
            else
            {
                // On a bad host address the dialog is moved to the offending filter's node and
                // field before the error dialog opens.
                ds_parent_dlg.selAndScrollToNode(ds_tmp_ext_treenode, false);
                ds_parent_dlg.ds_exts_pg.setSelectedIndex(0); //activate general tab
                Helper.setJCompFocus(ds_tf_tmp_hostaddr);
                JOptionPane.showMessageDialog(ds_parent_dlg
                                ,ds_parent_dlg.getResString("ė")
                                ,ds_parent_dlg.getTitle()
                                ,JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else
        {
            // On a bad name the same steps focus the name field instead; both failure paths return
            // false after the modal message.
            ds_parent_dlg.selAndScrollToNode(ds_tmp_ext_treenode, false);
            ds_parent_dlg.ds_exts_pg.setSelectedIndex(0); //activate general tab
            Helper.setJCompFocus(ds_parent_dlg.ds_exts_pg.dsg_tf_name);
            JOptionPane.showMessageDialog(ds_parent_dlg
                            ,ds_parent_dlg.getResString("ė")
                            ,ds_parent_dlg.getTitle()
                            ,JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Load mode maps the stored IP to an alias, and save mode maps the alias back to an IP, both
     * through Helper lookups against the adapter alias list. In privacy box mode nothing is
     * converted, which matches parsing and fillNodes skipping the address there.
     */
    @Override
    public void convertAdaptersIPAlias(boolean bo_load, Vector ds_vec_netada_aliases, DlgWspConf ds_parent_dlg)
    {
        if (DlgWspConf.bo_privacy_box) return; //no scheme adapters in privacy box
        if (bo_load)
        {
            //load mode (scheme load) -> we have IPs convert IPs to Aliases
            this.strg_out_adapter_alias=
                     Helper.getAdapterAliasByIP(this.strg_out_adapter_ip,
                                                ds_vec_netada_aliases,
                                                ds_parent_dlg);
        }
        else
        {
            //save mode (scheme save) -> we have aliases convert aliases to ips
            this.strg_out_adapter_ip=
                     Helper.getAdapterIPByAlias(this.strg_out_adapter_alias,
                                                ds_vec_netada_aliases);
        }
    }

    /**
     * Reports a conflict by throwing instead of returning a value. When the adapter's alias in
     * colContent1 equals this scheme's alias, the message joins the scheme name, a resource string
     * chosen by filter type and a second resource string with commas; a different alias returns
     * normally.
     */
    @Override
    public void isAdapterAliasInUse(DlgWspConf ds_parent_dlg, NetAdaAliasInfo ds_naai) throws Exception
    {
        if (DlgWspConf.bo_privacy_box) return; //no scheme adapters in privacy box
        if (ds_naai.colContent1.equals(this.strg_out_adapter_alias))
        {
             // Fallback resource key for types matched below by none of the checks; unlike
             // toString, the AST and third-protocol keys are skipped in compact mode.
             String str_res= "\u0201";
             if (this.img_function==6)
             {
                 str_res= "\u0203";
             }
             else if (this.img_function==0)
             {
                  if (this.strg_protocol.equalsIgnoreCase("SOCKS"))
                  {
                     str_res= "\u0204";
                  }
                  else if (!DlgWspConf.bo_compact && this.strg_protocol.equalsIgnoreCase("AST"))
                  {
                      str_res= "\u0205";
                  }
                  else if (!DlgWspConf.bo_compact && this.strg_protocol.equalsIgnoreCase("HOBEA"))
                  {
                     str_res= "\u0206";
                  }
             }

             throw new Exception(
                                 //scheme's alias used from network adapter's
                                 this.name+"," +
                                 ds_parent_dlg.getResString(str_res)+","+
                                 ds_parent_dlg.getResString("\u0111")
                                );
        }
    }

    /**
     * Resets every field. The vectors are replaced with new ones rather than cleared, so any
     * reference to the old vectors held elsewhere keeps the old contents. m_ppp_dynamic_defaults
     * has to run before the command lines are copied, because it loads the statics they read.
     */
    @Override
    public void onDefault()
    {
         this.bog_enabled= false;

         // -1 matches none of the branches keyed on 0 or 6, so a fresh scheme writes no function,
         // host or hook children.
         this.img_function= -1;
         this.strg_out_adapter_ip= "";
         this.strg_out_adapter_alias= "";
         this.strg_trgt_filter= "";
         this.strg_protocol= "";
         this.strg_hostaddr = "";
         this.img_hostport= -1;
         this.img_timeout= 600;
         // Base library paths combine the installation path with a fixed relative path; the
         // platform suffix is added only in fillNodes.
         this.strg_ppp_libfname= DlgWspConf.I_D_INSTPATH+
                                 W.I_D_SRVLSTMEM_PPPLIBFPATH;
         this.dsg_vec_ppp_natentries= new Vector();
         this.dsg_vec_ppp_dnsentries= new Vector();
         this.dsg_vec_ppp_excldnsentries= new Vector();

         // parameters for ppp tunnel
         this.bog_use_ppptunnel= false;
         this.strg_ppp_srventryname= "PPP_Tunnel";
         this.strg_ppp_ip_numport= "";
         this.strg_ppp_lclhost= "127.0.0.2";
         // Loads the static command-line defaults if needed; the copies below would pick up null
         // values without it.
         m_ppp_dynamic_defaults();
         this.strg_cmdline_win= DlgWspConf.I_D_SRVLSTMEM_CMDLINE_WIN;
         this.strg_cmdline_mac= DlgWspConf.I_D_SRVLSTMEM_CMDLINE_MAC;
         this.strg_cmdline_freebsd= DlgWspConf.I_D_SRVLSTMEM_CMDLINE_FREEBSD;
         this.strg_cmdline_solaris= DlgWspConf.I_D_SRVLSTMEM_CMDLINE_SOLARIS;
         this.strg_cmdline_linux= DlgWspConf.I_D_SRVLSTMEM_CMDLINE_LINUX;

         this.strg_socks5_libfname= DlgWspConf.I_D_INSTPATH + W.I_D_SRVLSTMEM_SOCKS5LIBFPATH;
         this.strg_astlibfname= DlgWspConf.I_D_INSTPATH + W.I_D_SRVLSTMEM_ASTLIBFPATH;
         this.bog_logmode= false;
         this.strg_loglvl= "INFO";
         this.strg_logfile= "ast.log";
    }

    /**
     * Parses the bundled resource only while at least one of the five static command lines is
     * null, so normally only the first scheme pays for it. A missing resource, a wrong root
     * element or a parse error is logged and leaves the remaining statics null, so the next scheme
     * tries again. A resource without some platform child leaves that static null, and every later
     * call parses the resource again.
     */
    private void m_ppp_dynamic_defaults()
    {
        if (  DlgWspConf.I_D_SRVLSTMEM_CMDLINE_WIN == null
           || DlgWspConf.I_D_SRVLSTMEM_CMDLINE_MAC == null
           || DlgWspConf.I_D_SRVLSTMEM_CMDLINE_FREEBSD == null
           || DlgWspConf.I_D_SRVLSTMEM_CMDLINE_SOLARIS == null
           || DlgWspConf.I_D_SRVLSTMEM_CMDLINE_LINUX == null
           )
        {
            // command line defaults not loaded yet, read them from PPPTunnel.xml
            try
            {
                //parse PPP default values
                DocumentBuilderFactory ds_docbuildfact = DocumentBuilderFactory.newInstance();
                ds_docbuildfact.setNamespaceAware(true);
                ds_docbuildfact.setValidating(false);

                DocumentBuilder ds_docbuilder = ds_docbuildfact.newDocumentBuilder();
                InputStream ds_is=
                CHM.getResourceAsStream(this.getClass(),
                                        "hob/wsp/defaults/PPPTunnel.xml");
                // A null stream means the resource was not found; returning leaves all statics
                // unchanged.
                if (ds_is==null)
                {
                    Log.ds_log.m_log(DlgWspConf.dsg_loger,
                                     900,
                                     "PPPTunnel.xml: File not found.",
                                     null, null);
                    return;
                }

                Document ds_xmldocument= ds_docbuilder.parse(ds_is);
                Element ds_rootelem= ds_xmldocument.getDocumentElement();
                // Any other root element is rejected before reading, so a foreign XML file cannot
                // overwrite the defaults.
                if (!ds_rootelem.getNodeName().equals("HOB-PPP-Tunnel"))
                {
                    Log.ds_log.m_log(DlgWspConf.dsg_loger,
                                     900,
                                     "PPPTunnel.xml: Unexpected root node",
                                     null, null);
                    return;
                }
                NodeList ds_children= ds_rootelem.getChildNodes();
                for (int im_x=0; im_x<ds_children.getLength(); im_x++)
                {
                    Node ds_node= ds_children.item(im_x);
                    if (ds_node.getNodeType()==Node.ELEMENT_NODE)
                    {
                        String str_elem_name= ds_node.getNodeName();
                        //-----
                        if (str_elem_name.equals("system-parameters"))
                        {
                            NodeList ds_children_sysparams= ds_node.getChildNodes();
                            for (int im_i=0; im_i<ds_children_sysparams.getLength(); im_i++)
                            {
                                Node ds_child_node= ds_children_sysparams.item(im_i);
                                if (ds_child_node.getNodeType()==Node.ELEMENT_NODE)
                                {
                                    String str_child_name= ds_child_node.getNodeName();
                                    if (str_child_name.equals("windows"))
                                    {
                                        // These assignments write shared static state, so every
                                        // later onDefault call copies the new values.
                                        DlgWspConf.I_D_SRVLSTMEM_CMDLINE_WIN=
                                                                XmlHlp.getTextValue(ds_child_node);
                                    }
                                    else if (str_child_name.equals("mac"))
                                    {
                                        DlgWspConf.I_D_SRVLSTMEM_CMDLINE_MAC=
                                                                XmlHlp.getTextValue(ds_child_node);
                                    }
                                    else if (str_child_name.equals("freebsd"))
                                    {
                                        DlgWspConf.I_D_SRVLSTMEM_CMDLINE_FREEBSD=
                                                                XmlHlp.getTextValue(ds_child_node);
                                    }
                                    else if (str_child_name.equals("solaris"))
                                    {
                                        DlgWspConf.I_D_SRVLSTMEM_CMDLINE_SOLARIS=
                                                                XmlHlp.getTextValue(ds_child_node);
                                    }
                                    else if (str_child_name.equals("linux"))
                                    {
                                        DlgWspConf.I_D_SRVLSTMEM_CMDLINE_LINUX=
                                                                XmlHlp.getTextValue(ds_child_node);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ds_e)
            {
                Log.ds_log.m_log(DlgWspConf.dsg_loger,
                                 900,
                                 "PPPTunnel.xml: "+ds_e.getMessage(),
                                 null, null);
            }
        }
    }

    /**
     * Object.clone copies all fields shallowly, and the three vectors are then replaced so the
     * copy's lists can be edited independently. NAT and DNS entries are cloned through
     * WSPTblContent.clone and exclusion names copied as new strings. DOM element references stay
     * shared, so both schemes write into the same entries.
     */
    @Override
    public Object clone()
    {
        SchExtensions ds_cloned= null;
        try
        {
            ds_cloned= (SchExtensions)super.clone();
            //clone the vector
            ds_cloned.dsg_vec_ppp_natentries= new Vector();
            ds_cloned.dsg_vec_ppp_dnsentries= new Vector();
            ds_cloned.dsg_vec_ppp_excldnsentries= new Vector();

            for (int im_i=0; im_i<this.dsg_vec_ppp_natentries.size(); im_i++)
            {
                 ds_cloned.dsg_vec_ppp_natentries.addElement(
                        ((WSPTblContent)this.dsg_vec_ppp_natentries.elementAt(im_i)).clone()
                                                             );
            }
            for (int im_i=0; im_i<this.dsg_vec_ppp_dnsentries.size(); im_i++)
            {
                 ds_cloned.dsg_vec_ppp_dnsentries.addElement(
                        ((WSPTblContent)this.dsg_vec_ppp_dnsentries.elementAt(im_i)).clone()
                                                             );
            }
            //exlude dns names vector
            for (int im_i=0; im_i<this.dsg_vec_ppp_excldnsentries.size(); im_i++)
            {
                 ds_cloned.dsg_vec_ppp_excldnsentries.addElement(
                        new String((String) this.dsg_vec_ppp_excldnsentries.elementAt(im_i))
                                                             );
            }
        }
        catch (CloneNotSupportedException e)
        {
             // Fallback path: the constructor with a null entry appends a new blank server-entry
             // to the server list as a side effect.
             ds_cloned= new SchExtensions(dsg_sslconf_elem,
                                          dsg_confparams_srvlst_elem,
                                          null);
             ds_cloned.onDefault();
        }

        return ds_cloned;
    }

    /**
     * Display label. For PPP and the three direct protocols it is a resource string from the
     * RcWSPConf bundle; other function values show the name. A direct filter with an unmatched
     * protocol is looked up with the empty initial key, and any exception during the lookup is
     * logged and falls back to the name.
     */
    @Override
    public String toString()
    {
        try
        {
            String str_res="";
            if (this.img_function==6)
            {
               str_res="\u0203"; //HOBPPP-Tunnel filter
            }
            else if (this.img_function==0)
            {
                if (this.strg_protocol.equalsIgnoreCase("SOCKS"))
                {
                   str_res= "\u0204";
                }
                else if (this.strg_protocol.equalsIgnoreCase("AST"))
                {
                   str_res="\u0205"; //AST filter
                }
                else if (this.strg_protocol.equalsIgnoreCase("HOBEA"))
                {
                   str_res="\u0206"; //HobEA filter
                }
            }
            else
            {
                // Function values other than 0 and 6, including the default -1, show the
                // user-given name.
                return this.name;
            }

            return CHM.getResourceString
                             (CHM.getResourceBundle("hob.wsp.res.RcWSPConf"), str_res);
        }
        catch (Exception ds_e)
        {
            // The name is returned after logging, so a missing bundle or key never breaks tree
            // rendering.
            Log.ds_log.m_log(DlgWspConf.dsg_loger,
                             900,
                             ds_e.getMessage(),
                             null, null);
            return this.name;
        }
    }
}
