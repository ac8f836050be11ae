/*
 * Covers the main configuration window that Gui.open opens for object obj1: loading a
 * configuration into the tree, showing every node's page, saving on OK and discarding on Cancel.
 * CONF holds one element of each kind, so each folder gets a single child. saveWithOk reads the
 * written file, so a second save can be compared with the first.
 */
package hob.wsp;

import static org.junit.Assert.*;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/** The main window: started through the example host, loads an object's configuration and saves an edit. */
public class DlgWspConfTest
{
    /**
     * No connection references List1, which is why saving asks about it.
     */
    static final String CONF = Gui.conf(
        "<connection><name>Conn1</name><gateport>443</gateport><function>DIRECT</function>"
        + "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport></connection>"
        + "<server-list><name>List1</name><server-entry><name>Mem1</name><function>DIRECT</function>"
        + "<protocol>RDP</protocol><serverineta>10.0.0.6</serverineta><serverport>3389</serverport></server-entry></server-list>"
        + "<radius-server><name>Rad1</name><radius-ineta>10.0.0.7</radius-ineta><radius-port>1812</radius-port>"
        + "<shared-secret>s</shared-secret></radius-server>"
        + "<user-groups><user-group><name>Group1</name><user><name>u1</name><password>p</password></user></user-group></user-groups>"
        + "<target-filter><name>Filter1</name><allow><DNS-name>*.example.com</DNS-name></allow></target-filter>");

    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    @Test
    public void loadsShowsEveryPageAndSavesAnEdit() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        assertEquals("Conn1", Gui.child(dlg.connsNode, 0).toString());
        assertEquals("Mem1", Gui.child(Gui.child(dlg.srvLstsNode, 0), 0).toString());
        assertEquals("Rad1", Gui.child(dlg.radiusNode, 0).toString());
        assertEquals("Group1", Gui.child(dlg.groupsNode, 0).toString());
        assertEquals("Filter1", Gui.child(dlg.trgtFiltersNode, 0).toString());
        assertSame(dlg.activeWSPServer, Gui.child(dlg.clusterNode, 0).getUserObject());

        // Preorder visits the root and every folder and item; each must select, show its page and
        // raise no message.
        Enumeration e = dlg.rootNode.preorderEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            Gui.select(dlg, node);
            assertNull(node.toString(), Gui.message());
            assertSame(node, dlg.getSelNode());
            assertTrue(((java.awt.Component)dlg.cardLayout.getVisibleComp()).isShowing());
        }

        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        Gui.type(Gui.field(dlg, "Conn1"), "Renamed");
        assertEquals("Renamed", Gui.child(dlg.connsNode, 0).toString());
        Gui.click(dlg.btnOk);
        // Answering Yes to all to the warning that List1 is unreferenced lets the save go on.
        assertTrue(Gui.answer("Yes to all").contains("\"List1\" is defined but not referenced"));
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        assertTrue(xml, xml.contains("<connection><name>Renamed</name>"));
        assertTrue(xml, xml.contains("<name>Rad1</name>") && xml.contains("<name>Filter1</name>"));
    }

    String saveWithOk(String xml) throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", xml);
        Gui.click(dlg.btnOk);
        Gui.answer("Yes to all");
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        // Reads the written file itself as UTF-8, so the next run is fed exactly what was saved.
        return new String(java.nio.file.Files.readAllBytes(new java.io.File(Gui.folder, "obj1.xml").toPath()), "UTF-8");
    }

    @Test
    public void savingAgainWritesTheSameFile() throws Exception
    {
        String first = saveWithOk(CONF);
        // Feeding the first saved file back and saving again must give identical text.
        assertEquals(first, saveWithOk(first));
    }

    @Test
    public void cancelAsksWhenChangedAndNoDiscards() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        Gui.click(dlg.btnCancel);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true); // unchanged: closes without asking
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        Gui.type(Gui.field(dlg, "Conn1"), "Renamed");
        Gui.click(dlg.btnCancel);
        // After an edit, Cancel asks the question stored as resource "'"; answering Cancel keeps
        // the window open.
        assertEquals(dlg.getResString("'"), Gui.answer("Cancel"));
        assertTrue(dlg.isShowing());
        Gui.click(dlg.btnCancel);
        // No closes without saving, so the stored configuration still equals CONF.
        Gui.answer("No");
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        assertEquals(CONF, Gui.saved("obj1"));
    }
}
