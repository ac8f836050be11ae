/*
 * Sat entry point that opens the WSP configuration dialog for a privacy box node. cfg loads the
 * resource bundle, accepts only node type 'b', builds a parameter table with the privacy box
 * marker and an optional isportad value, then constructs DlgWspConf. It returns 0 once the dialog
 * is constructed and -1 on any failure.
 */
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

public class Privacy_box_sat implements Sat{

  // **********************************************************************************
  //  C F G
  // **********************************************************************************
  /**
   * opens the WSP configuration dialog for a privacy box node
   * @return 0 on success, -1 on error
   */
  public int cfg(Frame parent, String smMID, Character smType, HlSet hlset, PNode nodeConnect, Hashtable params) {
    ResourceBundle resWSPConf = null;
    try {
      resWSPConf = CHM.getResourceBundle("hob.wsp.res.RcWSPConf");
    } catch (MissingResourceException ds_e) { Log.ds_log.m_log(DlgWspConf.dsg_loger, 900,  ds_e.getMessage(), null, null); return -1; }
    // Any type other than 'b' gets an error box and -1.
    if (smType.charValue() != 'b') {
      JOptionPane.showMessageDialog(parent, CHM.getResourceString(resWSPConf, ">"), parent.getTitle(), JOptionPane.ERROR_MESSAGE);
      return -1;
    }
    try {
      if (params == null)
        throw new RuntimeException("No parameters available"); // message is shown by the catch below
      Hashtable dlgBrwsTreeParams = new Hashtable(5);
      dlgBrwsTreeParams.put("isprivacybox", "by_privacybox");
      Object isPortalAdmin = params.get("isportad");
      // isportad is copied only when present, so the dialog sees no key at all when it is absent.
      if (isPortalAdmin != null)
        dlgBrwsTreeParams.put("isportad", isPortalAdmin);
      new DlgWspConf(smMID, hlset, nodeConnect, dlgBrwsTreeParams);
      return 0;
    } catch (Exception e) {
      // Any failure, including one thrown while DlgWspConf is constructed, is shown to the user
      // and printed before -1 is returned.
      JOptionPane.showMessageDialog(parent, e, parent.getTitle(), JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
    }
    return -1;
  }

}
