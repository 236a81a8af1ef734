// This project's own stand-in for the shop server (stubs/server), written from the app's callers
// (service/impl/ShowServiceImpl and the screens that read its results). A small HTTP server on a
// free loopback port: GET /api/api.php?version=v2&vars=<JSON with "action"> runs the action on the
// data loaded from stubs/server/seed.json (kept in memory while it runs), POST of the same URL with a
// multipart part "image" stores an upload; /img/<name> serves uploads and a generated picture for
// every other name; /page/<name> serves the seed's pages; /app/<name> the update download;
// /wxpay/notify?prepayid=<id> marks a WeChat prepay paid (what the pay service would tell the shop).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopServer {
	public static final int PAGE_SIZE = 10;
	public static final String SEED = "stubs/server/seed.json", AREA_FILE = "src/main/assets/area.txt";

	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final Random random = new Random();
	private final AtomicInteger busy = new AtomicInteger();
	private HttpServer http;
	private ExecutorService pool;
	private JSONObject data;
	private String base;

	/** Starts the stand-in on a free loopback port (relative paths from the project root). */
	public static ShopServer start() throws IOException {
		return start(0);
	}

	public static ShopServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		ShopServer s = new ShopServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
		s.load();
		AccountActions.register(s.actions);
		UserActions.register(s.actions);
		ProjectActions.register(s.actions);
		ShopActions.register(s.actions);
		OrderActions.register(s.actions);
		HomeActions.register(s.actions);
		WalletActions.register(s.actions);
		CircleActions.register(s.actions);
		StoreActions.register(s.actions);
		OldActions.register(s.actions);
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		s.http.createContext("/", ex -> {
			s.busy.incrementAndGet();
			try {
				s.serve(ex);
			} finally {
				s.busy.decrementAndGet();
			}
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("shop server stand-in: " + s.url());
	}

	/** The app's base URL (its shop.api.url setting). */
	public String url() {
		return base + "api/api.php?";
	}

	/** http://127.0.0.1:port/ */
	public String base() {
		return base;
	}

	/** Whether a request is being answered (tests wait for the app's requests with it). */
	public boolean busy() {
		return busy.get() > 0;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- data -------------------------------------------------------------------------------

	/** Loads the seed: the state as it was at start (tests call it to begin from the seed again). */
	public synchronized void load() throws IOException {
		String seed = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
		data = JSON.parseObject(seed.replace("@url/", base));
		data.put("sms", new JSONObject());
		data.put("areas", JSON.parseObject(new String(Files.readAllBytes(new File(AREA_FILE).toPath()),
				StandardCharsets.UTF_8)).getJSONArray("result"));
		for (JSONObject u : rows("users", null, null))
			if (!empty(u.get("district_id")))
				u.put("district_title", areaText(u.get("district_id")));
	}

	/** The whole state: tables (JSON arrays) and settings, as loaded from the seed and changed since. */
	public JSONObject data() {
		return data;
	}

	public JSONObject settings() {
		return data.getJSONObject("settings");
	}

	public JSONArray table(String name) {
		JSONArray t = data.getJSONArray(name);
		if (t == null)
			data.put(name, t = new JSONArray());
		return t;
	}

	/** The first row of the table whose key equals value (compared as text), or null. */
	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> r = rows(table, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The rows of the table whose key equals value (compared as text); all rows when key is null. */
	public List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : table(table))
			if (key == null || eq(((JSONObject) o).get(key), value))
				r.add((JSONObject) o);
		return r;
	}

	public JSONObject user(Object uid) {
		return find("users", "uid", uid);
	}

	public JSONObject userByPhone(Object phone) {
		return phone == null || "".equals(phone) ? null : find("users", "phone", phone);
	}

	public JSONObject item(Object itemId) {
		return find("items", "item_id", itemId);
	}

	/** The next free numeric id of a table. */
	public String nextId(String table, String key) {
		int max = 0;
		for (JSONObject r : rows(table, null, null))
			max = Math.max(max, r.getIntValue(key));
		return String.valueOf(max + 1);
	}

	/** The SMS code last made for a phone (null if none). */
	public String smsCode(String phone) {
		return data.getJSONObject("sms").getString(phone);
	}

	public JSONObject area(Object id) {
		return find("areas", "id", id);
	}

	/** Names of an area and its parents, province first: "北京市 北京市 朝阳区". */
	public String areaText(Object id) {
		StringBuilder b = new StringBuilder();
		for (JSONObject a : areaPath(table("areas"), id))
			b.append(b.length() > 0 ? " " : "").append(a.getString("name"));
		return b.toString();
	}

	private static List<JSONObject> areaPath(JSONArray areas, Object id) {
		List<JSONObject> path = new ArrayList<>();
		for (int depth = 0; depth < 6 && id != null; depth++) {
			JSONObject a = null;
			for (Object o : areas)
				if (eq(((JSONObject) o).get("id"), id))
					a = (JSONObject) o;
			if (a == null)
				break;
			path.add(0, a);
			id = a.get("pid");
		}
		return path;
	}

	// ---- helpers for the actions --------------------------------------------------------------

	public static JSONObject ok(String message, Object result) {
		JSONObject r = new JSONObject(new LinkedHashMap<>());
		r.put("status", 1);
		r.put("message", message);
		if (result != null)
			r.put("result", result);
		return r;
	}

	public static JSONObject fail(String message) {
		JSONObject r = new JSONObject(new LinkedHashMap<>());
		r.put("status", 0);
		r.put("message", message);
		return r;
	}

	/** One page (1-based, PAGE_SIZE rows) of a list; page may be a number or numeric text. */
	public static <T> List<T> page(List<T> list, Object page) {
		int from = Math.min(list.size(), (Math.max(1, (int) num(page)) - 1) * PAGE_SIZE);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** A new object with the given keys of o ("" for a missing one: the app tests them with equals). */
	public static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(new LinkedHashMap<>());
		for (String k : keys)
			r.put(k, o.get(k) == null ? "" : o.get(k));
		return r;
	}

	/** A deep copy (for templates and replies built from stored rows). */
	public static JSONObject copy(JSONObject o) {
		return JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
	}

	public static boolean eq(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	public static boolean empty(Object o) {
		return o == null || String.valueOf(o).trim().isEmpty() || "null".equals(o);
	}

	/** A number from a value of the data or the request ("" and null give 0). */
	public static double num(Object o) {
		return empty(o) ? 0 : Double.parseDouble(String.valueOf(o).trim());
	}

	public static String money(double d) {
		return String.format("%.2f", d);
	}

	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time of the data (0 if it has none). */
	public static long seconds(Object time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Distance in km between two lng/lat points; -1 when one of them is unknown. */
	public static double km(Object lng1, Object lat1, Object lng2, Object lat2) {
		if (num(lng1) == 0 || num(lng2) == 0)
			return -1;
		double r1 = Math.toRadians(num(lat1)), r2 = Math.toRadians(num(lat2));
		double a = Math.pow(Math.sin((r2 - r1) / 2), 2) + Math.cos(r1) * Math.cos(r2)
				* Math.pow(Math.sin(Math.toRadians(num(lng2) - num(lng1)) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** A random number of the given count of digits, as text (SMS codes, check codes, nonces). */
	public String digits(int count) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count; i++)
			b.append(random.nextInt(10));
		return b.toString();
	}

	/** The URL at which this server serves an image of that name. */
	public String img(String name) {
		return base + "img/" + name;
	}

	// ---- HTTP --------------------------------------------------------------------------------

	/** Runs one request as the app sends it (vars with "action"); tests may call it directly. */
	public synchronized Object call(JSONObject vars) {
		String name = vars == null ? null : vars.getString("action");
		Action a = name == null ? null : actions.get(name);
		if (a == null)
			return fail("未知的操作: " + name);
		try {
			return a.handle(this, vars);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail("服务器错误: " + e);
		}
	}

	/**
	 * The pay service's notice that a WeChat prepay was paid: runs the action the prepay names
	 * ("wx_paid_<kind>", given the prepay row as vars) once.
	 */
	public synchronized Object wxPaid(String prepayid) {
		JSONObject p = find("prepays", "prepayid", prepayid);
		if (p == null || "1".equals(p.getString("paid")))
			return fail("无效的支付单");
		p.put("paid", "1");
		return call(p);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		String type = "application/json; charset=utf-8";
		byte[] out;
		int code = 200;
		try {
			if (path.startsWith("/img/")) {
				out = picture(path.substring(5));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.startsWith("/page/") && settings().getJSONObject("pages").containsKey(path.substring(6))) {
				out = settings().getJSONObject("pages").getString(path.substring(6)).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("/app/")) {
				out = ("quasavan " + path.substring(5)).getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else if (path.equals("/wxpay/notify")) {
				out = json(wxPaid(param(query, "prepayid")));
			} else if (path.equals("/api/api.php")) {
				JSONObject vars = JSON.parseObject(param(query, "vars"));
				if (vars != null && "POST".equals(ex.getRequestMethod()))
					upload(vars, ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
				out = json(call(vars));
			} else {
				code = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static byte[] json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	private static String param(String query, String key) throws IOException {
		if (query != null)
			for (String kv : query.split("&"))
				if (kv.startsWith(key + "="))
					return URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
		return null;
	}

	/** Stores the multipart part "image" (if any) and hands its URL to the action as vars "_upload". */
	private void upload(JSONObject vars, byte[] body, String contentType) {
		if (contentType == null || !contentType.contains("boundary="))
			return;
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"image\""))
				continue;
			String header = part.substring(0, head), content = part.substring(head + 4, part.length() - 2);
			int f = header.indexOf("filename=\"");
			String file = f < 0 ? "" : header.substring(f + 10, header.indexOf('"', f + 10));
			String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase() : ".jpg";
			String name = "up" + (files.size() + 1) + "_" + digits(4) + ext;
			files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			vars.put("_upload", img(name));
		}
	}

	/** Uploaded bytes, or a small solid-colour PNG made for the name (kept once made). */
	public byte[] picture(String name) throws IOException {
		byte[] b = files.get(name);
		if (b == null) {
			BufferedImage im = new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.4f, 0.85f));
			g.fillRect(0, 0, 200, 160);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			files.put(name, b = out.toByteArray());
		}
		return b;
	}
}
