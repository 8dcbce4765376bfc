/*
 * Part of the ticketing server stand-in (see TicketServer): the stops passengers leave from and
 * travel to, the bus lines between them with their daily departures, and the endpoints
 * getStartingStations, getStations and route.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Timetable {

	/** A stop: a station's code, name and the initials of its name in pinyin. */
	public static class Stop {
		public final String code;
		public final String name;
		public final String pycode;
		final String numcode;

		Stop(String code, String name, String pycode, String numcode) {
			this.code = code;
			this.name = name;
			this.pycode = pycode;
			this.numcode = numcode;
		}
	}

	/** A line: buses from one stop to another that leave at the same times every day. */
	public static class Line {
		public final String number;
		public final Stop from;
		public final Stop to;
		public final String finalStation;
		public final String type;
		public final String carType;
		public final int minutes;
		public final int km;
		public double price;
		public final int seats;
		public final String[] times;

		Line(String number, Stop from, Stop to, String finalStation, String type, String carType, int minutes,
				int km, double price, int seats, String times) {
			this.number = number;
			this.from = from;
			this.to = to;
			this.finalStation = finalStation;
			this.type = type;
			this.carType = carType;
			this.minutes = minutes;
			this.km = km;
			this.price = price;
			this.seats = seats;
			this.times = times.split(" ");
		}

		/** The number of the departure at times[i], e.g. K103. */
		public String trip(int i) {
			return number + String.format("%02d", i + 1);
		}
	}

	/** One departure of a line on one day. */
	private static class Trip {
		final Line line;
		final String number;
		final LocalDateTime departure;
		/** For a transfer, the trip taken on from where this one arrives. */
		Trip next;

		Trip(Line line, int i, LocalDate day) {
			this.line = line;
			this.number = line.trip(i);
			this.departure = LocalDateTime.parse(day + "T" + line.times[i] + ":00");
		}
	}

	private final TicketServer server;

	public final Map<String, Stop> stops = new LinkedHashMap<String, Stop>();
	public final List<Line> lines = new ArrayList<Line>();

	/** The stops each selling station sells departures from; one not listed sells its own only. */
	private final Map<String, String[]> startingStations = new HashMap<String, String[]>();

	/** Pairs of lines that a search also offers as one route, changing where the first ends; a test adds them. */
	public final List<Line[]> transfers = new ArrayList<Line[]>();

	/** Seats sold per departure, keyed "trip|yyyy-MM-dd"; bookings add to it. */
	public final Map<String, Integer> sold = new HashMap<String, Integer>();

	Timetable(TicketServer server) {
		this.server = server;
		String[][] rows = { { "LZ", "泸州中心站", "LZZXZ" }, { "GC", "泸州广场车站", "LZGCCZ" }, { "HJ", "合江车站", "HJCZ" },
				{ "LS", "乐山中心站", "LSZXZ" }, { "LC", "隆昌中心站", "LCZXZ" }, { "EB", "峨边车站", "EBCZ" },
				{ "CD", "成都", "CD" }, { "CQ", "重庆", "CQ" }, { "ZG", "自贡", "ZG" }, { "YB", "宜宾", "YB" },
				{ "NJ", "内江", "NJ" }, { "GL", "古蔺", "GL" } };
		for (String[] row : rows) {
			stops.put(row[0], new Stop(row[0], row[1], row[2], String.format("%03d", stops.size() + 1)));
		}
		startingStations.put("LZ", new String[] { "LZ", "GC", "HJ", "LC" });
		line("K1", "LZ", "CD", "成都", "快客", "大型高一", 240, 268, 128, 39, "07:00 09:00 11:00 13:00 15:00 17:00 19:00");
		line("P1", "LZ", "CD", "成都", "普客", "中型高二", 300, 275, 98.5, 31, "08:00 10:00 12:00 14:00 16:00 18:00");
		line("K2", "LZ", "CQ", "重庆", "快客", "大型高一", 180, 230, 110, 39, "07:30 10:30 13:30 16:30");
		line("P2", "LZ", "ZG", "自贡", "普客", "中型高二", 120, 110, 45, 31, "08:30 12:30 16:30");
		line("P3", "LZ", "YB", "宜宾", "普客", "中型高二", 150, 125, 52, 31, "09:00 14:00");
		line("P4", "LZ", "NJ", "成都", "普客", "中型高二", 130, 120, 48, 31, "07:20 13:20");
		line("L1", "LZ", "HJ", "合江车站", "流水班", "中型普通", 70, 56, 26, 19, "06:30 08:00 09:30 11:00 12:30 14:00 15:30 17:00");
		line("P5", "LZ", "LC", "隆昌中心站", "普客", "中型高二", 100, 85, 36, 31, "08:40 15:40");
		line("P6", "LZ", "GL", "古蔺", "普客", "中型普通", 210, 160, 58, 19, "06:50 12:50");
		line("K3", "GC", "CD", "成都", "快客", "大型高一", 240, 268, 125, 39, "08:10 14:10");
		line("L2", "HJ", "LZ", "泸州中心站", "流水班", "中型普通", 70, 56, 26, 19, "07:00 08:30 10:00 13:00 16:00");
		line("K4", "HJ", "CQ", "重庆", "快客", "大型高一", 120, 130, 62, 39, "08:00 11:00 15:00");
		line("K5", "LS", "CD", "成都", "快客", "大型高一", 150, 160, 72, 39, "07:30 09:30 12:30 15:30 18:00");
		line("P7", "LS", "EB", "峨边车站", "普客", "中型普通", 140, 105, 40, 19, "08:00 13:00");
		line("K6", "LC", "CD", "成都", "快客", "大型高一", 170, 190, 86, 39, "07:20 09:20 11:20 13:20 15:20 17:20");
		line("P9", "LC", "CD", "成都", "普客", "中型高二", 200, 195, 68, 31, "08:00 10:00 12:00 14:00 16:00 18:00");
		line("P8", "LC", "LZ", "泸州中心站", "普客", "中型高二", 100, 85, 36, 31, "09:10 16:10");
		line("K7", "HJ", "CD", "成都", "快客", "大型高一", 200, 240, 105, 39, "09:00 14:00");
	}

	private void line(String number, String from, String to, String finalStation, String type, String carType,
			int minutes, int km, double price, int seats, String times) {
		lines.add(new Line(number, stops.get(from), stops.get(to), finalStation, type, carType, minutes, km, price,
				seats, times));
	}

	void register() {
		server.on("/getStartingStations", this::startingStations);
		server.on("/getStations", this::destinations);
		server.on("/route/", this::route);
	}

	/** Seats left on a departure. */
	public int seatsLeft(Line line, String trip, LocalDate day) {
		Integer taken = sold.get(trip + "|" + day);
		return line.seats - (taken == null ? 0 : taken);
	}

	/** The line a trip number (e.g. K103) belongs to, or null. */
	public Line lineOf(String trip) {
		for (Line line : lines) {
			for (int i = 0; i < line.times.length; i++) {
				if (line.trip(i).equals(trip)) {
					return line;
				}
			}
		}
		return null;
	}

	private String startingStations(TicketServer.Request request) throws Exception {
		String code = request.param("stationCode");
		String[] codes = startingStations.containsKey(code) ? startingStations.get(code) : new String[] { code };
		List<Stop> list = new ArrayList<Stop>();
		for (String c : codes) {
			if (stops.containsKey(c)) {
				list.add(stops.get(c));
			}
		}
		return stationList(list, "没有该车站: " + code);
	}

	/** The stops that lines from the named departure stop go to. */
	private String destinations(TicketServer.Request request) throws Exception {
		String name = request.param("departStation");
		List<Stop> list = new ArrayList<Stop>();
		for (Line line : lines) {
			if (line.from.name.equals(name) && !list.contains(line.to)) {
				list.add(line.to);
			}
		}
		return stationList(list, "没有从" + name + "发出的班次");
	}

	private static String stationList(List<Stop> list, String msg) throws Exception {
		JSONArray infos = new JSONArray();
		for (Stop stop : list) {
			infos.put(new JSONObject().put("stationCode", stop.code).put("stationName", stop.name)
					.put("stationNumcode", stop.numcode).put("stationPycode", stop.pycode)
					.put("stationShortcode", stop.code));
		}
		return new JSONObject().put("empty", list.isEmpty()).put("msg", list.isEmpty() ? msg : "")
				.put("stationInfos", infos).toString();
	}

	/**
	 * /route/station/{from}/time/{yyyy-MM-dd...}/station/{to}: the departures between two stops on
	 * a day that have not left yet, sorted by time (sorttype 1) or price (3), one page of them.
	 */
	private String route(TicketServer.Request request) throws Exception {
		String[] parts = request.path.split("/");
		String from = parts[3];
		LocalDate day = LocalDate.parse(parts[5].substring(0, 10));
		String to = parts[7];
		LocalDateTime now = LocalDateTime.now();
		server.orders.expireHolds();
		List<Trip> trips = new ArrayList<Trip>();
		for (Line line : lines) {
			if (line.from.code.equals(from) && line.to.code.equals(to)) {
				for (int i = 0; i < line.times.length; i++) {
					Trip trip = new Trip(line, i, day);
					if (trip.departure.isAfter(now)) {
						trips.add(trip);
					}
				}
			}
		}
		for (Line[] pair : transfers) {
			if (pair[0].from.code.equals(from) && pair[1].to.code.equals(to)) {
				for (int i = 0; i < pair[0].times.length; i++) {
					Trip trip = new Trip(pair[0], i, day);
					for (int j = pair[1].times.length - 1; j >= 0; j--) { // the second line's first bus after the arrival
						Trip next = new Trip(pair[1], j, day);
						if (next.departure.isAfter(trip.departure.plusMinutes(pair[0].minutes))) {
							trip.next = next;
						}
					}
					if (trip.next != null && trip.departure.isAfter(now)) {
						trips.add(trip);
					}
				}
			}
		}
		Comparator<Trip> byTime = Comparator.comparing((Trip t) -> t.departure).thenComparing(t -> t.number);
		trips.sort("3".equals(request.param("sorttype"))
				? Comparator.comparingDouble((Trip t) -> t.line.price).thenComparing(byTime) : byTime);
		int page = request.param("currentPage") == null ? 1 : Integer.parseInt(request.param("currentPage"));
		int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
		JSONArray routes = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, trips.size()); i++) {
			routes.put(trips.get(i).next == null ? route(trips.get(i), day) : transfer(trips.get(i), day));
		}
		return new JSONObject().put("outboundTotal", String.valueOf(trips.size())).put("inboundTotal", "0")
				.put("serverTime", String.valueOf(System.currentTimeMillis())).put("outboundRoutes", routes)
				.put("returnRoutes", new JSONArray()).toString();
	}

	/** A transfer: the first trip's route on to the second's end, with both trips as its legs. */
	private JSONObject transfer(Trip trip, LocalDate day) throws Exception {
		JSONArray legs = new JSONArray();
		for (Trip leg : new Trip[] { trip, trip.next }) {
			legs.put(route(leg, day).put("trainType", leg.line.type).put("arrivalTime",
					leg.departure.plusMinutes(leg.line.minutes).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)));
		}
		Line last = trip.next.line;
		long minutes = Duration.between(trip.departure, trip.next.departure).toMinutes() + last.minutes;
		return route(trip, day).put("finalStationName", last.finalStation).put("arrivalStation", last.to.code)
				.put("arrivalStationName", last.to.name).put("totalRunningTime", String.valueOf(minutes))
				.put("transferCount", "1").put("transferScheduleList", legs);
	}

	private JSONObject route(Trip trip, LocalDate day) throws Exception {
		Line line = trip.line;
		String price = String.format("%.2f", line.price);
		JSONObject type = new JSONObject().put("accommodationType", "SEAT").put("accommodationClass", "One")
				.put("passengerCount", String.valueOf(seatsLeft(line, trip.number, day)))
				.put("freeNum", String.valueOf(line.seats / 10)).put("price", price)
				.put("halfPrice", String.format("%.2f", line.price / 2)).put("priceStructure", "")
				.put("fullstationcharge", "1.00").put("halfstationcharge", "0.50");
		JSONObject amount = new JSONObject().put("accommodationType", "SEAT").put("accommodationClass", "One")
				.put("amount", line.price);
		return new JSONObject().put("regbusno_foid", trip.number + day.toString().replace("-", ""))
				.put("finalStationName", line.finalStation).put("passgate", String.valueOf(lines.indexOf(line) % 8 + 1))
				.put("departureStation", line.from.code).put("departureStationName", line.from.name)
				.put("arrivalStation", line.to.code).put("arrivalStationName", line.to.name)
				.put("totalDistance", String.valueOf(line.km)).put("totalRunningTime", String.valueOf(line.minutes))
				.put("departureTime", trip.departure.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
				.put("trainNumber", trip.number).put("schtypeid", line.type).put("transferCount", "0")
				.put("tripDesc", "").put("carType", line.carType).put("priceCustomList", new JSONArray().put(amount))
				.put("typeList", new JSONArray().put(type)).put("transferScheduleList", new JSONArray());
	}
}
