/*
 * Part of the ticketing server stand-in (see TicketServer): its station table and the
 * station endpoints.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Stations {

	/** One selling station's settings, as getStationParameters reports them. */
	public static class Station {
		public final String code;
		public final String name;
		public String canRefund = "1";
		public String presaledays = "7";
		public String haveServiceFee = "0";
		public String[] passengerTypes = { "成人", "儿童", "军警残" };
		public String[] documentTypes = { "身份证", "军官证", "护照", "港澳通行证", "台湾通行证" };
		public String[] ticketTypes = { "1", "2", "3", "4" };
		public String[] payTypes = { "1", "2", "3", "4" };

		Station(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	private final TicketServer server;

	/** The selling stations by code; their codes are those of the app's hpe_station_array. */
	public final Map<String, Station> table = new LinkedHashMap<String, Station>();

	Stations(TicketServer server) {
		this.server = server;
		String[][] rows = { { "LS", "乐山中心站" }, { "LC", "隆昌中心站" }, { "LZ", "泸州中心站" },
				{ "RX", "荣县西门车站" }, { "EB", "峨边车站" }, { "GC", "泸州广场车站" }, { "HJ", "合江车站" },
				{ "XT", "宣潭车站" }, { "ZGZ", "自贡汽车总站" }, { "GZDZ", "广州东站" }, { "GZTH", "天河客运站" },
				{ "GZYXN", "越秀南客运站" }, { "YG", "粤港汽车站" }, { "GF", "广福车站" } };
		for (String[] row : rows) {
			table.put(row[0], new Station(row[0], row[1]));
		}
	}

	void register() {
		server.on("/getStationParameters", this::parameters);
	}

	private String parameters(TicketServer.Request request) throws Exception {
		Station station = table.get(request.param("stationCode"));
		JSONObject answer = new JSONObject();
		if (station == null) {
			return answer.put("ret", "0").put("errmsg", "没有该车站: " + request.param("stationCode")).toString();
		}
		return answer.put("ret", "1").put("errmsg", "").put("stationCode", station.code)
				.put("canRefund", station.canRefund).put("presaledays", station.presaledays)
				.put("haveServiceFee", station.haveServiceFee)
				.put("passengerTypeIdArray", new JSONArray(station.passengerTypes))
				.put("documentTypeIdArray", new JSONArray(station.documentTypes))
				.put("ticketTypeIdArray", new JSONArray(station.ticketTypes))
				.put("payTypeIdArray", new JSONArray(station.payTypes)).toString();
	}
}
