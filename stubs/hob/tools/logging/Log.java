/* Stand-in for the maker's library hob.tools (logging.Log): small working replacement, only the members the editor calls. */
package hob.tools.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logging front end over java.util.logging.
 */
public class Log
{
  public static final Log ds_log = new Log();

  /**
   * Logs msg at the JUL level with value imp_level (800 INFO, 900 WARNING, 1000 SEVERE).
   * A null logger means the logger "hob.wsp".
   */
  public void m_log(Logger dsp_logger, int imp_level, String strp_msg, Throwable dsp_t, Object[] dsp_params) {
    Logger ds_logger = (dsp_logger != null) ? dsp_logger : Logger.getLogger("hob.wsp");
    LogRecord ds_rec = new LogRecord(Level.parse(String.valueOf(imp_level)), strp_msg);
    ds_rec.setLoggerName(ds_logger.getName());
    ds_rec.setThrown(dsp_t);
    ds_rec.setParameters(dsp_params);
    StackWalker.getInstance().walk(ds_s -> ds_s.skip(1).findFirst()).ifPresent(ds_f -> {
      ds_rec.setSourceClassName(ds_f.getClassName());  // the caller, not this class
      ds_rec.setSourceMethodName(ds_f.getMethodName());
    });
    ds_logger.log(ds_rec);
  }
}
