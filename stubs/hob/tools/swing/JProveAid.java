/* Stand-in for the maker's library hob.tools.swing (JProveAid): small working replacement, only the members the editor calls. */
package hob.tools.swing;

import hob.tools.ProveException;

import java.io.StringReader;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks the content of input fields. Each method throws a ProveException with
 * the field as source if the content is not valid. No network access is made.
 * The last boolean parameter is always true in the editor and is ignored.
 */
public class JProveAid
{
    /** Text length must be between min and max. */
    public static void proveStrFld(JTextField tf, int min, int max, boolean bo) throws ProveException
    {
        int len = tf.getDocument().getLength(); // also for JPasswordField
        if (len < min || len > max) {
            throw new ProveException((min > 0 && len == 0) ? "Please enter a value."
                : "Please enter between " + min + " and " + max + " characters.", tf);
        }
    }

    /** Text must be a decimal int between min and max. */
    public static void proveIntFld(JTextField tf, int min, int max, boolean bo) throws ProveException
    {
        long value;
        try {
            value = Integer.parseInt(tf.getText());
        } catch (NumberFormatException e) {
            value = Long.MIN_VALUE;
        }
        if (value < min || value > max) {
            throw new ProveException("Please enter a value between " + min + " and " + max + ".", tf);
        }
    }

    /** Text must be a host name or an IP address; bWildcard allows '*' in host names. */
    public static void proveDnsFld(JTextField tf, boolean bo, boolean bWildcard) throws ProveException
    {
        String s = tf.getText();
        if (!m_is_ip(s) && !m_is_host(s, bWildcard)) {
            throw new ProveException("Please enter a valid host name or IP address.", tf);
        }
    }

    /** Text must be an IPv4 or IPv6 address. */
    public static void proveIPFld(JTextField tf, boolean bo) throws ProveException
    {
        if (!m_is_ip(tf.getText())) {
            throw new ProveException("Please enter a valid IPv4 or IPv6 address.", tf);
        }
    }

    /** Text must look like a URL (scheme://host..., scheme:/... or a path starting with '/'). */
    public static void proveUrlFld(JTextField tf, boolean bo) throws ProveException
    {
        String s = tf.getText();
        boolean ok = s.length() > 0 && !s.matches(".*\\s.*")
            && (s.startsWith("/") || s.matches("[A-Za-z][A-Za-z0-9+.-]*:/+[^/].*"));
        if (!ok) {
            throw new ProveException("Please enter a valid URL, e.g. http://host/path.", tf);
        }
    }

    /** Text must be an e-mail address local@domain. */
    public static void proveEMailFld(JTextField tf, boolean bo) throws ProveException
    {
        String s = tf.getText();
        int at = s.lastIndexOf('@');
        boolean ok = at > 0 && s.indexOf('@') == at && !s.substring(0, at).matches(".*[\\s()<>,;:\\\\\"\\[\\]].*")
            && m_is_host(s.substring(at + 1), false);
        if (!ok) {
            throw new ProveException("Please enter a valid e-mail address (name@domain).", tf);
        }
    }

    /** Text must be well-formed XML: empty, or one or more elements. */
    public static void proveXMLFld(JTextArea ta, boolean bo) throws ProveException
    {
        String s = ta.getText();
        if (s.trim().length() == 0) return;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler()); // no output on stderr, fatal errors throw
            db.parse(new InputSource(new StringReader("<dummy-root>" + s + "</dummy-root>")));
        } catch (SAXParseException e) {
            throw new ProveException("The XML text is not well-formed (line " + e.getLineNumber()
                + "): " + e.getMessage(), ta);
        } catch (Exception e) {
            throw new ProveException("The XML text is not well-formed: " + e.getMessage(), ta);
        }
    }

    private static boolean m_is_ip(String s)
    {
        return m_is_ipv4(s) || m_is_ipv6(s);
    }

    private static boolean m_is_ipv4(String s)
    {
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4) return false;
        for (String p : parts) {
            if (!p.matches("[0-9]{1,3}") || Integer.parseInt(p) > 255) return false;
        }
        return true;
    }

    private static boolean m_is_ipv6(String s)
    {
        int dc = s.indexOf("::");
        if (dc != s.lastIndexOf("::")) return false; // "::" only once
        int groups = 0;
        String[] sides = (dc < 0) ? new String[] {s} : new String[] {s.substring(0, dc), s.substring(dc + 2)};
        for (int i = 0; i < sides.length; i++) {
            if (sides[i].length() == 0) continue;
            String[] parts = sides[i].split(":", -1);
            for (int j = 0; j < parts.length; j++) {
                boolean last = (i == sides.length - 1) && (j == parts.length - 1);
                if (last && m_is_ipv4(parts[j])) groups += 2;      // e.g. ::ffff:10.0.0.1
                else if (parts[j].matches("[0-9A-Fa-f]{1,4}")) groups++;
                else return false;
            }
        }
        return (dc < 0) ? groups == 8 : groups <= 7;
    }

    private static boolean m_is_host(String s, boolean bWildcard)
    {
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        if (s.length() == 0 || s.length() > 253) return false;
        if (s.matches("[0-9.]+")) return false; // looks like IPv4 but is not valid
        String label = bWildcard ? "[A-Za-z0-9_*]([A-Za-z0-9_*-]{0,61}[A-Za-z0-9_*])?"
                                 : "[A-Za-z0-9_]([A-Za-z0-9_-]{0,61}[A-Za-z0-9_])?";
        for (String p : s.split("\\.", -1)) {
            if (!p.matches(label)) return false;
        }
        return true;
    }
}
