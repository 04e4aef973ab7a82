/*
 * Stand-in for the house web service on house.example (POST webservice/<method>, the request XML
 * in the form field "xml": sectionList, ZSLS_mobileADVList, ZSLS_imageList, ZSLS_videoList,
 * ZSLS_trendsList, ZSLS_houseInfo, ZSLS_contactList), its housesset.xml, and the CIS action
 * get_neighbor_list (car parks and bike stations near a point). Built from houses.json,
 * house_ads.json, house_prices.json and neighbours.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

class HouseApi {

	private static final String WS = "house.example/webservice/";

	private final StubServer server;

	HouseApi(StubServer server) {
		this.server = server;
		server.path(WS + "sectionList", this::sectionList);
		server.path(WS + "ZSLS_mobileADVList", this::adverts);
		server.path(WS + "ZSLS_imageList", this::images);
		server.path(WS + "ZSLS_videoList", req -> houseItems(req, "CATID", "videos", "ID", "id", "TITLE",
				"title", "IMG", "img", "INTRO", "intro", "PLAY_URL", "play_url"));
		server.path(WS + "ZSLS_trendsList", req -> houseItems(req, "SID", "trends", "TITLE", "title", "IMG", "img"));
		server.path(WS + "ZSLS_houseInfo", req -> rows(req, "info"));
		server.path(WS + "ZSLS_contactList", req -> rows(req, "contacts"));
		server.path("house.example/housesset.xml", this::housesSet);
		server.action("get_neighbor_list", this::neighbours);
	}

	/** The text of each element of the request XML, by tag name. */
	private static Map<String, String> request(StubServer.Request req) throws Exception {
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(req.param("xml", "")))).getElementsByTagName("*");
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < all.getLength(); i++) {
			map.put(((Element) all.item(i)).getTagName(), all.item(i).getTextContent().trim());
		}
		return map;
	}

	private static int num(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One ITEM of tag/value pairs; empty values are left out, as the service does. */
	private static void item(StringBuilder xml, Object... pairs) {
		xml.append("<ITEM>");
		for (int i = 0; i < pairs.length; i += 2) {
			if (!"".equals(pairs[i + 1])) {
				xml.append('<').append(pairs[i]).append('>').append(esc(pairs[i + 1])).append("</").append(pairs[i]).append('>');
			}
		}
		xml.append("</ITEM>");
	}

	private List<JSONObject> list(JSONArray arr) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			list.add(arr.getJSONObject(i));
		}
		return list;
	}

	/** Page page (from 1) of perPage items. */
	private static <T> List<T> page(List<T> list, int page, int perPage) {
		int from = Math.min(list.size(), (Math.max(page, 1) - 1) * perPage);
		return list.subList(from, Math.min(list.size(), from + perPage));
	}

	private JSONObject house(String id) throws Exception {
		for (JSONObject h : list(server.data("houses.json"))) {
			if (String.valueOf(h.getInt("id")).equals(id)) {
				return h;
			}
		}
		return new JSONObject();
	}

	/** Houses of the area ("" all) whose name holds TITLE and whose price is in [start, end), end 0 open. */
	private String sectionList(StubServer.Request req) throws Exception {
		Map<String, String> q = request(req);
		String area = q.getOrDefault("AREA", "");
		int start = num(q.get("PRICE_START"));
		int end = num(q.get("PRICE_END"));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject h : list(server.data("houses.json"))) {
			int price = num(h.getString("price"));
			if ((area.isEmpty() || area.equals(h.getString("area")))
					&& h.getString("title").contains(q.getOrDefault("TITLE", ""))
					&& (start == 0 && end == 0 || price > 0 && price >= start && (end == 0 || price < end))) {
				hits.add(h);
			}
		}
		StringBuilder xml = new StringBuilder("<SHINYV>");
		for (JSONObject h : page(hits, num(q.get("PAGE")), num(q.get("PRE_PAGE")))) {
			item(xml, "ID", h.getInt("id"), "TITLE", h.getString("title"), "IMG", h.getString("img"), "BIGIMG",
					h.getString("bigimg"), "INTRO", h.getString("intro"), "TELEPHONE", h.getString("telephone"),
					"PRICE", h.getString("price"), "STATE", h.getInt("state"), "LONGITUDE", h.getDouble("longitude"),
					"LATITUDE", h.getDouble("latitude"));
		}
		return xml.append("</SHINYV>").toString();
	}

	/** NUM adverts of page CURRENTPAGE. */
	private String adverts(StubServer.Request req) throws Exception {
		Map<String, String> q = request(req);
		StringBuilder xml = new StringBuilder("<TORVEVO>");
		for (JSONObject ad : page(list(server.data("house_ads.json")), num(q.get("CURRENTPAGE")), num(q.get("NUM")))) {
			item(xml, "URL", ad.getString("url"), "IMAGE_URL", ad.getString("image_url"));
		}
		return xml.append("</TORVEVO>").toString();
	}

	/** The photos (TYPE 1) or model rooms (TYPE 2) of house SID. */
	private String images(StubServer.Request req) throws Exception {
		Map<String, String> q = request(req);
		StringBuilder xml = new StringBuilder("<SHINYV>");
		for (JSONObject img : list(house(q.get("SID")).optJSONArray("images"))) {
			if (img.getInt("type") == num(q.get("TYPE"))) {
				item(xml, "URL", img.getString("url"), "INTRO", img.getString("intro"));
			}
		}
		return xml.append("</SHINYV>").toString();
	}

	/** A page of the house's list under key; pairs map item tags to the data's keys. */
	private String houseItems(StubServer.Request req, String idTag, String key, String... pairs) throws Exception {
		Map<String, String> q = request(req);
		StringBuilder xml = new StringBuilder("<SHINYV>");
		for (JSONObject o : page(list(house(q.get(idTag)).optJSONArray(key)), num(q.get("PAGE")), num(q.get("PRE_PAGE")))) {
			Object[] values = new Object[pairs.length];
			for (int i = 0; i < pairs.length; i += 2) {
				values[i] = pairs[i];
				values[i + 1] = o.get(pairs[i + 1]);
			}
			item(xml, values);
		}
		return xml.append("</SHINYV>").toString();
	}

	/** The house's [name, value] rows under key. */
	private String rows(StubServer.Request req, String key) throws Exception {
		JSONArray rows = house(request(req).get("SID")).optJSONArray(key);
		StringBuilder xml = new StringBuilder("<SHINYV>");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			item(xml, "NAME", rows.getJSONArray(i).getString(0), "VALUE", rows.getJSONArray(i).getString(1));
		}
		return xml.append("</SHINYV>").toString();
	}

	/** The areas of the houses, in order, and the price ranges. */
	private String housesSet(StubServer.Request req) throws Exception {
		Set<String> areas = new LinkedHashSet<String>();
		for (JSONObject h : list(server.data("houses.json"))) {
			areas.add(h.getString("area"));
		}
		StringBuilder xml = new StringBuilder("<HOUSESSET><AREAS>");
		for (String area : areas) {
			xml.append("<AREA>").append(esc(area)).append("</AREA>");
		}
		xml.append("</AREAS><PRICES>");
		for (JSONObject p : list(server.data("house_prices.json"))) {
			xml.append("<PRICE START=\"").append(p.getInt("start")).append("\" END=\"").append(p.getInt("end")).append("\"/>");
		}
		return xml.append("</PRICES></HOUSESSET>").toString();
	}

	/** Car parks and bike stations within distance metres of (lat, lng). */
	private String neighbours(StubServer.Request req) throws Exception {
		double lat = Double.parseDouble(req.param("lat", "0"));
		double lng = Double.parseDouble(req.param("lng", "0"));
		double distance = Double.parseDouble(req.param("distance", "0"));
		JSONArray parks = new JSONArray();
		JSONArray bikes = new JSONArray();
		for (JSONObject n : list(server.data("neighbours.json"))) {
			double nLat = n.getDouble("latitude");
			double nLng = n.getDouble("longitude");
			if (metres(lat, lng, nLat, nLng) > distance) {
				continue;
			}
			if (n.getString("kind").equals("park")) {
				parks.put(new JSONObject().put("id", n.getString("id")).put("parkNum", n.getString("parkNum"))
						.put("parkName", n.getString("parkName")).put("latitude", String.valueOf(nLat))
						.put("longitude", String.valueOf(nLng)));
			} else {
				bikes.put(new JSONObject().put("number", n.getString("number")).put("location", n.getString("location"))
						.put("coordinate", nLat + "," + nLng));
			}
		}
		return new JSONObject().put("parkList", parks).put("bicyclelist", bikes).toString();
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
