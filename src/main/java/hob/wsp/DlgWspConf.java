package hob.wsp;

import hob.hlc.HlSet;
import hob.tools.CHM;
import hob.tools.PNode;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;
import hob.wsp.assist.connect_result;
import hob.wsp.assist.wsp_assist_client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main window of the WSP configuration: the tree of the configuration of one object,
 * one page per node kind, Add/Remove, OK/Cancel/Help and the Management menu.
 */
public class DlgWspConf extends JFrame implements ActionListener, TreeSelectionListener
{
    // modes and defaults
    public static boolean bo_privacy_box = false;
    public static boolean bo_compact = false;
    public static Logger dsg_loger = Logger.getLogger("hob.wsp");
    public static String I_D_INSTPATH = "";
    public static int I_D_CONN_LANG = 1;
    public static String I_D_SRVLSTMEM_PROTOCOL = "USER_DEFINED";
    public static int I_D_SRVLSTMEM_INET_PORT = 23;
    public static String I_D_SRVLSTMEM_CMDLINE_WIN = null;
    public static String I_D_SRVLSTMEM_CMDLINE_MAC = null;
    public static String I_D_SRVLSTMEM_CMDLINE_FREEBSD = null;
    public static String I_D_SRVLSTMEM_CMDLINE_SOLARIS = null;
    public static String I_D_SRVLSTMEM_CMDLINE_LINUX = null;

    protected ResourceBundle resWSPConf = null;
    protected String cnnID;
    protected HlSet hlSd;
    protected Document doc;
    protected Element rootElem;
    protected boolean bDirty = false;
    public boolean bSatellite;
    public boolean bShowUnrefWarning = true;
    public boolean bNewBtnPressed = false;
    private boolean bSelChanging = false;

    // tree
    protected JTree tree;
    protected DefaultTreeModel treeModel;
    public DefaultMutableTreeNode rootNode, settingsNode, clusterNode, wspServerNode, connsNode, extsNode,
        ds_iws_node, ds_ext_ppptunnel_node, ds_ext_socks_node, ds_ext_ast_node, ds_ext_hobea_node,
        srvLstsNode, radiusNode, groupsNode, trgtFiltersNode;
    protected DefaultMutableTreeNode selNode = null;
    public SchWSPServer activeWSPServer = null;

    // pages
    protected JPanel cardPanel;
    protected WSPCardLayout cardLayout;
    public PaSettings settingsPg;
    public PaConn connPg;
    public PaIWS ds_iws_pg;
    public PaExtensions ds_exts_pg;

    // buttons, menu, labels of the target filters
    protected JButton btnAdd, btnRemove, btnOk, btnCancel, btnHelp;
    public JMenuItem ds_mngt_start, ds_mngt_stop;
    public JLabel dsc_img_allow, dsc_img_deny, dsc_img_rightarrow, dsc_img_cross;

    /**
     * Opens the configuration of an object.
     * @param cnnID name of the object
     * @param hlSd host's core object, holds the object's configuration
     * @param connect the object's tree node, names its WSP agent
     * @param params "isprivacybox" opens the privacy box configuration
     */
    public DlgWspConf(String cnnID, HlSet hlSd, PNode connect, Hashtable params) throws Exception
    {
        this.cnnID = cnnID;
        this.hlSd = hlSd;
        bo_privacy_box = "by_privacybox".equals(params.get("isprivacybox"));
        bSatellite = true; // opened through a Sat
        I_D_INSTPATH = bo_privacy_box ? "/usr/local/hob/" : "C:\\HOB\\"; // default of a new configuration
        try {
            resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
        } catch (MissingResourceException ds_e) {
            Log.ds_log.m_log(dsg_loger, 900, ds_e.getMessage(), null, null);
        }
        I_D_CONN_LANG = Helper.getObjIndex(W.A_V_CONN_LANG, getResString("\u00fc"), 1);
        setTitle(getResString("\u0010") + " - " + cnnID + (bo_privacy_box ? " (" + getResString("\u0085") + ")" : ""));
        dsc_img_allow = new JLabel(getResString("\u015a"));
        dsc_img_deny = new JLabel(getResString("\u015b"));
        dsc_img_rightarrow = new JLabel(">");
        dsc_img_cross = new JLabel("x");

        m_make_pages();
        InputStream ds_is = hlSd.m_read_wsp_conf(cnnID);
        if (ds_is == null)
            ds_is = new ByteArrayInputStream("<sslgate-configuration/>".getBytes("UTF-8"));
        ds_is = Migrate.m_migrate(this, ds_is, resWSPConf);
        if (ds_is == null) { // not loaded, or the update was refused
            dispose();
            return;
        }
        m_load(ds_is);
        if (bSatellite && !bo_privacy_box)
            m_connect_agent(connect);
        m_make_window();
        setVisible(true);
    }

    public String getResString(String key)
    {
        return CHM.getResourceString(resWSPConf, key);
    }

    // ------------------------------------------------------------------ load
    private void m_make_pages()
    {
        cardLayout = new WSPCardLayout();
        cardPanel = new JPanel(cardLayout);
        // PaSrvLstMem first: it sets the default protocol of the server list members
        cardPanel.add(new PaSrvLstMem(this), "11");
        cardPanel.add(new PaFront(getResString("\u0010")), "0");
        cardPanel.add(settingsPg = new PaSettings(this), "1");
        cardPanel.add(new PaFront(getResString("\u0011")), "2");
        cardPanel.add(new PaWSPServer(this), "3");
        cardPanel.add(new PaFront(getResString("\u0019")), "4");
        cardPanel.add(connPg = new PaConn(this), "5");
        cardPanel.add(ds_iws_pg = new PaIWS(this), "6");
        cardPanel.add(new PaFront(getResString("\u0201"), getResString("\u0202")), "7");
        cardPanel.add(ds_exts_pg = new PaExtensions(this), "8");
        cardPanel.add(new PaFront(getResString("\u0180")), "9");
        cardPanel.add(new PaSrvLst(this), "10");
        cardPanel.add(new PaFront(getResString("\u0121")), "12");
        cardPanel.add(new PaRadius(this), "13");
        cardPanel.add(new PaFront(getResString("\u0141")), "14");
        cardPanel.add(new PaGroup(this), "15");
        cardPanel.add(new PaFront(getResString("\u0159")), "16");
        cardPanel.add(new dsd_pa_trgtfilter(this), "17");
    }

    /** parses the configuration and builds the schemes and the tree */
    private void m_load(InputStream ds_is) throws Exception
    {
        DocumentBuilderFactory ds_fact = DocumentBuilderFactory.newInstance();
        ds_fact.setNamespaceAware(true);
        doc = ds_fact.newDocumentBuilder().parse(ds_is);
        rootElem = doc.getDocumentElement();
        // the blanks between elements go: the file is indented anew when it is saved
        NodeList ds_blanks = (NodeList)XPathFactory.newInstance().newXPath().evaluate(
            "//text()[normalize-space()='' and (preceding-sibling::* or following-sibling::*)]", doc, XPathConstants.NODESET);
        for (int i = 0; i < ds_blanks.getLength(); i++)
            ds_blanks.item(i).getParentNode().removeChild(ds_blanks.item(i));
        if (!rootElem.getNodeName().equals("sslgate-configuration"))
            throw new Exception(getResString("\u0015"));
        Element ds_confparams = XmlHlp.assertElemPresence("configuration-parameters", rootElem);
        Element ds_general = XmlHlp.assertElemPresence("general", rootElem);

        rootNode = new DefaultMutableTreeNode(new Scheme(0, getResString("\u0010")));
        // settings and the WSP server
        SchSettings ds_settings = new SchSettings(rootElem,
            XmlHlp.getElementIfExists("client-side-SSL", rootElem), XmlHlp.getElementIfExists("OCSP-section", rootElem),
            XmlHlp.getElementIfExists("blade-control", rootElem), XmlHlp.getElementIfExists("windows-core-dump", ds_general),
            ds_confparams, ds_general);
        activeWSPServer = new SchWSPServer(ds_confparams, ds_general, XmlHlp.getElementIfExists("wsp-server", ds_confparams));
        if (activeWSPServer.name == null) // a new WSP server is named after the object
            activeWSPServer.name = cnnID;
        ds_settings.ds_schwspserver = activeWSPServer;
        rootNode.add(settingsNode = new DefaultMutableTreeNode(ds_settings));
        rootNode.add(clusterNode = new DefaultMutableTreeNode(new Scheme(2, getResString("\u0011"))));
        clusterNode.add(wspServerNode = new DefaultMutableTreeNode(activeWSPServer));
        connsNode = new DefaultMutableTreeNode(new Scheme(4, getResString("\u0019")));
        extsNode = new DefaultMutableTreeNode(new Scheme(7, getResString("\u0201")));
        srvLstsNode = new DefaultMutableTreeNode(new Scheme(9, getResString("\u0180")));
        radiusNode = bo_privacy_box ? null : new DefaultMutableTreeNode(new Scheme(12, getResString("\u0121")));
        groupsNode = new DefaultMutableTreeNode(new Scheme(14, getResString("\u0141")));
        trgtFiltersNode = new DefaultMutableTreeNode(new Scheme(16, getResString("\u0159")));

        Vector ds_vec = m_get_children(rootElem, "target-filter");
        for (int i = 0; i < ds_vec.size(); i++)
            trgtFiltersNode.add(new DefaultMutableTreeNode(new dsd_sch_trgtfilter(rootElem, (Element)ds_vec.get(i))));
        ds_vec = m_get_children(rootElem, "connection");
        for (int i = 0; i < ds_vec.size(); i++)
            connsNode.add(new DefaultMutableTreeNode(new SchConn(rootElem, (Element)ds_vec.get(i))));
        ds_vec = m_get_children(rootElem, "server-list");
        for (int i = 0; i < ds_vec.size(); i++) {
            Element ds_srvlst = (Element)ds_vec.get(i);
            if ("HOBExtensions_ServerList".equals(Helper.m_get_name_elem_val(ds_srvlst, "server-list")))
                continue;
            DefaultMutableTreeNode ds_node = new DefaultMutableTreeNode(new SchSrvLst(rootElem, ds_srvlst));
            Vector ds_vec_mem = m_get_children(ds_srvlst, "server-entry");
            for (int j = 0; j < ds_vec_mem.size(); j++)
                ds_node.add(new DefaultMutableTreeNode(new SchSrvLstMem(ds_srvlst, (Element)ds_vec_mem.get(j))));
            srvLstsNode.add(ds_node);
        }
        if (radiusNode != null) {
            ds_vec = m_get_children(rootElem, "radius-server");
            for (int i = 0; i < ds_vec.size(); i++)
                radiusNode.add(new DefaultMutableTreeNode(new SchRadiusSrv(rootElem, (Element)ds_vec.get(i))));
        }
        Element ds_usergroups = XmlHlp.getElementIfExists("user-groups", rootElem);
        if (ds_usergroups != null) {
            ds_vec = m_get_children(ds_usergroups, "user-group");
            for (int i = 0; i < ds_vec.size(); i++)
                groupsNode.add(new DefaultMutableTreeNode(new SchGroup(ds_usergroups, (Element)ds_vec.get(i))));
        }

        // extensions: their settings are kept in the HOBExtensions list of the configuration parameters
        Element ds_hobext = Migrate.m_get_confparam_hobext_srvlst_ifexists(ds_confparams);
        if (ds_hobext == null) {
            ds_hobext = doc.createElement("server-list");
            XmlHlp.processElem("name", "HOBExtensions", ds_hobext);
            ds_confparams.appendChild(ds_hobext);
        }
        SchIWS ds_iws = null;
        SchExtensions[] dsa_ext = new SchExtensions[4]; // PPP tunnel, SOCKS, AST, HOBEA
        ds_vec = m_get_children(ds_hobext, "server-entry");
        for (int i = 0; i < ds_vec.size(); i++) {
            Element ds_entry = (Element)ds_vec.get(i);
            int im_ext = m_get_ext_index(ds_entry);
            if (im_ext == -1 && ds_iws == null)
                ds_iws = new SchIWS(rootElem, ds_hobext, ds_entry);
            else if (im_ext >= 0 && dsa_ext[im_ext] == null)
                dsa_ext[im_ext] = new SchExtensions(rootElem, ds_hobext, ds_entry);
        }
        if (ds_iws == null)
            ds_iws = new SchIWS(rootElem, ds_hobext, null);
        String[][] dsa_ext_defs = {{"PPP_Tunnel", "HOB-PPP-T1"}, {"SOCKS", "SOCKS"},
                                   {"Anti_Split_Tunnelling", "AST"}, {"HOB_Enterprise_Access", "HOBEA"}};
        int im_exts = (bo_privacy_box || bo_compact) ? 2 : 4;
        for (int i = 0; i < im_exts; i++) {
            if (dsa_ext[i] == null) {
                dsa_ext[i] = new SchExtensions(rootElem, ds_hobext, null);
                dsa_ext[i].name = dsa_ext_defs[i][0];
                dsa_ext[i].img_function = i == 0 ? 6 : 0;
                dsa_ext[i].strg_protocol = dsa_ext_defs[i][1];
            }
        }
        // the enabled extensions are those of the active HOBExtensions_ServerList
        Element ds_active = Helper.m_get_hobext_srvlst_ifexists(rootElem);
        if (ds_active != null) {
            ds_vec = m_get_children(ds_active, "server-entry");
            for (int i = 0; i < ds_vec.size(); i++) {
                Element ds_entry = (Element)ds_vec.get(i);
                int im_ext = m_get_ext_index(ds_entry);
                if (im_ext == -1)
                    ds_iws.m_reload(ds_entry);
                else if (im_ext < im_exts)
                    dsa_ext[im_ext].m_reload(ds_entry);
            }
        }
        dsa_ext[0].m_set_iws_ext_ppp_data(ds_iws.dsg_confparams_srvlstmem_elem, true);
        ds_iws.dsg_sch_ppptunnel_ext = dsa_ext[0];
        extsNode.add(ds_iws_node = new DefaultMutableTreeNode(ds_iws));
        extsNode.add(ds_ext_ppptunnel_node = new DefaultMutableTreeNode(dsa_ext[0]));
        extsNode.add(ds_ext_socks_node = new DefaultMutableTreeNode(dsa_ext[1]));
        if (im_exts == 4) {
            extsNode.add(ds_ext_ast_node = new DefaultMutableTreeNode(dsa_ext[2]));
            extsNode.add(ds_ext_hobea_node = new DefaultMutableTreeNode(dsa_ext[3]));
        }

        rootNode.add(connsNode);
        rootNode.add(extsNode);
        rootNode.add(srvLstsNode);
        if (radiusNode != null)
            rootNode.add(radiusNode);
        rootNode.add(groupsNode);
        rootNode.add(trgtFiltersNode);

        // stored addresses to the aliases of the network adapters
        Enumeration ds_enum = rootNode.preorderEnumeration();
        while (ds_enum.hasMoreElements())
            ((Scheme)((DefaultMutableTreeNode)ds_enum.nextElement()).getUserObject())
                .convertAdaptersIPAlias(true, activeWSPServer.vecNetAdaAliases, this);
    }

    /** returns the index of an extension entry: -1 web server, 0 PPP tunnel, 1 SOCKS, 2 AST, 3 HOBEA */
    private int m_get_ext_index(Element ds_entry)
    {
        String strg_prot = XmlHlp.getTextValue(XmlHlp.getElementIfExists("protocol", ds_entry));
        if (strg_prot.equalsIgnoreCase("HOB-PPP-T1")) return 0;
        if (strg_prot.equalsIgnoreCase("SOCKS")) return 1;
        if (strg_prot.equalsIgnoreCase("AST")) return 2;
        if (strg_prot.equalsIgnoreCase("HOBEA")) return 3;
        return -1;
    }

    /** returns the direct child elements of the given name */
    private static Vector m_get_children(Element ds_parent, String strg_tag)
    {
        Vector ds_vec = new Vector();
        NodeList ds_list = ds_parent.getChildNodes();
        for (int i = 0; i < ds_list.getLength(); i++) {
            Node ds_node = ds_list.item(i);
            if (ds_node.getNodeType() == Node.ELEMENT_NODE && ds_node.getNodeName().equals(strg_tag))
                ds_vec.add(ds_node);
        }
        return ds_vec;
    }

    /** connects the WSP server to the object's WSP agent, if the object has one */
    private void m_connect_agent(PNode connect)
    {
        String strg_agent = connect == null ? null : connect.readString("wsp-agent", null);
        if (strg_agent == null)
            return;
        wsp_assist_client ds_client = new wsp_assist_client(strg_agent);
        connect_result ds_conn = ds_client.m_connect();
        if (ds_conn != null) {
            activeWSPServer.wspAssistant = ds_client;
            activeWSPServer.wspAgentConn = ds_conn;
        }
    }

    // ------------------------------------------------------------------ window
    private void m_make_window()
    {
        if (bSatellite && !bo_privacy_box) {
            JMenuBar ds_menubar = new JMenuBar();
            JMenu ds_mngt = new JMenu(getResString("\u030d"));
            ds_mngt.setMnemonic(CHM.getResourceMnem(resWSPConf, "\u041a"));
            ds_mngt_start = new JMenuItem(getResString("\u030e"), CHM.getResourceMnem(resWSPConf, "\u041b"));
            ds_mngt_stop = new JMenuItem(getResString("\u0310"), CHM.getResourceMnem(resWSPConf, "\u041d"));
            ds_mngt_start.addActionListener(this);
            ds_mngt_stop.addActionListener(this);
            ds_mngt.add(ds_mngt_start);
            ds_mngt.add(ds_mngt_stop);
            ds_menubar.add(ds_mngt);
            setJMenuBar(ds_menubar);
        }

        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new dsd_treenode_renderer(this));
        Enumeration ds_enum = rootNode.preorderEnumeration();
        while (ds_enum.hasMoreElements())
            tree.expandPath(new TreePath(((DefaultMutableTreeNode)ds_enum.nextElement()).getPath()));
        tree.addTreeSelectionListener(this);

        JPanel ds_btns = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ds_btns.add(btnAdd = new JButton(getResString("\u0005")));
        ds_btns.add(btnRemove = new JButton(getResString("\u0006")));
        ds_btns.add(btnOk = new JButton(getResString("\u0001")));
        ds_btns.add(btnCancel = new JButton(getResString("\u0002")));
        ds_btns.add(btnHelp = new JButton(getResString("\u0003")));
        btnAdd.addActionListener(this);
        btnRemove.addActionListener(this);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnHelp.addActionListener(this);

        JScrollPane ds_treescroll = new JScrollPane(tree);
        ds_treescroll.setMinimumSize(new Dimension(200, 100));
        JSplitPane ds_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ds_treescroll, cardPanel);
        ds_split.setDividerLocation(240);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(ds_split, BorderLayout.CENTER);
        getContentPane().add(ds_btns, BorderLayout.SOUTH);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        setSize(1000, 680);
        setLocationRelativeTo(null);
        selAndScrollToNode(rootNode, false);
    }

    // ------------------------------------------------------------------ tree
    public DefaultMutableTreeNode getSelNode()
    {
        return selNode;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        if (bSelChanging || e.getNewLeadSelectionPath() == null)
            return;
        DefaultMutableTreeNode ds_node = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
        if (ds_node == selNode)
            return;
        if (!m_leave_page()) { // vetoed: back to the old node
            bSelChanging = true;
            tree.setSelectionPath(new TreePath(selNode.getPath()));
            bSelChanging = false;
            return;
        }
        m_show_node(ds_node);
    }

    /** proves the visible page and carries its data into the scheme */
    private boolean m_leave_page()
    {
        PaListener ds_pg = cardLayout.getVisibleComp();
        if (selNode == null || ds_pg == null)
            return true;
        if (!ds_pg.prove())
            return false;
        ds_pg.onCarry(false);
        return true;
    }

    private void m_show_node(DefaultMutableTreeNode ds_node)
    {
        selNode = ds_node;
        cardLayout.show(cardPanel, ds_node);
        PaListener ds_pg = cardLayout.getVisibleComp();
        ds_pg.setData(ds_node);
        ds_pg.onCarry(true);
        ds_pg.onGreyComps();
        int im_type = ((Scheme)ds_node.getUserObject()).type;
        btnAdd.setEnabled(m_get_add_parent(ds_node) != null);
        btnRemove.setEnabled(im_type == 5 || im_type == 10 || im_type == 11 || im_type == 13 || im_type == 15 || im_type == 17);
    }

    /**
     * Selects the node, scrolls to it and shows its page.
     * @param bo_leave true: the visible page is proved and carried before
     */
    public void selAndScrollToNode(DefaultMutableTreeNode ds_node, boolean bo_leave)
    {
        if (bo_leave && ds_node != selNode && !m_leave_page())
            return;
        TreePath ds_path = new TreePath(ds_node.getPath());
        bSelChanging = true;
        tree.setSelectionPath(ds_path);
        tree.scrollPathToVisible(ds_path);
        bSelChanging = false;
        m_show_node(ds_node);
    }

    /** renames the selected scheme, the tree follows */
    public void updateSelNode(String newName)
    {
        ((Scheme)selNode.getUserObject()).name = newName;
        treeModel.nodeChanged(selNode);
    }

    public Object[] getSrvLstsSchemeNames()
    {
        return Helper.getChildNames(srvLstsNode);
    }

    public Object[] getGroupsSchemeNames()
    {
        return Helper.getChildNames(groupsNode);
    }

    public Object[] getRadiusSchemeNames()
    {
        return Helper.getChildNames(radiusNode);
    }

    public Object[] getTrgtFilterSchemeNames()
    {
        return Helper.getChildNames(trgtFiltersNode);
    }

    /** true if the web server or any other extension is enabled */
    public boolean m_is_any_ext_enabled()
    {
        for (int i = 0; i < extsNode.getChildCount(); i++) {
            Object ds_sch = ((DefaultMutableTreeNode)extsNode.getChildAt(i)).getUserObject();
            if (ds_sch instanceof SchIWS ? ((SchIWS)ds_sch).bog_enabled : ((SchExtensions)ds_sch).bog_enabled)
                return true;
        }
        return false;
    }

    public void setDirty(boolean dirty)
    {
        bDirty = dirty;
    }

    // ------------------------------------------------------------------ add, remove
    /** returns the node under which Add puts a new item, null if nothing can be added there */
    private DefaultMutableTreeNode m_get_add_parent(DefaultMutableTreeNode ds_node)
    {
        switch (((Scheme)ds_node.getUserObject()).type) {
            case 4: case 9: case 10: case 12: case 14: case 16:
                return ds_node;
            case 5: case 11: case 13: case 15: case 17:
                return (DefaultMutableTreeNode)ds_node.getParent();
            default:
                return null;
        }
    }

    private void onAdd()
    {
        DefaultMutableTreeNode ds_parent = m_get_add_parent(selNode);
        if (ds_parent == null)
            return;
        bNewBtnPressed = true;
        boolean bo_ok = m_leave_page();
        bNewBtnPressed = false;
        if (!bo_ok)
            return;
        Scheme ds_sch;
        String strg_base;
        switch (((Scheme)ds_parent.getUserObject()).type) {
            case 4:  ds_sch = new SchConn(rootElem); strg_base = "\u0013"; break;
            case 9:  ds_sch = new SchSrvLst(rootElem); strg_base = "\u0110"; break;
            case 10: ds_sch = new SchSrvLstMem(((SchSrvLst)ds_parent.getUserObject()).srvLstElem); strg_base = "\u0112"; break;
            case 12: ds_sch = new SchRadiusSrv(rootElem); strg_base = "\u0120"; break;
            case 14: ds_sch = new SchGroup(XmlHlp.assertElemPresence("user-groups", rootElem)); strg_base = "\u0140"; break;
            default: ds_sch = new dsd_sch_trgtfilter(rootElem); strg_base = "\u0158"; break;
        }
        strg_base = getResString(strg_base).replace(' ', '_');
        int im_nr = 1;
        while (m_is_name_used(strg_base + im_nr, ds_parent))
            im_nr++;
        ds_sch.name = strg_base + im_nr;
        DefaultMutableTreeNode ds_node = new DefaultMutableTreeNode(ds_sch);
        treeModel.insertNodeInto(ds_node, ds_parent, ds_parent.getChildCount());
        bNewBtnPressed = true; // a new server list may stay empty until its first member is added
        selAndScrollToNode(ds_node, false);
        bNewBtnPressed = false;
        setDirty(true);
    }

    /** server list members' names are unique over all lists */
    private boolean m_is_name_used(String strg_name, DefaultMutableTreeNode ds_parent)
    {
        if (((Scheme)ds_parent.getUserObject()).type == 10)
            return Helper.getNameInstances_GrandParent(strg_name, srvLstsNode) > 0;
        return Helper.getNameInstances(strg_name, ds_parent) > 0;
    }

    private void onRemove()
    {
        DefaultMutableTreeNode ds_node = selNode;
        Scheme ds_sch = (Scheme)ds_node.getUserObject();
        if (!ds_sch.verifyDelete(this, ds_node))
            return;
        ds_sch.removeNode(this);
        DefaultMutableTreeNode ds_parent = (DefaultMutableTreeNode)ds_node.getParent();
        selNode = null; // the removed page is not carried
        treeModel.removeNodeFromParent(ds_node);
        selAndScrollToNode(ds_parent, false);
        setDirty(true);
    }

    // ------------------------------------------------------------------ OK, Cancel, Help
    /** proves, validates and writes the configuration back to the object */
    public boolean onSave()
    {
        if (!m_leave_page())
            return false;
        bShowUnrefWarning = true;
        SchSettings ds_settings = (SchSettings)settingsNode.getUserObject();
        Vector ds_schemes = new Vector();
        Enumeration ds_enum = rootNode.preorderEnumeration();
        while (ds_enum.hasMoreElements()) {
            Scheme ds_sch = (Scheme)((DefaultMutableTreeNode)ds_enum.nextElement()).getUserObject();
            if (ds_sch.type != 3) // the WSP server goes with the settings
                ds_schemes.add(ds_sch);
        }
        for (int i = 0; i < ds_schemes.size(); i++)
            if (!((Scheme)ds_schemes.get(i)).validateScheme(this))
                return false;
        for (int i = 0; i < ds_schemes.size(); i++)
            ((Scheme)ds_schemes.get(i)).convertAdaptersIPAlias(false, activeWSPServer.vecNetAdaAliases, this);
        // the enabled extensions are listed anew; those the mode does not offer (AST, HOBEA) stay
        Element ds_active = Helper.m_get_hobext_srvlst_ifexists(rootElem);
        Vector ds_vec = ds_active == null ? new Vector() : m_get_children(ds_active, "server-entry");
        for (int i = 0; i < ds_vec.size(); i++)
            if (m_get_ext_index((Element)ds_vec.get(i)) < extsNode.getChildCount() - 1)
                ds_active.removeChild((Element)ds_vec.get(i));
        for (int i = 0; i < ds_schemes.size(); i++)
            ((Scheme)ds_schemes.get(i)).m_pre_fillnodes(this);
        for (int i = 0; i < ds_schemes.size(); i++)
            ((Scheme)ds_schemes.get(i)).fillNodes(ds_settings.incDefValues, ds_settings);
        activeWSPServer.fillRootGeneralNode(ds_settings.incDefValues, ds_settings);
        if (ds_active != null && m_get_children(ds_active, "server-entry").isEmpty())
            rootElem.removeChild(ds_active);
        boolean bo_saved = false;
        try {
            hlSd.m_write_wsp_conf(cnnID, Migrate.m_get_inputstream(doc));
            bo_saved = true;
            setDirty(false);
        } catch (Exception ds_e) {
            Log.ds_log.m_log(dsg_loger, 1000, ds_e.getMessage(), null, null);
            JOptionPane.showMessageDialog(this, CHM.msgFormat(getResString("8"), new Object[] {ds_e.getMessage()}),
                getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        for (int i = 0; i < ds_schemes.size(); i++)
            ((Scheme)ds_schemes.get(i)).convertAdaptersIPAlias(true, activeWSPServer.vecNetAdaAliases, this);
        return bo_saved;
    }

    private void onCancel()
    {
        if (bDirty) {
            int im_ret = JOptionPane.showConfirmDialog(this, getResString("'"), getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            if (im_ret == JOptionPane.CANCEL_OPTION || im_ret == JOptionPane.CLOSED_OPTION
                || (im_ret == JOptionPane.YES_OPTION && !onSave()))
                return;
        }
        dispose();
    }

    // ------------------------------------------------------------------ management
    /** starts or stops the WSP server through its WSP agent */
    private void onManagement(boolean bo_start)
    {
        if (JOptionPane.showConfirmDialog(this, getResString(bo_start ? "D" : "E"), getTitle(),
                                          JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        byte[] ds_console = null;
        try {
            ds_console = bo_start ? activeWSPServer.wspAssistant.m_start_wsp() : activeWSPServer.wspAssistant.m_stop_wsp();
            JOptionPane.showMessageDialog(this, getResString(bo_start ? "F" : "G"), getTitle(), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ds_e) {
            Log.ds_log.m_log(dsg_loger, 900, ds_e.getMessage(), null, null);
            JOptionPane.showMessageDialog(this, getResString(bo_start ? "H" : "I"), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        if (ds_console != null && ds_console.length > 0) {
            dsd_dlg_console ds_dlg = new dsd_dlg_console(this, ds_console);
            ds_dlg.setLocationRelativeTo(this);
            ds_dlg.setVisible(true);
        }
        tree.repaint();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object ds_src = e.getSource();
        if (ds_src == btnAdd)
            onAdd();
        else if (ds_src == btnRemove)
            onRemove();
        else if (ds_src == btnOk) {
            if (onSave())
                dispose();
        }
        else if (ds_src == btnCancel)
            onCancel();
        else if (ds_src == btnHelp)
            CHM.showDoc(resWSPConf, cardLayout.getVisibleComp().getHelpURL());
        else if (ds_src == ds_mngt_start || ds_src == ds_mngt_stop)
            onManagement(ds_src == ds_mngt_start);
    }
}
