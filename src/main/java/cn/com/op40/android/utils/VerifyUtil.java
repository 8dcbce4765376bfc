/*
 * Validates an identity number by shape, check character and birth date, giving false for any bad
 * input; a null id throws at the first matches call.
 */
package cn.com.op40.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VerifyUtil {
	// ISO 7064 MOD 11-2 weights of the first 17 digits, and the check character for each remainder
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 用于判断是否是合法身份证号码: 18 characters (17 digits and a check character, X or x for 10)
	 * or the older 15 digits with a two-digit 19xx year. The birth date must exist and not lie in
	 * the future.
	 */
	public static boolean idVerify(String id) {
		String birth;
		if (id.matches("\\d{15}")) {
			// Characters 6 to 11 are yyMMdd, so 850101 becomes 19850101.
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("\\d{17}[0-9Xx]")) {
			birth = id.substring(6, 14);
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// For example, a sum of 35 leaves remainder 2, so the expected check character is X.
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return false;
			}
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects 19990230 instead of rolling it into March.
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
