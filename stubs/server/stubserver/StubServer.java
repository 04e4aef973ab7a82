/*
 * Stand-in for the app's servers (the CIS api/appservices.php on www.news-portal.example, the MMS
 * mms4.4.2/... services on media.example:8080 and live.media.example:8080, and the image and media
 * files they link to). It listens on a free loopback port and is reached through Java's proxy
 * setting, so the app keeps its own URLs. Answers are computed from the JSON files under
 * stubs/server/data (on the test class path as stubdata/) and from the request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	/** One endpoint: returns the body (JSON, or XML when it starts with '<'), or null for 404. */
	public interface Route {
		String handle(Request req) throws Exception;
	}

	/** A request: its host (with port), path, and the GET and POST parameters in one map. */
	public static class Request {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		/** Uploaded files of a multipart body, by field name. */
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		public String param(String name, String def) {
			String value = params.get(name);
			return value == null ? def : value;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	private static final String CIS_PATH = "/api/appservices.php";

	private final HttpServer server;
	private final ExecutorService executor;
	/** CIS routes by the action parameter. */
	private final Map<String, Route> actions = new HashMap<String, Route>();
	/** Other routes by a suffix of "//host/path" that starts after a '/'; the longest wins. */
	private final Map<String, Route> paths = new HashMap<String, Route>();
	/** The data files, loaded once per server so that each server starts from the same data. */
	private final Map<String, JSONArray> data = new HashMap<String, JSONArray>();
	/** Uploaded files by the URL they are served at, given back as they came. */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		// One line per area.
		new HomeApi(this);
		new BaoliaoApi(this);
		new NewsApi(this);
		new UserApi(this);
		new VideoApi(this);
		new HouseApi(this);
		new VotesApi(this);
	}

	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		System.clearProperty("http.nonProxyHosts");
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Adds a CIS endpoint: http://www.news-portal.example/api/appservices.php?action=name. */
	void action(String name, Route route) {
		actions.put(name, route);
	}

	/**
	 * Adds an endpoint by path suffix, e.g. "listRecommendProgramByCategoryId.jspa" for any host,
	 * or "live.media.example:8080/mms4.4.2/disclose/x.jspa" for one host.
	 */
	void path(String suffix, Route route) {
		paths.put(suffix, route);
	}

	/** The named data file (a JSON array), shared by the routes of this server. */
	synchronized JSONArray data(String file) throws Exception {
		JSONArray arr = data.get(file);
		if (arr == null) {
			arr = new JSONArray(new String(resource(file), StandardCharsets.UTF_8));
			data.put(file, arr);
		}
		return arr;
	}

	/** The objects of a data file, newest first by the given "yyyy-MM-dd HH:mm" key, then the last added first. */
	List<JSONObject> newest(String file, String timeKey) throws Exception {
		JSONArray arr = data(file);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = arr.length() - 1; i >= 0; i--) {
			list.add(arr.getJSONObject(i));
		}
		list.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
		return list;
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + name);
		if (in == null) {
			return null;
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getRawAuthority() != null ? uri.getRawAuthority()
					: ex.getRequestHeaders().getFirst("Host");
			Request req = new Request(ex.getRequestMethod(), host, uri.getPath());
			parseForm(uri.getRawQuery(), req);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1"), req);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), req);
			}

			Route route = find(req);
			if (route != null) {
				String text;
				// Routes run one at a time, so stored state needs no further locking.
				synchronized (this) {
					text = route.handle(req);
				}
				if (text != null) {
					send(ex, 200, text.startsWith("<") ? "text/xml; charset=UTF-8"
							: "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else {
				byte[] file = uploads.get("http://" + host + req.path);
				if (file == null) {
					file = file(req.path);
				}
				if (file != null) {
					send(ex, 200, contentType(req.path), file);
					return;
				}
			}
			send(ex, 404, "text/plain", ("not found: " + host + req.path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Route find(Request req) {
		if (req.path.endsWith(CIS_PATH)) {
			return actions.get(req.param("action", ""));
		}
		String target = "//" + req.host + req.path;
		String best = null;
		for (String suffix : paths.keySet()) {
			if (target.endsWith("/" + suffix) && (best == null || suffix.length() > best.length())) {
				best = suffix;
			}
		}
		return best == null ? null : paths.get(best);
	}

	/** A file from data/files/ by its name, else a generated PNG for any image path. */
	private static byte[] file(String path) throws IOException {
		byte[] file = resource("files/" + path.substring(path.lastIndexOf('/') + 1));
		if (file == null && path.matches("(?i).*\\.(jpe?g|png|gif)")) {
			// A solid 4:3 picture whose colour follows the path, so images tell apart.
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			file = out.toByteArray();
		}
		return file;
	}

	private static String contentType(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("mp4")) {
			return "video/mp4";
		}
		if (ext.equals("mp3")) {
			return "audio/mpeg";
		}
		if (ext.matches("jpe?g|png|gif")) {
			// Generated images are PNG whatever the name says; decoders go by the bytes.
			return "image/png";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseForm(String form, Request req) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				req.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		// ISO-8859-1 maps each byte to one char, so file bytes survive the split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (!name.find()) {
				continue;
			}
			// The part ends with the CRLF that comes before the next boundary.
			byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2))
					.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				req.files.put(name.group(1), value);
			} else {
				req.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}
}
