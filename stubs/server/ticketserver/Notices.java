/*
 * Part of the ticketing server stand-in (see TicketServer): the stations' notices, the users'
 * feedback and the published app version.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Notices {

	/** One notice of a station. */
	public static class Notice {
		public final String station;
		public final String code;
		public final String content;
		public final String leavedate;
		public final String sendtime;
		public String noticetype = "1";
		public String regbusno = "";

		public Notice(String station, String code, String content, String leavedate, String sendtime) {
			this.station = station;
			this.code = code;
			this.content = content;
			this.leavedate = leavedate;
			this.sendtime = sendtime;
		}
	}

	private final TicketServer server;

	/** Every station's notices; stationNotice pages through those of one station name, newest first. */
	public final List<Notice> table = new ArrayList<Notice>();

	/** The feedback received, one map of the sent values each, oldest first. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	Notices(TicketServer server) {
		this.server = server;
		table.add(new Notice("泸州中心站", "N1003", "五一假期泸州至成都班次加开，<b>5月1日至3日</b>每半小时发一班。",
				"2014-05-01", "2014-04-25 09:00:00"));
		table.add(new Notice("泸州中心站", "N1002", "因道路施工，泸州至宜宾班次改走绕行线路，运行时间延长约30分钟。",
				"2014-04-20", "2014-04-18 16:30:00"));
		table.add(new Notice("泸州中心站", "N1001", "网上购票请提前两小时，开车前凭身份证到车站取票乘车。",
				"2014-04-01", "2014-03-28 10:00:00"));
		table.add(new Notice("乐山中心站", "N2001", "乐山至峨眉山班次自4月起每天加开两班。",
				"2014-04-01", "2014-03-30 08:00:00"));
	}

	void register() {
		server.on("/stationNotice", this::stationNotice);
		server.on("/user/feedback", this::feedback);
	}

	/** Publishes a version file naming the given version as the newest one, and serves its package. */
	public void publishVersion(int versionCode, String versionName, boolean major) {
		String path = "/version/app-" + versionName + ".apk";
		// the stand-in's package: its own bytes, not an installable app
		server.files.put(path, ("stand-in package, version " + versionName + " (" + versionCode + ")")
				.getBytes(StandardCharsets.UTF_8));
		server.versionXml = "<update><version>" + versionCode + "</version><name>" + versionName + "</name><url>"
				+ server.versionUri().replace(TicketServer.VERSION_FILE, path)
				+ "</url><major>" + major + "</major></update>";
	}

	private String stationNotice(TicketServer.Request request) throws Exception {
		List<Notice> notices = new ArrayList<Notice>();
		for (Notice notice : table) {
			if (notice.station.equals(request.param("departureStation"))) {
				notices.add(notice);
			}
		}
		notices.sort((a, b) -> b.sendtime.compareTo(a.sendtime));
		int page = request.param("currentPage") == null ? 1 : Integer.parseInt(request.param("currentPage"));
		int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
		JSONArray list = new JSONArray();
		for (int i = Math.max(page - 1, 0) * size; i < Math.min(page * size, notices.size()); i++) {
			Notice notice = notices.get(i);
			list.put(new JSONObject().put("carrystationid", notice.station).put("content", notice.content)
					.put("leavedate", notice.leavedate).put("msgcode", notice.code)
					.put("noticetype", notice.noticetype).put("regbusno", notice.regbusno)
					.put("sendtime", notice.sendtime));
		}
		return new JSONObject().put("totalCount", String.valueOf(notices.size())).put("NoticemessageList", list)
				.toString();
	}

	private String feedback(TicketServer.Request request) {
		if (request.param("mobile") == null || request.param("content") == null) {
			return "fail";
		}
		Map<String, String> entry = new LinkedHashMap<String, String>();
		for (String name : new String[] { "mobile", "email", "content", "type", "state", "userID" }) {
			entry.put(name, request.param(name));
		}
		entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		synchronized (feedback) {
			feedback.add(entry);
		}
		return "success";
	}
}
