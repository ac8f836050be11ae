/*
 * Drives the Connections folder and connection page of the configuration dialog as a user would,
 * then checks the XML saved for object obj1. Tests build their input with conn(name, port,
 * function, more) and the shared list, group and user snippets. They compare saved connections cut
 * out by conn(xml, name). The page helpers find controls by what they show: tab switches page
 * tabs, mode picks a showing combo item, button finds a showing button by its text, browse fills
 * the WTS browse dialog, and tick presses a check-list row. Each test's dialog is disposed by
 * close.
 */
package hob.wsp;

import static org.junit.Assert.*;

import hob.jwt.conf.DlgWTSBrws;
import hob.tools.swing.HCheckListBoxEx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Connections: add, edit, remove and save connections of every mode through the Connections folder and its page. */
public class ConnTest
{
    /**
     * One server list, List1, with a single member, giving the server-list check box its first
     * row.
     */
    static final String LIST = "<server-list><name>List1</name><server-entry><name>Mem1</name><function>DIRECT</function>"
        + "<protocol>RDP</protocol><serverineta>10.0.0.6</serverineta><serverport>3389</serverport></server-entry></server-list>";
    static final String GROUP = "<user-groups><user-group><name>Group1</name><user><name>u1</name><password>p</password></user></user-group></user-groups>";
    /**
     * The reference to Group1 that a connection holds once that group is ticked for its user
     * groups.
     */
    static final String USERS = "<user-list><user-group-name>Group1</user-group-name></user-list>";
    /**
     * The SSL file elements that every expected saved connection in these tests carries after its
     * mode's own elements.
     */
    static final String SSL = "<SSL-config-file>C:\\HOB\\sslsettings\\hserver.cfg</SSL-config-file>"
        + "<SSL-certdb-file>C:\\HOB\\sslsettings\\hserver.cdb</SSL-certdb-file><SSL-password-file>C:\\HOB\\sslsettings\\hserver.pwd</SSL-password-file>";

    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    @Test
    public void addsEditsRemovesConnectionsAndSaves() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(conn("Conn1", 443, "DIRECT", "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport>") + LIST + GROUP));
        Gui.select(dlg, dlg.connsNode);
        // With the folder selected, Add names the new connection Connection1 and selects it.
        Gui.click(dlg.btnAdd);                                      // on the folder
        Gui.waitFor(() -> dlg.connsNode.getChildCount() == 2 ? true : null);
        assertEquals("Connection1", dlg.getSelNode().toString());
        // The gateway port field is found by its default text 6900 and set to 444, which is saved
        // as gateport 444.
        Gui.type(Gui.field(dlg.connPg, "6900"), "444");
        tab(1);
        mode("WTS Load Balancing");
        Gui.click(button("Server List"));
        // Two WTS servers, saved as wts-server-url ts1:3390 and ts2:4095 in the order they were
        // added.
        browse("ts1", "3390", "ts2", "4095");
        // With Connection1 already taken, the new connection gets Connection2, the text the next
        // field lookup expects.
        Gui.click(dlg.btnAdd);                                      // on a connection: the next free name
        Gui.waitFor(() -> dlg.connsNode.getChildCount() == 3 ? true : null);
        Gui.type(Gui.field(dlg.connPg, "Connection2"), "Lists");
        // Typing the name renames the tree node at once, before any save.
        assertEquals("Lists", Gui.child(dlg.connsNode, 2).toString());
        Gui.type(Gui.field(dlg.connPg, "6900"), "445");
        tab(1);
        mode("Server Lists");
        tick(dlg.connPg.chkLstServerLists, 0);
        tab(3);
        Gui.run(() -> combo(dlg.connPg, "User Groups").setSelectedItem("User Groups"));
        // On tab 3 the second check list holds the user groups; row 0 is Group1, saved as USERS.
        tick(Gui.all(dlg.connPg, HCheckListBoxEx.class).get(1), 0);

        // Removing Conn1 leaves Connection1 and Lists, so Conn1 must not appear anywhere in the
        // saved XML.
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        Gui.click(dlg.btnRemove);
        Gui.waitFor(() -> dlg.connsNode.getChildCount() == 2 ? true : null);
        Gui.click(dlg.btnOk);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        assertFalse(xml, xml.contains("Conn1"));
        // New connections are written with function after max-session, and the SSL elements follow
        // the mode's own elements.
        assertEquals("<connection><name>Connection1</name><gateport>444</gateport><language>en</language><timeout>3600</timeout>"
            + "<max-session>1000</max-session><function>WTSGATE</function><wts-server-list><wts-server-url>ts1:3390</wts-server-url>"
            + "<wts-server-url>ts2:4095</wts-server-url></wts-server-list>" + SSL + "</connection>", conn(xml, "Connection1"));
        assertEquals("<connection><name>Lists</name><gateport>445</gateport><language>en</language><timeout>3600</timeout>"
            + "<max-session>1000</max-session><function>SELECT-SOCKS5-HTTP</function><select-server><server-list-name>List1</server-list-name>"
            + "</select-server>" + SSL + USERS + "</connection>", conn(xml, "Lists"));
    }

    @Test
    public void switchingTheModeWritesItsElementsAndRemovesTheOldOnes() throws Exception
    {
        // Five connections, one per mode, each carrying mode-specific elements such as hcproxauth,
        // wts-check-name and target-filter that must vanish once its mode changes.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", "<sslgate-configuration><general/><blade-control/><configuration-parameters>"
            + "<server-list><name>HOBExtensions</name></server-list></configuration-parameters>"
            + conn("C0", 440, "DIRECT", "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport><hcproxauth>YES</hcproxauth>")
            + conn("C2", 442, "WTSGATE", "<wts-server-list><wts-server-url>ts1:3389</wts-server-url></wts-server-list><wts-check-name>YES</wts-check-name>" + USERS)
            + conn("C3", 443, "BLADEGATE", "<blade-br-port>4000</blade-br-port>")
            + conn("C4", 444, "PASS-THRU-TO-DESKTOP", "<target-filter>F1</target-filter>" + USERS)
            + conn("C5", 445, "SELECT-SOCKS5-HTTP", "<select-server><server-list-name>List1</server-list-name></select-server>" + USERS)
            + LIST + GROUP + "<target-filter><name>F1</name><allow><DNS-name>*.example.com</DNS-name></allow></target-filter></sslgate-configuration>");
        select(0, "1:1 Gateway");
        Gui.type(Gui.field(dlg.connPg, "3389"), "");                  // not asked for in the next mode
        mode("WTS Load Balancing");                                   // broadcast, the default
        // The broadcast port field shows 4095 and becomes 4096, saved as wts-br-port.
        Gui.type(Gui.field(dlg.connPg, "4095"), "4096");
        select(1, "1:1 Gateway");
        // In the 1:1 mode the host field is the one with empty text; the port keeps its default
        // 3389, as the expected C2 shows.
        Gui.type(Gui.field(dlg.connPg, ""), "host9");
        select(2, "VDI");
        Gui.click(button("Server List"));
        // Switching C3 to VDI writes the browsed server as blade-server-url vdi1:4095 and drops
        // blade-br-port.
        browse("vdi1", "4095");
        select(3, "Server Lists");
        tick(dlg.connPg.chkLstServerLists, 0);
        select(4, "Desktop-on-Demand");
        Gui.select(dlg, dlg.connsNode);
        // Leaving a page checks it, as pagesRefuseMissingValues shows; no message here means C5's
        // new page passed.
        assertNull(Gui.message());
        Gui.click(dlg.btnOk);
        Gui.waitFor(() -> dlg.isDisplayable() ? null : true);
        String xml = Gui.saved("obj1");
        // Existing connections keep function right after gateport, with language and max-session
        // added after it; C0 loses serverineta, serverport and hcproxauth.
        assertEquals("<connection><name>C0</name><gateport>440</gateport><function>WTSGATE</function><language>en</language>"
            + "<max-session>1000</max-session><wts-br-port>4096</wts-br-port>" + SSL + "</connection>", conn(xml, "C0"));
        assertEquals("<connection><name>C2</name><gateport>442</gateport><function>DIRECT</function><language>en</language>"
            + "<max-session>1000</max-session><serverineta>host9</serverineta><serverport>3389</serverport>" + SSL + USERS + "</connection>", conn(xml, "C2"));
        assertEquals("<connection><name>C3</name><gateport>443</gateport><function>BLADEGATE</function><language>en</language>"
            + "<max-session>1000</max-session><blade-server-list><blade-server-url>vdi1:4095</blade-server-url></blade-server-list>"
            + SSL + "</connection>", conn(xml, "C3"));
        // C4 loses its target-filter but keeps its user list.
        assertEquals("<connection><name>C4</name><gateport>444</gateport><function>SELECT-SOCKS5-HTTP</function><language>en</language>"
            + "<max-session>1000</max-session><select-server><server-list-name>List1</server-list-name></select-server>"
            + SSL + USERS + "</connection>", conn(xml, "C4"));
        // C5 loses select-server, and Desktop-on-Demand writes no element of its own.
        assertEquals("<connection><name>C5</name><gateport>445</gateport><function>PASS-THRU-TO-DESKTOP</function><language>en</language>"
            + "<max-session>1000</max-session>" + SSL + USERS + "</connection>", conn(xml, "C5"));
    }

    @Test
    public void pagesRefuseMissingValues() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(conn("Conn1", 443, "DIRECT", "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport>") + LIST));
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        tab(1);
        // Clearing the host makes the page invalid, so leaving it is refused and the connection
        // stays selected.
        Gui.type(Gui.field(dlg.connPg, "10.0.0.5"), "");
        Gui.select(dlg, dlg.connsNode);
        assertEquals("Please enter a valid host name or IP address.", Gui.answer("OK"));
        assertSame(Gui.child(dlg.connsNode, 0), dlg.getSelNode());

        mode("WTS Load Balancing");
        Gui.click(button("Server List"));
        // The Server List choice with no server added is refused when the page is left.
        Gui.select(dlg, dlg.connsNode);
        assertEquals("At least one server must be added", Gui.answer("OK"));
        Gui.click(button("Add..."));
        JDialog d = Gui.window(DlgAddLsServ.class);
        // Add & Close with empty fields asks for a value.
        Gui.click(Gui.button(d, "Add & Close"));
        assertEquals("Please enter a value.", Gui.answer("OK"));
        Gui.run(() -> {
            Gui.all(d, JTextField.class).get(0).setText("ts1");
            Gui.all(d, JTextField.class).get(1).setText("3389");
            Gui.button(d, "Add").doClick();
        });
        // ts1 was just added through Add, so this second attempt is refused as a duplicate.
        Gui.click(Gui.button(d, "Add & Close"));
        assertTrue(Gui.answer("OK").startsWith("The Server, \"ts1\" is already in use."));
        Gui.run(() -> Gui.button(d, "Cancel").doClick());

        mode("Server Lists");
        Gui.select(dlg, dlg.connsNode);
        // Server Lists mode with no list ticked is refused the same way.
        assertEquals("At least one Server List must be selected", Gui.answer("OK"));
        assertSame(Gui.child(dlg.connsNode, 0), dlg.getSelNode());
    }

    @Test
    public void saveRefusesAServerListConnectionWithoutListAndNoConnection() throws Exception
    {
        // C5 is a Server Lists connection without select-server, which saving must refuse.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(conn("C0", 443, "DIRECT", "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport>")
            + conn("C5", 445, "SELECT-SOCKS5-HTTP", USERS) + GROUP));
        Gui.click(dlg.btnOk);
        assertEquals("At least one Server List must be selected", Gui.answer("OK"));
        // The refusal selects the faulty connection, index 1, and shows its tab 1.
        assertSame(Gui.child(dlg.connsNode, 1), dlg.getSelNode());
        assertEquals(1, (int)Gui.edt(() -> dlg.connPg.getSelectedIndex()));

        // C5 is still selected, so Remove deletes it.
        Gui.click(dlg.btnRemove);
        Gui.waitFor(() -> dlg.connsNode.getChildCount() == 1 ? true : null);
        Gui.select(dlg, Gui.child(dlg.connsNode, 0));
        Gui.click(dlg.btnRemove);
        Gui.waitFor(() -> dlg.connsNode.getChildCount() == 0 ? true : null);
        Gui.click(dlg.btnOk);
        // With no connection left, OK is refused and the dialog stays open.
        assertEquals("There should be at least one connection configured.", Gui.answer("OK"));
        assertTrue(Gui.edt(dlg::isDisplayable));
        // The file still holds C5, so neither refusal wrote anything.
        assertTrue(Gui.saved("obj1").contains("<name>C5</name>"));     // nothing written
    }

    /** the privacy box offers no RADIUS, so its message names the user groups only */
    @Test
    public void privacyBoxAsksForUserGroupsInAuthenticatedModes() throws Exception
    {
        // The privacy box opens a configuration that defines no user group.
        dlg = Gui.open("hob.wsp.Privacy_box_sat", "obj1", Gui.conf(conn("C0", 443, "DIRECT", "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport>") + LIST));
        select(0, "Desktop-on-Demand");
        // Moving to tab 2 in an authenticated mode without user groups brings up the message.
        tab(2);
        assertEquals("Mode \"Desktop-on-Demand\" requires authentication.\n"
            + "However authentication is not possible if no User Groups are configured", Gui.answer("OK"));
        mode("Server Lists");
        tick(dlg.connPg.chkLstServerLists, 0);
        tab(2);
        assertEquals("Mode \"Server Lists\" requires authentication.\n"
            + "However authentication is not possible if no User Groups are configured", Gui.answer("OK"));
    }

    private static String conn(String name, int port, String function, String more)
    {
        return "<connection><name>" + name + "</name><gateport>" + port + "</gateport><function>" + function + "</function>"
            + more + "</connection>";
    }

    /** the saved connection element of the given name */
    private static String conn(String xml, String name)
    {
        // Cuts from the connection's opening tags to the first closing tag after them, so for
        // "Lists" it returns that one whole connection element; a name that is not found fails the
        // test.
        int i = xml.indexOf("<connection><name>" + name + "</name>");
        assertTrue(xml, i >= 0);
        return xml.substring(i, xml.indexOf("</connection>", i) + "</connection>".length());
    }

    /** selects the k-th connection, shows its outgoing tab and chooses the mode */
    private void select(int k, String mode) throws Exception
    {
        Gui.select(dlg, Gui.child(dlg.connsNode, k));
        assertNull(Gui.message());
        tab(1);
        mode(mode);
    }

    private void tab(int i) throws Exception
    {
        // setSelectedIndex can open a modal message, which would block a waiting call; queued with
        // later, it leaves the test thread free. The empty edt task is queued behind it and
        // returns once the switch has run or its dialog is waiting for an answer.
        Gui.later(() -> dlg.connPg.setSelectedIndex(i));
        Gui.edt(() -> null);
    }

    private void mode(String mode) throws Exception
    {
        Gui.run(() -> combo(dlg.connPg, mode).setSelectedItem(mode));
    }

    /** fills the WTS list through the browse dialog: server, port, server, port, ... */
    private void browse(String... srvPort) throws Exception
    {
        // Entries come in pairs, server then port; an odd count fails with an index error.
        Gui.click(button("Browse..."));
        JDialog d = Gui.window(DlgWTSBrws.class);
        Gui.run(() -> {
            for (int i = 0; i < srvPort.length; i += 2) {
                ((JTextField)named(d, "server")).setText(srvPort[i]);
                ((JTextField)named(d, "port")).setText(srvPort[i + 1]);
                ((AbstractButton)named(d, "add")).doClick();
            }
            ((AbstractButton)named(d, "ok")).doClick();
        });
    }

    /** the showing button of the page with the given text */
    private AbstractButton button(String text) throws Exception
    {
        return Gui.edt(() -> {
            // Only showing buttons count, so a button with the same text on a hidden page is
            // skipped.
            for (AbstractButton b : Gui.all(dlg.connPg, AbstractButton.class))
                if (b.isShowing() && text.equals(b.getText()))
                    return b;
            throw new AssertionError("no button " + text);
        });
    }

    private static Component named(Container c, String name)
    {
        for (Component k : Gui.all(c, Component.class))
            if (name.equals(k.getName()))
                return k;
        throw new AssertionError("no " + name);
    }

    /** the showing combo box offering the item */
    private static JComboBox combo(Container c, String item)
    {
        // isShowing in the loop condition skips every item of a hidden combo.
        for (JComboBox b : Gui.all(c, JComboBox.class))
            for (int i = 0; b.isShowing() && i < b.getItemCount(); i++)
                if (item.equals(b.getItemAt(i)))
                    return b;
        throw new AssertionError("no combo with " + item);
    }

    /** toggles a row's check box as the user's click does */
    private static void tick(HCheckListBoxEx l, int row) throws Exception
    {
        Gui.run(() -> {
            JList list = Gui.all(l, JList.class).get(0);
            Rectangle r = list.getCellBounds(row, row);
            // A press inside the row, 5 pixels right and 2 down from its corner, toggles the check
            // box as a click does; the row must exist, since getCellBounds returns null otherwise.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 2, 1, false));
        });
    }
}
