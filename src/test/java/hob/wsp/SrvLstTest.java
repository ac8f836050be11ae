/*
 * Exercises the server-list part of the WSP configuration dialog. Each test opens the dialog with
 * a configuration that Gui.conf builds from the XML fragments below, then drives tree selection,
 * buttons, fields and message boxes through Gui. Most tests end by pressing OK and checking the
 * saved XML with XPath. The helpers locate components on the visible card page by label or button
 * text, read the names a check list offers and join XPath results for one-string comparisons. The
 * field dlg is shared between the running test and close, which disposes it afterwards.
 */
package hob.wsp;

import static org.junit.Assert.*;

import hob.tools.swing.HCheckListBoxEx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/** Server lists and their members: added, edited, removed in the window and saved. */
public class SrvLstTest
{
    static final String RDP = "<function>DIRECT</function><protocol>RDP</protocol>"
        + "<serverineta>10.0.0.1</serverineta><serverport>3389</serverport>";

    static final String CONN = "<connection><name>Conn1</name><gateport>443</gateport>" + RDP + "</connection>";

    /**
     * List "Used" is referenced both by connection Conn1 and by user group G1, so removing it is
     * refused and renaming it has to reach both references.
     */
    static final String USED = "<connection><name>Conn1</name><gateport>443</gateport><function>SELECT-SOCKS5-HTTP</function>"
        + "<select-server><server-list-name>Used</server-list-name></select-server>"
        + "<user-list><user-group-name>G1</user-group-name></user-list></connection>"
        + "<server-list><name>Used</name><server-entry><name>U1</name>" + RDP + "</server-entry></server-list>"
        + "<user-groups><user-group><name>G1</name><user><name>u1</name><password>p</password></user>"
        + "<select-server><server-list-name>Used</server-list-name></select-server></user-group></user-groups>";

    /**
     * The caller appends a quoted name and "]": LIST + "'ListA']/server-entry" gives
     * /sslgate-configuration/server-list[name='ListA']/server-entry.
     */
    static final String LIST = "/sslgate-configuration/server-list[name=";

    /**
     * Set by each test when the dialog opens and disposed in close.
     */
    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        // Stays null when Gui.open throws, so there is nothing to dispose.
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    @Test
    public void addsEditsRemovesAndSavesListsAndMembers() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(USED
            + "<server-list><name>Old</name><server-entry><name>O1</name>" + RDP + "</server-entry></server-list>"));
        // Children follow the order of the configuration, so "Used" is child 0 and "Old" is child
        // 1.
        DefaultMutableTreeNode used = Gui.child(dlg.srvLstsNode, 0), old = Gui.child(dlg.srvLstsNode, 1);

        // a list with a mail member and a WTS member
        Gui.select(dlg, dlg.srvLstsNode);
        // Add with the lists node selected creates list "Server_List1". Add again with that list
        // selected creates member "Server1", which selected then confirms.
        Gui.click(dlg.btnAdd);
        Gui.type(Gui.field(dlg, "Server_List1"), "ListA");
        Gui.click(dlg.btnAdd);
        selected("Server1");
        Gui.type(labelled("Host IP Address"), "10.0.0.2");
        choose("Predefined protocol", "POP3");
        JTextComponent port = labelled("Host port");
        // Choosing POP3 fills in its port, 110.
        assertEquals("110", Gui.edt(port::getText));
        // Ticking Compression is saved as a server-data-hook whose library name contains
        // "mailcompression", as checked further down.
        Gui.run(() -> shown(dlg, "Compression").doClick());
        Gui.click(dlg.btnAdd);
        selected("Server2");
        Gui.type(labelled("Host port"), ""); // not asked for in the next mode
        choose("Mode", "WTS Load Balancing");
        Gui.run(() -> shown(dlg, "Server List").doClick());
        Gui.click(shown(dlg, "Add..."));
        // Gui.waitFor keeps polling while the lambda returns null, so this waits until the
        // add-server dialog is showing.
        JDialog add = (JDialog)Gui.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof DlgAddLsServ && w.isShowing())
                    return w;
            return null;
        });
        // The first text field takes the host and the second the port; they are saved together as
        // "wts1:3390".
        List<JTextComponent> tf = Gui.edt(() -> Gui.all(add, JTextComponent.class));
        Gui.type(tf.get(0), "wts1");
        Gui.type(tf.get(1), "3390");
        Gui.run(() -> Gui.button(add, "Add & Close").doClick());

        // a list with a server data hook member; a gateway member added and removed
        Gui.select(dlg, dlg.srvLstsNode);
        Gui.click(dlg.btnAdd);
        Gui.type(Gui.field(dlg, "Server_List1"), "ListB");
        Gui.click(dlg.btnAdd);
        selected("Server3");
        choose("Mode", "Server Data Hook");
        Gui.type(labelled("User-defined protocol"), "MYPROT");
        Gui.type(labelled("Library name"), "mylib.so");
        Gui.type(labelled("Configuration section"), "<a>1</a>");
        Gui.click(dlg.btnAdd);
        selected("Server4");
        // Removing Server4 moves the selection to its list, leaving ListB with one member.
        Gui.click(dlg.btnRemove);
        selected("ListB");
        assertEquals(1, dlg.getSelNode().getChildCount());

        // rename a used list: the connection and the group follow; it cannot be removed
        Gui.select(dlg, used);
        Gui.type(Gui.field(dlg, "Used"), "Renamed");
        Gui.click(dlg.btnRemove);
        // Removing a list that has members first asks a question. After Yes the removal is
        // refused, and the message already uses the new name.
        assertTrue(Gui.answer("Yes").contains("will delete all servers"));
        assertTrue(Gui.answer("OK").contains("\"Renamed\" cannot be deleted as it is used by \"Conn1\""));
        // an unused list with a member is removed after the question
        Gui.select(dlg, old);
        Gui.click(dlg.btnRemove);
        assertTrue(Gui.answer("Yes").contains("\"Old\""));
        // Removing "Old" puts the selection back on the lists node.
        selected(dlg.srvLstsNode.toString());
        assertEquals("[Renamed, ListA, ListB]", java.util.Arrays.toString(dlg.getSrvLstsSchemeNames()));

        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        // The connection's check list ticks only the renamed list but offers all three.
        assertEquals("[Renamed]", dlg.connPg.chkLstServerLists.getSelectedCheckBoxes().toString());
        assertEquals("[Renamed, ListA, ListB]", offered(dlg.connPg.chkLstServerLists).toString());
        Gui.select(dlg, Gui.child(dlg.groupsNode, 0));
        // The group page is checked through the first check list on the visible card.
        HCheckListBoxEx grp = Gui.edt(() -> Gui.all((Container)dlg.cardLayout.getVisibleComp(), HCheckListBoxEx.class).get(0));
        assertEquals("[Renamed]", grp.getSelectedCheckBoxes().toString());
        assertEquals("[Renamed, ListA, ListB]", offered(grp).toString());

        Gui.click(dlg.btnOk);
        // OK warns that ListA and ListB are defined but not referenced; "Yes to all" continues
        // with saving.
        assertTrue(Gui.answer("Yes to all").contains("is defined but not referenced"));
        // Returns null while the dialog is still displayable, so this waits until it has been
        // disposed after saving.
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        // xml is passed as the assertion message, so a failure prints the whole saved
        // configuration. The count is 3: Renamed, ListA and ListB.
        assertEquals(xml, "Renamed|Renamed|3|U1", xp(xml, "//connection/select-server/server-list-name",
            "//user-group/select-server/server-list-name", "count(/*/server-list)", "/*/server-list[name='Renamed']/server-entry/name"));
        assertEquals(xml, "0|0", xp(xml, "count(/*/server-list[name='Old'])", "count(//server-entry[name='Server4'])"));
        String m = LIST + "'ListA']/server-entry[name='Server1']/";
        assertEquals(xml, "DIRECT|POP3|10.0.0.2|110|true", xp(xml, m + "function", m + "protocol", m + "serverineta",
            m + "serverport", "contains(" + m + "server-data-hook/library-file-name, 'mailcompression')"));
        m = LIST + "'ListA']/server-entry[name='Server2']/";
        // A WTS member is saved as WTSGATE over RDP with host and port in one URL.
        assertEquals(xml, "WTSGATE|RDP|wts1:3390", xp(xml, m + "function", m + "protocol", m + "wts-server-list/wts-server-url"));
        m = LIST + "'ListB']/server-entry[name='Server3']/";
        // The hook member was never asked for a host, so no serverineta is written.
        assertEquals(xml, "DIRECT|MYPROT|mylib.so|1|0", xp(xml, m + "function", m + "protocol",
            m + "server-data-hook/library-file-name", m + "server-data-hook/configuration-section/a", "count(" + m + "serverineta)"));
    }

    @Test
    public void refusesEmptyReservedDuplicateAndUsedLists() throws Exception
    {
        // With the connection's function set to DIRECT, the refusal later in this test names group
        // G1 rather than Conn1.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(USED.replace("SELECT-SOCKS5-HTTP", "DIRECT")));
        DefaultMutableTreeNode used = Gui.child(dlg.srvLstsNode, 0);
        Gui.select(dlg, dlg.srvLstsNode);
        Gui.click(dlg.btnAdd);
        JTextComponent name = Gui.field(dlg, "Server_List1");
        // a new list may be left empty only to add its first member
        Gui.select(dlg, used);
        // Leaving the new, still empty list shows this message and keeps the selection on the
        // list, as the next assertion checks.
        assertTrue(Gui.answer("OK").contains("At least one server must be added to the Server List \"Server_List1\""));
        assertEquals("Server_List1", dlg.getSelNode().toString());
        Gui.type(name, "HOBExtensions_ServerList");
        Gui.click(dlg.btnAdd);
        // The reserved name is refused when a first member is added.
        assertEquals("\"HOBExtensions_ServerList\" is a reserved name.", Gui.answer("OK"));
        Gui.type(name, "New");
        Gui.click(dlg.btnAdd);
        selected("Server1");
        // member names are unique over all lists
        Gui.type(Gui.field(dlg, "Server1"), "U1");
        Gui.select(dlg, used);
        // "U1" is already a member of "Used", so the name clashes across lists.
        assertTrue(Gui.answer("OK").contains("\"U1\" is already in use"));
        Gui.type(Gui.field(dlg, "U1"), "N1");
        Gui.type(labelled("Host IP Address"), "10.0.0.2");
        // a user-defined protocol may not take a name the WSP knows
        choose("Predefined protocol", "User-defined");
        Gui.type(labelled("User-defined protocol"), "SOCKS");
        Gui.select(dlg, used);
        // Both "SOCKS" and "POP3" are refused as user-defined protocol names.
        assertTrue(Gui.answer("OK").contains("The protocol name \"SOCKS\" is reserved"));
        Gui.type(labelled("User-defined protocol"), "POP3");
        Gui.select(dlg, used);
        assertTrue(Gui.answer("OK").contains("The protocol name \"POP3\" is reserved"));
        Gui.type(labelled("User-defined protocol"), "MYP");

        // a list with members is removed only after the question; a list a group uses is kept
        Gui.select(dlg, used);
        Gui.click(dlg.btnRemove);
        Gui.answer("No");
        // Answering No removes nothing and shows no further message.
        assertNull(Gui.message());
        Gui.click(dlg.btnRemove);
        Gui.answer("Yes");
        assertTrue(Gui.answer("OK").contains("\"Used\" cannot be deleted as it is used by \"G1\""));
        assertEquals("[Used, New]", java.util.Arrays.toString(dlg.getSrvLstsSchemeNames()));
        // The refused removal leaves the selection on "Used".
        assertSame(used, dlg.getSelNode());
        // a list's name is unique
        Gui.select(dlg, Gui.child(dlg.srvLstsNode, 1));
        Gui.type(Gui.field(dlg, "New"), "Used");
        Gui.select(dlg, used);
        // The duplicate list name is reported when the renamed list is left.
        assertTrue(Gui.answer("OK").contains("\"Used\" is already in use"));
    }

    @Test
    public void loadsWtsAndBladeServersWithoutPort() throws Exception
    {
        // Neither the WTS entry nor the blade entry carries a port.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "<server-list><name>L</name>"
            + "<server-entry><name>W</name><function>WTSGATE</function><protocol>RDP</protocol>"
            + "<wts-server-list><wts-server-url>wtshost</wts-server-url></wts-server-list></server-entry>"
            + "<server-entry><name>B</name><function>BLADEGATE</function><protocol>RDP</protocol>"
            + "<blade-server-list><blade-server-url>bladehost</blade-server-url></blade-server-list></server-entry></server-list>"));
        Gui.select(dlg, Gui.child(Gui.child(dlg.srvLstsNode, 0), 0));
        JTable tbl = Gui.edt(() -> {
            for (JTable t : Gui.all(dlg, JTable.class))
                if (t.isShowing())
                    return t;
            return null;
        });
        // A server without a port is shown with 4095, and it is saved the same way below.
        assertEquals("wtshost 4095", Gui.edt(() -> tbl.getValueAt(0, 0) + " " + tbl.getValueAt(0, 1)));
        Gui.click(dlg.btnOk);
        Gui.answer("Yes to all");
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        assertEquals(xml, "wtshost:4095|bladehost:4095", xp(xml, "//wts-server-url", "//blade-server-url"));
    }

    @Test
    public void savesServerDataHooksAsShown() throws Exception
    {
        // Hook and Hook2 share this entry; only Hook2 is opened and changed.
        String hook = "<function>DIRECT</function><protocol>MYPROT</protocol><server-data-hook>"
            + "<library-file-name>mylib.so</library-file-name><configuration-section><a>1</a></configuration-section></server-data-hook>";
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "<server-list><name>L</name>"
            + "<server-entry><name>Hook</name>" + hook + "</server-entry>"
            + "<server-entry><name>Hook2</name>" + hook + "</server-entry>"
            + "<server-entry><name>Mail</name><function>DIRECT</function><protocol>POP3</protocol><serverineta>10.0.0.3</serverineta>"
            + "<serverport>110</serverport><server-data-hook><library-file-name>C:\\HOB\\wsp\\plugins\\mailcompression\\sdh_mailcompression.dll"
            + "</library-file-name></server-data-hook></server-entry></server-list>"));
        DefaultMutableTreeNode list = Gui.child(dlg.srvLstsNode, 0);
        // mail compression switched off
        Gui.select(dlg, Gui.child(list, 2));
        AbstractButton compression = Gui.edt(() -> shown(dlg, "Compression"));
        assertTrue(compression.isSelected());
        // Unticking drops the mail hook, so the saved entry has no server-data-hook.
        Gui.run(compression::doClick);
        // a server data hook member turned into a 1:1 gateway
        Gui.select(dlg, Gui.child(list, 1));
        JComboBox mode = labelled("Mode");
        assertEquals("Server Data Hook", Gui.edt(mode::getSelectedItem));
        choose("Mode", "1:1 Gateway");
        choose("Predefined protocol", "RDP");
        Gui.type(labelled("Host IP Address"), "10.0.0.9");
        Gui.click(dlg.btnOk);
        Gui.answer("Yes to all");
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        String h = LIST + "'L']/server-entry[name='Hook']/", h2 = LIST + "'L']/server-entry[name='Hook2']/",
            m = LIST + "'L']/server-entry[name='Mail']/";
        // the hook member that was not opened keeps its hook and gets no server address
        assertEquals(xml, "DIRECT|MYPROT|mylib.so|1|0|0", xp(xml, h + "function", h + "protocol",
            h + "server-data-hook/library-file-name", h + "server-data-hook/configuration-section/a",
            "count(" + h + "serverineta)", "count(" + h + "serverport)"));
        // Switching to 1:1 Gateway replaces the hook with a host address.
        assertEquals(xml, "RDP|10.0.0.9|0", xp(xml, h2 + "protocol", h2 + "serverineta", "count(" + h2 + "server-data-hook)"));
        assertEquals(xml, "POP3|0", xp(xml, m + "protocol", "count(" + m + "server-data-hook)"));
    }

    private void selected(String name) throws Exception
    {
        // Polls until the selected tree node's name matches, because selection changes happen on
        // the event thread.
        Gui.waitFor(() -> name.equals(dlg.getSelNode().toString()) ? true : null);
    }

    /** the label's field on the visible page */
    @SuppressWarnings("unchecked")
    private <T> T labelled(String label) throws Exception
    {
        // Searches the visible card page for a showing label whose text is the given label plus
        // ":" and returns the component after it in the same parent. A scroll pane is unwrapped to
        // its view. The unchecked cast lets the caller pick the type, so a wrong type fails with
        // ClassCastException at the caller.
        return (T)Gui.edt(() -> {
            for (JLabel l : Gui.all((Container)dlg.cardLayout.getVisibleComp(), JLabel.class))
                if (l.isShowing() && (label + ":").equals(l.getText())) {
                    Container p = l.getParent();
                    // Stops one short of the end so that i + 1 stays in range; a label that is the
                    // parent's last child yields nothing.
                    for (int i = 0; i < p.getComponentCount() - 1; i++)
                        if (p.getComponent(i) == l) {
                            Component c = p.getComponent(i + 1);
                            return c instanceof JScrollPane ? ((JScrollPane)c).getViewport().getView() : c;
                        }
                }
            throw new AssertionError("no field " + label);
        });
    }

    private void choose(String label, String item) throws Exception
    {
        JComboBox cb = labelled(label);
        Gui.run(() -> cb.setSelectedItem(item));
        // A non-editable JComboBox ignores items that are not in its list, so this catches a
        // misspelled item.
        assertEquals(item, Gui.edt(cb::getSelectedItem));
    }

    /**
     * Check boxes are AbstractButtons too, so this also finds "Compression" and "Server List". It
     * returns the first showing button with exactly this text.
     */
    private static AbstractButton shown(Container c, String text)
    {
        for (AbstractButton b : Gui.all(c, AbstractButton.class))
            if (b.isShowing() && text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** the names a check list offers */
    private static List<String> offered(HCheckListBoxEx box) throws Exception
    {
        return Gui.edt(() -> {
            JList l = Gui.all(box, JList.class).get(0);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < l.getModel().getSize(); i++)
                names.add(((AbstractButton)l.getCellRenderer().getListCellRendererComponent(l, l.getModel().getElementAt(i), i, false, false)).getText());
            return names;
        });
    }

    /** the values of the XPath expressions in the saved configuration, joined by | */
    private static String xp(String xml, String... exprs) throws Exception
    {
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
        javax.xml.xpath.XPath x = javax.xml.xpath.XPathFactory.newInstance().newXPath();
        StringBuilder sb = new StringBuilder();
        for (String e : exprs)
            sb.append(sb.length() > 0 ? "|" : "").append(x.evaluate(e, doc));
        return sb.toString();
    }
}
