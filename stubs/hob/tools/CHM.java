/* Stand-in for the maker's library hob.tools (CHM): small working replacement, only the members the editor calls. */
package hob.tools;

import hob.tools.logging.Log;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 * Resource, text and help helpers.
 */
public final class CHM
{
  /** Installation directory; base of the help files. */
  public static String m_InstallDir = System.getProperty("user.dir");

  private CHM() {
  }

  /**
   * Loads the bundle for the default locale, or the English one if the default
   * locale has none. Throws MissingResourceException if neither exists.
   */
  public static ResourceBundle getResourceBundle(String strp_base) {
    try {
      return ResourceBundle.getBundle(strp_base);
    } catch (MissingResourceException ds_e) {
      return ResourceBundle.getBundle(strp_base, Locale.ENGLISH);
    }
  }

  /* the object stored under the key, null if there is none */
  private static Object getResourceObj(ResourceBundle dsp_rb, String strp_key) {
    if (dsp_rb == null || strp_key == null) {
      return null;
    }
    try {
      return dsp_rb.getObject(strp_key);
    } catch (MissingResourceException ds_e) {
      return null;
    }
  }

  /** The text stored under the key, null if there is none. */
  public static String getResourceString(ResourceBundle dsp_rb, String strp_key) {
    Object ds_obj = getResourceObj(dsp_rb, strp_key);
    return (ds_obj == null) ? null : ds_obj.toString();
  }

  /** The key code stored under the key, 0 if there is none. */
  public static int getResourceMnem(ResourceBundle dsp_rb, String strp_key) {
    Object ds_obj = getResourceObj(dsp_rb, strp_key);
    return (ds_obj instanceof Number) ? ((Number) ds_obj).intValue() : 0;
  }

  /** The size stored under the key, 570x340 if there is none. */
  public static Dimension getResourceDim(ResourceBundle dsp_rb, String strp_key) {
    Object ds_obj = getResourceObj(dsp_rb, strp_key);
    return (ds_obj instanceof Dimension) ? new Dimension((Dimension) ds_obj) : new Dimension(570, 340);
  }

  /* resolves a path like "hob/wsp/img/x.png" from the classpath root */
  private static URL getResourceURL(Class<?> dsp_ref, String strp_path) {
    if (strp_path == null) {
      return null;
    }
    String strl_path = strp_path.startsWith("/") ? strp_path.substring(1) : strp_path;
    ClassLoader ds_cl = (dsp_ref != null) ? dsp_ref.getClassLoader() : null;
    return (ds_cl != null) ? ds_cl.getResource(strl_path) : ClassLoader.getSystemResource(strl_path);
  }

  /** Loads an image from the classpath root; null if absent or unreadable. */
  public static Image getResourceImg(Class<?> dsp_ref, String strp_path) {
    try {
      URL ds_url = getResourceURL(dsp_ref, strp_path);
      return (ds_url == null) ? null : ImageIO.read(ds_url);
    } catch (Exception ds_e) {
      return null;
    }
  }

  /** Opens a resource from the classpath root; null if absent. */
  public static InputStream getResourceAsStream(Class<?> dsp_ref, String strp_path) {
    try {
      URL ds_url = getResourceURL(dsp_ref, strp_path);
      return (ds_url == null) ? null : ds_url.openStream();
    } catch (Exception ds_e) {
      return null;
    }
  }

  /** MessageFormat.format; null for a null pattern. */
  public static String msgFormat(String strp_pattern, Object[] dsp_args) {
    return (strp_pattern == null) ? null : MessageFormat.format(strp_pattern, dsp_args);
  }

  /** Splits at any of the delimiter characters, like StringTokenizer. */
  public static String[] tokenize(String strp_text, String strp_delims) {
    if (strp_text == null) {
      return new String[0];
    }
    StringTokenizer ds_tok = new StringTokenizer(strp_text, strp_delims);
    String[] strl_parts = new String[ds_tok.countTokens()];
    for (int im_i = 0; im_i < strl_parts.length; im_i++) {
      strl_parts[im_i] = ds_tok.nextToken();
    }
    return strl_parts;
  }

  /** Strips trailing "#..." comments from the values. */
  public static void removeHash(Properties dsp_props) {
    for (String strl_key : dsp_props.stringPropertyNames()) {
      String strl_val = dsp_props.getProperty(strl_key);
      int im_pos = strl_val.indexOf('#');
      if (im_pos >= 0) {
        dsp_props.setProperty(strl_key, strl_val.substring(0, im_pos).trim());
      }
    }
  }

  /**
   * Opens the help page HELPBASE + page (relative to m_InstallDir) in the browser.
   * Never throws; failures are logged.
   */
  public static void showDoc(ResourceBundle dsp_rb, String strp_page) {
    try {
      String strl_base = getResourceString(dsp_rb, "HELPBASE");
      File ds_file = new File(m_InstallDir, ((strl_base == null) ? "" : strl_base) + strp_page);
      if (ds_file.exists() && Desktop.isDesktopSupported()
          && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(ds_file.toURI());
      } else {
        Log.ds_log.m_log(null, 900, "cannot show help page " + ds_file, null, null);
      }
    } catch (Throwable ds_t) {
      Log.ds_log.m_log(null, 900, "cannot show help page " + strp_page, ds_t, null);
    }
  }
}
