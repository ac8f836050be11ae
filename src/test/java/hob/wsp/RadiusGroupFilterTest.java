/*
 * Drives the configuration dialog through the Gui helpers to add, rename and remove RADIUS
 * servers, user groups and target filters, then checks the XML text saved for object "obj1". Each
 * test stores the opened dialog in dlg so that close() can dispose it even when an assertion fails
 * midway. Most tests end with save, which presses OK, answers the unreferenced-items question when
 * asked, waits for the dialog to go away and returns the saved text. The tests check that a rename
 * is carried into the connection, server list member or group that refers to the item, and that an
 * item in use is refused removal with a message naming its user. The private helpers read the
 * visible card page, its showing fields, tree child names and table rows on the event thread.
 */
package hob.wsp;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/** RADIUS servers, user groups with their users, and target filters, through the main window. */
public class RadiusGroupFilterTest
{
    /**
     * An unclosed connection element: each configuration appends its own references and the
     * closing tag, so the same gateway and server values serve every test.
     */
    static final String CONN = "<connection><name>Conn1</name><gateport>443</gateport><function>DIRECT</function>"
        + "<serverineta>10.0.0.5</serverineta><serverport>3389</serverport>";
    /**
     * The one RADIUS server, at 10.0.0.7. groupWithoutUsersAndDuplicatesRefused reuses its address
     * and name to provoke the duplicate messages.
     */
    static final String RAD = "<radius-server><name>Rad1</name><radius-ineta>10.0.0.7</radius-ineta>"
        + "<radius-port>1812</radius-port><shared-secret>s</shared-secret></radius-server>";

    /** Conn1 uses the filter Filter1, the group Group1 and the RADIUS server Rad1 */
    static final String CONF = Gui.conf(CONN + "<target-filter>Filter1</target-filter>"
        + "<user-list><user-group-name>Group1</user-group-name></user-list>"
        + "<authentication-radius><radius-name>Rad1</radius-name></authentication-radius></connection>"
        + "<server-list><name>List1</name><server-entry><name>Mem1</name><function>DIRECT</function>"
        + "<protocol>RDP</protocol><serverineta>10.0.0.6</serverineta><serverport>3389</serverport></server-entry></server-list>"
        + RAD
        + "<user-groups><user-group><name>Group1</name><user><name>u1</name><password>p</password></user></user-group></user-groups>"
        + "<target-filter><name>Filter1</name><allow><DNS-name>*.example.com</DNS-name></allow></target-filter>");

    /**
     * Assigned by each test before any step that can fail, so close() can dispose it afterwards.
     */
    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        // Still null when Gui.open failed before the assignment.
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    @Test
    public void radiusServersAddedEditedRemovedAndSaved() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        Gui.select(dlg, dlg.radiusNode);
        Gui.click(dlg.btnAdd);
        // Only showing fields are returned, so these indexes count the visible fields of the
        // RADIUS page in page order.
        List<JTextComponent> f = fields(dlg); // name, address, port, timeout, shared secret
        Gui.type(f.get(1), "10.0.0.8");
        Gui.type(f.get(4), "sec2");
        // A second Add gives RADIUS_Server2, so the first new server took RADIUS_Server1, which
        // child 1 removes below.
        Gui.click(dlg.btnAdd);
        f = fields(dlg);
        assertEquals("RADIUS_Server2", f.get(0).getText());
        Gui.type(f.get(1), "10.0.0.9");
        Gui.type(f.get(2), "1813");
        Gui.type(f.get(4), "sec3");
        // Child 0 is the loaded Rad1: renaming it to RadMain must also rename the reference in
        // Conn1.
        Gui.select(dlg, Gui.child(dlg.radiusNode, 0));
        f = fields(dlg);
        Gui.type(f.get(0), "RadMain");
        Gui.type(f.get(3), "30");
        Gui.select(dlg, Gui.child(dlg.radiusNode, 1));
        Gui.click(dlg.btnRemove);
        // RadMain is still referenced by Conn1, so this removal is refused and the message below
        // is read and dismissed.
        Gui.select(dlg, Gui.child(dlg.radiusNode, 0));
        Gui.click(dlg.btnRemove);
        assertEquals("\"RadMain\" cannot be deleted as it is used by \"Conn1\".\n(Connections scheme >> Authentication tab)",
            Gui.answer("OK"));
        assertEquals("[RadMain, RADIUS_Server2]", names(dlg.radiusNode));

        String xml = save(dlg, true);
        assertTrue(xml, xml.contains("<radius-name>RadMain</radius-name>"));
        // The loaded server keeps its address, port and secret, with the new timeout 30 after the
        // shared secret. The added server below has the default timeout 15 before its secret, so
        // the expected element order differs between the two.
        assertTrue(xml, xml.contains("<radius-server><name>RadMain</name><radius-ineta>10.0.0.7</radius-ineta>"
            + "<radius-port>1812</radius-port><shared-secret>s</shared-secret><timeout>30</timeout></radius-server>"));
        assertTrue(xml, xml.contains("<radius-server><name>RADIUS_Server2</name><radius-ineta>10.0.0.9</radius-ineta>"
            + "<radius-port>1813</radius-port><timeout>15</timeout><shared-secret>sec3</shared-secret></radius-server>"));
        assertFalse(xml, xml.contains("RADIUS_Server1"));
    }

    @Test
    public void userGroupsAddedEditedRemovedAndSaved() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        Gui.select(dlg, dlg.groupsNode);
        Gui.click(dlg.btnAdd);
        Container pg = page(dlg);
        Gui.click(Gui.button(pg, "Add..."));
        // The add-user dialog is found as a window of its class; its text fields are read once and
        // reused across both adds.
        DlgAddUser du = Gui.window(DlgAddUser.class);
        List<JTextComponent> f = Gui.edt(() -> Gui.all(du, JTextComponent.class));
        // name, password, privileges, desktop address, port, 6 parts of the MAC, timeout
        String[] v = {"alice", "pw", "ff", "10.1.1.1", "3390", "00", "11", "22", "33", "44", "5a", "60"};
        for (int i = 0; i < v.length; i++)
            Gui.type(f.get(i), v[i]);
        // Add keeps the dialog open. The saved bob has only defaults (port 3389, wait 180), so the
        // form is emptied between the two users.
        Gui.click(du.btnAdd);
        Gui.type(f.get(0), "bob");
        Gui.click(du.btnAddClose);
        closed(du);
        // The second combo box of the group page is taken as the target filter choice; the saved
        // group refers to Filter1.
        JComboBox filters = Gui.edt(() -> Gui.all(pg, JComboBox.class).get(1));
        Gui.run(() -> filters.setSelectedItem("Filter1"));
        Gui.run(() -> ((JTabbedPane)pg).setSelectedIndex(1));
        JList lists = Gui.edt(() -> Gui.all(pg, JList.class).get(0));
        // The space key is sent straight to the list's key listeners, which toggles the tick of
        // the selected entry without needing keyboard focus.
        Gui.run(() -> { // ticks List1
            lists.setSelectedIndex(0);
            for (KeyListener k : lists.getKeyListeners())
                k.keyPressed(new KeyEvent(lists, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
        });
        // A second group, User_Group2 with carol, is added only to be removed again below.
        Gui.click(dlg.btnAdd);
        Gui.click(Gui.button(page(dlg), "Add..."));
        DlgAddUser du2 = Gui.window(DlgAddUser.class);
        Gui.type(Gui.edt(() -> Gui.all(du2, JTextComponent.class).get(0)), "carol");
        Gui.click(du2.btnAddClose);
        closed(du2);

        // edit alice: "Update" keeps her in the form for "Update & Close"
        Gui.select(dlg, Gui.child(dlg.groupsNode, 1));
        // pg was captured when User_Group1 was added and is read again after another tree node was
        // shown.
        JTable users = Gui.edt(() -> Gui.all(pg, JTable.class).get(0));
        Gui.run(() -> users.setRowSelectionInterval(0, 0));
        Gui.click(Gui.button(pg, "Edit..."));
        DlgAddUser de = Gui.window(DlgAddUser.class);
        List<JTextComponent> fe = Gui.edt(() -> Gui.all(de, JTextComponent.class));
        assertEquals("alice", fe.get(0).getText());
        Gui.type(fe.get(4), "3391");
        // Update applies the edit and leaves alice in the form, as the next assertion checks,
        // before Update & Close closes the dialog.
        Gui.click(de.btnAdd);
        assertEquals("alice", Gui.edt(() -> fe.get(0).getText()));
        Gui.click(de.btnAddClose);
        closed(de);

        Gui.select(dlg, Gui.child(dlg.groupsNode, 0));
        // Gui.field finds the name field by its current text; renaming Group1 must also rename the
        // group in Conn1's user list.
        Gui.type(Gui.field(dlg, "Group1"), "Staff");
        Gui.select(dlg, Gui.child(dlg.groupsNode, 2));
        Gui.click(dlg.btnRemove);
        Gui.select(dlg, Gui.child(dlg.groupsNode, 0));
        Gui.click(dlg.btnRemove);
        assertEquals("\"Staff\" cannot be deleted as it is used by \"Conn1\".\n(Connections scheme >> Authentication tab)",
            Gui.answer("OK"));
        assertEquals("[Staff, User_Group1]", names(dlg.groupsNode));

        String xml = save(dlg, true);
        assertTrue(xml, xml.contains("<user-list><user-group-name>Staff</user-group-name></user-list>"));
        assertTrue(xml, xml.contains("<user-group><name>Staff</name><user><name>u1</name>"));
        // The expected order is filter, users, then selected server lists. alice's six MAC parts
        // are joined with colons (00:11:22:33:44:5a), her timeout 60 is written as wait-connect,
        // and the edited port 3391 replaces 3390.
        assertTrue(xml, xml.contains("<user-group><name>User_Group1</name><target-filter>Filter1</target-filter>"
            + "<user><name>alice</name><password>pw</password><privileges-mask>ff</privileges-mask>"
            + "<desktop-ineta>10.1.1.1</desktop-ineta><desktop-port>3391</desktop-port><wait-connect>60</wait-connect>"
            + "<mac-address>00:11:22:33:44:5a</mac-address></user>"
            + "<user><name>bob</name><desktop-port>3389</desktop-port><wait-connect>180</wait-connect></user>"
            + "<select-server><server-list-name>List1</server-list-name></select-server></user-group>"));
        // The removed group and its only user must be gone.
        assertFalse(xml, xml.contains("User_Group2") || xml.contains("carol"));
    }

    @Test
    public void targetFiltersAddedEditedRemovedAndSaved() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", CONF);
        Gui.select(dlg, dlg.trgtFiltersNode);
        Gui.click(dlg.btnAdd);
        Container pg = page(dlg);
        JTable rules = Gui.edt(() -> Gui.all(pg, JTable.class).get(0));
        Gui.click(Gui.button(pg, "Add..."));
        // The rule dialog's labels and port buttons are checked by text before the dialog is used.
        dsd_dlg_trgtfilter dt = Gui.window(dsd_dlg_trgtfilter.class);
        assertEquals("Allow", dt.dsc_lb_allow.getText());
        assertEquals("Deny", dt.dsc_lb_deny.getText());
        assertEquals(">", dt.dsc_bt_addport.getText());
        assertEquals("x", dt.dsc_bt_delport.getText());
        Gui.type(dt.dsc_tf_dns, "*.example.org");
        Gui.type(dt.dsc_tf_newport, "443");
        // Ports 443 and 8443 are added; selecting index 0 and pressing the delete button removes
        // 443, leaving 8443 for the first rule.
        Gui.click(dt.dsc_bt_addport);
        Gui.type(dt.dsc_tf_newport, "8443");
        Gui.click(dt.dsc_bt_addport);
        Gui.run(() -> dt.dsc_ls_ports.setSelectedIndex(0));
        Gui.click(dt.dsc_bt_delport);
        // Add stores the Allow rule and keeps the dialog open for a second, Deny rule on an
        // address and mask.
        Gui.click(dt.dsc_bt_add);
        Gui.run(() -> dt.dsc_rb_deny.setSelected(true));
        Gui.type(dt.dsc_tf_dns, "");
        Gui.type(dt.dsc_tf_ip, "10.0.0.0");
        Gui.type(dt.dsc_tf_ipmask, "8");
        Gui.click(dt.dsc_bt_delport);
        Gui.type(dt.dsc_tf_newport, "80");
        Gui.click(dt.dsc_bt_addport);
        Gui.click(dt.dsc_bt_add_close);
        closed(dt);
        assertEquals("[*.example.org, , 8443, Allow][, 10.0.0.0/8, 80, Deny][*, , , Deny]", rows(rules));
        assertEquals(1, (int)Gui.edt(() -> rules.getSelectedRow())); // the new rule, not "*"
        // Moves the selected Deny rule above the Allow rule, which is why the saved filter lists
        // deny before allow.
        Gui.click(Gui.button(pg, "^"));
        // Target_Filter2 with intra.net is added only to be removed below.
        Gui.click(dlg.btnAdd);
        Gui.click(Gui.button(page(dlg), "Add..."));
        dsd_dlg_trgtfilter dt2 = Gui.window(dsd_dlg_trgtfilter.class);
        Gui.type(dt2.dsc_tf_dns, "intra.net");
        Gui.click(dt2.dsc_bt_add_close);
        closed(dt2);

        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 0));
        Gui.type(Gui.field(dlg, "Filter1"), "Web");
        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 2));
        Gui.click(dlg.btnRemove);
        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 0));
        Gui.click(dlg.btnRemove);
        // A filter used by a connection is reported under the Outgoing Connection tab, unlike
        // RADIUS servers and groups.
        assertEquals("\"Web\" cannot be deleted as it is used by \"Conn1\".\n(Connections scheme >> Outgoing Connection tab)",
            Gui.answer("OK"));
        assertEquals("[Web, Target_Filter1]", names(dlg.trgtFiltersNode));

        String xml = save(dlg, true);
        assertTrue(xml, xml.contains("<target-filter>Web</target-filter>"));
        assertTrue(xml, xml.contains("<target-filter><name>Web</name><allow><DNS-name>*.example.com</DNS-name></allow></target-filter>"));
        // The "*" row is not written, and the rules keep the table order set by the move.
        assertTrue(xml, xml.contains("<target-filter><name>Target_Filter1</name><deny><ineta>10.0.0.0/8</ineta><port>80</port></deny>"
            + "<allow><DNS-name>*.example.org</DNS-name><port>8443</port></allow></target-filter>"));
        assertFalse(xml, xml.contains("Target_Filter2") || xml.contains("intra.net"));
    }

    /** a renamed filter is followed by the server list members and groups using it, which keep it from removal */
    @Test
    public void renamedFilterFollowedByMembersAndGroupsAndNotRemoved() throws Exception
    {
        // FMem is referenced only by server list member Mem1 and FGrp only by Group1, so each
        // removal message names a different user and scheme.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "</connection>"
            + "<server-list><name>List1</name><server-entry><name>Mem1</name><function>DIRECT</function><protocol>RDP</protocol>"
            + "<serverineta>10.0.0.6</serverineta><serverport>3389</serverport><target-filter>FMem</target-filter></server-entry></server-list>"
            + "<user-groups><user-group><name>Group1</name><target-filter>FGrp</target-filter><user><name>u1</name></user></user-group></user-groups>"
            + "<target-filter><name>FMem</name><allow><DNS-name>a.com</DNS-name></allow></target-filter>"
            + "<target-filter><name>FGrp</name><allow><DNS-name>b.com</DNS-name></allow></target-filter>"));
        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 0));
        Gui.type(Gui.field(dlg, "FMem"), "M2");
        // Removal is tried right after the rename, so the refusal must already see the new name M2
        // on Mem1.
        Gui.click(dlg.btnRemove);
        assertEquals("\"M2\" cannot be deleted as it is used by \"Mem1\".\n(Server scheme >> Server configuration tab)",
            Gui.answer("OK"));
        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 1));
        Gui.type(Gui.field(dlg, "FGrp"), "G2");
        Gui.click(dlg.btnRemove);
        assertEquals("\"G2\" cannot be deleted as it is used by \"Group1\".\n(User Groups scheme >> User Group tab)",
            Gui.answer("OK"));
        assertEquals("[M2, G2]", names(dlg.trgtFiltersNode));

        String xml = save(dlg, true);
        // Both references carry the new names into the saved member and group.
        assertTrue(xml, xml.contains("<serverport>3389</serverport><target-filter>M2</target-filter></server-entry>"));
        assertTrue(xml, xml.contains("<user-group><name>Group1</name><target-filter>G2</target-filter>"));
    }

    /** emptying a filter's name and typing a new one gives it to no connection that had none */
    @Test
    public void filterNameEmptiedAndRetypedNotGivenToConnectionWithout() throws Exception
    {
        // Conn1 has no target-filter, so no reference exists that the rename could update.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "</connection>"
            + "<target-filter><name>F1</name><allow><DNS-name>a.com</DNS-name></allow></target-filter>"));
        Gui.select(dlg, Gui.child(dlg.trgtFiltersNode, 0));
        JTextComponent name = Gui.field(dlg, "F1");
        // Passing through the empty name must not make the filter match a connection whose filter
        // is empty.
        Gui.type(name, "");
        Gui.type(name, "LabOut");

        // false: no "Yes to all" answer is given before waiting for the dialog to close.
        String xml = save(dlg, false);
        assertTrue(xml, xml.contains("<target-filter><name>LabOut</name>"));
        assertFalse(xml, xml.contains("<target-filter>LabOut</target-filter>"));
    }

    /** the fixed "*" rule stays last and is never saved; a filter needs rules and must end with an Allow rule */
    @Test
    public void starRuleStaysLastAndRulesAreProved() throws Exception
    {
        // Conn1 already refers to Target_Filter1, the name the first added filter receives.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "<target-filter>Target_Filter1</target-filter></connection>"));
        Gui.select(dlg, dlg.trgtFiltersNode);
        Gui.click(dlg.btnAdd);
        Container pg = page(dlg);
        JTable rules = Gui.edt(() -> Gui.all(pg, JTable.class).get(0));
        // Leaving the page with only the "*" row is refused with a message.
        Gui.select(dlg, dlg.rootNode);
        assertEquals("Using \"Allow\" as action, at least one target filter rule must be added.", Gui.answer("OK"));
        // Row 0 is the fixed "*" rule, the only row so far: with it selected, Edit, Remove, up and
        // down must all be disabled.
        Gui.run(() -> rules.setRowSelectionInterval(0, 0)); // "*"
        assertEquals("[false, false, false, false]", Gui.edt(() -> "[" + Gui.button(pg, "Edit...").isEnabled() + ", "
            + Gui.button(pg, "Remove").isEnabled() + ", " + Gui.button(pg, "^").isEnabled() + ", " + Gui.button(pg, "V").isEnabled() + "]"));

        rule(pg, false, "bad.com", "80");
        rule(pg, true, "good.com", "80");
        // Each rule is inserted above "*"; the selected Allow rule sits directly above "*", so
        // down is disabled.
        assertEquals("[bad.com, , 80, Deny][good.com, , 80, Allow][*, , , Deny]", rows(rules));
        assertFalse(Gui.edt(() -> Gui.button(pg, "V").isEnabled())); // not below "*"
        // Moving good.com up makes the Deny rule the last custom one, which is refused on leaving,
        // and down restores the order.
        Gui.click(Gui.button(pg, "^"));
        Gui.select(dlg, dlg.rootNode);
        assertEquals("For the last custom target filter rule, \"Allow\" should be selected as action.", Gui.answer("OK"));
        Gui.click(Gui.button(pg, "V"));

        Gui.click(Gui.button(pg, "Add..."));
        dsd_dlg_trgtfilter dt = Gui.window(dsd_dlg_trgtfilter.class);
        Gui.type(dt.dsc_tf_dns, "good.com");
        Gui.type(dt.dsc_tf_newport, "80");
        Gui.click(dt.dsc_bt_addport);
        // The same port twice is refused by the port check before the rule is ever added.
        Gui.click(dt.dsc_bt_addport);
        assertEquals("The Port, \"80\" is already in use.\nPlease specify a different Port.", Gui.answer("OK"));
        // An Allow rule for good.com already exists, so the rule itself is refused; Cancel then
        // closes the dialog without adding it.
        Gui.click(dt.dsc_bt_add_close);
        assertEquals("The target filter rule, \"good.com\" is already in use.\nPlease specify a different target filter rule.",
            Gui.answer("OK"));
        Gui.click(dt.dsc_bt_cancel);
        closed(dt);

        String xml = save(dlg, false);
        assertTrue(xml, xml.contains("<target-filter><name>Target_Filter1</name><deny><DNS-name>bad.com</DNS-name><port>80</port></deny>"
            + "<allow><DNS-name>good.com</DNS-name><port>80</port></allow></target-filter>"));
    }

    /** a group needs users: on leaving its page and at save; names and addresses must be unique */
    @Test
    public void groupWithoutUsersAndDuplicatesRefused() throws Exception
    {
        // Rad1 is unused and group Empty has no users, so OK first asks about unreferenced items,
        // then refuses the empty group.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", Gui.conf(CONN + "</connection>" + RAD
            + "<user-groups><user-group><name>Empty</name></user-group></user-groups>"));
        Gui.click(dlg.btnOk);
        Gui.answer("Yes to all"); // Rad1 is not used
        assertEquals("At least one user must be added to the User Group \"Empty\".", Gui.answer("OK"));
        Gui.select(dlg, dlg.groupsNode);
        Gui.click(dlg.btnAdd);
        Container pg = page(dlg);
        Gui.select(dlg, dlg.rootNode);
        assertEquals("At least one user must be added to the User Group \"User_Group1\".", Gui.answer("OK"));
        // Renaming the new group to Empty makes its name a duplicate, which is reported only after
        // a user has been given to it.
        Gui.type(Gui.field(dlg, "User_Group1"), "Empty");
        Gui.click(Gui.button(pg, "Add..."));
        DlgAddUser du = Gui.window(DlgAddUser.class);
        JTextComponent name = Gui.edt(() -> Gui.all(du, JTextComponent.class).get(0));
        Gui.type(name, "u1");
        Gui.click(du.btnAdd);
        // The name field is reused after Add, so typing u1 again makes a second user with the same
        // name.
        Gui.type(name, "u1");
        Gui.click(du.btnAddClose);
        assertEquals("The Name, \"u1\" is already in use.\nPlease specify a different Name.", Gui.answer("OK"));
        Gui.click(du.btnCancel);
        closed(du);
        Gui.select(dlg, dlg.rootNode);
        assertEquals("The Name, \"Empty\" is already in use.\nPlease specify a different Name.", Gui.answer("OK"));

        Gui.type(Gui.field(dlg, "Empty"), "Full");
        // A new RADIUS server with Rad1's address is refused on leaving; then with Rad1's name,
        // refused for the name.
        Gui.select(dlg, dlg.radiusNode);
        Gui.click(dlg.btnAdd);
        List<JTextComponent> f = fields(dlg);
        Gui.type(f.get(1), "10.0.0.7");
        Gui.type(f.get(4), "s2");
        Gui.select(dlg, dlg.rootNode);
        assertEquals("The Host IP Address, \"10.0.0.7\" is already in use.\nPlease specify a different Host IP Address.",
            Gui.answer("OK"));
        Gui.type(f.get(0), "Rad1");
        Gui.select(dlg, dlg.rootNode);
        assertEquals("The Name, \"Rad1\" is already in use.\nPlease specify a different Name.", Gui.answer("OK"));
        // Every refusal kept the configuration dialog open.
        assertTrue(dlg.isDisplayable());
    }

    /** adds a rule through the rule dialog: action, DNS name and one port */
    private static void rule(Container pg, boolean allow, String dns, String port) throws Exception
    {
        Gui.click(Gui.button(pg, "Add..."));
        dsd_dlg_trgtfilter dt = Gui.window(dsd_dlg_trgtfilter.class);
        // The action is set first, since the dialog is new for each rule.
        Gui.run(() -> (allow ? dt.dsc_rb_allow : dt.dsc_rb_deny).setSelected(true));
        Gui.type(dt.dsc_tf_dns, dns);
        Gui.type(dt.dsc_tf_newport, port);
        Gui.click(dt.dsc_bt_addport);
        Gui.click(dt.dsc_bt_add_close);
        closed(dt);
    }

    /** OK, the warnings of unreferenced items answered, returns the saved configuration */
    private static String save(DlgWspConf dlg, boolean warned) throws Exception
    {
        Gui.click(dlg.btnOk);
        // The question about unreferenced items is answered for all of them at once.
        if (warned)
            Gui.answer("Yes to all");
        closed(dlg);
        // Reads the text written for "obj1" once the dialog is no longer displayable.
        return Gui.saved("obj1");
    }

    private static String names(DefaultMutableTreeNode node) throws Exception
    {
        // Tree child names in tree order, as in "[RadMain, RADIUS_Server2]", read on the event
        // thread.
        return Gui.edt(() -> Arrays.toString(Helper.getChildNames(node)));
    }

    /** the table's rows as the user sees them: labels by their text */
    private static String rows(JTable t) throws Exception
    {
        return Gui.edt(() -> {
            StringBuilder sb = new StringBuilder();
            for (int r = 0; r < t.getRowCount(); r++) {
                sb.append('[');
                for (int c = 0; c < t.getColumnCount(); c++) {
                    Object o = t.getValueAt(r, c);
                    // Cells rendered by a JLabel are shown by their text; other values go through
                    // append(Object), so a rule row reads as "[*, , , Deny]".
                    sb.append(c > 0 ? ", " : "").append(o instanceof JLabel ? ((JLabel)o).getText() : o);
                }
                sb.append(']');
            }
            return sb.toString();
        });
    }

    private static Container page(DlgWspConf dlg) throws Exception
    {
        // The card currently shown for the selected tree node; tests cast it to a tabbed page
        // where they need tabs.
        return Gui.edt(() -> (Container)dlg.cardLayout.getVisibleComp());
    }

    /** the showing text fields of the visible page, in the order of the page */
    private static List<JTextComponent> fields(DlgWspConf dlg) throws Exception
    {
        // Hidden fields, such as those on unselected tabs, are dropped so that indexes follow what
        // the user sees.
        return Gui.edt(() -> Gui.all((Container)dlg.cardLayout.getVisibleComp(), JTextComponent.class).stream()
            .filter(JTextComponent::isShowing).collect(Collectors.toList()));
    }

    private static void closed(Window w) throws Exception
    {
        // Returns null while the window is still displayable, which waitFor treats as not yet
        // done.
        Gui.waitFor(() -> w.isDisplayable() ? null : true);
    }
}
