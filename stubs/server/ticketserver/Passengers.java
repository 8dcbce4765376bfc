/*
 * Part of the ticketing server stand-in (see TicketServer): each user's frequent passengers and
 * their endpoints (list by page, add or update, delete).
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Passengers {

	/** Rows of one findPassenger page. */
	public static final int PAGE_SIZE = 10;

	/** One stored passenger, with the codes the client sends and reads. */
	public static class Passenger {
		public String pid;
		public String userID;
		/** The passenger's full name. */
		public String username;
		public String mobile;
		/** 1 ID card, 2 military card, 3 passport, 4 Hong Kong/Macau permit, 5 Taiwan permit. */
		public String documenttype;
		public String documentid;
		/** 1 male, 2 female. */
		public String gender;
		/** 1 adult, 2 child, 3 military, police or disabled. */
		public String occupations;
	}

	private final TicketServer server;
	private int lastPid = 3000;

	/** All passengers by pid, in the order they were added. */
	public final Map<String, Passenger> byPid = new LinkedHashMap<String, Passenger>();

	Passengers(TicketServer server) {
		this.server = server;
		Passenger wang = new Passenger();
		wang.userID = "1001";
		wang.username = "王芳";
		wang.mobile = "13987654321";
		wang.documenttype = "1";
		wang.documentid = "510502199203150027";
		wang.gender = "2";
		wang.occupations = "1";
		add(wang);
	}

	void register() {
		server.on("/user/findPassenger", this::findPassenger);
		server.on("/user/passengerreg", this::passengerreg);
		server.on("/user/deletePassenger", this::deletePassenger);
	}

	private synchronized void add(Passenger passenger) {
		passenger.pid = String.valueOf(++lastPid);
		byPid.put(passenger.pid, passenger);
	}

	/** The passengers of a user, in the order they were added. */
	public synchronized List<Passenger> of(String userID) {
		List<Passenger> list = new ArrayList<Passenger>();
		for (Passenger passenger : byPid.values()) {
			if (passenger.userID.equals(userID)) {
				list.add(passenger);
			}
		}
		return list;
	}

	/** One page of the user's passengers; total is the number of pages. */
	private String findPassenger(TicketServer.Request request) throws Exception {
		List<Passenger> list = of(request.param("userid"));
		String page = request.param("currentPage");
		int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
		JSONArray rows = new JSONArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + PAGE_SIZE; i++) {
			Passenger p = list.get(i);
			rows.put(new JSONObject().put("pid", p.pid).put("username", p.username)
					.put("mobilephonenumber", p.mobile).put("documenttype", p.documenttype)
					.put("documentid", p.documentid).put("gender", p.gender).put("occupations", p.occupations));
		}
		int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return new JSONObject().put("total", String.valueOf(pages)).put("userPassengers", rows).toString();
	}

	/** Adds a passenger for userid (no pid) or updates the user's passenger pid: "success" or "fail". */
	private synchronized String passengerreg(TicketServer.Request request) {
		String userID = request.param("userid");
		String pid = request.param("pid");
		Passenger passenger = pid == null ? new Passenger() : byPid.get(pid);
		if (server.accounts.byUserID(userID) == null || passenger == null
				|| (pid != null && !passenger.userID.equals(userID)) || request.param("username") == null) {
			return "fail";
		}
		passenger.userID = userID;
		passenger.username = request.param("username");
		passenger.mobile = value(request, "mobile");
		passenger.documenttype = value(request, "documenttype");
		passenger.documentid = value(request, "documentid");
		passenger.gender = value(request, "gender");
		passenger.occupations = value(request, "occupations");
		if (pid == null) {
			add(passenger);
		}
		return "success";
	}

	private static String value(TicketServer.Request request, String name) {
		return request.param(name) == null ? "" : request.param(name);
	}

	/** "1" when the passenger was deleted, "0" when there is none with that pid. */
	private synchronized String deletePassenger(TicketServer.Request request) {
		String pid = request.param("pid");
		return pid != null && byPid.remove(pid) != null ? "1" : "0";
	}
}
