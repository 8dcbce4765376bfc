/*
 * Holds app-wide static settings. The static initializer picks the server base address from
 * PLATFORMID and the version-update XML location from STATIONID, then builds serviceBaseURI from
 * BASEURI. It runs once, when the class loads, so changing PLATFORMID or STATIONID later does not
 * recompute these addresses.
 */
package cn.com.op40.android.config;

public class MainConfig {

	public static final int pageSize = 10;

	public static String BASEURI = null;
	public static String serviceBaseURI = null;         //接口基地址
	public static String UPDATEVERSIONXMLPATH;
	public static final boolean ISPAY = true;
	public static int STATIONID = 3;
	/**
	 * 60 × 60 × 2 = 7200; the unit is not stated in this class.
	 */
	public static final long BOOKINGTIMEOUT = 60L * 60L * 2L;
	public static int PLATFORMID = 1;
	private static String url = null;
	public static int preSaleDay = 7;
	public static final int INTERVALMIN = 10;

	static {
		// If PLATFORMID is outside 1–8, no branch matches and BASEURI stays null.
		if(PLATFORMID == 1){
			BASEURI = "http://203.0.113.10:9087/HPE_TOUCH";
		}else if(PLATFORMID == 2){
			BASEURI = "http://203.0.113.20:9087/HPE_TOUCH";
		}else if(PLATFORMID == 3){
			BASEURI = "http://192.168.110.205:9084/HPE_TOUCH";		
		}else if(PLATFORMID == 4){
			BASEURI = "http://192.168.10.243:8080/HPE_TOUCH";
		}else if(PLATFORMID == 5){
			BASEURI = "http://203.0.113.30:9080/PBS";
		}else if(PLATFORMID == 6){
			BASEURI = "http://service.example/HPE_TOUCH";
		}else if(PLATFORMID == 7){
			BASEURI = "http://service.example/HPE_TOUCH";
		}else if(PLATFORMID == 8){
			BASEURI = "http://192.168.10.199:28080/HPE_TOUCH";

		}
		
		//版本更新文件地址
		if (STATIONID == 1) {
			url = "http://203.0.113.10/leshan/PHONEVERSION_LS.xml";
		} else if (STATIONID == 2) {
			url = "http://203.0.113.10/longchang/PHONEVERSION_LC.xml";
		} else if (STATIONID == 3) {
			url = "http://203.0.113.10/luzhou/PHONEVERSION_LZ.xml";
		} else if (STATIONID == 4) {
			url = "http://203.0.113.10/rongxian/PHONEVERSION.xml";
		} else if (STATIONID == 5) {
			url = "http://203.0.113.10/ebian/PHONEVERSION.xml";
		} else if (STATIONID == 6) {
			url = "http://203.0.113.10/lzguangchang/PHONEVERSION.xml";
		} else if (STATIONID == 7) {
			url = "http://203.0.113.10/hejiang/PHONEVERSION.xml";
		} else if (STATIONID == 8) {
			url = "http://203.0.113.10/xuantan/PHONEVERSION.xml";
		} else if (STATIONID == 9) {
			url = "http://203.0.113.10/zigong/PHONEVERSION.xml";
		} else if (STATIONID == 13) {
			url = "http://app.example:8090/yuegang/PHONEVERSION.xml";
		}

		// If STATIONID matches no branch (10, for example), url stays null, and so does
		// UPDATEVERSIONXMLPATH.
		UPDATEVERSIONXMLPATH = url;

		// Appends /rest to the chosen base, so a base ending in /HPE_TOUCH gives one ending in
		// /HPE_TOUCH/rest.
		serviceBaseURI = BASEURI+"/rest";	
	}




}
