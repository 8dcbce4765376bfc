/*
 * Turns the bytes into a String with the default charset and hashes it with StringUtil.MD5.
 */
package cn.com.op40.android.pay;

import cn.com.op40.android.utils.StringUtil;

/**
 * 支付签名用的 MD5：32 位小写十六进制摘要。
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		return StringUtil.MD5(new String(buffer));
	}
}
