/* Stand-in for the maker's library hob.tools (AHM): small working replacement, only the members the editor calls. */
package hob.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * AWT helpers.
 */
public final class AHM
{
  private AHM() {
  }

  /** Centers the component (a window, already sized) on the screen. */
  public static void centerComponent(Component dsp_comp) {
    Dimension ds_screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension ds_size = dsp_comp.getSize();
    dsp_comp.setLocation(Math.max(0, (ds_screen.width - ds_size.width) / 2),
                         Math.max(0, (ds_screen.height - ds_size.height) / 2));
  }

  /** Returns the Frame enclosing the component (via parents and window owners), or null. */
  public static Frame getNearestFrame(Component dsp_comp) {
    for (Component ds_c = dsp_comp; ds_c != null; ds_c = ds_c.getParent()) {
      if (ds_c instanceof Frame) {
        return (Frame) ds_c;
      }
    }
    return null;
  }
}
