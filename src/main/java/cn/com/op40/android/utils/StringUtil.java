/*
 * Collects string helpers: random UUID keys, MD5 hex digests, random strings drawn from digit,
 * letter and symbol pools, a ticket-like number, per-character hex escapes, a mobile phone
 * pattern, and initial-letter codes for place names. For random strings, getString joins the
 * chosen pools as space-separated tokens, then getRandomString splits them back and picks tokens
 * at random; randomString builds on that. Place-name codes come from a fixed table first and from
 * pinyin4j otherwise.
 */
package cn.com.op40.android.utils;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * String Util
 */
public class StringUtil {
	static final int GB_SP_DIFF = 160;
	static final int[] secPosValueList = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
			3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600 };
	static final char[] firstLetter = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
			'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * @Description: Get Unique Key By System API
	 * @return String
	 * */
	public static String GetUniqueKey()
	{
	     UUID uuid = UUID.randomUUID();
	     return uuid.toString();
	}

	/**
	 * @Description: MD5
	 * @return Md5 String
	 * */
	public static String MD5(String input) {
		// 用来将字节转换成 16 进制表示的字符
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on it. Any exception, including one from a null input, makes the method return null.
			byte[] strTemp = input.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdTemp.update(strTemp);
			// 获得摘要
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {// 转换成 16 进制字符的转换
				byte byte0 = md[i];
				// The byte is sign-extended to int, and the mask keeps only the high nibble. For
				// example, byte 0xAB gives 'a' then 'b', and the 16 digest bytes give 32 hex
				// characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);// 返回摘要的16进制字符串
		} catch (Exception e) {
			return null;
		}

	}
	
	
	
	
	/**
	 * The same separator is used to join the pools and to split them, so no pool entry may contain
	 * a space.
	 */
	private static final String splitStr = " ";
	
	private  static String  getNumberString()
	{
		StringBuffer buf = new StringBuffer();
		// Only the digits 1 to 9 are produced; zero is never in the digit pool.
		for(int i= 1 ; i < 10; i ++)
		{
			buf.append(String.valueOf(i));
			buf.append(splitStr);
		}
		return buf.toString();
	}
	private static String getUppercase()
	{
		 StringBuffer buf = new StringBuffer();
		 for(int i = 0 ;i < 26; i++)
		 {
			 buf.append(String.valueOf((char)(i+65)));
			 buf.append(splitStr);
		 }
		 return buf.toString();
	}
	private static String getLowercase()
	{
		 StringBuffer buf = new StringBuffer();
		 for(int i = 0 ;i < 26; i++)
		 {
			 buf.append(String.valueOf((char)(i+97)));
			 buf.append(splitStr);
		 }
		 return buf.toString();
	}
	private static String getSpecialString()
	{
		String str = "~@#$%^&*()_+|\\=-`";
		 StringBuffer buf = new StringBuffer();
		 for(int i = 0 ;i < str.length(); i++)
		 {
			 buf.append(str.substring(i, i+1));
			 buf.append(splitStr);
		 }
		 return buf.toString();
	}
	
	//ilus 分别代表 数字，小写，大写，特殊字符拼接字符串
	private static String getString(String type)
	{
		StringBuffer pstr = new StringBuffer();
		if(type.length() > 0)
		{
			// Each letter of type adds one pool, whatever the order or repeats: i digits, l
			// lowercase, u uppercase, s symbols. For example, "il" yields 9 + 26 = 35 tokens.
			if(type.indexOf('i') != -1)
			{
				pstr.append(getNumberString());
			}
			if(type.indexOf('l') != -1)
			{
				pstr.append(getLowercase());
			}
			if(type.indexOf('u') != -1)
			{
				pstr.append(getUppercase());
			}
			if(type.indexOf('s') != -1)
			{
				pstr.append(getSpecialString());
			}
		}
		return pstr.toString();
	}
	
	//ilus 分别代表 数字，小写，大写，特殊字符拼接字符串
	public static String getRandomString(int len,String type)
	{
		// With an empty or unmatched type the pool string is empty, and split returns one empty
		// token, so every pick appends nothing and the result is empty.
		String[] arrStr = getString(type).split(splitStr);
		StringBuffer pstr = new StringBuffer();
		if(len > 0)
		{
			for(int i = 0 ; i < len; i++)
			{
			   // A new Random is created for each character picked.
			   pstr.append(arrStr[new Random().nextInt(arrStr.length)]);
			}
		}
		
		return pstr.toString();
	}
	public static String randomString()
	{
		// The result has the shape "ETKT dddd-dddd-dddd-dddd-dddd-d" using the digits 1 to 9,
		// which is 31 characters in all.
		String result = "ETKT ";
		
		result = result + getRandomString(4, "i") + "-";
		result = result + getRandomString(4, "i") + "-";
		result = result + getRandomString(4, "i") + "-";
		result = result + getRandomString(4, "i") + "-";
		result = result + getRandomString(4, "i") + "-";
		result = result + getRandomString(1, "i");	

		return result;
	}
	
	public static String chinaToUnicode(String str){
		String result="";
		for (int i = 0; i < str.length(); i++){
			int chr1 = str.charAt(i);
			
		
				// Every character, ASCII included, becomes a backslash-u prefix plus its hex code
				// with no zero padding. For example, 'A' gives the prefix plus 41, not 0041.
				result += "\\u" + Integer.toHexString(chr1);
			
		}
		return result;
	}

	public static String unicodeToChinese(String dataStr) {
		 return dataStr;
	}
	
	public static String getPhoneNumberFormat() {
		// Matches exactly 11 digits that start with 1 and whose second digit is 3 to 8, for
		// example 13812345678.
		return "^[1][3-8]\\d{9}$";
	}
	
	public static String getPinYinHeadChar(String str) {

		String convert = "";
		// Exact names map to fixed uppercase codes first, and str must not be null. Codes need not
		// be unique: 长山 and 长沙 both give CS.
		if(str.equals("重庆")){
			convert = "CQ";
		}else if(str.equals("重庆(高速)")){
			convert="CQGS";
		}else if(str.equals("重庆(优惠)")){
			convert="CQYH";
		}else if(str.equals("犍为")){
			convert="QW";
		}else if(str.equals("犍为(高速)")){
			convert="QWGS";
		}else if(str.equals("泸州")){
			convert="LZ";
		}else if(str.equals("泸州客运中心站")){
			convert="LZKYZXZ";
		}else if(str.equals("泸州(高速)")){
			convert="LZGS";
		}else if(str.equals("邛崃")){
			convert="QL";
		}else if(str.equals("沐川")){
			convert="MC";
		}else if(str.equals("沐川（高速）")){
			convert="MCGS";
		}else if(str.equals("璧山")){
			convert="BS";
		}else if(str.equals("筠连")){
			convert="JL";
		}else if(str.equals("潆溪")){
			convert="YX";
		}else if(str.equals("泸县(隆昌)")){
			convert="LXLC";
		}else if(str.equals("郫县")){
			convert="PX";
		}else if(str.equals("泸定")){
			convert="LD";
		}else if(str.equals("重庆机场")){
			convert="CQJC";
		}else if(str.equals("重庆北站")){
			convert="CQBZ";
		}
		else if(str.equals("硐底")){
			convert="DD";
		}else if(str.equals("泸县")){
			convert="LX";
		}else if(str.equals("泸县(老路)")){
			convert="LXLL";
		}else if(str.equals("泸县(依维柯)")){
			convert="LXYWH";
		}else if(str.equals("泸县(高速)")){
			convert="LXGS";
		}else if(str.equals("蟠龙叉路口")){
			convert="PLCLK";
		}else if(str.equals("榕山")){
			convert="RS";
		}else if(str.equals("榕山(网购)")){
			convert="RSWG";
		}else if(str.equals("长河坝")){
			convert="CHB";
		}else if(str.equals("重庆流水")){
			convert="CQLS";
		}else if(str.equals("长山")){
			convert="CS";
		}else if(str.equals("长山(快)")){
			convert="CSK";
		}else if(str.equals("长沙")){
			convert="CS";
		}else if(str.equals("重庆(北站)") || str.equals("重庆(北站）")){
			convert="CQBZ";
		}else if(str.equals("重庆(高速）")){
			convert="CQGS";
		}else if(str.equals("重庆CQ")){
			convert="CGCQ";
		}else if(str.equals("重庆（高速.）")){
			convert="CGGS";
		}else if(str.equals("重庆[加]")){
			convert="CQJ";
		}else if(str.equals("长沙庙[马]")){
			convert="CSMM";
		}else if(str.equals("长沙庙[石]")){
			convert="CSMS";
		}else if(str.equals("长沙(合江)")){
			convert="CSHJ";
		}else if(str.equals("长沙庙")){
			convert="CSM";
		}else if(str.equals("长沙庙[中]")){
			convert="CSMZ";
		}else if(str.equals("重庆江北机场")){
			convert="CQJBJC";
		}else if(str.equals("重庆(学生)")){
			convert="CQXS";
		}else if(str.equals("重庆包车")){
			convert="CQBC";
		}else if(str.equals("重庆半票")){
			convert="CQBP";
		}else if(str.equals("重庆滚动")){
			convert="CQGD";
		}else if(str.equals("重庆江北免票")){
			convert="CQJBMP";
		}else if(str.equals("重庆江北学生")){
			convert="CQJBXS";
		}else if(str.equals("重庆理工")){
			convert="CQLG";
		}else if(str.equals("重庆免票")){
			convert="CQMP";
		}else if(str.equals("重庆团体")){
			convert="CQTT";
		}else if(str.equals("重庆学生")){
			convert="CQXS";
		}else if(str.equals("重庆优惠")){
			convert="CQYH";
		}else if(str.equals("厦门")){
			convert="XM";
		}else if(str.equals("长滩")){
			convert="CT";
		}else if(str.equals("长寿叉")){
			convert="CSC";
		}else if(str.equals("长秧")){
			convert="CY";
		}else if(str.equals("长坝")){
			convert="CB";
		}else if(str.equals("长宁")){
			convert="CN";
		}else if(str.equals("长鱼塘")){
			convert="CYT";
		}else {
			// 其余按拼音首字母拼接，无拼音的字符原样保留
			for (int j = 0; j < str.length(); j++) {
				char word = str.charAt(j);
				// pinyin4j returns null for characters with no Hanyu reading, and those are kept
				// as they are. Otherwise the first letter of the first reading is used, which is
				// lowercase in pinyin4j's default output, so 成都 gives cd, unlike the uppercase
				// table codes.
				String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
				if (pinyinArray != null) {
					convert += pinyinArray[0].charAt(0);
				} else {
					convert += word;
				}
			}
		}
		return convert;
	}

}
