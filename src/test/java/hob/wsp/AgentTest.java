/*
 * Checks that the WSP server's tree icon and Management menu follow its agent's state. Each test
 * opens the dialog for object obj1 through Gui.open and reads the server's icon through stateIcon.
 * It starts and stops the server through manage, which answers the confirmation, reads the report
 * and closes the console, in that order. The shared dlg field lets close dispose whichever dialog
 * a test opened.
 */
package hob.wsp;

import static org.junit.Assert.*;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/** The WSP server's state, started and stopped through its WSP agent. */
public class AgentTest
{
    DlgWspConf dlg;

    @After
    public void close() throws Exception
    {
        if (dlg != null)
            Gui.run(dlg::dispose);
    }

    Icon stateIcon() throws Exception
    {
        dsd_treenode_renderer r = (dsd_treenode_renderer)dlg.tree.getCellRenderer();
        // Rendering the first cluster child and reading getIcon in one EDT task gives the icon
        // chosen for that node, not for a node the tree painted in between.
        return Gui.edt(() -> {
            r.getTreeCellRendererComponent(dlg.tree, Gui.child(dlg.clusterNode, 0), false, false, true, 0, false);
            return r.getIcon();
        });
    }

    /** runs a Management item: confirms, returns the report, the console text and closes the console */
    String[] manage(javax.swing.JMenuItem item) throws Exception
    {
        Gui.click(item);
        Gui.answer("Yes");
        String report = Gui.answer("OK");
        JDialog console = Gui.window(dsd_dlg_console.class);
        String text = Gui.edt(() -> Gui.all(console, JTextArea.class).get(0).getText());
        Gui.click(Gui.button(console, "OK"));
        // The lambda yields null while the console still shows, so manage returns only after the
        // console has closed.
        Gui.waitFor(() -> console.isShowing() ? null : true);
        return new String[] {report, text};
    }

    @Test
    public void startAndStopThroughTheAgent() throws Exception
    {
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", null);
        dsd_treenode_renderer r = (dsd_treenode_renderer)dlg.tree.getCellRenderer();
        assertSame(r.ds_icon_leaf_red, stateIcon());
        assertEquals("obj1", dlg.activeWSPServer.wspAgentConn.m_get_address());

        String[] res = manage(dlg.ds_mngt_start);
        assertEquals(dlg.getResString("F"), res[0]);
        assertTrue(res[1], res[1].contains("started"));
        assertSame(r.ds_icon_leaf_green, stateIcon());

        res = manage(dlg.ds_mngt_stop);
        assertEquals(dlg.getResString("G"), res[0]);
        assertTrue(res[1], res[1].contains("stopped"));
        assertSame(r.ds_icon_leaf_red, stateIcon());
    }

    @Test
    public void noAgentShowsGreyAndDisablesManagement() throws Exception
    {
        // The -noagent argument opens the same object without an agent connection.
        dlg = Gui.open("hob.wsp.WSPSat", "obj1", null, "-noagent");
        assertSame(((dsd_treenode_renderer)dlg.tree.getCellRenderer()).ds_icon_leaf_grey, stateIcon());
        assertFalse(dlg.ds_mngt_start.isEnabled());
        assertFalse(dlg.ds_mngt_stop.isEnabled());
    }
}
