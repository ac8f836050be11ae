/*
 * Tests of the editor's Extensions folder, run as a user would through the Gui helpers. Each test
 * writes an XML configuration into a fresh temporary folder and opens the editor through the
 * example host. It then selects tree nodes, switches extension pages on, fills fields and
 * add-dialogs, and presses OK. Finally it reads the saved file back and checks it with XPath.
 * Clicks and tab changes are queued on the event thread without waiting, because a modal message
 * may open; Gui.answer then waits for that message, reads it and presses a button. Every helper
 * here blocks on the event thread, so it must be called from the test thread.
 */
package hob.wsp;

import static org.junit.Assert.*;

import hob.hlc.ExampleHost;
import hob.tools.CHM;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The Extensions folder: web server, PPP tunnel, SOCKS, AST and HOBEA, enabled, edited and saved in the HOBExtensions lists. */
public class ExtensionsTest
{
    /** a connection that selects its server among the server lists and the enabled extensions */
    static final String CONN = "<connection><name>Sel</name><gateport>443</gateport><function>SELECT-SOCKS5-HTTP</function>"
        + "<user-list><user-group-name>G1</user-group-name></user-list></connection>"
        + "<user-groups><user-group><name>G1</name><user><name>u1</name><password>p</password></user></user-group></user-groups>";

    /** the old format: the extensions are members of an ordinary server list */
    static final String OLD = "<sslgate-configuration><general><pid-file>/run/wsp.pid</pid-file></general><configuration-parameters/>"
        + CONN.replace("<user-list>", "<select-server><server-list-name>Old</server-list-name></select-server><user-list>")
        + "<server-list><name>Old</name>"
        + "<server-entry><name>web</name><protocol>HTTP</protocol><server-data-hook><configuration-section><http-hostname>old.example.com</http-hostname>"
        + "<HOB-PPP-Tunnel><enabled>YES</enabled><server-entry-name>ppp</server-entry-name></HOB-PPP-Tunnel></configuration-section></server-data-hook></server-entry>"
        + "<server-entry><name>ppp</name><protocol>HOB-PPP-T1</protocol><serverineta>ppp.example.com</serverineta><serverport>8080</serverport></server-entry>"
        + "<server-entry><name>s</name><function>DIRECT</function><protocol>SOCKS</protocol></server-entry>"
        + "<server-entry><name>a</name><function>DIRECT</function><protocol>AST</protocol></server-entry>"
        + "<server-entry><name>e</name><function>DIRECT</function><protocol>HOBEA</protocol><serverineta>ea.example.com</serverineta><serverport>4711</serverport></server-entry>"
        + "</server-list></sslgate-configuration>";

    /**
     * Entries of the list of enabled extensions; summary appends a position and a path. For
     * example, ACT + "[2]/serverineta" reads the host of the second enabled entry, which is the
     * PPP tunnel in the first test.
     */
    static final String ACT = "/sslgate-configuration/server-list[name='HOBExtensions_ServerList']/server-entry";

    /**
     * Each test assigns it; the After method disposes all windows, not only this one.
     */
    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        // Disposes every window, including message boxes and add-dialogs left open by a failed
        // test. Otherwise the next test's Gui.window or Gui.answer could find a stale one.
        Gui.run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** starts the editor on a configuration without waiting for its window (a question may come first) */
    private static void start(String sat, String xml) throws Exception
    {
        // Sets Gui.folder as well, so that Gui.saved later reads this same folder.
        Gui.folder = Files.createTempDirectory("wsp").toFile();
        Files.write(new File(Gui.folder, "obj1.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        String[] args = {sat, "obj1", Gui.folder.getPath()};
        // Queued rather than run with invokeAndWait, because the host may first show a modal
        // question that the test has to answer with Gui.answer.
        Gui.later(() -> { try { ExampleHost.main(args); } catch (Exception e) { throw new RuntimeException(e); } });
    }

    /** clicks Add... of the i-th showing table of a page or dialog and returns the dialog it opens */
    private static <T extends Window> T add(Container c, int i, Class<T> cls) throws Exception
    {
        // The lookup runs on the event thread. Counting only showing tables makes i an index
        // within the visible tab. On the precompression tab, 0 is the table of file names and 1
        // the table of extensions.
        WSPTbl t = Gui.edt(() -> {
            List<WSPTbl> l = Gui.all(c, WSPTbl.class);
            l.removeIf(k -> !k.isShowing());
            return l.get(i);
        });
        // The click is queued; Gui.window then polls up to 200 times, 50 ms apart, for the dialog.
        Gui.click(Gui.button(t, "Add..."));
        return Gui.window(cls);
    }

    /** changes the tab as the user does: the page may refuse with a message */
    private static void tab(JTabbedPane p, int i) throws Exception
    {
        // Queued, because the page may refuse the change with a modal message.
        Gui.later(() -> p.setSelectedIndex(i));
        // An empty call on the event thread, so the queued change has been dispatched before the
        // test goes on.
        Gui.edt(() -> null);
    }

    /** shows the Linux command line of the PPP tunnel */
    private static void linux(PaExtensions ext) throws Exception
    {
        // Tab 4 of the extensions page holds the command lines.
        tab(ext, 4);
        // Every nested tabbed pane of the page is switched, so a field can then be found by its
        // text with Gui.field, which only looks at showing fields.
        Gui.run(() -> { for (JTabbedPane os : Gui.all(ext, JTabbedPane.class)) os.setSelectedIndex(os.indexOfTab("linux")); });
    }

    /** clicks a button that closes its dialog, waits until it is gone */
    private static void press(Window d, AbstractButton b) throws Exception
    {
        // waitFor stops on a non-null result, so true marks the dialog as gone and null keeps
        // polling.
        Gui.click(b);
        Gui.waitFor(() -> d.isShowing() ? null : true);
    }

    private static void ok(DlgWspConf dlg) throws Exception
    {
        // Waits until the editor is disposed, not merely hidden, before a test reads the saved
        // file.
        Gui.click(dlg.btnOk);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
    }

    /**
     * The web server node holds a SchIWS and every other extension node a SchExtensions. Both
     * carry bog_enabled, but here they share no type, hence the two casts.
     */
    private static boolean enabled(Object sch)
    {
        return sch instanceof SchIWS ? ((SchIWS)sch).bog_enabled : ((SchExtensions)sch).bog_enabled;
    }

    /** the text of an XPath in the XML */
    private static String x(String xml, String path) throws Exception
    {
        // A missing node gives an empty string. A count() gives its number as text, for example
        // "9".
        return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(new StringReader(xml)));
    }

    /** the names of the entries of a server list, comma separated */
    private static String names(String xml, String list) throws Exception
    {
        // The list name goes into the predicate as it is, so it must not contain an apostrophe.
        NodeList l = (NodeList)XPathFactory.newInstance().newXPath().evaluate("//server-list[name='" + list + "']/server-entry/name",
            new InputSource(new StringReader(xml)), XPathConstants.NODESET);
        StringBuilder b = new StringBuilder();
        // For example, entries a and e give "a,e"; an empty list gives "".
        for (int i = 0; i < l.getLength(); i++)
            b.append(i > 0 ? "," : "").append(l.item(i).getTextContent());
        return b.toString();
    }

    /** what the saved configuration holds of the extensions */
    private static String summary(String xml) throws Exception
    {
        // Enabled list, then configured list, then the values read by position below, then the
        // entry count and the list the connection selects from, all joined with "|".
        String s = names(xml, "HOBExtensions_ServerList") + "|" + names(xml, "HOBExtensions");
        // The positions hold only when SOCKS is disabled, as at the end of the first test: [1] is
        // the web server, [2] the PPP tunnel and [4] HOBEA.
        for (String p : new String[] {"[1]//virtual-dir/alias", "[1]//virtual-dir/path", "[1]//ignore-wsg/url", "[1]//SSO/page/url",
                                      "[1]//SSO/page//ID[1]/type", "[1]//SSO/page//ID[2]/value", "[1]//files/file/name", "[1]//extensions/ext/name",
                                      "[1]//HOB-PPP-Tunnel/enabled", "[1]//HOB-PPP-Tunnel//linux", "[2]/serverineta", "[2]/serverport",
                                      "[2]//NAT-entry/translated-ineta", "[2]//DNS-ineta/DNS-name", "[2]//DNS-ineta/ineta", "[2]//exclude-DNS-name",
                                      "[4]/serverineta", "[4]/serverport"})
            s += "|" + x(xml, ACT + p);
        // Counts entries of every list together. In the first test the 4 enabled entries plus the
        // 5 configured ones give 9.
        return s + "|" + x(xml, "count(//server-entry)") + "|" + x(xml, "//connection/select-server/server-list-name");
    }

    @Test
    public void enablesEditsAndSavesTheExtensionsAndReopensThem() throws Exception
    {
        // Gui.conf already holds the HOBExtensions list, so no migration question comes before the
        // window.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN));
        // the web server and its dialogs
        Gui.select(dlg, dlg.ds_iws_node);
        // The page object is taken after the node is selected; the Enable button is found by its
        // text.
        PaIWS iws = dlg.ds_iws_pg;
        Gui.click(Gui.button(iws, "Enable"));
        // The host address field is on tab 1.
        tab(iws, 1);
        Gui.type(iws.dsg_tf_websrv_ip_addr, "www.example.com");
        DlgAddHttpAlias alias = add(iws, 0, DlgAddHttpAlias.class);
        Gui.type(alias.tfAlias, "docs");
        Gui.type(alias.tfDir, "/srv/docs");
        // Add and close: the dialog must be gone before the next add-dialog is looked up.
        press(alias, alias.btnAddCl);
        tab(iws, 2);
        dsd_dlg_wsgurl wsg = add(iws, 0, dsd_dlg_wsgurl.class);
        Gui.type(wsg.dsg_tf_url, "http://intra/skip");
        press(wsg, wsg.dsg_btn_add_cl);
        tab(iws, 3);
        // The SSO page dialog has its own table of components, so the next add-dialogs are opened
        // from it with add(page, 0, ...).
        DlgAddSSOpage page = add(iws, 0, DlgAddSSOpage.class);
        Gui.type(page.tfName, "login");
        Gui.type(page.tfURL, "http://intra/login");
        DlgAddSSOcomp form = add(page, 0, DlgAddSSOcomp.class);
        Gui.type(form.tfName, "f1");
        // Set on the event thread, because Swing components must only be changed there.
        Gui.run(() -> form.cbType.setSelectedItem("form"));
        press(form, form.btnAddCl);
        DlgAddSSOcomp input = add(page, 0, DlgAddSSOcomp.class);
        Gui.type(input.tfName, "user");
        Gui.type(input.tfValue, "#{username}");
        press(input, input.btnAddCl);
        press(page, page.btnAddCl);
        tab(iws, 4);
        // On the precompression tab, table 0 takes file names and table 1 extensions; they are
        // saved as files/file/name and extensions/ext/name.
        DlgAddPrecomp pre = add(iws, 0, DlgAddPrecomp.class);
        Gui.type(pre.fileNameOrExt, "big.html");
        press(pre, pre.btnAddCl);
        pre = add(iws, 1, DlgAddPrecomp.class);
        Gui.type(pre.fileNameOrExt, "js");
        press(pre, pre.btnAddCl);

        // the PPP tunnel, its tables and command lines
        Gui.select(dlg, dlg.ds_ext_ppptunnel_node);
        // One extensions page serves the PPP tunnel, SOCKS, AST and HOBEA nodes, so ext is reused
        // for each of them below.
        PaExtensions ext = dlg.ds_exts_pg;
        Gui.click(Gui.button(ext, "Enable"));
        Gui.type(ext.dsg_tf_ppp_hostaddr, "ppp.example.com");
        // The port field is found by the text it shows before editing.
        Gui.type(Gui.field(ext, "-1"), "8080");
        tab(ext, 1);
        dsd_dlg_pppnat nat = add(ext, 0, dsd_dlg_pppnat.class);
        Gui.type(nat.ds_tf_realip, "10.1.0.0");
        Gui.type(nat.ds_tf_transip, "192.168.1.0");
        press(nat, nat.ds_btn_addcl);
        tab(ext, 2);
        dsd_dlg_pppdns dns = add(ext, 0, dsd_dlg_pppdns.class);
        Gui.type(dns.ds_tf_dnsname, "corp.example.com");
        dsd_dlg_ipaddr ip = add(dns, 0, dsd_dlg_ipaddr.class);
        Gui.type(ip.ds_ipaddr, "10.1.0.53");
        press(ip, ip.ds_btn_addcl);
        press(dns, dns.ds_btn_addcl);
        tab(ext, 3);
        dsd_dlg_pppexcldns excl = add(ext, 0, dsd_dlg_pppexcldns.class);
        Gui.type(excl.ds_excl_dnsname, "www.example.com");
        press(excl, excl.ds_btn_addcl);
        // The pppd line is only showing on the linux tab, so it can be found by its text only
        // after this call.
        linux(ext);
        // the default from PPPTunnel.xml
        Gui.type(Gui.field(ext, "/usr/sbin/pppd noauth nodetach notty nodefaultroute noipdefault nodeflate nobsdcomp novj"
                           + " lcp-echo-interval 30 lcp-echo-failure 4"), "/usr/sbin/pppd mine");

        // SOCKS enabled and disabled again, AST, HOBEA
        Gui.select(dlg, dlg.ds_ext_socks_node);
        Gui.click(Gui.button(ext, "Enable"));
        Gui.select(dlg, dlg.ds_ext_ast_node);
        Gui.click(Gui.button(ext, "Enable"));
        Gui.select(dlg, dlg.ds_ext_hobea_node);
        Gui.click(Gui.button(ext, "Enable"));
        Gui.type(ext.dsg_tf_hobea_hostaddr, "ea.example.com");
        Gui.type(Gui.field(ext, "-1"), "4711");
        Gui.select(dlg, dlg.ds_ext_socks_node);
        Gui.click(Gui.button(ext, "Enable"));
        // ok waits until the editor is disposed, so the file holds the saved configuration when it
        // is read next.
        ok(dlg);
        String xml = Gui.saved("obj1");
        // Enabled list with 4 names, configured list with 5, the field values, 9 entries in all,
        // and the connection pointed at the enabled list.
        String sum = "Integrated_Web_Server,PPP_Tunnel,Anti_Split_Tunnelling,HOB_Enterprise_Access"
            + "|Integrated_Web_Server,PPP_Tunnel,SOCKS,Anti_Split_Tunnelling,HOB_Enterprise_Access"
            + "|docs|/srv/docs|http://intra/skip|http://intra/login|form|#{username}|big.html|js|YES|/usr/sbin/pppd mine"
            + "|ppp.example.com|8080|192.168.1.0|corp.example.com|10.1.0.53|www.example.com|ea.example.com|4711|9|HOBExtensions_ServerList";
        assertEquals(sum, summary(xml));

        // reopened: the same extensions enabled with their data; saving twice adds nothing
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", xml);
        for (int i = 0; i < dlg.extsNode.getChildCount(); i++)
            assertEquals(i != 2, enabled(Gui.child(dlg.extsNode, i).getUserObject()));
        Gui.select(dlg, dlg.ds_ext_ppptunnel_node);
        PaExtensions ext2 = dlg.ds_exts_pg;
        assertTrue(Gui.button(ext2, "Enable").isSelected());
        assertEquals("ppp.example.com", ext2.dsg_tf_ppp_hostaddr.getText());
        linux(ext2);
        assertNotNull(Gui.field(ext2, "/usr/sbin/pppd mine"));
        // Two saves in a row on the event thread. The element count compared below proves that the
        // second save adds no entries.
        Gui.run(() -> { dlg.onSave(); dlg.onSave(); });
        String xml2 = Gui.saved("obj1");
        assertEquals(sum, summary(xml2));
        assertEquals(x(xml, "count(//server-list//*)"), x(xml2, "count(//server-list//*)"));
    }

    @Test
    public void dialogsRefuseWrongValuesWithTheirMessage() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN));
        PaIWS iws = dlg.ds_iws_pg;
        Gui.select(dlg, dlg.ds_iws_node);
        Gui.click(Gui.button(iws, "Enable"));
        tab(iws, 1);
        Gui.type(iws.dsg_tf_websrv_ip_addr, "www");
        DlgAddHttpAlias alias = add(iws, 0, DlgAddHttpAlias.class);
        Gui.type(alias.tfAlias, "docs");
        Gui.type(alias.tfDir, "/srv/docs");
        // Plain Add keeps the dialog open, so the second alias "DOCS" is checked against "docs".
        // The in-use message shows the comparison ignores case.
        Gui.click(alias.btnAdd);
        Gui.type(alias.tfAlias, "DOCS");
        Gui.click(alias.btnAddCl);
        // The expected text is built from the same resource bundle the editor uses, so it does not
        // depend on the language.
        assertEquals(inUse("\u009e", "DOCS"), Gui.answer("OK"));
        press(alias, alias.btnCancel);
        tab(iws, 3);
        DlgAddSSOpage page = add(iws, 0, DlgAddSSOpage.class);
        Gui.type(page.tfName, "login");
        Gui.type(page.tfURL, "/login");
        // "/login" is refused; the dialog stays open, so a component can still be added to it.
        Gui.click(page.btnAddCl);
        assertEquals(res("\u01aa"), Gui.answer("OK"));
        DlgAddSSOcomp form = add(page, 0, DlgAddSSOcomp.class);
        Gui.type(form.tfName, "f1");
        Gui.run(() -> form.cbType.setSelectedItem("form"));
        press(form, form.btnAddCl);
        // With only a form component the page is still refused, this time with a different
        // message.
        Gui.click(page.btnAddCl);
        assertEquals(res("\u01ad"), Gui.answer("OK"));
        // Cancelled, so no SSO page is saved; the last assertion checks this.
        press(page, page.btnCancel);

        Gui.select(dlg, dlg.ds_ext_ppptunnel_node);
        PaExtensions ext = dlg.ds_exts_pg;
        Gui.click(Gui.button(ext, "Enable"));
        tab(ext, 1); // no host address: the page keeps its tab
        assertNotNull(Gui.answer("OK"));
        // The refused tab change leaves the selection on tab 0.
        assertEquals(0, (int)Gui.edt(ext::getSelectedIndex));
        Gui.type(ext.dsg_tf_ppp_hostaddr, "ppp");
        Gui.type(Gui.field(ext, "-1"), "8080");
        tab(ext, 1);
        dsd_dlg_pppnat nat = add(ext, 0, dsd_dlg_pppnat.class);
        // 300 is not a valid address byte, so the dialog refuses and stays open.
        Gui.type(nat.ds_tf_realip, "10.1.0.300");
        Gui.type(nat.ds_tf_transip, "192.168.1.0");
        Gui.click(nat.ds_btn_addcl);
        assertNotNull(Gui.answer("OK"));
        Gui.type(nat.ds_tf_realip, "10.1.0.0");
        // The first entry is added with plain Add. Add and close then tries the same address again
        // and gets the in-use message; cancelling keeps one NAT entry.
        Gui.click(nat.ds_btn_add);
        Gui.click(nat.ds_btn_addcl);
        assertEquals(inUse("\u01bf", "10.1.0.0"), Gui.answer("OK"));
        press(nat, nat.ds_btn_cancel);
        tab(ext, 2);
        dsd_dlg_pppdns dns = add(ext, 0, dsd_dlg_pppdns.class);
        Gui.type(dns.ds_tf_dnsname, "corp");
        Gui.click(dns.ds_btn_addcl);
        assertEquals(res("\u01cd"), Gui.answer("OK"));
        press(dns, dns.ds_btn_cancel);

        Gui.select(dlg, dlg.ds_ext_hobea_node);
        Gui.click(Gui.button(ext, "Enable"));
        Gui.type(ext.dsg_tf_hobea_hostaddr, "ea");
        // An empty port leaves HOBEA enabled but incomplete.
        Gui.type(Gui.field(ext, "-1"), "");
        Gui.select(dlg, dlg.ds_ext_socks_node); // the port is missing: HOBEA stays
        assertNotNull(Gui.answer("OK"));
        assertSame(dlg.ds_ext_hobea_node, dlg.getSelNode());
        // Once switched off, HOBEA is not checked, so the tree may move to SOCKS.
        Gui.click(Gui.button(ext, "Enable")); // switched off, the port is not asked for
        Gui.select(dlg, dlg.ds_ext_socks_node);
        assertSame(dlg.ds_ext_socks_node, dlg.getSelNode());
        Gui.select(dlg, dlg.ds_ext_hobea_node);
        Gui.click(Gui.button(ext, "Enable"));
        Gui.type(Gui.field(ext, "-1"), "4711");
        ok(dlg);
        String xml = Gui.saved("obj1");
        // SOCKS was never enabled in this test, so it is missing from the enabled list.
        assertEquals("Integrated_Web_Server,PPP_Tunnel,HOB_Enterprise_Access", names(xml, "HOBExtensions_ServerList"));
        assertEquals("1", x(xml, "count(" + ACT + "[2]//NAT-entry)"));
        assertEquals("0", x(xml, "count(" + ACT + "[1]//SSO/page)"));
    }

    /**
     * The editor's own resource bundle, so the expected messages match its texts.
     */
    private static String res(String key)
    {
        return CHM.getResourceString(CHM.getResourceBundle("hob.wsp.res.RcWSPConf"), key);
    }

    /** the message of a value already in use */
    private static String inUse(String what, String value)
    {
        // The in-use template gets two arguments: the resource text for what and the value itself.
        return CHM.msgFormat(res("\u0118"), new String[] {res(what), value});
    }

    @Test
    public void okValidatesTheEnabledExtensionsAndTheSelectConnection() throws Exception
    {
        // Both entries are enabled, but the web server has no address and the PPP tunnel has no
        // host; OK must find each in turn.
        String act = "<server-list><name>HOBExtensions_ServerList</name>"
            + "<server-entry><name>Integrated_Web_Server</name><protocol>HTTP</protocol></server-entry>"
            + "<server-entry><name>PPP_Tunnel</name><protocol>HOB-PPP-T1</protocol><serverport>8080</serverport></server-entry></server-list>";
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + act));
        // OK is queued, because it may raise a message instead of closing.
        Gui.click(dlg.btnOk); // enabled web server without address
        assertEquals(res("\u0117"), Gui.answer("OK"));
        assertSame(dlg.ds_iws_node, dlg.getSelNode());
        // The message leads to tab 1 of the web server page, where the address field is.
        assertEquals(1, dlg.ds_iws_pg.getSelectedIndex());
        Gui.type(dlg.ds_iws_pg.dsg_tf_websrv_ip_addr, "www");
        Gui.click(dlg.btnOk); // enabled PPP tunnel without host
        assertEquals(res("\u0117"), Gui.answer("OK"));
        assertSame(dlg.ds_ext_ppptunnel_node, dlg.getSelNode());
        Gui.type(dlg.ds_exts_pg.dsg_tf_ppp_hostaddr, "ppp");

        // SOCKS enabled; the web server disabled takes the PPP tunnel with it
        Gui.select(dlg, dlg.ds_ext_socks_node);
        Gui.click(Gui.button(dlg.ds_exts_pg, "Enable"));
        // Disabling the web server also clears and locks the PPP tunnel's Enable button, as the
        // assertion below shows.
        Gui.select(dlg, dlg.ds_iws_node);
        Gui.click(Gui.button(dlg.ds_iws_pg, "Enable"));
        tab(dlg.ds_iws_pg, 1);
        // The field is found by its text "30" and emptied. OK still succeeds, so a disabled web
        // server is not checked.
        Gui.type(Gui.field(dlg.ds_iws_pg, "30"), ""); // inactivity timeout, not asked for once disabled
        Gui.select(dlg, dlg.ds_ext_ppptunnel_node);
        AbstractButton pppEnable = Gui.button(dlg.ds_exts_pg, "Enable");
        assertFalse(pppEnable.isEnabled() || pppEnable.isSelected());
        // The connection's function selects among servers; with only SOCKS enabled it is saved
        // selecting from the enabled list.
        ok(dlg); // only SOCKS enabled: the connection selects among the extensions
        String xml = Gui.saved("obj1");
        assertEquals("SOCKS", names(xml, "HOBExtensions_ServerList"));
        assertEquals("HOBExtensions_ServerList", x(xml, "//connection/select-server/server-list-name"));
        // The configured web server entry keeps its hook, with the PPP tunnel marked NO.
        assertEquals("NO", x(xml, "//server-list[name='HOBExtensions']/server-entry[name='Integrated_Web_Server']//HOB-PPP-Tunnel/enabled"));

        // no extension enabled: the connection has nothing to select
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", xml);
        Gui.select(dlg, dlg.ds_ext_socks_node);
        Gui.click(Gui.button(dlg.ds_exts_pg, "Enable"));
        Gui.click(dlg.btnOk);
        assertEquals(res("\u00f2"), Gui.answer("OK"));
        assertEquals("Sel", dlg.getSelNode().toString());
    }

    @Test
    public void migratesTheOldFormatOnlyIfTheUserAgrees() throws Exception
    {
        // OLD has no HOBExtensions list, so the host first asks whether to update the file.
        start("hob.wsp.WSPSat", OLD);
        assertEquals(res("O"), Gui.answer("No"));
        // Gives the editor time to open if it wrongly did, before checking that it did not.
        Thread.sleep(500);
        assertNull(Gui.edt(() -> { for (Window w : Window.getWindows()) if (w instanceof DlgWspConf && w.isShowing()) return w; return null; }));
        // The file is compared byte for byte: answering No must leave it untouched.
        assertEquals(OLD, new String(Files.readAllBytes(new File(Gui.folder, "obj1.xml").toPath()), StandardCharsets.UTF_8));

        start("hob.wsp.WSPSat", OLD);
        Gui.answer("Yes");
        dlg = Gui.window(DlgWspConf.class);
        // The migrated configuration counts as changed even before any edit.
        assertTrue(dlg.bDirty);
        // The old list held nothing but extensions, so no server list is left.
        assertEquals(0, dlg.srvLstsNode.getChildCount());
        for (int i = 0; i < dlg.extsNode.getChildCount(); i++)
            assertTrue(enabled(Gui.child(dlg.extsNode, i).getUserObject()));
        assertEquals("old.example.com", ((SchIWS)dlg.ds_iws_node.getUserObject()).strg_websrv_ipaddr);
        assertEquals("ea.example.com", ((SchExtensions)dlg.ds_ext_hobea_node.getUserObject()).strg_hostaddr);
        ok(dlg);
        String xml = Gui.saved("obj1");
        String all = "Integrated_Web_Server,PPP_Tunnel,SOCKS,Anti_Split_Tunnelling,HOB_Enterprise_Access";
        assertEquals(all, names(xml, "HOBExtensions_ServerList"));
        assertEquals(all, names(xml, "HOBExtensions"));
        // The web server's hook now names the PPP tunnel by its new entry name instead of "ppp".
        assertEquals("PPP_Tunnel", x(xml, ACT + "[1]//HOB-PPP-Tunnel/server-entry-name"));
        assertEquals("HOBExtensions_ServerList", x(xml, "//connection/select-server/server-list-name"));
    }

    @Test
    public void privacyBoxHasNoAstNorHobea() throws Exception
    {
        // The same old file, opened in privacy box mode.
        start("hob.wsp.Privacy_box_sat", OLD);
        Gui.answer("Yes");
        dlg = Gui.window(DlgWspConf.class);
        assertEquals(3, dlg.extsNode.getChildCount());
        assertNull(dlg.ds_ext_ast_node);
        assertNull(dlg.ds_ext_hobea_node);
        // The old list keeps its AST and HOBEA entries "a" and "e", since this mode has no nodes
        // for them.
        assertEquals(1, dlg.srvLstsNode.getChildCount()); // AST and HOBEA stay members of their list
        ok(dlg);
        String xml = Gui.saved("obj1");
        assertEquals("Integrated_Web_Server,PPP_Tunnel,SOCKS", names(xml, "HOBExtensions_ServerList"));
        assertEquals("a,e", names(xml, "Old"));
    }
}
