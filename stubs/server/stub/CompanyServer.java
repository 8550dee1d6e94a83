// Stand-in for the company server (PHP pages under one base URL), which can't be had here.
// JDK only: serves <base>/<name>.php form POSTs, answers the search pages from data.txt and
// stores what the app sends, so the check pages and achievement answer from it.
// Start: java stubs/server/stub/CompanyServer.java [port] [data file]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanyServer {
	/** Send pages: the form field that names the record. */
	static final Map<String, String> SEND = new HashMap<>();
	/** Check pages: the send page they look in, and the key of the reply row. */
	static final Map<String, String[]> CHECK = new HashMap<>();
	static {
		SEND.put("sendtoserver.php", "noso");
		SEND.put("sendabsentoserver.php", "history_no");
		SEND.put("insertsendcheckintoserver.php", "history_no");
		SEND.put("sendtrackingtoserver.php", "history_no");
		SEND.put("sendcusttickertoserver.php", "history_no");
		SEND.put("sendnewcustomertoserver.php", "cust_code");
		SEND.put("sendnewcustomerordertoserver.php", "noso");
		SEND.put("updateroutehistory.php", "cust_code");
		CHECK.put("historynocheck.php", new String[] {"sendtoserver.php", "NO_TIKET"});
		CHECK.put("absenhistorynocheck.php", new String[] {"sendabsentoserver.php", "NO_TIKET_ABSEN"});
		CHECK.put("insertcheckinhistorynocheck.php", new String[] {"insertsendcheckintoserver.php", "NO_TIKET_CHECKIN"});
		CHECK.put("trackinghistorynocheck.php", new String[] {"sendtrackingtoserver.php", "NO_TIKET"});
		CHECK.put("custtickerhistorynocheck.php", new String[] {"sendcusttickertoserver.php", "NO_TIKET"});
		CHECK.put("newcustomercheck.php", new String[] {"sendnewcustomertoserver.php", "CUST_CODE"});
		CHECK.put("newcustomerhistorynocheck.php", new String[] {"sendnewcustomerordertoserver.php", "NO_TIKET"});
	}

	/** Data sections: page name (or "users") to its filter and rows. */
	final Map<String, String[]> filters = new HashMap<>();
	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** What the app sent: page to the records in arrival order. */
	final Map<String, List<Map<String, String>>> stored = new LinkedHashMap<>();
	final Map<String, String> syncTimes = new HashMap<>();
	HttpServer http;

	public CompanyServer(String dataFile) throws IOException {
		String section = null;
		String[] keys = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				String[] head = line.substring(1, line.indexOf(']')).split(" ");
				section = head[0];
				tables.put(section, new ArrayList<Map<String, String>>());
				if (head.length > 1) {
					filters.put(section, head[1].split("="));
				}
				keys = null;
			} else if (keys == null) {
				keys = line.split("\t");
			} else {
				String[] values = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < keys.length; i++) {
					row.put(keys[i], values[i].replace("TODAY", today()));
				}
				tables.get(section).add(row);
			}
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Starts on 127.0.0.1 (port 0 takes a free one) and returns the base address. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized List<Map<String, String>> stored(String page) {
		List<Map<String, String>> list = stored.get(page);
		return list == null ? new ArrayList<Map<String, String>>() : list;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!form.containsKey(k)) {
				form.put(k, v);
			}
		}
		String answer = answer(page, form);
		byte[] reply = (answer == null ? "no such page" : answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	/** The reply to a page, or null for a page that this server does not have. */
	synchronized String answer(String page, Map<String, String> form) {
		Map<String, String> user = find("users", "USERNAME", first(form, "user_name", "username", "name", "user_id"));
		if (SEND.containsKey(page)) {
			if (!stored.containsKey(page)) {
				stored.put(page, new ArrayList<Map<String, String>>());
			}
			stored.get(page).add(form);
			System.out.println("stored " + page + " " + form);
			return "sukses";
		}
		if (CHECK.containsKey(page)) {
			String[] check = CHECK.get(page);
			String key = first(form, "noso", "history_no");
			for (Map<String, String> record : stored(check[0])) {
				if (record.get(SEND.get(check[0])).equals(key)) {
					return "[{\"" + check[1] + "\":" + quote(key) + ",\"history_no\":" + quote(key) + "}]";
				}
			}
			return "tidakadadata";
		}
		if (page.equals("getsynctime.php")) {
			String time = syncTimes.get(form.get("username"));
			return time == null ? "tidakadadata" : "[{\"LAST_SYNC\":" + quote(time) + "}]";
		}
		if (page.equals("updatesynctime.php")) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			syncTimes.put(form.get("username"), time);
			return time;
		}
		if (page.equals("passwordcheck.php")) {
			// Tells whether the old password matches; the stored one never leaves the server.
			return user == null ? "tidakadadata" : "[{\"NAMA\":" + quote(user.get("NAMA")) + ",\"COCOK\":\""
					+ user.get("PASSWORD").equals(form.get("oldpassword").toUpperCase()) + "\"}]";
		}
		if (page.equals("updatepassword.php")) {
			if (user == null || !user.get("PASSWORD").equals(form.get("oldpassword").toUpperCase())) {
				return "error";
			}
			user.put("PASSWORD", form.get("newpassword").toUpperCase());
			return "sukses";
		}
		if (page.equals("userstatuscheck.php")) {
			return user != null && user.get("STATUS").equals("blocked") ? "[{\"STATUS\":\"blocked\"}]" : "tidakadadata";
		}
		if (page.equals("achievement.php")) {
			if (user == null || user.get("TARGET").isEmpty()) {
				return "tidakadadata";
			}
			String month = String.format("%s-%02d", form.get("tahun"), Integer.parseInt(form.get("bulan")));
			double total = 0;
			for (Map<String, String> order : stored("sendtoserver.php")) {
				if (order.get("emp_id").equals(user.get("USERNAME")) && order.get("tanggal").startsWith(month)) {
					total += Double.parseDouble(order.get("grand_total"));
				}
			}
			return "[{\"sales_target\":" + quote(user.get("TARGET")) + ",\"total\":" + quote(String.valueOf(total)) + "}]";
		}
		List<Map<String, String>> rows = tables.get(page);
		if (rows == null) {
			return null;
		}
		String[] filter = filters.get(page);
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows) {
			if (filter == null || row.get(filter[1]).equals(form.get(filter[0]))) {
				out.add(row);
			}
		}
		return json(out);
	}

	Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : tables.get(table)) {
			if (row.get(column).equals(value)) {
				return row;
			}
		}
		return null;
	}

	static String first(Map<String, String> form, String... names) {
		for (String n : names) {
			if (form.get(n) != null) {
				return form.get(n);
			}
		}
		return null;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String json(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			sb.append(sb.length() > 1 ? ",{" : "{");
			int n = 0;
			for (Map.Entry<String, String> e : row.entrySet()) {
				sb.append(n++ > 0 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	public static void main(String[] args) throws IOException {
		CompanyServer server = new CompanyServer(args.length > 1 ? args[1] : "stubs/server/data.txt");
		System.out.println("company server stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8085) + "/locationtrackerpkb/");
	}
}
