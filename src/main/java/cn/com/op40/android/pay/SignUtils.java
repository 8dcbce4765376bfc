/*
 * Decodes the Base64 key, builds an RSA private key from its PKCS#8 bytes, signs the UTF-8 bytes
 * of content and returns the signature as Base64.
 */
package cn.com.op40.android.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 Base64 编码的 PKCS#8。
 */
public class SignUtils {

	/**
	 * 返回 Base64 签名；私钥无效或签名失败时返回空串。
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the result free of the line breaks that DEFAULT inserts every 76
			// characters.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
