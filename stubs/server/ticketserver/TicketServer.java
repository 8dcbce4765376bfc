/*
 * Stand-in for the ticketing server (HPE_TOUCH REST service), which cannot be had here.
 * A small HTTP server on 127.0.0.1 with its own data in memory, run in-process by the tests and
 * by the start. It follows the client's transport rules: HTTP 200 always, the body URL-encoded
 * as UTF-8 (RestTask URL-decodes every body), query values split on & and =, percent-decoded
 * as UTF-8 with + as a space, and the text "null" or "" taken as absent.
 */
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketServer {

	/** Context of the REST service; MainConfig.serviceBaseURI points here. */
	public static final String REST = "/HPE_TOUCH/rest";

	/** Path of the version file; MainConfig.UPDATEVERSIONXMLPATH points here. */
	public static final String VERSION_FILE = "/version/PHONEVERSION.xml";

	/** One endpoint: answers a request with the body the client reads. */
	public interface Endpoint {
		String answer(Request request) throws Exception;
	}

	/** A received request: its query values and, for XML bodies, the text of each element. */
	public static class Request {
		public final String method;
		public final String path;
		public final String body;
		private final Map<String, String> query;
		private final Map<String, String> xml;

		Request(String method, String path, String rawQuery, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.query = parseQuery(rawQuery);
			this.xml = parseXml(body);
		}

		/** A query value, or null when it is missing, empty or the text "null". */
		public String param(String name) {
			return present(query.get(name));
		}

		/** The text of an XML body element (nested ones as "outer.inner"), or null. */
		public String field(String name) {
			return present(xml.get(name));
		}

		private static String present(String value) {
			return value == null || value.isEmpty() || value.equals("null") ? null : value;
		}
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new TreeMap<String, Endpoint>();

	/** The version file the client downloads (version 1, the installed one); a test may replace it. */
	public volatile String versionXml =
			"<update><version>1</version><name>1.0</name><url></url><major>false</major></update>";

	/** Files served as they are, by path: the packages that Notices.publishVersion names. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** How many times the version file was asked for. */
	public final AtomicInteger versionRequests = new AtomicInteger();

	public final Stations stations = new Stations(this);
	public final Notices notices = new Notices(this);
	public final Accounts accounts = new Accounts(this);
	public final Timetable timetable = new Timetable(this);
	public final Passengers passengers = new Passengers(this);
	public final MyOrders myOrders = new MyOrders(this);
	public final Orders orders = new Orders(this);
	public final Payments payments = new Payments(this);

	private TicketServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		stations.register();
		notices.register();
		accounts.register();
		timetable.register();
		passengers.register();
		myOrders.register();
		orders.register();
		payments.register();
	}

	/** Starts a server with its own data on a free loopback port. */
	public static TicketServer start() throws IOException {
		TicketServer server = new TicketServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUri() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + REST;
	}

	public String versionUri() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + VERSION_FILE;
	}

	/**
	 * Registers an endpoint under its path below the REST context. A path ending in "/" takes
	 * every path that begins with it (for paths that carry values, such as /route/...).
	 */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	private Endpoint find(String path) {
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
					endpoint = e.getValue();
				}
			}
		}
		return endpoint;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] file = files.get(path);
		if (file != null) {
			send(exchange, "application/vnd.android.package-archive", file);
			return;
		}
		String answer;
		try {
			if (path.equals(VERSION_FILE)) {
				versionRequests.incrementAndGet();
				answer = versionXml;
			} else {
				Endpoint endpoint = path.startsWith(REST) ? find(path.substring(REST.length())) : null;
				String body = read(exchange.getRequestBody());
				answer = endpoint == null ? null : endpoint.answer(new Request(exchange.getRequestMethod(),
						path.substring(REST.length()), exchange.getRequestURI().getRawQuery(), body));
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		} else {
			send(exchange, "text/plain", (path.equals(VERSION_FILE) ? answer : URLEncoder.encode(answer, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return values;
	}

	/** Percent-decodes as UTF-8, + as a space. */
	static String decode(String text) {
		byte[] raw = text.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length; i++) {
			if (raw[i] == '%' && i + 2 < raw.length) {
				bytes.write(Integer.parseInt(new String(raw, i + 1, 2, StandardCharsets.US_ASCII), 16));
				i += 2;
			} else {
				bytes.write(raw[i] == '+' ? ' ' : raw[i]);
			}
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>([^<]*)</\\1>|<(\\w+)>|</(\\w+)>");

	/** Flattens an XML body made by the client's XmlUtil into element paths and their text. */
	static Map<String, String> parseXml(String body) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (body == null || !body.contains("<")) {
			return values;
		}
		StringBuilder outer = new StringBuilder();
		int depth = 0;
		Matcher m = ELEMENT.matcher(body.replaceFirst("<\\?xml[^>]*\\?>", ""));
		while (m.find()) {
			if (m.group(1) != null) {
				values.put(outer + m.group(1), unescape(m.group(2)));
			} else if (m.group(3) != null) {
				// the root element names the class and is left out of the paths
				if (depth++ > 0) {
					outer.append(m.group(3)).append('.');
				}
			} else if (--depth > 0) {
				outer.setLength(outer.length() - m.group(4).length() - 1);
			}
		}
		return values;
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
