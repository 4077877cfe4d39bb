package com.welnotix.framework.mb;

/**
 * 本Class將整個 mapping 列表列出
 * mapping 檔案說明:
 * 	1.來源名稱="註冊名稱.別名"
 * 	2.來源名稱=””
 * 	3.來源名稱$藍菓名稱=”註冊名稱.別名”
 * 	4.來源名稱$藍菓名稱=””
 */
public class objsSSClntMapping {
	/**
	 * mapping String 的設定,供參考使用
	 */
	public static  String objsMapStr=
"com.welnotix.clnt.manager.sam.default             = com.welnotix.framework.impl.manager.sam.clnt.ssClntSam\n"+
"com.welnotix.clnt.manager.admin.default           = com.welnotix.framework.impl.manager.admin.clnt.ssClntAdmin\n"+
"com.welnotix.clnt.manager.crypto.asym.bin.default = com.welnotix.framework.impl.manager.ss.bin.clnt.ssBinAsymClntCrypto\n"+
"com.welnotix.clnt.manager.crypto.sym.bin.default  = com.welnotix.framework.impl.manager.ss.bin.clnt.ssBinSymClntCrypto\n"+
"com.welnotix.clnt.manager.crypto.asym.xml.default = com.welnotix.framework.impl.manager.ss.xml.clnt.ssXmlAsymClntCrypto\n"+
"com.welnotix.clnt.manager.crypto.sym.xml.default  = com.welnotix.framework.impl.manager.ss.xml.clnt.ssXmlSymClntCrypto\n"+
"com.welnotix.clnt.manager.crypto.FS.default       = com.welnotix.framework.impl.manager.ss.FS.clnt.ssFSClntCrypto\n"+
"com.welnotix.clnt.manager.util.default            = com.welnotix.framework.impl.manager.ss.xml.clnt.ssXmlAsymClntCrypto\n"+
"\n"+
"com.welnotix.ss.manager.certVerify.daemon.default = com.jaldera.framework.provider.manager.daemon.cert.certsVerifierManageDaemonImpl\n"+
"'allDefault\n"+
"clntSam= com.welnotix.clnt.manager.sam.default\n"+
"clntSs = com.welnotix.clnt.manager.crypto.asym.default\n"+
"clntAdmin= com.welnotix.clnt.manager.admin.default\n"+
"clntAsymBinSs = com.welnotix.clnt.manager.crypto.asym.bin.default\n"+
"clntAsymXmlSs = com.welnotix.clnt.manager.crypto.asym.xml.default\n"+
"clntSymBinSs  = com.welnotix.clnt.manager.crypto.sym.bin.default\n"+
"clntSymXmlSs  = com.welnotix.clnt.manager.crypto.sym.xml.default\n"+
"clntFSSs  = com.welnotix.clnt.manager.crypto.FS.default\n"+
"clntUtilBinSs = com.welnotix.clnt.manager.util.default\n"+
"\n"+
"com.welnotix.clnt.manager.crypto.asym.bin.default$srvProvider = com.welnotix.ss.manager.crypto.srv.asym.bin.default\n"+
"com.welnotix.clnt.manager.crypto.asym.xml.default$srvProvider = com.welnotix.ss.manager.crypto.srv.asym.xml.default\n"+
"com.welnotix.clnt.manager.crypto.sym.bin.default$srvProvider  = com.welnotix.ss.manager.crypto.srv.sym.bin.default\n"+
"com.welnotix.clnt.manager.crypto.sym.xml.default$srvProvider  = com.welnotix.ss.manager.crypto.srv.sym.xml.default\n"+
"com.welnotix.clnt.manager.crypto.FS.default$srvProvider       = com.welnotix.ss.manager.crypto.srv.FS.default\n"+
"com.welnotix.clnt.manager.admin.default$srvProvider           = com.welnotix.ss.manager.crypto.srv.admin.default\n"+
"com.welnotix.clnt.manager.util.default$srvProvider            = com.welnotix.ss.manager.crypto.srv.sym.xml.default\n"+
"com.welnotix.ss.manager.sam.default$asUrlPrefix      = http://203.0.113.21:8080/iAs\n"+
"com.welnotix.clnt.manager.crypto.xml.default$pwd     = 1234\n"+
"com.welnotix.clnt.manager.crypto.xml.default$privider = com.welnotix.ss.manager.certVerify.daemon.default\n"+
"com.welnotix.ss.manager.certVerify.default$cerPathSetFile = M:\\setting\\icarus\\iSecSvr\\certPathSetting.xml\n"+
"\n"+
"'[System]\n"+
"$certPathsPool=M:\\setting\\icarus\\iSecSvr\\certPathSetting.xml\n" ;
}
