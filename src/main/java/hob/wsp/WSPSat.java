package hob.wsp;

import hob.hlc.HlSet;
import hob.hlc.Sat;
import hob.tools.CHM;
import hob.tools.PNode;
import hob.tools.logging.Log;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * <p>Title: Class WSPSat</p>
 * <p>Description: Part of HLC Sat</p>
 */
public class WSPSat implements Sat
{
  /**
  * Implements a Supervisor's parameterization functionality.
  * @param parent Frame   -- parent of the message dialogs
  * @param cnnID String   -- to display cnn logon name
  * @param smType Character -- starter maintenance mode type symbol; only 'b' is supported
  * @param hlSd HlSet     -- PTools core object
  * @param connect PNode   -- Tree object node
  * @param params Hashtable -- the hash table containing additional parameters,
  *                            may contain "isportad"
  * @return int -- 0 on success, -1 on error
  */

  public int cfg(Frame parent, String cnnID, Character smType, HlSet hlSd, PNode connect, Hashtable params)
  {
    ResourceBundle resWSPConf = null;
    try
    {
      // If the bundle is missing, the error is only logged, because the dialog texts come from
      // this bundle.
      resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    }catch(MissingResourceException ds_e)
    {
      Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
      return -1;
    }

    // A null smType throws NullPointerException here. Every mode except 'b' is rejected with -1.
    if(smType.charValue() != 'b')
    {
      JOptionPane.showMessageDialog(parent,
      CHM.getResourceString(resWSPConf, ">"),
      parent.getTitle(), JOptionPane.ERROR_MESSAGE);
      return -1;
    }
    try
    {
      // Null params is thrown so that the catch below shows it in a dialog and returns -1.
      if(params == null)
        throw new RuntimeException("No parameters available");

      Hashtable dlgBrwsTreeParams = new Hashtable(5);
      // Only "isportad" is passed on to the dialog. Any other entries in params are dropped.
      Object isPortalAdmin = params.get("isportad"); //Non-portal user has no such pair
      if(isPortalAdmin != null)
        dlgBrwsTreeParams.put("isportad", isPortalAdmin);

      // Any exception from the dialog constructor ends in the error dialog and a return of -1.
      new DlgWspConf(cnnID, hlSd, connect, dlgBrwsTreeParams);

    }catch(Exception exc)
    {
      JOptionPane.showMessageDialog(parent, exc, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
      return -1;
    }

    return 0;
  }
}
