/*
 * Tests of the editor opened through Privacy_box_sat, using a configuration written for the normal
 * editor. They check which tree nodes, extensions, tabs and combo items the mode leaves out, and
 * that the system and CPU choices are forced and locked. They also check that saving an edit keeps
 * the RADIUS server and the enabled AST entry as they were in the file, and that a migration
 * leaves AST and HOBEA in their own list. The last tests open the normal editor afterwards to
 * check that the mode does not carry over.
 */
package hob.wsp;

import static org.junit.Assert.*;

import hob.hlc.ExampleHost;
import hob.tools.CHM;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/** The privacy box: the editor opened through Privacy_box_sat offers no RADIUS, AST, HOBEA, adapter aliases or VDI. */
public class PrivacyBoxTest
{
    /**
     * The same entry stands in both the configured and the enabled list; the save test searches
     * for it in each.
     */
    static final String AST = "<server-entry><name>Anti_Split_Tunnelling</name><function>DIRECT</function><protocol>AST</protocol>"
        + "<server-data-hook><library-file-name>ast.so</library-file-name></server-data-hook></server-entry>";
    /**
     * Compared as an exact substring of the saved file, which Gui.saved strips of whitespace
     * between tags.
     */
    static final String RADIUS = "<radius-server><name>Rad1</name><radius-ineta>10.0.0.7</radius-ineta>"
        + "<radius-port>1812</radius-port><shared-secret>s</shared-secret></radius-server>";
    /** made by the normal editor: Windows on x64, a RADIUS server, AST configured and enabled */
    static final String CONF = "<sslgate-configuration><general/><configuration-parameters>"
        + "<os-type>0</os-type><cpu-type>1</cpu-type>"
        + "<server-list><name>HOBExtensions</name>" + AST + "</server-list></configuration-parameters>"
        + "<connection><name>Conn1</name><gateport>443</gateport><function>DIRECT</function>"
        + "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport></connection>"
        + RADIUS
        + "<server-list><name>HOBExtensions_ServerList</name>" + AST + "</server-list></sslgate-configuration>";

    /**
     * Only this window is disposed after each test.
     */
    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        // Null when the editor never opened, for example when Gui.open timed out.
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    /** the tabs the user can open */
    static List<String> tabs(JTabbedPane p) throws Exception
    {
        // Disabled tabs are left out, so a tab that exists but cannot be opened counts as not
        // offered.
        return Gui.edt(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < p.getTabCount(); i++)
                if (p.isEnabledAt(i))
                    l.add(p.getTitleAt(i));
            return l;
        });
    }

    /** the combo box offering the given item */
    static JComboBox combo(Container c, String item)
    {
        // Returns the first combo box, in component order, with an item equal to the given text.
        for (JComboBox b : Gui.all(c, JComboBox.class))
            for (int i = 0; i < b.getItemCount(); i++)
                if (item.equals(b.getItemAt(i)))
                    return b;
        throw new AssertionError("no combo box with " + item);
    }

    @Test
    public void opensThroughPrivacyBoxSatWithoutRadiusAstHobea() throws Exception
    {
        dlg = Gui.open("hob.wsp.Privacy_box_sat", "obj1", CONF);
        // The assertion message is the title itself, so a failure shows what was there.
        assertTrue(dlg.getTitle(), dlg.getTitle().endsWith("(" + dlg.getResString("\u0085") + ")"));
        assertNull(dlg.radiusNode);
        // The comment lists the seven children; a RADIUS node would make it eight.
        assertEquals(7, dlg.rootNode.getChildCount()); // settings, cluster, connections, extensions, lists, groups, filters
        assertEquals(3, dlg.extsNode.getChildCount()); // web server, PPP tunnel, SOCKS
        assertNull(dlg.ds_ext_ast_node);
        assertNull(dlg.getJMenuBar()); // no start/stop through a WSP agent
    }

    @Test
    public void pagesOfferOnlyWhatTheModeOffers() throws Exception
    {
        // The PID file is set so that leaving the settings raises no message about it. The
        // connection function is changed, so that later leaving the connection page raises the
        // message checked at the end.
        dlg = Gui.open("hob.wsp.Privacy_box_sat", "obj1", CONF.replace("<general/>", "<general><pid-file>wsp.pid</pid-file></general>")
            .replace("<function>DIRECT</function><serverineta>", "<function>PASS-THRU-TO-DESKTOP</function><serverineta>"));
        // The title of the adapter aliases tab, taken from the editor's bundle.
        String nwa = dlg.getResString("\u009d");
        // settings: no adapter aliases, no VDI; Linux on ARM whatever the file says, and fixed
        Gui.select(dlg, dlg.settingsNode);
        assertFalse(tabs(dlg.settingsPg).contains(nwa) || tabs(dlg.settingsPg).contains(dlg.getResString("d")));
        // Both combos are found by a resource string that they offer as one of their items.
        JComboBox sys = combo(dlg.settingsPg, dlg.getResString("|")), cpu = combo(dlg.settingsPg, dlg.getResString("\u0082"));
        // The file says 0 and 1, yet the mode shows indexes 1 and 4.
        assertEquals(1, sys.getSelectedIndex());
        assertEquals(4, cpu.getSelectedIndex());
        assertFalse(sys.isEnabled() || cpu.isEnabled());
        // the WSP server's page: adapter aliases are neither read nor saved in this mode
        Gui.select(dlg, dlg.wspServerNode);
        // The WSP server's page is whatever the card layout shows after the selection.
        assertFalse("WSP server page offers " + nwa, tabs((JTabbedPane)dlg.cardLayout.getVisibleComp()).contains(nwa));
        // connection: no RADIUS authentication, and the message names the user groups only
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        assertEquals(2, combo(dlg.connPg, dlg.getResString("\u0141")).getItemCount());
        Gui.select(dlg, dlg.settingsNode);
        // Leaving the connection page raises a message formatted with one resource string as its
        // argument.
        assertEquals(CHM.msgFormat(dlg.getResString("\u00ff"), new Object[] {dlg.getResString("\u00e4")}), Gui.answer("OK"));
    }

    @Test
    public void savesAnEditAndLeavesRadiusAndAstAsTheyWere() throws Exception
    {
        dlg = Gui.open("hob.wsp.Privacy_box_sat", "obj1", CONF);
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        // The name field is found by the name it holds.
        Gui.type(Gui.field(dlg, "Conn1"), "Renamed");
        // Linux needs a PID file: the message leads to the field on the settings' fourth tab of this mode
        Gui.click(dlg.btnOk);
        assertEquals(CHM.msgFormat(dlg.getResString("\u0084"), new Object[] {"obj1"}), Gui.answer("OK"));
        assertSame(dlg.settingsNode, dlg.getSelNode());
        // The message moves the editor to the settings, with the PID field showing.
        assertTrue(Gui.edt(dlg.settingsPg.tfPidFile::isShowing));
        Gui.type(dlg.settingsPg.tfPidFile, "/var/run/wsp.pid");
        Gui.click(dlg.btnOk);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        assertTrue(xml, xml.contains("<connection><name>Renamed</name>") && xml.contains("<pid-file>/var/run/wsp.pid</pid-file>"));
        // The forced system and CPU are saved, replacing the 0 and 1 of the file.
        assertTrue(xml, xml.contains("<os-type>1</os-type>") && xml.contains("<cpu-type>4</cpu-type>"));
        assertTrue(xml, xml.contains(RADIUS));
        assertTrue(xml, xml.contains("<name>HOBExtensions</name>" + AST)); // configured
        // The AST entry is searched only after the enabled list's name, so a match proves it is
        // still enabled, not merely configured.
        int active = xml.indexOf("<name>HOBExtensions_ServerList</name>");
        assertTrue("enabled AST entry lost: " + xml, active > 0 && xml.indexOf(AST, active) > 0); // and still enabled
    }

    @Test
    public void newConfigurationIsLinuxOnArmAndTheNormalEditorAfterwardsIsNormal() throws Exception
    {
        // No file is written, so the editor starts a new configuration.
        dlg = Gui.open("hob.wsp.Privacy_box_sat", "obj1", null);
        SchSettings s = (SchSettings)dlg.settingsNode.getUserObject();
        assertEquals(1, s.imc_systype);
        assertEquals(4, s.imc_cputype);
        assertTrue(s.dsc_instpath, s.dsc_instpath.startsWith("/"));
        // Disposed here, because the After method only disposes the dialog held at the end.
        Gui.run(dlg::dispose);

        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        // The mode flag is static, so this checks that opening through WSPSat resets it.
        assertFalse(DlgWspConf.bo_privacy_box);
        assertFalse(dlg.getTitle().contains(dlg.getResString("\u0085")));
        assertEquals("Rad1", Gui.child(dlg.radiusNode, 0).toString());
        assertTrue(((SchExtensions)dlg.ds_ext_ast_node.getUserObject()).bog_enabled);
        assertNotNull(dlg.ds_ext_hobea_node);
        // The normal editor keeps the file's system value 0 instead of forcing one.
        assertEquals(0, ((SchSettings)dlg.settingsNode.getUserObject()).imc_systype);
        Gui.select(dlg, dlg.settingsNode);
        assertTrue(tabs(dlg.settingsPg).contains(dlg.getResString("\u009d")));
        assertNotNull(dlg.getJMenuBar());
    }

    @Test
    public void migrateLeavesAstAndHobeaInTheirServerList() throws Exception
    {
        String entry = "<server-entry><name>%s</name><function>DIRECT</function><protocol>%s</protocol></server-entry>";
        String old = "<sslgate-configuration><general/><configuration-parameters/>"
            + "<server-list><name>List1</name>" + String.format(entry, "S", "SOCKS") + String.format(entry, "A", "AST")
            + String.format(entry, "E", "HOBEA") + "</server-list></sslgate-configuration>";
        // The same steps as Gui.open, done here without waiting for the editor, because the
        // migration question comes first.
        Gui.folder = Files.createTempDirectory("wsp").toFile();
        Files.write(new File(Gui.folder, "obj1.xml").toPath(), old.getBytes(StandardCharsets.UTF_8));
        String[] args = {"hob.wsp.Privacy_box_sat", "obj1", Gui.folder.getPath()};
        Gui.later(() -> { try { ExampleHost.main(args); } catch (Exception e) { throw new RuntimeException(e); } });
        Gui.answer("Yes"); // update the configuration
        dlg = (DlgWspConf)Gui.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof DlgWspConf && w.isShowing())
                    return w;
            return null;
        });
        // SOCKS moves to the extensions, while AST and HOBEA have no node in this mode.
        assertTrue(((SchExtensions)dlg.ds_ext_socks_node.getUserObject()).bog_enabled); // moved to the extensions
        DefaultMutableTreeNode list = Gui.child(dlg.srvLstsNode, 0);
        assertEquals("List1", list.toString());
        // Only AST and HOBEA are left in List1, in their old order.
        assertEquals(2, list.getChildCount());
        assertEquals("A", Gui.child(list, 0).toString());
        assertEquals("E", Gui.child(list, 1).toString());
    }
}
