/*
 * Holds only static constants and no methods: a frontend list of size units, then backend defaults
 * such as relative folder and file paths built with the platform's File.separator, fixed option
 * lists, and native library file names grouped by plugin. Each plugin group pairs one relative
 * directory constant with per-platform name constants that begin with a separator, so a name
 * appended to its directory gives a full relative path. Nothing in the class joins them; code that
 * reads these fields does that.
 */
package hob.wsp;

import java.io.File;

/**
 * Declared final so it cannot be subclassed; it keeps no instance state, so every use goes through
 * the static fields.
 */
public final class W
{
  //Constants (Frontend)
  public final static String[] ARY_FILE_SIZES = new String[]{"KB", "MB", "GB"};

  ////////////////////////
  //Constants (Backend)
  ////////////////////////
  public final static String I_D_SERV_PORTALOBJDN = null;
  /**
   * Both portal object constants are null, so code that reads them as defaults has to allow for a
   * null value.
   */
  public final static String I_D_SERV_PORTALOBJID = null;
  /**
   * final fixes only the array reference, not its elements, so this and every other array here can
   * still be changed in place by any caller.
   */
  public final static String[] A_V_LISTENERR = {"ignore", "wait", "abend"};
  /**
   * Joined with File.separator, so this gives "wsp/coredump" on Unix-like systems and
   * "wsp\coredump" on Windows.
   */
  public final static String I_D_WD_TMPFOLDER = "wsp" + File.separator + "coredump";
  /**
   * Server-side SSL settings are three files in the same sslsettings folder, sharing one base name
   * and differing only in extension.
   */
  public final static String I_D_SSL_CONF_FILE_N = "sslsettings" + File.separator + "hserver.cfg" ;
  public final static String I_D_SSL_CERTDB_FILE_N = "sslsettings" + File.separator + "hserver.cdb";
  public final static String I_D_SSL_PW_FILE_N = "sslsettings" + File.separator + "hserver.pwd";

  /**
   * Client-side counterpart of the server set above: same folder and extensions, different base
   * name.
   */
  public final static String I_D_CLIENT_SIDE_SSL_CONF_FILE_N = "sslsettings" + File.separator + "hclient.cfg" ;
  public final static String I_D_CLIENT_SIDE_SSL_CERTDB_FILE_N = "sslsettings" + File.separator + "hclient.cdb";
  public final static String I_D_CLIENT_SIDE_SSL_PW_FILE_N = "sslsettings" + File.separator + "hclient.pwd";

  /**
   * Six two-letter language codes.
   */
  public final static String[] A_V_CONN_LANG = {"de", "en", "es", "fr", "it", "nl"};

  /**
   * Six connection mode values; XML_SRVLSTMEM_MODE below holds four of them and leaves out RDP and
   * SELECT-SOCKS5-HTTP.
   */
  public final static String[] XML_CONN_MODE = {"DIRECT", "RDP", "WTSGATE", "BLADEGATE", "PASS-THRU-TO-DESKTOP",
                                         "SELECT-SOCKS5-HTTP"};
  public final static String[] XML_CONF_DESKTOP = {"attribute-116", ""};

  //Authentication plugin constants
  public final static String I_D_AUTH_LIBFPATH = "wsp" + File.separator + "plugins" + File.separator + "wspauth"; //Relative path
  /**
   * Because each name starts with a separator, I_D_AUTH_LIBFPATH plus a name gives a path such as
   * "wsp/plugins/wspauth/libsdhauth64.so" on Linux; all three Windows variants use the same DLL
   * name.
   */
  public final static String I_V_AUTH_LIBFPATH_WIN_X86 = File.separator + "sdh_auth.dll";
  public final static String I_V_AUTH_LIBFPATH_WIN_EM64T = File.separator + "sdh_auth.dll";
  public final static String I_V_AUTH_LIBFPATH_WIN_IPF = File.separator + "sdh_auth.dll";
  /**
   * On Linux, ARM reuses the 32-bit name, and EM64T and IPF share the 64-bit name.
   */
  public final static String I_V_AUTH_LIBFPATH_LNX_X86 = File.separator + "libsdhauth32.so";
  public final static String I_V_AUTH_LIBFPATH_LNX_EM64T = File.separator + "libsdhauth64.so";
  public final static String I_V_AUTH_LIBFPATH_LNX_IPF = File.separator + "libsdhauth64.so";
  public final static String I_V_AUTH_LIBFPATH_LNX_ARM = File.separator + "libsdhauth32.so";
  /**
   * Both Solaris variants use the 64-bit library name.
   */
  public final static String I_V_AUTH_LIBFPATH_SOL_EM64T = File.separator + "libsdhauth64.so";
  public final static String I_V_AUTH_LIBFPATH_SOL_SPARC64 = File.separator + "libsdhauth64.so";

  /**
   * Subset of XML_CONN_MODE, in the same relative order.
   */
  public final static String[] XML_SRVLSTMEM_MODE = {"DIRECT", "WTSGATE", "BLADEGATE", "PASS-THRU-TO-DESKTOP"};

  //Web server plugin constants
  public final static String I_D_SRVLSTMEM_HTTPLIBFPATH = "wsp" + File.separator + "plugins" + File.separator +
      "web_server"; //Relative path
  /**
   * The web server group follows the auth pattern: one directory above, then nine platform names,
   * with one shared Windows DLL and 32/64 suffixes on Linux and Solaris.
   */
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_X86 = File.separator + "wsp_webserv.dll";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_EM64T = File.separator + "wsp_webserv.dll";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_WIN_IPF = File.separator + "wsp_webserv.dll";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_X86 = File.separator + "libwebserver32.so";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_EM64T = File.separator + "libwebserver64.so";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_IPF = File.separator + "libwebserver64.so";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_LNX_ARM = File.separator + "libwebserver32.so";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_SOL_EM64T = File.separator + "libwebserver64.so";
  public final static String I_V_SRVLSTMEM_HTTPLIBFNAME_SOL_SPARC64 = File.separator + "libwebserver64.so";

  //Tunnel plugin constants
  public final static String I_D_SRVLSTMEM_PPPLIBFPATH = "wsp" + File.separator + "plugins" + File.separator +
      "tunnel"; //Relative path
  /**
   * Tunnel plugin names carry the 32/64 distinction as a suffix before ".so"; Windows again uses
   * one file for all three processor types.
   */
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_WIN_X86 = File.separator + "xl-sdh-ppp-pf-04.dll";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_WIN_EM64T = File.separator + "xl-sdh-ppp-pf-04.dll";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_WIN_IPF = File.separator + "xl-sdh-ppp-pf-04.dll";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_LNX_X86 = File.separator + "xl-sdh-ppp-pf-04_32.so";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_LNX_EM64T = File.separator + "xl-sdh-ppp-pf-04_64.so";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_LNX_IPF = File.separator + "xl-sdh-ppp-pf-04_64.so";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_LNX_ARM = File.separator + "xl-sdh-ppp-pf-04_32.so";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_SOL_EM64T = File.separator + "xl-sdh-ppp-pf-04_64.so";
  public final static String I_V_SRVLSTMEM_PPPLIBFNAME_SOL_SPARC64 = File.separator + "xl-sdh-ppp-pf-04_64.so";

  //WSP Mail Compression plugin constants
  public final static String I_D_SRVLSTMEM_MAILLIBFPATH = "wsp" + File.separator + "plugins" + File.separator +
      "mailcompression"; //Relative path
  /**
   * Several constants are declared in one statement, separated by commas; each is still public,
   * final and static.
   */
  public final static String I_V_SRVLSTMEM_MAILLIBFNAME_WIN_X86 = File.separator + "sdh_mailcompression.dll",
      I_V_SRVLSTMEM_MAILLIBFNAME_WIN_EM64T = File.separator + "sdh_mailcompression.dll",
      I_V_SRVLSTMEM_MAILLIBFNAME_WIN_IPF = File.separator + "sdh_mailcompression.dll";

  /**
   * ARM shares the 32-bit name and IPF the 64-bit name, as in the other groups.
   */
  public final static String I_V_SRVLSTMEM_MAILLIBFNAME_LNX_X86 = File.separator + "libsdhmailcompression32.so",
      I_V_SRVLSTMEM_MAILLIBFNAME_LNX_EM64T = File.separator + "libsdhmailcompression64.so",
      I_V_SRVLSTMEM_MAILLIBFNAME_LNX_IPF = File.separator + "libsdhmailcompression64.so",
      I_V_SRVLSTMEM_MAILLIBFNAME_LNX_ARM = File.separator + "libsdhmailcompression32.so";
  public final static String I_V_SRVLSTMEM_MAILLIBFNAME_SOL_EM64T = File.separator + "libsdhmailcompression64.so";
  public final static String I_V_SRVLSTMEM_MAILLIBFNAME_SOL_SPARC64 = File.separator + "libsdhmailcompression64.so";

  /*
   * SOCKS5 plugin constants
   */
  public final static String I_D_SRVLSTMEM_SOCKS5LIBFPATH = "wsp" + File.separator + "plugins" + File.separator + "socks5"; //Relative path
  /**
   * SOCKS5 group, same nine-platform layout under its own plugin directory.
   */
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_X86 = File.separator + "sdh_socks5.dll";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_EM64T = File.separator + "sdh_socks5.dll";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_WIN_IPF = File.separator + "sdh_socks5.dll";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_X86 = File.separator + "libsdh_socks5_32.so";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_EM64T = File.separator + "libsdh_socks5_64.so";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_IPF = File.separator + "libsdh_socks5_64.so";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_LNX_ARM = File.separator + "libsdh_socks5_32.so";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_SOL_EM64T = File.separator + "libsdh_socks5_64.so";
  public final static String I_V_SRVLSTMEM_SOCKS5LIBFNAME_SOL_SPARC64 = File.separator + "libsdh_socks5_64.so";

  /*
   * Anti XSS plugin constants
   */
  public final static String I_D_SRVLSTMEM_ASTLIBFPATH = "wsp" + File.separator + "plugins" + File.separator + "antixss"; //Relative path
  /**
   * Anti-XSS group, same layout as the others.
   */
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_WIN_X86 = File.separator + "sdh_antixss.dll";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_WIN_EM64T = File.separator + "sdh_antixss.dll";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_WIN_IPF = File.separator + "sdh_antixss.dll";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_LNX_X86 = File.separator + "libsdhantixss32.so";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_LNX_EM64T = File.separator + "libsdhantixss64.so";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_LNX_IPF = File.separator + "libsdhantixss64.so";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_LNX_ARM = File.separator + "libsdhantixss32.so";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_SOL_EM64T = File.separator + "libsdhantixss64.so";
  public final static String I_V_SRVLSTMEM_ASTLIBFNAME_SOL_SPARC64 = File.separator + "libsdhantixss64.so";

}
