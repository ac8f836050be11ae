/* Stand-in for the maker's library hob.tools (ProveException): small working replacement, only the members the editor calls. */
package hob.tools;

import java.awt.Component;

/**
 * Thrown when a field fails its check; carries the component to focus.
 */
public class ProveException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final Component dsg_src;

  public ProveException(String strp_msg, Component dsp_src) {
    super(strp_msg);
    dsg_src = dsp_src;
  }

  /** The component whose input was rejected (may be null). */
  public Component getSrc() {
    return dsg_src;
  }
}
