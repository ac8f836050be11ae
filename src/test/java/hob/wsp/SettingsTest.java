/*
 * Edits the Settings node and the WSP server node through their tabs and the dialogs behind their
 * tables, then checks the XML saved for "obj1". One test loads that XML back and saves it again to
 * compare the sorted tags. conf builds each configuration from server content and further root
 * elements. The helpers select tabs and read any message raised, find dialogs by title and wait
 * for them to close, and pick showing combo boxes by index. The server page and the Settings page
 * show the same server, so edits and refusals on one appear on the other. close() disposes any
 * dialog a failed test left showing before disposing the main dialog.
 */
package hob.wsp;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The Settings node and the WSP server node: their tabs and dialogs, saved to the object's XML. */
public class SettingsTest
{
    static final String ALIAS_LAN1 = "<network-adapter-entry><network-adapter-alias>LAN1</network-adapter-alias>"
        + "<network-adapter-ineta>10.0.0.1</network-adapter-ineta></network-adapter-entry>";
    static final String OCSP_LAN1 = "<OCSP-section><OCSP-responder><OCSP-ineta>ocsp.example.com</OCSP-ineta>"
        + "<OCSP-port>80</OCSP-port><OCSP-URL>http://ocsp.example.com/</OCSP-URL><timeout>20</timeout>"
        + "<wait-retry>300</wait-retry><gate-ineta>10.0.0.1</gate-ineta></OCSP-responder></OCSP-section>";

    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        // Dialogs left showing by a failed test are disposed so that later lookups by title and
        // answers reach only the next test's dialogs.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                Gui.run(w::dispose);
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    /** a configuration with the WSP server's content, a connection and more root elements */
    private static String conf(String server, String body)
    {
        // server is placed between the server's name and its own general element, and body after
        // the connection; conf("", "") yields a server with only a name.
        return "<sslgate-configuration><general/><configuration-parameters>"
            + "<server-list><name>HOBExtensions</name></server-list><os-type>0</os-type><cpu-type>0</cpu-type>"
            + "<wsp-server><server-name>Srv1</server-name>" + server + "<general/></wsp-server>"
            + "</configuration-parameters><connection><name>Conn1</name><gateport>443</gateport><function>DIRECT</function>"
            + "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport></connection>" + body + "</sslgate-configuration>";
    }

    /** selects a tab of a page; returns the message shown, null if none */
    private static String tab(JTabbedPane pg, int i) throws Exception
    {
        // The tab change is queued with later, then any message it raises is read; null means the
        // page accepted leaving the previous tab.
        Gui.later(() -> pg.setSelectedIndex(i));
        return Gui.message();
    }

    private static JDialog dialog(String title) throws Exception
    {
        // Polls the showing dialogs until one with this exact title appears.
        return (JDialog)Gui.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
                    return w;
            return null;
        });
    }

    private static void closed(JDialog d) throws Exception
    {
        // Waits on isShowing, since these dialogs may be hidden rather than disposed.
        Gui.waitFor(() -> d.isShowing() ? null : true);
    }

    private static JTextField text(Container c, int i)
    {
        return Gui.all(c, JTextField.class).get(i);
    }

    /** the i-th table (with its Add/Edit/Remove buttons) of a page */
    private static WSPTbl table(Container pg, int i)
    {
        // The index counts the WSPTbl tables across every tab of the page: on the Settings page 0
        // is OCSP responders, 1 network adapters, 2 relays.
        return Gui.all(pg, WSPTbl.class).get(i);
    }

    private static void row(WSPTbl tbl, int i) throws Exception
    {
        JTable t = Gui.all(tbl, JTable.class).get(0);
        Gui.run(() -> t.setRowSelectionInterval(i, i));
    }

    /** selects an item in the i-th showing combo box of a page */
    private static void pick(Container c, int i, int item) throws Exception
    {
        // Only showing combo boxes count, so an index depends on the selected tab: pick(pg, 1,
        // ...) is the CPU type on the first tab but the statistics level on Properties.
        Gui.run(() -> {
            List<JComboBox> l = new ArrayList<>();
            for (JComboBox b : Gui.all(c, JComboBox.class))
                if (b.isShowing())
                    l.add(b);
            l.get(i).setSelectedIndex(item);
        });
    }

    /** the tags and texts of an XML text, sorted */
    private static List<String> tags(String xml)
    {
        // Splitting before each '<' keeps the text with its opening tag, so "<a>x</a>" gives
        // "<a>x" and "</a>"; sorting then ignores element order.
        List<String> l = new ArrayList<>(Arrays.asList(xml.split("(?=<)")));
        Collections.sort(l);
        return l;
    }

    private void ok() throws Exception
    {
        // For configurations that raise no question on OK; it waits until the dialog is no longer
        // displayable.
        Gui.click(dlg.btnOk);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
    }

    private PaWSPServer serverPage() throws Exception
    {
        // The first child of the cluster node is the server edited on the Settings page.
        Gui.select(dlg, Gui.child(dlg.clusterNode, 0));
        return (PaWSPServer)dlg.cardLayout.getVisibleComp();
    }

    @Test
    public void editsEveryTabAndDialogAndLoadsBackTheSame() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf(ALIAS_LAN1, ""));
        Gui.select(dlg, dlg.settingsNode);
        PaSettings pg = dlg.settingsPg;
        Gui.type(Gui.field(pg, "Srv1"), "S2"); // a short folder name
        Gui.type(Gui.field(pg, "C:\\HOB\\"), "D:\\WSP\\"); // install path
        pick(pg, 1, 1); // CPU type
        assertNull(tab(pg, 1)); // Security: an OCSP responder going out by LAN1
        Gui.click(Gui.button(table(pg, 0), "Add..."));
        JDialog d = dialog("Add OCSP Responder");
        Gui.type(text(d, 0), "https://ocsp.example.com:8443/check");
        Gui.run(() -> Gui.all(d, JComboBox.class).get(0).setSelectedItem("LAN1"));
        Gui.click(Gui.button(d, "Add & Close"));
        closed(d);
        assertNull(tab(pg, 2)); // Network adapters
        Gui.click(Gui.button(table(pg, 1), "Add..."));
        JDialog n = dialog("Add network adapter");
        Gui.type(text(n, 0), "LAN2");
        Gui.type(text(n, 1), "10.0.0.2");
        Gui.click(Gui.button(n, "Add & Close"));
        closed(n);
        assertNull(tab(pg, 3)); // Wake-on-LAN
        // The relay table is used only once the box is ticked.
        Gui.click(Gui.button(pg, "Use Wake-on-LAN Relay"));
        Gui.click(Gui.button(table(pg, 2), "Add..."));
        JDialog w = dialog("Add Wake-on-LAN Relay");
        Gui.type(text(w, 0), "10.0.0.9");
        Gui.click(Gui.button(w, "Use common port"));
        Gui.type(text(w, 1), "9");
        Gui.click(Gui.button(w, "Add & Close"));
        closed(w);
        // Fields are found by their default text: 65535 is the Wake-on-LAN port, 120 the VDI
        // sign-on time, 1800 the report interval.
        Gui.type(Gui.field(pg, "65535"), "7");
        assertNull(tab(pg, 4)); // VDI
        Gui.click(Gui.button(pg, "Support VDI mode"));
        Gui.type(Gui.field(pg, "120"), "60");
        assertNull(tab(pg, 5)); // Properties: Windows dump, logging, reload, cache
        Gui.click(Gui.button(pg, "Enable Windows Dump"));
        Gui.click(Gui.button(pg, "Configure..."));
        JDialog wd = dialog("Windows Dump");
        Gui.type(text(wd, 1), "mail.example.com");
        Gui.click(Gui.button(wd, "OK"));
        closed(wd);
        Gui.type(Gui.field(pg, "1800"), "600");
        pick(pg, 1, 2); // statistics level
        Gui.click(Gui.button(pg, "Reload changes automatically"));
        Gui.click(Gui.button(pg, "Include default values"));
        Gui.click(Gui.button(pg, "Use default"));
        Gui.click(Gui.button(pg, "Custom settings ..."));
        JDialog c = dialog("Custom settings");
        Gui.type(text(c, 0), "1000");
        Gui.click(Gui.button(c, "Limit file size"));
        // The file size limit 8 is saved as 8MB.
        Gui.type(text(c, 2), "8");
        Gui.click(Gui.button(c, "Limit cache size"));
        Gui.type(text(c, 3), "");
        Gui.click(Gui.button(c, "Limit cache size")); // unticked again: its emptied field is not read
        Gui.click(Gui.button(c, "OK"));
        closed(c);
        assertNull(tab(pg, 6)); // Info: server properties
        // 33 is the default CPU load, saved as 50.
        Gui.type(Gui.field(pg, "33"), "50");

        PaWSPServer srv = serverPage(); // the same server, edited on its own page
        Gui.type(Gui.field(srv, "64"), "128");
        assertNull(tab(srv, 2));
        Gui.type(Gui.all(srv, javax.swing.JTextArea.class).get(0), "Rack 4");
        Gui.click(dlg.btnOk);
        // OK with VDI mode but no VDI connection asks first; Yes lets the save go on.
        assertTrue(Gui.answer("Yes").startsWith("VDI mode is defined"));
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);

        String xml = Gui.saved("obj1");
        // The SSL configuration file is derived from the new install path plus
        // sslsettings\hclient.cfg; statistics item 2 is saved as level 3.
        for (String s : new String[] {"<inst-path>D:\\WSP\\</inst-path>", "<cpu-type>1</cpu-type>",
                "<SSL-config-file>D:\\WSP\\sslsettings\\hclient.cfg</SSL-config-file>", "<physical-cpus>1</physical-cpus>",
                "<OCSP-responder><OCSP-ineta>ocsp.example.com</OCSP-ineta><OCSP-port>8443</OCSP-port>"
                    + "<OCSP-URL>https://ocsp.example.com:8443/check</OCSP-URL><timeout>20</timeout>"
                    + "<wait-retry>300</wait-retry><gate-ineta>10.0.0.1</gate-ineta></OCSP-responder>",
                "<network-adapter-alias>LAN2</network-adapter-alias><network-adapter-ineta>10.0.0.2</network-adapter-ineta>",
                "<wake-on-lan-relay-ineta>10.0.0.9:9</wake-on-lan-relay-ineta><wake-on-lan-port>7</wake-on-lan-port>",
                "<blade-control><sign-on-time>60</sign-on-time></blade-control>",
                "<ineta-mgw>mail.example.com</ineta-mgw>", "<report-intv>600</report-intv>",
                "<network-statistic-level>3</network-statistic-level>", "<reload-configuration>YES</reload-configuration>",
                "<time-cache-disk-file>1000</time-cache-disk-file>", "<disk-file-size-max>8MB</disk-file-size-max>",
                "<cpu-load>50</cpu-load>", "<server-name>S2</server-name>", "<server-comment>Rack 4</server-comment>",
                "<max-poss-work-thread>128</max-poss-work-thread>"})
            assertTrue(s + " in " + xml, xml.contains(s));

        dlg = Gui.open("hob.wsp.WSPSat", "obj1", xml); // loads back the same: saved again unchanged, but for order
        Gui.select(dlg, dlg.settingsNode);
        assertNull(tab(dlg.settingsPg, 5));
        // Clicked again because this option is not stored in the XML, so the second save writes
        // the same default values as the first.
        Gui.click(Gui.button(dlg.settingsPg, "Include default values")); // an option of the save, not kept
        Gui.click(dlg.btnOk);
        Gui.answer("Yes");
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        // Same tags and texts, in any order.
        assertEquals(tags(xml), tags(Gui.saved("obj1")));
    }

    @Test
    public void windowsDumpIsSavedWhenTickedAndDroppedWhenUnticked() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf("", "")); // no <windows-core-dump> yet
        Gui.select(dlg, dlg.settingsNode);
        assertNull(tab(dlg.settingsPg, 5));
        Gui.click(Gui.button(dlg.settingsPg, "Enable Windows Dump"));
        Gui.click(Gui.button(dlg.settingsPg, "Configure..."));
        JDialog wd = dialog("Windows Dump"); // its own title, not the cache dialog's
        // Field 2 is the e-mail recipient: "nobody" is refused and the dialog stays open until a
        // valid address is typed.
        Gui.type(text(wd, 2), "nobody");
        Gui.click(Gui.button(wd, "OK"));
        assertTrue(Gui.answer("OK").contains("e-mail"));
        assertTrue(Gui.edt(wd::isShowing));
        Gui.type(text(wd, 2), "ops@example.com");
        Gui.click(Gui.button(wd, "OK"));
        closed(wd);
        ok();
        String xml = Gui.saved("obj1");
        // The dump folder starts with the default install path C:\HOB\.
        assertTrue(xml, xml.contains("<general><windows-core-dump><diskdirfd>C:\\HOB\\")
            && xml.contains("<email-rcpt>ops@example.com</email-rcpt></windows-core-dump>"));

        dlg = Gui.open("hob.wsp.WSPSat", "obj1", xml);
        Gui.select(dlg, dlg.settingsNode);
        assertNull(tab(dlg.settingsPg, 5));
        // The reloaded element ticks the box again; unticking it must drop the whole element from
        // the save.
        assertTrue(Gui.button(dlg.settingsPg, "Enable Windows Dump").isSelected());
        Gui.click(Gui.button(dlg.settingsPg, "Enable Windows Dump"));
        ok();
        xml = Gui.saved("obj1");
        assertFalse(xml, xml.contains("windows-core-dump"));
    }

    @Test
    public void vdiTrimmingPortIsKept() throws Exception
    {
        // The trimming port is not edited anywhere here and must survive the save next to the
        // sign-on time.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf("", "<blade-control><sign-on-time>120</sign-on-time>"
            + "<trimming-in-port>8080</trimming-in-port></blade-control>"));
        Gui.click(dlg.btnOk);
        Gui.answer("Yes"); // VDI mode without a VDI connection
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        assertTrue(xml, xml.contains("<sign-on-time>120</sign-on-time><trimming-in-port>8080</trimming-in-port></blade-control>"));
    }

    @Test
    public void responderAddedAfterASaveWithoutRespondersIsSaved() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf("", ""));
        File file = new File(Gui.folder, "obj1.xml");
        // With obj1.xml replaced by a directory, the write fails and the dialog stays open with
        // its edits.
        file.delete();
        new File(file, "busy").mkdirs(); // the object cannot be written: the window stays open
        Gui.click(dlg.btnOk);
        assertTrue(Gui.answer("OK").startsWith("Error saving"));
        // Removing the directory lets the next save succeed.
        new File(file, "busy").delete();
        file.delete();

        Gui.select(dlg, dlg.settingsNode);
        assertNull(tab(dlg.settingsPg, 1));
        // The responder is added after the failed save; it must still be written.
        Gui.click(Gui.button(table(dlg.settingsPg, 0), "Add..."));
        JDialog d = dialog("Add OCSP Responder");
        Gui.type(text(d, 0), "http://ocsp.example.com/");
        Gui.click(Gui.button(d, "Add & Close"));
        closed(d);
        ok();
        String xml = Gui.saved("obj1");
        assertTrue(xml, xml.contains("<OCSP-section><OCSP-responder><OCSP-ineta>ocsp.example.com</OCSP-ineta>"));
    }

    @Test
    public void copyOfTheSettingsKeepsTheWakeOnLanRelays() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf("<general><wake-on-lan-relay-ineta>10.0.0.9:9</wake-on-lan-relay-ineta>"
            + "</general>", ""));
        SchSettings settings = (SchSettings)dlg.settingsNode.getUserObject();
        // The clone's server must hold its own relay entries, not the original's, as assertNotSame
        // checks.
        SchWSPServer copy = ((SchSettings)settings.clone()).ds_schwspserver;
        assertEquals(1, copy.vecWolAddrPort.size());
        WSPTblContent relay = (WSPTblContent)copy.vecWolAddrPort.get(0);
        // The first column holds only the address, without the :9 port.
        assertEquals("10.0.0.9", relay.colContent1);
        assertNotSame(settings.ds_schwspserver.vecWolAddrPort.get(0), relay);
    }

    @Test
    public void aliasInUseCannotBeRemovedAnUnusedOneCan() throws Exception
    {
        // LAN2 is a copy of LAN1 with its name and address replaced; only LAN1 is referenced, by
        // the OCSP responder.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf(ALIAS_LAN1 + ALIAS_LAN1.replace("LAN1", "LAN2")
            .replace("10.0.0.1", "10.0.0.2"), OCSP_LAN1));
        Gui.select(dlg, dlg.settingsNode);
        assertNull(tab(dlg.settingsPg, 2));
        WSPTbl aliases = table(dlg.settingsPg, 1);
        row(aliases, 0);
        Gui.click(Gui.button(aliases, "Remove"));
        assertEquals("Network adapter alias cannot be deleted because it is used by \"Settings\".\n"
            + "(Settings scheme >> Security tab)", Gui.answer("OK"));
        // The refused removal leaves both rows.
        assertEquals(2, (int)Gui.edt(() -> Gui.all(aliases, JTable.class).get(0).getRowCount()));
        row(aliases, 1);
        Gui.click(Gui.button(aliases, "Remove"));
        // Removing LAN2 raises no message.
        assertNull(Gui.message());

        PaWSPServer srv = serverPage(); // the server page refuses it too
        assertNull(tab(srv, 1));
        WSPTbl srvAliases = table(srv, 0);
        // The server page shows the one alias left after the removal on the Settings page.
        assertEquals(1, (int)Gui.edt(() -> Gui.all(srvAliases, JTable.class).get(0).getRowCount()));
        row(srvAliases, 0);
        Gui.click(Gui.button(srvAliases, "Remove"));
        assertTrue(Gui.answer("OK").startsWith("Network adapter alias cannot be deleted"));
        ok();
        String xml = Gui.saved("obj1");
        assertTrue(xml, xml.contains("<network-adapter-alias>LAN1</network-adapter-alias>") && !xml.contains("LAN2"));
    }

    @Test
    public void wrongValuesAreRefusedAndThePageStays() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", conf("", ""));
        Gui.select(dlg, dlg.settingsNode);
        PaSettings pg = dlg.settingsPg;
        assertNull(tab(pg, 3));
        Gui.click(Gui.button(pg, "Use Wake-on-LAN Relay")); // ticked without a relay
        // Leaving the Wake-on-LAN tab with the box ticked and no relay is refused, and the tab
        // stays selected.
        assertEquals("Use \"Add...\" to enter at least one host IP address", tab(pg, 4));
        Gui.answer("OK");
        assertEquals(3, (int)Gui.edt(pg::getSelectedIndex));
        Gui.click(Gui.button(table(pg, 2), "Add..."));
        JDialog w = dialog("Add Wake-on-LAN Relay");
        Gui.type(text(w, 0), "bad host!");
        Gui.click(Gui.button(w, "Add & Close"));
        assertTrue(Gui.answer("OK").contains("valid host name or IP address"));
        Gui.type(text(w, 0), "10.0.0.9");
        Gui.click(Gui.button(w, "Add & Close"));
        closed(w);
        // A port above 65535 is refused when the tree selection moves, and the Settings node stays
        // selected.
        Gui.type(Gui.field(pg, "65535"), "70000"); // out-of-range port
        Gui.select(dlg, dlg.rootNode);
        assertEquals("Please enter a value between 1 and 65535.", Gui.answer("OK"));
        assertSame(dlg.settingsNode, Gui.edt(dlg::getSelNode));
        Gui.type(Gui.field(pg, "70000"), "9");

        assertNull(tab(pg, 2));
        Gui.click(Gui.button(table(pg, 1), "Add..."));
        JDialog n = dialog("Add network adapter");
        Gui.type(text(n, 0), "LAN1");
        Gui.type(text(n, 1), "10.0.0.300"); // no IP address
        Gui.click(Gui.button(n, "Add & Close"));
        assertEquals("Please enter a valid IPv4 or IPv6 address.", Gui.answer("OK"));
        assertTrue(Gui.edt(n::isShowing));
        Gui.click(Gui.button(n, "Cancel"));
        closed(n);

        PaWSPServer srv = serverPage();
        // Field 8 is the active threads; 2000 is refused with the range 4 to 64 and the server
        // node stays selected.
        Gui.type(Gui.field(srv, "8"), "2000"); // more active threads than possible
        Gui.select(dlg, dlg.rootNode);
        assertEquals("Please enter a value between 4 and 64.", Gui.answer("OK"));
        assertSame(Gui.child(dlg.clusterNode, 0), Gui.edt(dlg::getSelNode));
        Gui.type(Gui.field(srv, "2000"), "8");
        ok();
        String xml = Gui.saved("obj1");
        // The relay was added without a port in its dialog, so its address is saved alone, next to
        // the corrected port 9.
        assertTrue(xml, xml.contains("<wake-on-lan-relay-ineta>10.0.0.9</wake-on-lan-relay-ineta><wake-on-lan-port>9</wake-on-lan-port>"));
    }
}
