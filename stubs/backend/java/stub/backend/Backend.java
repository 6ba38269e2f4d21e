/*
 * Backend stand-in: the stand-in for the app's backend server (which can't be had), written from
 * what the app sends (form fields) and what it parses (JSON keys). Serves POST /api/json/<endpoint>
 * on 127.0.0.1, with the seed data of stubs/backend/data.json and all other state in memory.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {

	private static final String AUTH = "Basic QVBJX1VTRVI6QVBJX1BBU1NXT1JE";
	private static final String INVALID_TOKEN = "Invalid Token. Access Denied";
	/** editmenu's category keys, and the cat_name each one stands for. */
	private static final String[] KEYS = { "breakfast", "lunch", "dinner", "sides", "Snack Attack", "CWK", "dessert" };
	private static final String[] CAT_NAMES = { "breakfast", "lunch", "main dish", "side", "snack", "Cooking with Kids", "dessert" };
	/** Reachable logged out: an empty access_token is accepted. */
	private static final List<String> OPEN = Arrays.asList("getstore", "getcategory", "getsubcategory", "getrecipes",
			"getingredients");
	private static final List<String> USER = Arrays.asList("accountupdate", "managefavoriterecipe", "buildamenu",
			"planmeals", "getmenus", "viewmenu", "editmenu", "getshoppinglist", "addingredient", "removeingredient",
			"savecalendar", "getcalendar");

	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static String dataFile;

	private static JSONArray users, stores, categories, types, recipes;
	private static Map<String, String> tokens; // token -> uid
	private static Map<String, Set<String>> favorites; // uid -> recipe ids
	private static List<Menu> menus;
	private static Map<String, String> calendars; // uid + "/" + nid -> calendar_json_data
	private static int nextMenuId;

	private static class Menu {
		String nid, uid, storeId;
		long created;
		LinkedHashMap<String, Integer> recipes = new LinkedHashMap<String, Integer>(); // recipe id -> count
		List<String[]> added = new ArrayList<String[]>(); // {name, quantity, category}
		Set<String> removed = new HashSet<String>(); // lower-case names
	}

	/** Returns the port it listens on (port 0 takes a free one). */
	public static synchronized int start(int port, String data) {
		if (server != null)
			return server.getAddress().getPort();
		dataFile = data;
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException("backend stand-in: cannot listen on port " + port, e);
		}
		server.createContext("/api/json/", Backend::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread so that the dispatcher thread is a daemon too and never keeps a test JVM alive
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return server.getAddress().getPort();
	}

	public static synchronized void reset() {
		reset(dataFile);
	}

	/** Reseeds from another seed file; reset() goes back to the one that start was given. */
	public static synchronized void reset(String data) {
		synchronized (LOCK) {
			tokens = new HashMap<String, String>();
			favorites = new HashMap<String, Set<String>>();
			menus = new ArrayList<Menu>();
			calendars = new HashMap<String, String>();
			nextMenuId = 501;
			try {
				JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
				users = seed.getJSONArray("users");
				stores = seed.getJSONArray("stores");
				categories = seed.getJSONArray("categories");
				types = seed.getJSONArray("recipe_types");
				recipes = seed.getJSONArray("recipes");
				for (JSONObject m : list(seed.getJSONArray("menus"))) {
					Menu menu = new Menu();
					menu.nid = m.getString("nid");
					menu.uid = m.getString("uid");
					menu.storeId = m.getString("store_id");
					menu.created = m.getLong("created");
					JSONObject picked = m.getJSONObject("recipes");
					for (Iterator<String> ids = picked.keys(); ids.hasNext();) {
						String id = ids.next();
						menu.recipes.put(id, picked.getInt(id));
					}
					menus.add(menu);
				}
			} catch (Exception e) {
				throw new RuntimeException("backend stand-in: cannot read " + data, e);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start(Integer.parseInt(System.getProperty("backend.port", "18080")),
				System.getProperty("backend.data", "stubs/backend/data.json"));
		System.out.println("backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/api/json/");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/json/".length());
		JSONObject out;
		int code = 200;
		try {
			Map<String, String> f = parseForm(readAll(ex.getRequestBody()));
			synchronized (LOCK) {
				if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization")))
					out = fail("Unauthorized");
				else
					out = dispatch(name, f);
			}
			if (out == null) {
				code = 404;
				out = fail("Unknown endpoint: " + name);
			}
		} catch (Exception e) {
			out = fail("Server error: " + e);
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		return new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** Form fields; a field sent twice keeps its non-empty value. */
	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "ISO-8859-1");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1");
			if (!f.containsKey(k) || f.get(k).isEmpty())
				f.put(k, v);
		}
		return f;
	}

	private static JSONObject dispatch(String name, Map<String, String> f) throws Exception {
		if (name.equals("login"))
			return login(f);
		if (name.equals("resetpass"))
			return resetpass(f);
		if (!OPEN.contains(name) && !USER.contains(name))
			return null;
		String token = get(f, "access_token");
		String uid = tokens.get(token);
		if (uid == null && !(OPEN.contains(name) && token.isEmpty()))
			return fail(INVALID_TOKEN);
		switch (name) {
		case "getstore":
			return ok().put("stores", stores);
		case "getcategory":
			return ok().put("categories", categories);
		case "getsubcategory":
			return getsubcategory(f);
		case "getrecipes":
			return getrecipes(f, uid);
		case "getingredients":
			return getingredients(f);
		case "accountupdate":
			return accountupdate(f, uid);
		case "managefavoriterecipe":
			return managefavorite(f, uid);
		case "buildamenu":
		case "planmeals":
			return buildamenu(f, uid);
		case "getmenus":
			return getmenus(uid);
		case "savecalendar":
			calendars.put(uid + "/" + get(f, "nid"), get(f, "calendar_json_data"));
			return ok().put("message", "The calendar has been saved");
		case "getcalendar":
			String cal = calendars.get(uid + "/" + get(f, "menu_id"));
			return cal == null ? fail("You have not saved any recipes in your calendar for this menu")
					: ok().put("calendar", cal);
		}
		Menu menu = menu(get(f, "menu_id"), uid);
		if (menu == null)
			return fail("That menu could not be found.");
		switch (name) {
		case "viewmenu":
			return viewmenu(menu, uid);
		case "editmenu":
			return editmenu(menu);
		case "getshoppinglist":
			return ok().put("ingredients", new JSONArray(shoppingList(menu)));
		case "addingredient":
			return addingredient(f, menu);
		default: // removeingredient
			return removeingredient(f, menu);
		}
	}

	// ---- users ----

	private static JSONObject login(Map<String, String> f) throws Exception {
		String id = get(f, "useridentifier").trim();
		for (JSONObject u : list(users)) {
			if ((u.getString("uname").equalsIgnoreCase(id) || u.getString("umail").equalsIgnoreCase(id))
					&& u.getString("password").equals(get(f, "password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, u.getString("uid"));
				return ok().put("uid", u.getString("uid")).put("uname", u.getString("uname"))
						.put("umail", u.getString("umail")).put("access_token", token);
			}
		}
		return fail("Invalid username or password.");
	}

	private static JSONObject resetpass(Map<String, String> f) throws Exception {
		String mail = get(f, "user_email").trim();
		for (JSONObject u : list(users))
			if (u.getString("umail").equalsIgnoreCase(mail))
				return ok().put("message", "Instructions to reset your password have been sent to " + u.getString("umail"));
		return fail("No account is registered with that e-mail address.");
	}

	private static JSONObject accountupdate(Map<String, String> f, String uid) throws Exception {
		JSONObject u = user(uid);
		if (!u.getString("password").equals(get(f, "current_password")))
			return fail("Current password is incorrect.");
		if (!get(f, "username").trim().isEmpty())
			u.put("uname", get(f, "username").trim());
		if (!get(f, "email").trim().isEmpty())
			u.put("umail", get(f, "email").trim());
		if (!get(f, "new_password").isEmpty())
			u.put("password", get(f, "new_password"));
		return ok().put("message", "Your account has been updated.");
	}

	// ---- browsing ----

	private static JSONObject getsubcategory(Map<String, String> f) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject t : list(types))
			if (t.getString("cat_id").equals(get(f, "category_id")))
				out.put(new JSONObject().put("recipe_type_id", t.getString("recipe_type_id"))
						.put("recipe_type_name", t.getString("recipe_type_name")));
		return ok().put("recipe_types", out);
	}

	private static JSONObject getrecipes(Map<String, String> f, String uid) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject r : list(recipes)) {
			JSONObject t = type(r.getString("type"));
			if (!get(f, "recipe_type_id").isEmpty() && !t.getString("recipe_type_id").equals(get(f, "recipe_type_id"))
					|| !get(f, "category_id").isEmpty() && !t.getString("cat_id").equals(get(f, "category_id")))
				continue;
			out.put(new JSONObject().put("recipe_id", r.getString("recipe_id")).put("recipe_name", r.getString("name"))
					.put("cost", money(cost(r))).put("legend", r.getString("legend"))
					.put("serves", r.getString("serves")).put("is_favorite", isFavorite(uid, r))
					.put("is_shared", "false").put("is_custom", "false"));
		}
		return ok().put("recipes", out);
	}

	private static JSONObject getingredients(Map<String, String> f) throws Exception {
		JSONObject r = recipe(get(f, "recipe_id"));
		if (r == null)
			return fail("That recipe could not be found.");
		JSONObject t = type(r.getString("type"));
		JSONArray ings = new JSONArray();
		for (JSONObject i : list(r.getJSONArray("ingredients")))
			ings.put(new JSONObject().put("amount", i.getString("amount")).put("name", i.getString("name"))
					.put("measurement", i.getString("measurement")).put("cost", i.getString("cost"))
					.put("shopping_category", i.getString("section")).put("directions", i.getString("directions")));
		return ok().put("recipe", new JSONObject().put("id", r.getString("recipe_id")).put("serves", r.getString("serves"))
				.put("type", t.getString("recipe_type_name")).put("category", category(t).getString("cat_name"))
				.put("diet", r.getJSONArray("diet")).put("directions", r.getString("directions"))
				.put("name", r.getString("name")).put("ingredients", ings));
	}

	private static JSONObject managefavorite(Map<String, String> f, String uid) throws Exception {
		JSONObject r = recipe(get(f, "recipe_id"));
		if (r == null)
			return fail("That recipe could not be found.");
		if (!favorites.containsKey(uid))
			favorites.put(uid, new HashSet<String>());
		if (get(f, "favorite_status").equalsIgnoreCase("TRUE")) {
			favorites.get(uid).add(r.getString("recipe_id"));
			return ok().put("message", "Recipe added to your favorites.");
		}
		favorites.get(uid).remove(r.getString("recipe_id"));
		return ok().put("message", "Recipe removed from your favorites.");
	}

	// ---- menus ----

	/** categories = {"categories":[{"Breakfast":[{"id":"12","count":"2"}]},{},...]}; each recipe is filed under its own category. */
	private static JSONObject buildamenu(Map<String, String> f, String uid) throws Exception {
		LinkedHashMap<String, Integer> picked = new LinkedHashMap<String, Integer>();
		for (JSONObject cat : list(new JSONObject(get(f, "categories")).getJSONArray("categories"))) {
			for (Iterator<String> keys = cat.keys(); keys.hasNext();) {
				for (JSONObject item : list(cat.getJSONArray(keys.next()))) {
					JSONObject r = recipe(item.optString("id"));
					if (r == null)
						continue;
					int count;
					try {
						count = Integer.parseInt(item.optString("count").trim());
					} catch (NumberFormatException e) {
						count = 1;
					}
					Integer before = picked.get(r.getString("recipe_id"));
					picked.put(r.getString("recipe_id"), Math.max(count, 1) + (before == null ? 0 : before));
				}
			}
		}
		Menu menu;
		if (!get(f, "menu_id").isEmpty()) {
			menu = menu(get(f, "menu_id"), uid);
			if (menu == null)
				return fail("That menu could not be found.");
		} else {
			menu = new Menu();
			menu.nid = String.valueOf(nextMenuId++);
			menu.uid = uid;
			menu.created = System.currentTimeMillis() / 1000;
			menus.add(menu);
		}
		menu.storeId = get(f, "store_id");
		menu.recipes = picked;
		return ok().put("menuid", menu.nid).put("message", "Your menu has been created.");
	}

	private static JSONObject getmenus(String uid) throws Exception {
		JSONArray out = new JSONArray();
		List<Menu> byCreated = new ArrayList<Menu>(menus); // oldest first, whatever the seed file's order
		byCreated.sort(Comparator.comparingLong(m -> m.created));
		for (Menu m : byCreated)
			if (m.uid.equals(uid))
				out.put(new JSONObject().put("nid", m.nid).put("created", String.valueOf(m.created))
						.put("store", storeName(m.storeId)).put("store_id", m.storeId));
		return ok().put("menus", out);
	}

	private static JSONObject viewmenu(Menu menu, String uid) throws Exception {
		JSONArray out = new JSONArray();
		for (String id : menu.recipes.keySet()) {
			JSONObject r = recipe(id);
			JSONArray ings = new JSONArray();
			for (JSONObject i : list(r.getJSONArray("ingredients")))
				ings.put(new JSONObject().put("qty", (i.getString("amount") + " " + i.getString("measurement")).trim())
						.put("ingredient", i.getString("name")).put("directions", i.getString("directions")));
			out.put(new JSONObject().put("category", KEYS[keyIndex(r)]).put("serves", r.getString("serves"))
					.put("approximatecost", money(cost(r))).put("directions", r.getString("directions"))
					.put("name", r.getString("name")).put("recipe_id", id).put("is_favorite", isFavorite(uid, r))
					.put("ingredients", ings));
		}
		return ok().put("store", storeName(menu.storeId)).put("created", String.valueOf(menu.created)).put("recipes", out);
	}

	private static JSONObject editmenu(Menu menu) throws Exception {
		JSONObject cats = new JSONObject();
		for (int k = 0; k < KEYS.length; k++) {
			LinkedHashMap<String, JSONObject> byType = new LinkedHashMap<String, JSONObject>();
			for (Map.Entry<String, Integer> e : menu.recipes.entrySet()) {
				JSONObject r = recipe(e.getKey());
				if (keyIndex(r) != k)
					continue;
				JSONObject t = type(r.getString("type"));
				if (!byType.containsKey(t.getString("recipe_type_id")))
					byType.put(t.getString("recipe_type_id"), new JSONObject()
							.put("recipe_type_id", t.getString("recipe_type_id"))
							.put("recipe_type_name", t.getString("recipe_type_name")).put("recipe", new JSONArray()));
				byType.get(t.getString("recipe_type_id")).getJSONArray("recipe").put(new JSONObject()
						.put("recipe_id", e.getKey()).put("recipe_name", r.getString("name"))
						.put("recipe_cost", money(cost(r))).put("recipe_count", String.valueOf(e.getValue())));
			}
			if (!byType.isEmpty())
				cats.put(KEYS[k], new JSONObject().put("recipe_type", new JSONArray(byType.values())));
		}
		return ok().put("categories", new JSONArray().put(cats));
	}

	// ---- shopping list ----

	/** The menu's recipes' ingredients times their counts (merged by name, section and measurement), plus added, less removed. */
	private static List<JSONObject> shoppingList(Menu menu) throws Exception {
		LinkedHashMap<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
		for (Map.Entry<String, Integer> e : menu.recipes.entrySet()) {
			JSONObject r = recipe(e.getKey());
			BigDecimal count = new BigDecimal(e.getValue());
			for (JSONObject i : list(r.getJSONArray("ingredients"))) {
				if (menu.removed.contains(i.getString("name").toLowerCase(Locale.US)))
					continue;
				String key = (i.getString("name") + "|" + i.getString("section") + "|" + i.getString("measurement"))
						.toLowerCase(Locale.US);
				BigDecimal qty = number(i.getString("amount"));
				BigDecimal cost = new BigDecimal(i.getString("cost")).multiply(count);
				JSONObject item = items.get(key);
				if (item == null) {
					items.put(key, new JSONObject().put("shopping category", i.getString("name"))
							.put("section", i.getString("section"))
							.put("qty", qty == null ? i.getString("amount") : plain(qty.multiply(count)))
							.put("purchasename", i.getString("measurement")).put("cost", money(cost))
							.put("recipebyingredient", r.getString("name")));
					continue;
				}
				BigDecimal had = number(item.getString("qty"));
				if (qty != null && had != null)
					item.put("qty", plain(had.add(qty.multiply(count))));
				item.put("cost", money(new BigDecimal(item.getString("cost")).add(cost)));
				if (!Arrays.asList(item.getString("recipebyingredient").split(", ")).contains(r.getString("name")))
					item.put("recipebyingredient", item.getString("recipebyingredient") + ", " + r.getString("name"));
			}
		}
		List<JSONObject> out = new ArrayList<JSONObject>(items.values());
		for (String[] a : menu.added)
			out.add(new JSONObject().put("shopping category", a[0]).put("section", a[2]).put("qty", a[1])
					.put("purchasename", "").put("cost", "").put("recipebyingredient", ""));
		return out;
	}

	private static JSONObject addingredient(Map<String, String> f, Menu menu) throws Exception {
		String name = get(f, "name").trim();
		if (name.isEmpty())
			return fail("Please enter the name of the ingredient.");
		menu.removed.remove(name.toLowerCase(Locale.US));
		menu.added.add(new String[] { name, get(f, "quantity"), get(f, "category") });
		return ok().put("message", "Ingredient added to your shopping list.");
	}

	private static JSONObject removeingredient(Map<String, String> f, Menu menu) throws Exception {
		String name = get(f, "name").trim();
		boolean found = false;
		for (JSONObject item : shoppingList(menu))
			found |= item.getString("shopping category").equalsIgnoreCase(name);
		if (!found)
			return fail("That ingredient is not on your shopping list.");
		menu.removed.add(name.toLowerCase(Locale.US));
		for (int i = menu.added.size() - 1; i >= 0; i--)
			if (menu.added.get(i)[0].equalsIgnoreCase(name))
				menu.added.remove(i);
		return ok().put("message", "Ingredient removed from your shopping list.");
	}

	// ---- helpers ----

	private static String get(Map<String, String> f, String key) {
		return f.containsKey(key) ? f.get(key) : "";
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "true");
	}

	private static JSONObject fail(String message) {
		try {
			return new JSONObject().put("status", "false").put("message", message);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private static JSONObject find(JSONArray a, String key, String value) throws Exception {
		for (JSONObject o : list(a))
			if (o.getString(key).equals(value))
				return o;
		return null;
	}

	private static JSONObject user(String uid) throws Exception {
		return find(users, "uid", uid);
	}

	/** A recipe by id; an id ending in "_FAV" is the same recipe. */
	private static JSONObject recipe(String id) throws Exception {
		return find(recipes, "recipe_id", id.trim().replaceAll("_FAV$", ""));
	}

	private static JSONObject type(String id) throws Exception {
		return find(types, "recipe_type_id", id);
	}

	private static JSONObject category(JSONObject type) throws Exception {
		return find(categories, "cat_id", type.getString("cat_id"));
	}

	/** Index into KEYS of the recipe's category. */
	private static int keyIndex(JSONObject recipe) throws Exception {
		return Arrays.asList(CAT_NAMES).indexOf(category(type(recipe.getString("type"))).getString("cat_name"));
	}

	private static Menu menu(String nid, String uid) {
		for (Menu m : menus)
			if (m.nid.equals(nid.trim()) && m.uid.equals(uid))
				return m;
		return null;
	}

	private static String storeName(String id) throws Exception {
		JSONObject s = find(stores, "id", id);
		return s == null ? "" : s.getString("name");
	}

	private static String isFavorite(String uid, JSONObject recipe) throws Exception {
		return String.valueOf(uid != null && favorites.containsKey(uid)
				&& favorites.get(uid).contains(recipe.getString("recipe_id")));
	}

	private static BigDecimal cost(JSONObject recipe) throws Exception {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject i : list(recipe.getJSONArray("ingredients")))
			sum = sum.add(new BigDecimal(i.getString("cost")));
		return sum;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}
}
