/* Stand-in for the maker's library hob.tools.swing (JTFHandler): small working replacement, only the members the editor calls. */
package hob.tools.swing;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Input rules for text components: maximum length, digits only (typed characters), and a red
 * border while a mandatory field is empty.
 */
public class JTFHandler
{
    /** Border of a mandatory field that is empty or wrong. */
    public static final Border MANDATORY_BORDER = BorderFactory.createLineBorder(Color.RED, 2);
    /** The normal border of a text field. */
    public static final Border NORMAL_BORDER = m_normal_border();

    private static final int FLAG_DIGITS = 1;
    private static final int FLAG_MANDATORY = 64;

    private static Border m_normal_border()
    {
        Border border = UIManager.getBorder("TextField.border");
        return (border != null) ? border : new JTextField().getBorder();
    }

    /**
     * Installs the input rules on a text component.
     * @param c      the field
     * @param flags  1 = digits only, 64 = mandatory (other bits are ignored)
     * @param maxLen maximum number of characters, -1 = unlimited
     */
    public static void register(final JTextComponent c, int flags, final int maxLen)
    {
        final boolean digits = (flags & FLAG_DIGITS) != 0;
        if (c.getDocument() instanceof AbstractDocument) {
            ((AbstractDocument) c.getDocument()).setDocumentFilter(new DocumentFilter() {
                public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
                    replace(fb, off, 0, s, a);
                }
                public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
                    if (s == null) s = "";
                    // digits only for what the user types into this field, not for a value the program sets
                    if (digits && EventQueue.getCurrentEvent() instanceof KeyEvent
                        && EventQueue.getCurrentEvent().getSource() == c) s = s.replaceAll("[^0-9]", "");
                    if (maxLen > 0) { // truncate instead of rejecting, also for setText()
                        int room = Math.max(0, maxLen - (fb.getDocument().getLength() - len));
                        if (s.length() > room) s = s.substring(0, room);
                    }
                    fb.replace(off, len, s, a);
                }
            });
        }
        if ((flags & FLAG_MANDATORY) != 0) {
            final Border normal = c.getBorder();
            DocumentListener dl = new DocumentListener() {
                public void insertUpdate(DocumentEvent e) { m_update(); }
                public void removeUpdate(DocumentEvent e) { m_update(); }
                public void changedUpdate(DocumentEvent e) { m_update(); }
                private void m_update() {
                    c.setBorder(c.getDocument().getLength() == 0 ? MANDATORY_BORDER : normal);
                }
            };
            c.getDocument().addDocumentListener(dl);
            dl.changedUpdate(null);
        }
    }
}
