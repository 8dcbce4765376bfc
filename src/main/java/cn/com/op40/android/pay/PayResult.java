/*
 * Pulls resultStatus and result out of the raw string with one regex. Other keys such as memo are
 * ignored, and a missing key leaves "".
 */
package cn.com.op40.android.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，格式为 resultStatus={9000};memo={...};result={...}。
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		// Lazy braces followed by a lookahead for ";key={" or the end let a value contain braces;
		// for example, result={a}b} is read as "a}b".
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL).matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
