package hob.wsp;

import hob.hlc.ExampleHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/** Test helper: starts the editor through the example host and drives its window. */
class Gui
{
    /**
     * Set by each open and read by saved, so saved always reads from the folder of the editor
     * opened last; tests sharing it cannot run in parallel.
     */
    static File folder;

    /** the root element holding the HOBExtensions list, so that no migration is asked */
    static String conf(String body)
    {
        return "<sslgate-configuration><general/><configuration-parameters>"
            + "<server-list><name>HOBExtensions</name></server-list></configuration-parameters>"
            + body + "</sslgate-configuration>";
    }

    /** writes the object's configuration (null: none) and opens the editor through the example host */
    static DlgWspConf open(String sat, String obj, String xml, String... more) throws Exception
    {
        folder = Files.createTempDirectory("wsp").toFile();
        if (xml != null)
            Files.write(new File(folder, obj + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // The host's arguments are the sat class, the object name and the folder, then any extra
        // arguments in their given order.
        String[] args = new String[3 + more.length];
        args[0] = sat; args[1] = obj; args[2] = folder.getPath();
        System.arraycopy(more, 0, args, 3, more.length);
        // This is queued rather than awaited, so this thread can go on to find the window or
        // answer a modal question the start shows. Runnable cannot throw, hence the wrap.
        later(() -> { try { ExampleHost.main(args); } catch (Exception e) { throw new RuntimeException(e); } });
        return window(DlgWspConf.class);
    }

    /** waits for a showing window of the given class */
    static <T extends Window> T window(Class<T> cls) throws Exception
    {
        return cls.cast(waitFor(() -> {
            for (Window w : Window.getWindows())
                if (cls.isInstance(w) && w.isShowing())
                    return w;
            return null;
        }));
    }

    static String saved(String obj) throws Exception
    {
        // Whitespace between tags is dropped so assertions can match compact XML; "<a>\n  <b>"
        // becomes "<a><b>". Whitespace inside text is kept.
        return new String(Files.readAllBytes(new File(folder, obj + ".xml").toPath()), StandardCharsets.UTF_8)
            .replaceAll(">\\s+<", "><");
    }

    static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Runs c on the event thread and waits. A checked exception is rethrown here; an Error from c
     * is not caught and comes back from invokeAndWait wrapped in an InvocationTargetException.
     */
    static <T> T edt(Callable<T> c) throws Exception
    {
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> exc = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> { try { res.set(c.call()); } catch (Exception e) { exc.set(e); } });
        if (exc.get() != null)
            throw exc.get();
        return res.get();
    }

    static void run(Runnable r) throws Exception
    {
        edt(() -> { r.run(); return null; });
    }

    static <T> T waitFor(Callable<T> c) throws Exception
    {
        // At most 200 polls 50 ms apart: about 10 seconds, plus the time the polls take.
        for (int i = 0; i < 200; i++) {
            T t = edt(c);
            if (t != null)
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** selects a node as the user does in the tree */
    static void select(DlgWspConf dlg, DefaultMutableTreeNode node) throws Exception
    {
        // Queued so that a message box the selection opens does not block this thread. The empty
        // edt call returns once the selection event has run or a modal loop has taken the call.
        later(() -> dlg.tree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath())));
        edt(() -> null);
    }

    /** clicks a button without waiting: a modal dialog may open */
    static void click(AbstractButton b)
    {
        later(b::doClick);
    }

    /** waits for a message box, returns its text and presses the button with the given text */
    static String answer(String button) throws Exception
    {
        JDialog d = (JDialog)waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && all((JDialog)w, JOptionPane.class).size() > 0)
                    return w;
            return null;
        });
        return edt(() -> {
            JOptionPane p = all(d, JOptionPane.class).get(0);
            String msg = String.valueOf(p.getMessage());
            for (AbstractButton b : all(d, AbstractButton.class))
                if (button.equals(b.getText())) {
                    b.doClick();
                    return msg;
                }
            throw new AssertionError("no button " + button + " for " + msg);
        });
    }

    /** the text of the message box shown, null if none */
    static String message() throws Exception
    {
        // Flushes the events queued so far, so that a message they open is seen. Unlike answer, it
        // does not wait for one.
        edt(() -> null);
        return edt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && all((JDialog)w, JOptionPane.class).size() > 0)
                    return String.valueOf(all((JDialog)w, JOptionPane.class).get(0).getMessage());
            return null;
        });
    }

    /** all components of a kind, in the order of the tree of components */
    static <T> List<T> all(Container c, Class<T> cls)
    {
        List<T> l = new ArrayList<>();
        // Depth first, a container before its children. Hidden components, such as those on other
        // tabs, are included.
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k))
                l.add(cls.cast(k));
            if (k instanceof Container)
                l.addAll(all((Container)k, cls));
        }
        return l;
    }

    /** the button of the given text */
    static AbstractButton button(Container c, String text)
    {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** types a text as the user does: sets it and releases a key for the page's listener */
    static void type(JTextComponent tf, String text) throws Exception
    {
        run(() -> {
            tf.setText(text);
            // setText fires no key events, so listeners that react on key release are called by
            // hand with a synthetic event.
            for (java.awt.event.KeyListener k : tf.getKeyListeners())
                k.keyReleased(new java.awt.event.KeyEvent(tf, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, 0, 'x'));
        });
    }

    /** the showing text field holding the given text */
    static JTextComponent field(Container c, String text) throws Exception
    {
        return edt(() -> {
            for (JTextComponent t : all(c, JTextComponent.class))
                if (t.isShowing() && text.equals(t.getText()))
                    return t;
            throw new AssertionError("no field " + text);
        });
    }

    static DefaultMutableTreeNode child(DefaultMutableTreeNode node, int i)
    {
        return (DefaultMutableTreeNode)node.getChildAt(i);
    }
}
