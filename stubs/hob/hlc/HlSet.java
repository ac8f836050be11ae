/* Stand-in for the host program HLC's core object (hob.hlc.HlSet): it keeps the WSP
   configuration of each object as one XML file <object>.xml in a folder. */
package hob.hlc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class HlSet
{
  protected File dsg_folder;

  public HlSet(File ds_folder)
  {
    this.dsg_folder = ds_folder;
  }

  /** returns the configuration file of the object */
  public File m_get_conf_file(String strg_obj)
  {
    return new File(dsg_folder, strg_obj + ".xml");
  }

  /** reads the object's WSP configuration, null if the object has none yet */
  public InputStream m_read_wsp_conf(String strg_obj) throws IOException
  {
    File ds_file = m_get_conf_file(strg_obj);
    return ds_file.isFile() ? new FileInputStream(ds_file) : null;
  }

  /** writes the object's WSP configuration */
  public void m_write_wsp_conf(String strg_obj, InputStream ds_is) throws IOException
  {
    dsg_folder.mkdirs();
    Files.copy(ds_is, m_get_conf_file(strg_obj).toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
