/*
 * Part of the ticketing server stand-in (see TicketServer): the user accounts and their
 * endpoints (log in, frequent-passenger record, register, profile, password change and the
 * password recovery by security code). A real server sends the security code and the new
 * password by SMS; this one keeps them where a test can read them (securityCodes, the account).
 */
package ticketserver;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

	/** One registered user, with the profile that login reports. */
	public static class Account {
		public String userID;
		public String username;
		public String password;
		public String fullname;
		public String gender;
		public String mobile;
		public String email = "";
		public String identificationType = "1";
		public String identificationTypeName = "身份证";
		public String identificationNumber;
		public String birthDay = "";
		public String occupation = "adult";
		/** The frequent-passenger record's id, "" when the user has none. */
		public String constantPassengerID = "";
		public String constantPassengerNO = "";
	}

	/** A frequent-passenger record, as findConstantPassenger reports it. */
	public static class ConstantPassenger {
		public String level;
		public String credits;
		public String contactcode;

		ConstantPassenger(String level, String credits, String contactcode) {
			this.level = level;
			this.credits = credits;
			this.contactcode = contactcode;
		}
	}

	private final TicketServer server;
	private final Random random = new Random();
	private int lastUserID = 1001;

	/** The accounts by user name. */
	public final Map<String, Account> users = Collections.synchronizedMap(new LinkedHashMap<String, Account>());

	/** The frequent-passenger records by id. */
	public final Map<String, ConstantPassenger> constantPassengers = new ConcurrentHashMap<String, ConstantPassenger>();

	/** The security code last sent to each user (by user id), until it is used. */
	public final Map<String, String> securityCodes = new ConcurrentHashMap<String, String>();

	Accounts(TicketServer server) {
		this.server = server;
		Account demo = new Account();
		demo.userID = "1001";
		demo.username = "demo_user";
		demo.password = "123456";
		demo.fullname = "张三";
		demo.gender = "男";
		demo.mobile = "13812345678";
		demo.email = "zhangsan@example.com";
		demo.identificationNumber = "51050219850312001X";
		demo.birthDay = "1985-03-12";
		demo.constantPassengerID = "2001";
		demo.constantPassengerNO = "LZ0002001";
		users.put(demo.username, demo);
		constantPassengers.put("2001", new ConstantPassenger("1", "120", "LZ0002001"));
	}

	void register() {
		server.on("/user/login", this::login);
		server.on("/user/findConstantPassenger", this::findConstantPassenger);
		server.on("/user/registerUser", this::registerUser);
		server.on("/user/updateProfile", this::updateProfile);
		server.on("/user/changePassword", this::changePassword);
		server.on("/user/sendSecurityCode", this::sendSecurityCode);
		server.on("/user/findPass", this::findPass);
	}

	/** The account with this user id, or null. */
	public Account byUserID(String userID) {
		synchronized (users) {
			for (Account account : users.values()) {
				if (account.userID.equals(userID)) {
					return account;
				}
			}
		}
		return null;
	}

	private Account byIdentificationNumber(String number) {
		synchronized (users) {
			for (Account account : users.values()) {
				if (number != null && account.identificationNumber.equalsIgnoreCase(number)) {
					return account;
				}
			}
		}
		return null;
	}

	private String login(TicketServer.Request request) throws Exception {
		Account account = users.get(request.field("username"));
		if (account == null || !account.password.equals(request.field("password"))) {
			return new JSONObject().put("returnCode", "1").toString();
		}
		return new JSONObject().put("returnCode", "0").put("userID", account.userID)
				.put("username", account.username).put("password", account.password)
				.put("passwordConfirm", account.password).put("fullname", account.fullname)
				.put("gender", account.gender).put("mobile", account.mobile).put("email", account.email)
				.put("country", "").put("province", "").put("city", "").put("district", "").put("address", "")
				.put("postcode", "").put("identificationType", account.identificationType)
				.put("identificationTypeName", account.identificationTypeName)
				.put("identificationNumber", account.identificationNumber).put("birthDay", account.birthDay)
				.put("occupation", account.occupation).put("passengerType", "")
				.put("consatantPassengerID", account.constantPassengerID)
				.put("consatantPassengerNO", account.constantPassengerNO).toString();
	}

	private String findConstantPassenger(TicketServer.Request request) throws Exception {
		String id = request.param("constantPassengerid");
		ConstantPassenger record = id == null ? null : constantPassengers.get(id);
		if (record == null) {
			return new JSONObject().put("errmsg", "没有该常旅客: " + id).toString();
		}
		return new JSONObject().put("contactid", id).put("level", record.level).put("credits", record.credits)
				.put("contactcode", record.contactcode).toString();
	}

	/** The raw body "0" registered, "1" user name taken, "2" ID number taken, "3" e-mail taken. */
	private String registerUser(TicketServer.Request request) {
		String email = request.field("email");
		synchronized (users) {
			if (users.containsKey(request.field("username"))) {
				return "1";
			}
			if (byIdentificationNumber(request.field("identificationNumber")) != null) {
				return "2";
			}
			for (Account other : users.values()) {
				if (email != null && email.equalsIgnoreCase(other.email)) {
					return "3";
				}
			}
			Account account = new Account();
			account.userID = String.valueOf(++lastUserID);
			account.username = request.field("username");
			account.password = request.field("password");
			fill(account, request);
			users.put(account.username, account);
		}
		return "0";
	}

	private String updateProfile(TicketServer.Request request) throws Exception {
		Account account = byUserID(request.field("userID"));
		if (account == null) {
			return new JSONObject().put("returnCode", "1").toString();
		}
		fill(account, request);
		return new JSONObject().put("returnCode", "0").toString();
	}

	/** Takes the profile fields that the <User> body carries. */
	private static void fill(Account account, TicketServer.Request request) {
		account.fullname = or(request.field("fullname"), account.fullname);
		account.gender = or(request.field("gender"), account.gender);
		account.mobile = or(request.field("mobile"), account.mobile);
		account.email = or(request.field("email"), account.email);
		account.identificationType = or(request.field("identificationType"), account.identificationType);
		account.identificationTypeName = or(request.field("identificationTypeName"), account.identificationTypeName);
		account.identificationNumber = or(request.field("identificationNumber"), account.identificationNumber);
		account.birthDay = or(request.field("birthDay"), account.birthDay);
		account.occupation = or(request.field("occupation"), account.occupation);
	}

	private static String or(String value, String otherwise) {
		return value != null ? value : otherwise;
	}

	private String changePassword(TicketServer.Request request) throws Exception {
		Account account = users.get(request.field("currentCredentials.username"));
		String newPassword = request.field("newCredentials.password");
		if (account == null || newPassword == null
				|| !account.password.equals(request.field("currentCredentials.password"))) {
			return new JSONObject().put("returnCode", "1").toString();
		}
		account.password = newPassword;
		return new JSONObject().put("returnCode", "0").toString();
	}

	private String sendSecurityCode(TicketServer.Request request) throws Exception {
		Account account = byIdentificationNumber(request.param("idcard"));
		if (account == null) {
			return new JSONObject().put("ret", "0").put("err", "1").put("errmsg", "该证件号码没有注册").toString();
		}
		securityCodes.put(account.userID, digits(6));
		return new JSONObject().put("ret", "1").put("err", "").put("errmsg", "").put("userid", account.userID)
				.put("mobileid", account.mobile).toString();
	}

	/** With the right security code, sets a new password (sent to the user's mobile). */
	private String findPass(TicketServer.Request request) throws Exception {
		String userID = request.param("userid");
		String code = userID == null ? null : securityCodes.get(userID);
		Account account = byUserID(userID);
		if (account == null || code == null || !code.equals(request.param("securityCode"))) {
			return new JSONObject().put("ret", "0").put("err", "1").put("errmsg", "验证码错误").toString();
		}
		securityCodes.remove(userID);
		account.password = digits(6);
		return new JSONObject().put("ret", "1").put("err", "").put("errmsg", "").toString();
	}

	private synchronized String digits(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++) {
			text.append(random.nextInt(10));
		}
		return text.toString();
	}
}
