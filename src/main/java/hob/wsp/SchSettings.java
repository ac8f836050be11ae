package hob.wsp;

import hob.tools.CHM;
import hob.tools.XmlHlp;
import hob.tools.logging.Log;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Settings scheme
 */
public class SchSettings extends Scheme implements Cloneable {

	// mandatory parent nodes
	private Element prnt_sslConfElem;
	public Element clientSideSSLElem;
	public Element ocspSecElem;
	private Element bladeElem;
	public Element winDumpElem;
	public Element confParamsElem;
	public Element generalElem;

	// client-side SSL section
	public boolean bChkHttpsUrl;
	public String sslConfFile;
	public String sslCertDbFile;
	public String sslPwFile;
	// general section
	public boolean bClrUsedMem;
	// OCSP security section - multitag
	public Vector/*OcspRespInfo*/ vecOcspResp;
	// blade mode tag
	public boolean suppBladeMode; // flag
	public int sign_on;
	public boolean suppTrimLists;
	public int inPort;
	public String inAdapterIP;
	public String inAdapterAlias; // load/save helper
	// windows-core-dump tag
	public boolean bWinDump; // flag
	public String wdTmpFolder;
	public String wdMailSrv;
	public String wdMailRecp;
	public String wdMailSender;
	public String wdPassword;
	
	// general section
	public boolean enableLog;
	public int repInterval;
	public int netStat;
	public boolean bReloadConf;

	// common parameters section
	public boolean incDefValues;
	
	// cache
	public boolean useDefCache;
	public CacheSettings cacheSettings;
	public String dsc_instpath;
	public int imc_systype;
	public int imc_cputype;
	
	// server scheme
	SchWSPServer ds_schwspserver = null;


	// constructors: -----------------------------------------------------------
	public SchSettings(Element prnt_sslConfElem, Element confParams, Element general) {
		this(prnt_sslConfElem, null, null, null, null, confParams, general);
	}
	
	public SchSettings(Element prnt_sslConfElem, Element cliSideSSL, Element ocspSec, Element blade, Element winDump, Element confParams, Element general) {
		
		type = 1;
		// default
		onDefault();
		// conf file elements
		this.prnt_sslConfElem = prnt_sslConfElem;
		if (cliSideSSL != null) {
			this.clientSideSSLElem = cliSideSSL;
			parseClientSideSSL();
		} else {
			clientSideSSLElem = XmlHlp.assertElemPresence("client-side-SSL", prnt_sslConfElem);
		}
		if(ocspSec!=null)
		{
			this.ocspSecElem=ocspSec;
			parseOcspSection();
		}
		else
		{
			ocspSecElem=XmlHlp.assertElemPresence("OCSP-section", this.prnt_sslConfElem);
		}
		if(blade!=null)
		{
			bladeElem=blade;
			parseBlade();
		}
		if(winDump!=null)
		{
			winDumpElem=winDump;
			parseWinDump();
		}
		else
		{
			Document doc=prnt_sslConfElem.getOwnerDocument();
			winDumpElem=doc.createElement("windows-core-dump");
		}
		if(confParams!=null)
		{			
			this.confParamsElem=confParams;
			parseConfParams();
		}
		if(general!=null)
		{
			this.generalElem=general;
			parseProperties();
		}
		else
		{ // configuration without <general> tag
			this.generalElem=XmlHlp.assertElemPresence("general", this.prnt_sslConfElem);
			Log.ds_log.m_log(DlgWspConf.dsg_loger, 800, "SchSettings: Configuration file does not contain a <general> tag", null, null);
		}
	}
	
	// private XML parse methods: -----------------------------------------------------------
	private void parseClientSideSSL()
	{
		NodeList childrenOfClientSideSSL=clientSideSSLElem.getChildNodes();
		for(int i=0;i<childrenOfClientSideSSL.getLength();i++)
		{
			Node node=childrenOfClientSideSSL.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element=(Element)node;
				String elementName=element.getNodeName();
				if(elementName.equals("usage-DN"))
				{
					if(XmlHlp.getTextValue(node).equals("CHECK_URL"))
					{
						this.bChkHttpsUrl=true;
					}
					else
					{
						this.bChkHttpsUrl=false;
					}
				}
				else if(elementName.equals("SSL-config-file"))
				{
					this.sslConfFile=XmlHlp.getTextValue(node);
				}
				else if(elementName.equals("SSL-certdb-file"))
				{
					this.sslCertDbFile=XmlHlp.getTextValue(node);
				}
				else if(elementName.equals("SSL-password-file"))
				{
					this.sslPwFile=XmlHlp.getTextValue(node);
				}
			}
		}
	}

	private void parseOcspSection() {
		NodeList childrenOfOcspSect=ocspSecElem.getChildNodes();
		for(int i=0;i<childrenOfOcspSect.getLength();i++)
		{
			Node node=childrenOfOcspSect.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element=(Element)node;
				String elementName=element.getNodeName();
				if(elementName.equals("OCSP-responder"))
				{
					vecOcspResp.addElement(new OcspRespInfo(ocspSecElem, element));
				}
			}
		}
	}

	private void parseBlade()
	{
		if(DlgWspConf.bo_privacy_box)
			return;
		suppBladeMode=true;
		NodeList children=bladeElem.getChildNodes();
		for(int i=0;i<children.getLength();i++)
		{
			Node node=children.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element=(Element)node;
				String elementName=element.getNodeName();
				if(elementName.equals("sign-on-time"))
				{
					sign_on=XmlHlp.getIntValue(element, 120);
				}
				else if(elementName.equals("trimming-in-port"))
				{
					inPort=XmlHlp.getIntValue(element, 0);
					suppTrimLists=true;
				}
				else if(elementName.equals("trimming-in-ineta"))
				{
					inAdapterIP=XmlHlp.getTextValue(element);
					suppTrimLists=true;
				}
			}
		}
	}

	private void parseWinDump() {
		this.bWinDump=true;
		NodeList children=winDumpElem.getChildNodes();
		for(int i=0;i<children.getLength();i++)
		{
			Node node=children.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				String nodeName=node.getNodeName();
				if(nodeName.equals("diskdirfd"))
				{
					wdTmpFolder=XmlHlp.getTextValue(node);
				}
				else if(nodeName.equals("ineta-mgw"))
				{
					wdMailSrv=XmlHlp.getTextValue(node);
				}
				else if(nodeName.equals("email-rcpt"))
				{
					wdMailRecp=XmlHlp.getTextValue(node);
				}
				else if(nodeName.equals("email-sender"))
				{
					wdMailSender=XmlHlp.getTextValue(node);
				}
				else if(nodeName.equals("password"))
				{
					wdPassword=XmlHlp.getTextValue(node);
				}
			}
		}
	}
	
	private void parseConfParams()
	{
		NodeList children = confParamsElem.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = node.getNodeName();
                if (nodeName.equals("inst-path"))
                {
                	dsc_instpath = XmlHlp.getTextValue(node);
                	if(!dsc_instpath.endsWith("/") && !dsc_instpath.endsWith("\\")){
                		dsc_instpath += File.separator; //  if missing in cfg, add separator to match later default. 
                	}
                	DlgWspConf.I_D_INSTPATH = dsc_instpath;
                 // if not existing, will be set to default!
                }
                else if (nodeName.equals("os-type"))
                {
               		if (!DlgWspConf.bo_privacy_box)
               			imc_systype = XmlHlp.getIntValue(node, 0);
                }
                else if (nodeName.equals("cpu-type"))
                {
                	if(!DlgWspConf.bo_privacy_box)
                		imc_cputype = XmlHlp.getIntValue(node, 0);
                }
            }
        }
	}
	
	private void parseProperties()
	{
		NodeList children = generalElem.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = node.getNodeName();
                if (nodeName.equals("clear-used-memory"))
                {
                	bClrUsedMem =  XmlHlp.getTextValue(node).equals("YES");
                }
                else if (nodeName.equals("prot-event-log") || nodeName.equals("prot-syslog")){
                	enableLog = XmlHlp.getTextValue(node).equals("YES");
                }
                else if (nodeName.equals("report-intv"))
                {
                 repInterval = XmlHlp.getIntValue(node, 1800);
                }
                else if (nodeName.equals("network-statistic-level"))
                {
                	netStat = XmlHlp.getIntValue(node, 5);
                	netStat--;
                }
                else if (nodeName.equals("reload-configuration"))
                {
                	bReloadConf = XmlHlp.getTextValue(node).equals("YES");
                }
                else if (nodeName.equals("time-cache-disk-file"))
                {
                	cacheSettings.timeCached = XmlHlp.getIntValue(node, 900);
                	if(cacheSettings.timeCached!=900) useDefCache=false;
                }
                else if (nodeName.equals("time-reload-disk-file"))
                {
                	cacheSettings.timeReload = XmlHlp.getIntValue(node, 300);
                	if(cacheSettings.timeReload!=300) useDefCache=false;
                }
                else if (nodeName.equals("disk-file-size-max"))
                {
                	useDefCache=false;
                	String sDIFS=XmlHlp.getTextValue(node);
					cacheSettings.limitFileSize=true;
					cacheSettings.maxFileSize=Helper.getUnitValue(sDIFS);
					cacheSettings.maxFileSizeUnit=Helper.getUnitType(sDIFS);
                }
                else if (nodeName.equals("disk-file-storage"))
                {
                	useDefCache=false;
                	String sDFS=XmlHlp.getTextValue(node);
                	cacheSettings.limitCacheSize=true;
                	cacheSettings.maxStorage=Helper.getUnitValue(sDFS);
                	cacheSettings.maxStorageUnit=Helper.getUnitType(sDFS);
                }
            }
        }
	}
	
	// input method: ----------------------------------------------------------------------------------
	@Override
	public void fillNodes(boolean incDefs, SchSettings dsp_schsettings)
	{
		// client side ssl
		XmlHlp.processElem("usage-DN",
				this.bChkHttpsUrl ? "CHECK_URL" : "NOTHING",
				clientSideSSLElem);
		XmlHlp.processElem("SSL-config-file", Helper.setOSFileSeparators(this.sslConfFile, this.imc_systype), clientSideSSLElem);
		XmlHlp.processElem("SSL-certdb-file", Helper.setOSFileSeparators(this.sslCertDbFile, this.imc_systype), clientSideSSLElem);
		XmlHlp.processElem("SSL-password-file", Helper.setOSFileSeparators(this.sslPwFile, this.imc_systype), clientSideSSLElem);
		// OCSP security section
		XmlHlp.removeAllTags("OCSP-responder", ocspSecElem);
		if (vecOcspResp.isEmpty()==false) {
			ocspSecElem=XmlHlp.assertElemPresence("OCSP-section", prnt_sslConfElem);
			for (int i=0; i<vecOcspResp.size(); i++)
			{
				OcspRespInfo ocspRespInfo=(OcspRespInfo)vecOcspResp.get(i);
				ocspRespInfo.fillNodes(incDefs);
				ocspSecElem.appendChild(ocspRespInfo.getXMLElement());
			}
		}
		else
		{
			XmlHlp.removeAllTags("OCSP-section", prnt_sslConfElem);
		}
		// blade mode
		if(DlgWspConf.bo_privacy_box==false && suppBladeMode)
		{
			bladeElem=XmlHlp.assertElemPresence("blade-control", prnt_sslConfElem);
			XmlHlp.processElem("sign-on-time",
					sign_on,
					bladeElem);
			XmlHlp.processElem(suppTrimLists && inPort!=0, "trimming-in-port",
					inPort, bladeElem);
			XmlHlp.processElem(suppTrimLists && inAdapterIP!=null && !inAdapterIP.isEmpty(), "trimming-in-ineta",
					inAdapterIP, bladeElem);
		}
		else
		{
			XmlHlp.removeAllTags("blade-control", prnt_sslConfElem);
		}
		// windows-core-dump
		if(this.bWinDump)
		{
			winDumpElem=XmlHlp.assertElemPresence("windows-core-dump", generalElem);
			XmlHlp.processElem("diskdirfd",
					wdTmpFolder,
					winDumpElem);
			XmlHlp.processElem(!wdMailSrv.equals(""), "ineta-mgw",
			wdMailSrv,
			winDumpElem);
			XmlHlp.processElem(!wdMailRecp.equals(""),  "email-rcpt",
					wdMailRecp,
					winDumpElem);
			XmlHlp.processElem(!wdMailSender.equals(""),  "email-sender",
					wdMailSender,
					winDumpElem);
			XmlHlp.processElem(!wdPassword.equals(""),  "password",
					wdPassword,
					winDumpElem);
		}
		else
		{
			XmlHlp.removeAllTags("windows-core-dump", generalElem);
		}
		//general
		XmlHlp.processElem("clear-used-memory", bClrUsedMem, generalElem);
		if(this.imc_systype==0){
			XmlHlp.removeAllTags("prot-syslog", generalElem);
			XmlHlp.processElem("prot-event-log", enableLog, generalElem);
		}else if (this.imc_systype==1){
			XmlHlp.removeAllTags("prot-event-log", generalElem);
			XmlHlp.processElem("prot-syslog", enableLog, generalElem);
		}else if(this.imc_systype==2){
			XmlHlp.removeAllTags("prot-syslog", generalElem);
			XmlHlp.removeAllTags("prot-event-log", generalElem);
		}
		XmlHlp.processElem(enableLog, "report-intv", this.repInterval, generalElem);
		XmlHlp.processElem(enableLog, "network-statistic-level", this.netStat + 1, generalElem);
		XmlHlp.processElem("reload-configuration", this.bReloadConf, generalElem);
		XmlHlp.processElem("time-cache-disk-file", this.cacheSettings.timeCached, generalElem);
		XmlHlp.processElem("time-reload-disk-file", this.cacheSettings.timeReload, generalElem);
		XmlHlp.processElem(cacheSettings.limitFileSize, "disk-file-size-max", cacheSettings.getFormattedFileSize(), generalElem);
		XmlHlp.processElem(cacheSettings.limitCacheSize, "disk-file-storage", cacheSettings.getFormattedCacheSize(), generalElem);
		
		//conf params
		XmlHlp.processElem("inst-path", Helper.setOSFileSeparators(this.dsc_instpath, this.imc_systype),
				confParamsElem);
		XmlHlp.processElem("os-type", this.imc_systype,
				confParamsElem);
		XmlHlp.processElem("cpu-type", this.imc_cputype,
				confParamsElem);
		// server scheme
		ds_schwspserver.fillNodes(incDefs,this);
	}
	
	// scheme methods: ----------------------------------------------------------------------------------
	
	@Override
	public void onDefault() {
		// client side ssl
		this.bChkHttpsUrl=false;
		this.sslConfFile=DlgWspConf.I_D_INSTPATH+W.I_D_CLIENT_SIDE_SSL_CONF_FILE_N;
		this.sslCertDbFile=DlgWspConf.I_D_INSTPATH+W.I_D_CLIENT_SIDE_SSL_CERTDB_FILE_N;
		this.sslPwFile=DlgWspConf.I_D_INSTPATH+W.I_D_CLIENT_SIDE_SSL_PW_FILE_N;
		// general
		this.bClrUsedMem=false;
		// OCSP security section
		vecOcspResp=new Vector();
		// blade mode tag
		this.suppBladeMode=false;
		this.sign_on=120;
		this.suppTrimLists=false;
		this.inPort=0;
		this.inAdapterIP="";
		this.inAdapterAlias="";
		// windows-core-dump tag
		bWinDump=false;
		wdTmpFolder=DlgWspConf.I_D_INSTPATH+W.I_D_WD_TMPFOLDER;
		wdMailSrv="";
		wdMailRecp="coredump@mail.example";
		wdMailSender="";
		wdPassword="";
		//general
		this.enableLog = true;
		this.repInterval = 1800;
		this.netStat = 4;
		this.bReloadConf = false;
		//common parameters
		this.incDefValues=false;
		//Cache
		this.useDefCache=true;
		this.cacheSettings = new CacheSettings();
		this.dsc_instpath=DlgWspConf.I_D_INSTPATH;
		
        // misc
        if (DlgWspConf.bo_privacy_box==false) {
        	imc_systype=0;
        	imc_cputype=0;
        }
        else {
            imc_systype=1;
    		imc_cputype=4;
        }
        
	}
	
	@Override
	public boolean validateScheme(DlgWspConf parentDlg) {
		// blade mode tag
		if(DlgWspConf.bo_privacy_box==false) {
			if( suppTrimLists && suppBladeMode ) {
				if(inPort<1 || inPort>65535 ) {
					JOptionPane.showMessageDialog(parentDlg, parentDlg.getResString("\u00fd"), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				if(inAdapterAlias.equals(parentDlg.getResString("6"))) {
					JOptionPane.showMessageDialog(parentDlg, parentDlg.getResString("\u00fd"), parentDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			// show warning if blade support but no reverse proxy exists
			if(parentDlg.bShowUnrefWarning && suppBladeMode)
			{
				// check and stop on first found support for blade-mode
				boolean bBladeSupportUnreferenced=true; // assumed not found
				for(int i=0; i<parentDlg.connsNode.getChildCount(); i++)
				{
					SchConn schConn=(SchConn)(((DefaultMutableTreeNode)parentDlg.connsNode.getChildAt(i)).getUserObject());
					if(schConn.function == 3)
					{
						bBladeSupportUnreferenced=false;
						break;
					}
				}
				if(bBladeSupportUnreferenced)
				{
					// search among all servers/services
					for(int i=0; i<parentDlg.srvLstsNode.getChildCount(); i++)
					{
						DefaultMutableTreeNode srvLstNode=(DefaultMutableTreeNode)parentDlg.srvLstsNode.getChildAt(i);
						
						for(int j=0; j<srvLstNode.getChildCount(); j++)
						{
							SchSrvLstMem schSrvLstMem=(SchSrvLstMem)((DefaultMutableTreeNode)srvLstNode.getChildAt(j)).getUserObject();
							if(schSrvLstMem.function == 2)
							{
								bBladeSupportUnreferenced=false;
								break;
							}
						}
					}
				}
				if(bBladeSupportUnreferenced)
				{
					// ask the user how to proceed
					Object options[]={parentDlg.getResString("\b"),
							parentDlg.getResString("\u000e"),
							parentDlg.getResString("\t")};
					int res=JOptionPane.showOptionDialog(parentDlg,
							CHM.msgFormat(parentDlg.getResString(";"),new Object[] {name}),
							parentDlg.getTitle(),
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[0]);
					if(res==JOptionPane.CANCEL_OPTION)
						return false;
					else if(res==JOptionPane.NO_OPTION)
					{
						// stop further warnings
						parentDlg.bShowUnrefWarning=false;
					}
				}
			}
		}
		if(!ds_schwspserver.validateScheme(parentDlg))
			return false;
		
		return true;
	}
	
	// loadconf helper: ------------------------------------------------------------------
	// add resolved ip addies after load
	// (convert back to ip addies before save)
	@Override
	public void convertAdaptersIPAlias(boolean load, Vector vecNetAdaAliases, DlgWspConf parentDlg)
	{
		if(DlgWspConf.bo_privacy_box)
			return;
		if(load)
		{
			// blade mode tag
			inAdapterAlias=Helper.getAdapterAliasByIP(inAdapterIP, vecNetAdaAliases, parentDlg);
			// ocsp-responder tag, search for alias by ip
			for(int i=0; i<this.vecOcspResp.size(); i++)
			{
				OcspRespInfo ocsp=(OcspRespInfo)this.vecOcspResp.elementAt(i);
				ocsp.outputAdapterAlias=Helper.getAdapterAliasByIP(ocsp.outputAdapterIP, vecNetAdaAliases, parentDlg);
			}
		}
		else
		{
			// blade mode tag
			inAdapterIP=Helper.getAdapterIPByAlias(inAdapterAlias, vecNetAdaAliases);
			// ocsp-responder tag
			for(int i=0; i<this.vecOcspResp.size(); i++)
			{
				OcspRespInfo ocsp=(OcspRespInfo)this.vecOcspResp.elementAt(i);
				ocsp.outputAdapterIP=Helper.getAdapterIPByAlias(ocsp.outputAdapterAlias, vecNetAdaAliases);
			}
		}
	}

	// checkdlgresult helper:------------------------------------------------------------------
	@Override
	public void isAdapterAliasInUse(DlgWspConf parentDlg, NetAdaAliasInfo naai) throws Exception {
		if(DlgWspConf.bo_privacy_box)
			return;
		if(suppBladeMode && suppTrimLists && naai.colContent1.equals(inAdapterAlias)) {
			throw new Exception(name+","+parentDlg.getResString("\u0111")+","+parentDlg.getResString("\u00e3"));
		}
		for(int j=0; j<this.vecOcspResp.size(); j++) {
			OcspRespInfo ocsp=(OcspRespInfo)this.vecOcspResp.elementAt(j);
			if(naai.colContent1.equals(ocsp.outputAdapterAlias)){
				throw new Exception(name+","+parentDlg.getResString("\u0111")+","+parentDlg.getResString("\u0014"));
			}
		}
	}
	
	// clone: ------------------------------------------------------------------
	@Override
	public Object clone() {
		SchSettings ds_schcopy;
		
		try {
			ds_schcopy = (SchSettings)super.clone();
			// implement special deep copy here
			ds_schcopy.vecOcspResp=new Vector();
			for(int i=0; i<vecOcspResp.size(); i++)
				ds_schcopy.vecOcspResp.addElement(((OcspRespInfo)vecOcspResp.elementAt(i)).clone());
			ds_schcopy.ds_schwspserver=(SchWSPServer)ds_schwspserver.clone();
		}
		catch (CloneNotSupportedException ds_e) {
			// make new instance
			ds_schcopy=new SchSettings(prnt_sslConfElem, confParamsElem, generalElem);
			//initial values
			ds_schcopy.onDefault();
		}
		return ds_schcopy;
	}
	
	// toString: ------------------------------------------------------------------
	@Override
	public String toString()
	{
		if(name==null)
		{
			try
			{
				name=CHM.getResourceString(CHM.getResourceBundle("hob.wsp.res.RcWSPConf"), "\u0111"); 
			}
			catch(Exception ds_e)
			{
				Log.ds_log.m_log(DlgWspConf.dsg_loger, 900, ds_e.getMessage(), null, null);
			}
		}
		
		return name;
	}
}
