package bam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildAMenu_splashActivity;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_ArrayList;
import bam.fragments.GroceryStore_Fragment;
import bam.fragments.MyMenu_Fragment;
import stub.backend.Backend;

/**
 * Runs the app from its launcher against the backend stand-in, which each test reseeds.
 * Async tasks run their requests at once, so idling the main looper delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String USER = "alex", MAIL = "alex@example.com", PASSWORD = "secret1";

	@Before
	public void startBackend() throws Exception {
		// A free port, unless backend.port names one; BaseUrl reads the address when the app first calls out.
		int port = Backend.start(Integer.getInteger("backend.port", 0), System.getProperty("backend.data"));
		System.setProperty("bam.baseUrl", "http://127.0.0.1:" + port + "/api/json/");
		Backend.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Class<?> c : new Class<?>[] { Constant_ArrayList.class, BuildAMenu_AppDelegate.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				Object v = f.get(null);
				if (v instanceof Collection) ((Collection<?>) v).clear();
				if (v instanceof Map) ((Map<?, ?>) v).clear();
			}
		}
		GroceryStore_Fragment.listitem_storeid = "";
		GroceryStore_Fragment.selected_storeName = "";
		BuildAMenu_AppDelegate.editMode_on = false;
		BuildAMenu_AppDelegate.calendar_saveFlag = false;
	}

	/** Reseeds the stand-in with one more menu of alex's, at the given place in the seed file's list of menus. */
	protected static void seedMenu(int index, String nid, String storeId, long created, String recipes) throws Exception {
		JSONObject seed = seed();
		JSONArray menus = seed.getJSONArray("menus"), out = new JSONArray();
		for (int i = 0; i <= menus.length(); i++) {
			if (i == index)
				out.put(new JSONObject().put("nid", nid).put("uid", "1").put("store_id", storeId).put("created", created)
						.put("recipes", new JSONObject(recipes)));
			if (i < menus.length()) out.put(menus.get(i));
		}
		reseed(seed.put("menus", out));
	}

	/** The stand-in's seed data, as the seed file holds it. */
	protected static JSONObject seed() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"))), StandardCharsets.UTF_8));
	}

	/** Reseeds the stand-in from the given data, written to a temporary file. */
	protected static void reseed(JSONObject seed) throws Exception {
		Path file = Files.createTempFile("seed", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
		Backend.reset(file.toString());
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
	}

	/** Stores credentials as a login does; the splash then logs in with them for a token. */
	protected static void storeCredentials() {
		prefs().edit().putString("uid", "1").putString("uname", USER).putString("umail", MAIL)
				.putString("pass_word", PASSWORD).commit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (other threads may still be working). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Starts the launcher and lets the splash's timer run out; returns HomepageActivity. */
	protected static FragmentActivity start() {
		Robolectric.buildActivity(BuildAMenu_splashActivity.class).setup();
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next();
	}

	/** Builds the activity that the app last started. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Fragment current(FragmentActivity a, int container) {
		return a.getSupportFragmentManager().findFragmentById(container);
	}

	/** Dashboard > My Menus. */
	protected static FragmentActivity myMenus(FragmentActivity dashboard) {
		click(dashboard, R.id.mymenu_button);
		FragmentActivity a = next();
		assertTrue(current(a, R.id.buildingmenu_container) instanceof MyMenu_Fragment);
		return a;
	}

	protected static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** A list's row as laid out on screen (laying out also lets spinners report their selection). */
	protected static View row(ListView list, int pos) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	protected static void pick(ListView list, int pos) {
		list.performItemClick(row(list, pos), pos, pos);
		idle();
	}

	/** Taps a view in a list's row. */
	protected static void tap(ListView list, int pos, int id) {
		assertTrue(row(list, pos).findViewById(id).performClick());
		idle();
	}

	protected static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the latest alert, which is then closed. */
	protected static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no alert", d != null && d.isShowing());
		String m = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return m;
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
