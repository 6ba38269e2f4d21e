/*
 * Drives the build-a-menu flow through the app's own screens against the seeded backend that each
 * test starts fresh: the store list, meal categories, recipe types, recipes, the cart panel,
 * favourites, the ingredients screen and Continue. The private helpers chain in the order the
 * screens open. stores leads to categories, types waits on the recipe-type list, and recipes picks
 * a type from that list; each helper asserts which fragment fills the building-menu container.
 * Rows are read through row, which lays the list out first, so their texts come from bound views.
 * Checks on what the server kept go straight to its edit-menu endpoint over HTTP, using the access
 * token the app stored.
 */
package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import bam.adapter.Categories_Adapter;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.buildmenu.Show_IngredientsActivity;
import bam.constant_keyStore.Api_keys;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.Constant_keys;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.GroceryStore_Fragment;
import bam.fragments.Login_Fragment;
import bam.fragments.MealCategory_Fragment;
import bam.fragments.RecipeType_Fragment;
import bam.fragments.Recipe_Fragment;

/** Build a menu (store, meal category, recipe types, recipes, favourite, ingredients, continue). */
public class BuildMenuTest extends AppTestBase {

	/**
	 * The container whose current fragment the tests check to learn which screen is showing.
	 */
	private static final int BM = R.id.buildingmenu_container;

	/** Home "Start here" (logged out) or Dashboard "Start" (logged in): the stores list. */
	private static FragmentActivity stores(boolean loggedIn) {
		// Credentials have to be stored before start, because the splash reads them while
		// launching. With them the screen offers start_button; without them it offers start_here.
		if (loggedIn) storeCredentials();
		FragmentActivity home = start();
		click(home, loggedIn ? R.id.start_button : R.id.start_here);
		FragmentActivity a = next();
		assertTrue(current(a, BM) instanceof GroceryStore_Fragment);
		return a;
	}

	/** Stores > Green Grocer > Continue: the meal categories. */
	private static FragmentActivity categories(boolean loggedIn) {
		FragmentActivity a = stores(loggedIn);
		// Position 1 is Green Grocer in the seeded order Fresh Market, Green Grocer, Corner Foods,
		// which storesListThenPickOne checks.
		pick(list(a, R.id.grocery_list), 1);
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof MealCategory_Fragment);
		return a;
	}

	/** A category image: its recipe types, once each shows the serves of its recipes. */
	private static ListView types(FragmentActivity a, int image) throws Exception {
		click(a, image);
		assertTrue(current(a, BM) instanceof RecipeType_Fragment);
		ListView types = list(a, R.id.recipetype_list);
		// Serves arrive after the list itself, so this waits until every row reads a number. The
		// loop alone would pass on an empty list, so an empty list is also rejected.
		waitFor(() -> {
			for (int i = 0; i < types.getCount(); i++)
				if (!text(row(types, i), R.id.servesText).matches("Serves : \\d.*")) return false;
			return types.getCount() > 0;
		});
		return types;
	}

	/** A category image, then a recipe type: its recipes. */
	private static ListView recipes(FragmentActivity a, int image, int type) throws Exception {
		pick(types(a, image), type);
		assertTrue(current(a, BM) instanceof Recipe_Fragment);
		return list(a, R.id.recipe_list);
	}

	/** Picks a quantity in a ticked recipe's spinner. */
	private static void quantity(ListView list, int pos, int q) {
		((Spinner) row(list, pos).findViewById(R.id.recipe_spinner)).setSelection(q - 1);
		// Laying the row out again lets the spinner report its new selection to its listener. idle
		// then runs whatever that listener posted. Quantity q is spinner index q - 1, so quantity
		// 2 selects index 1.
		row(list, pos);
		idle();
	}

	/** The rows' texts of one view id, each preceded by its row's visible group header. */
	private static String rows(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows without this header view, or with it hidden, add only their text. A visible
			// header is written in brackets before the row, as in [Favorites] Veggie Omelette.
			View r = row(list, i), h = r.findViewById(R.id.txt_Header_recipe_li);
			s.append(i > 0 ? ", " : "");
			if (h != null && h.getVisibility() == View.VISIBLE) s.append("[").append(((TextView) h).getText()).append("] ");
			s.append(text(r, id));
		}
		return s.toString();
	}

	/** The cart panel's rows of one category. */
	private static String cart(View root, int layout) {
		// Each child of the category layout is one TextView row, such as Scrambled Eggs X 2. Each
		// row is followed by a semicolon.
		ViewGroup g = (ViewGroup) root.findViewById(layout);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) s.append(((TextView) g.getChildAt(i)).getText()).append(";");
		return s.toString();
	}

	/** How many data-set changes binding a list's first row asks for (each lays the list out again). */
	private static int changesOnBind(ListView list) {
		// A one-element array lets the anonymous observer count onChanged calls, since a captured
		// local must be effectively final.
		int[] n = { 0 };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		});
		// Binds row 0 with no recycled view. A nonzero count means getView itself notifies the
		// adapter, and each notification lays the list out and binds it again.
		list.getAdapter().getView(0, null, list);
		return n[0];
	}

	private static int favIcon(ListView list, int pos) {
		// The resource id the row's favourite icon was created from, which tells fav_image apart
		// from unfav_image.
		return shadowOf(((ImageView) row(list, pos).findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
	}

	/** The message of the latest shown alert that is not a progress dialog, which is then closed. */
	private static String message() {
		AlertDialog d = null;
		// Keeps the last matching dialog in the shown order. ProgressDialog extends AlertDialog,
		// so it has to be excluded explicitly.
		for (Dialog x : ShadowDialog.getShownDialogs())
			if (x instanceof AlertDialog && !(x instanceof ProgressDialog)) d = (AlertDialog) x;
		assertTrue("no alert", d != null && d.isShowing());
		String m = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return m;
	}

	/** The stand-in's record of a menu's breakfast recipes, as "recipe x count;" items. */
	private static String serverBreakfast(String menuId) throws Exception {
		// Posts to the same edit-menu endpoint the app uses, with the same Authorization header
		// and the access token from preferences.
		HttpURLConnection c = (HttpURLConnection) new URL(Api_keys.BaseUrl + Api_keys.getEditMenu).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", Constant_keys.getB64Auth());
		c.getOutputStream().write(("menu_id=" + menuId + "&access_token=" + prefs().getString("access_token", "")).getBytes());
		// The delimiter \A reads the whole body as one token. Breakfast is taken from the first
		// category, and every recipe of every type appends id x count; in order, as in 101 x 2;.
		JSONArray types = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next()).getJSONArray("categories")
				.getJSONObject(0).getJSONObject("breakfast").getJSONArray("recipe_type");
		String s = "";
		for (int i = 0; i < types.length(); i++)
			for (int j = 0; j < types.getJSONObject(i).getJSONArray("recipe").length(); j++) {
				JSONObject r = types.getJSONObject(i).getJSONArray("recipe").getJSONObject(j);
				s += r.getString("recipe_id") + " x " + r.getString("recipe_count") + ";";
			}
		return s;
	}

	@Test
	public void storesListThenPickOne() {
		FragmentActivity a = stores(false);
		ListView stores = list(a, R.id.grocery_list);
		// Each row shows the store followed by its day in parentheses.
		assertEquals("Fresh Market (Wednesday), Green Grocer (Thursday), Corner Foods (Sunday)", rows(stores, R.id.grocery_name));
		click(a, R.id.continuebutton);
		// Continue with no store picked shows the not-chosen alert and keeps the store list.
		assertEquals(string(R.string.storenotchosen_error), alert());
		assertTrue(current(a, BM) instanceof GroceryStore_Fragment);
		pick(stores, 1);
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof MealCategory_Fragment);
		assertEquals(string(R.string.mealcategory_header), text(a.getWindow().getDecorView(), R.id.header_title));
	}

	@Test
	public void categoriesArrivingAfterTheScreenIsGoneAreNotShown() {
		FragmentActivity a = stores(true);
		pick(list(a, R.id.grocery_list), 1);
		// Uses performClick instead of click, because click would idle the looper and deliver the
		// categories before the back stack is popped.
		assertTrue(a.findViewById(R.id.continuebutton).performClick());
		a.getSupportFragmentManager().executePendingTransactions(); // categories requested, not yet delivered
		a.getSupportFragmentManager().popBackStackImmediate();
		// Idling now delivers the late categories, yet the store list must remain the current
		// fragment.
		idle();
		assertTrue(current(a, BM) instanceof GroceryStore_Fragment);
	}

	@Test
	public void mealCategoryShowsItsTypesWithServes() throws Exception {
		FragmentActivity a = categories(true);
		ListView types = types(a, R.id.breakfast);
		assertEquals("Breakfast " + string(R.string.recipetype_header), text(a.getWindow().getDecorView(), R.id.header_title));
		assertEquals("Eggs, Pancakes", rows(types, R.id.recipetype_listtext));
		assertEquals(0, changesOnBind(types));
		assertEquals("Serves : 2 - 6, Serves : 4", rows(types, R.id.servesText));

		// a category with a single type
		click(a, R.id.left_img);
		// A single back returns to the categories, so Snacks can be opened next.
		types = types(a, R.id.snacks);
		assertEquals("Dips", rows(types, R.id.recipetype_listtext));
		assertEquals("Serves : 4", rows(types, R.id.servesText));
	}

	/** The server fails to list one recipe type's recipes: the serves of the next type still load. */
	@Test
	public void servesLoadPastATypeThatFails() throws Exception {
		JSONObject seed = seed();
		seed.getJSONArray("recipes").getJSONObject(0).remove("serves"); // Scrambled Eggs, so listing Eggs fails
		reseed(seed);
		FragmentActivity a = categories(true);
		click(a, R.id.breakfast);
		ListView types = list(a, R.id.recipetype_list);
		// Waits only on row 1. Eggs at row 0 never gets a serves text here, so types() would time
		// out on its every-row check.
		waitFor(() -> types.getCount() == 2 && text(row(types, 1), R.id.servesText).equals("Serves : 4"));
	}

	@Test
	public void tickRecipesSetQuantityAndCart() throws Exception {
		FragmentActivity a = categories(true);
		View root = a.getWindow().getDecorView();
		ListView eggs = recipes(a, R.id.breakfast, 0);
		assertEquals("Scrambled Eggs, Veggie Omelette, Egg Muffins", rows(eggs, R.id.recipe_name));
		assertEquals("$1.95", text(row(eggs, 0), R.id.price_text));
		assertEquals(0, changesOnBind(eggs));
		tap(eggs, 0, R.id.recipe_check);
		// Ticking shows the row's spinner; quantity 2 is then picked in it.
		quantity(eggs, 0, 2);
		tap(eggs, 2, R.id.recipe_check);
		assertEquals(View.VISIBLE, row(eggs, 2).findViewById(R.id.recipe_spinner).getVisibility());
		quantity(eggs, 2, 2);
		// The badge counts ticked recipes, not their quantities: two ticks at quantity 2 each read
		// 2.
		assertEquals("2", text(root, R.id.recipe_count_txtview));

		// a second category: Lunch > Sandwiches > Turkey Club Sandwich
		click(a, R.id.left_img);
		// Two backs are needed: recipes to types, then types to categories.
		click(a, R.id.left_img);
		ListView sandwiches = recipes(a, R.id.lunch, 0);
		tap(sandwiches, 0, R.id.recipe_check);
		assertEquals("3", text(root, R.id.recipe_count_txtview));

		click(a, R.id.rgt_img);
		// The cart panel is the animationlayout view.
		assertEquals(View.VISIBLE, a.findViewById(R.id.animationlayout).getVisibility());
		assertEquals(string(R.string.menuchoices_header), text(root, R.id.header_title));
		assertEquals("2", text(root, R.id.breakfast_count));
		assertEquals("Scrambled Eggs X 2;Egg Muffins X 2;", cart(root, R.id.dynamic_recipelist_breakfast));
		assertEquals("1", text(root, R.id.lunch_count));
		assertEquals("Turkey Club Sandwich X 1;", cart(root, R.id.dynamic_recipelist_lunch));
		assertEquals("$16.9", text(root, R.id.total_cost));
		// the category rows list their own recipes, also on a row recycled from another category
		Categories_Adapter categories = new Categories_Adapter(a, Constant_ArrayList.category_ArrayList);
		// Row 3 is bound into the view made for row 2. Its list must then hold only breakfast
		// recipes, not Lunch's added onto them.
		View lunch = categories.getView(2, null, null);
		assertEquals("Turkey Club Sandwich;", cart(lunch, R.id.dynamic_recipelist));
		assertEquals("Scrambled Eggs;Egg Muffins;", cart(categories.getView(3, lunch, null), R.id.dynamic_recipelist));
		// The arrow closes the panel and shows the screen under it again, here Lunch's recipes.
		click(a, R.id.arrowimage);
		assertEquals("Lunch " + string(R.string.recipetype_header), text(root, R.id.header_title));
		// back while the panel is open only closes it
		click(a, R.id.rgt_img);
		a.onBackPressed();
		idle();
		assertTrue(current(a, BM) instanceof Recipe_Fragment);
		assertEquals("Lunch " + string(R.string.recipetype_header), text(root, R.id.header_title));

		tap(sandwiches, 0, R.id.recipe_check);
		assertEquals("2", text(root, R.id.recipe_count_txtview));
		assertEquals("0", text(root, R.id.lunch_count));
		// Unticking the sandwich drops the total from 16.9 to 13.4, so it counts 3.5. The rest is
		// Scrambled Eggs 2 x 1.95 = 3.9 plus Egg Muffins 2 x 4.75 = 9.5.
		assertEquals("$13.4", text(root, R.id.total_cost));
		tap(sandwiches, 1, R.id.recipe_check); // Grilled Cheese, 1.45: the float sum is 14.849999
		// The total is shown rounded to cents, so 14.849999 reads $14.85.
		assertEquals("$14.85", text(root, R.id.total_cost));

		// another store empties the cart: its total and count read zero
		for (int i = 0; i < 3; i++) click(a, R.id.left_img);
		// Three backs reach the store list. Picking a store and continuing again empties the cart.
		pick(list(a, R.id.grocery_list), 1);
		click(a, R.id.continuebutton);
		click(a, R.id.rgt_img);
		assertEquals("$0.0", text(root, R.id.total_cost));
		assertEquals("0", text(root, R.id.recipe_count_txtview));
	}

	@Test
	public void favouriteThenUnfavourite() throws Exception {
		FragmentActivity a = categories(true);
		ListView eggs = recipes(a, R.id.breakfast, 0);
		// Favouriting Veggie Omelette moves it under a Favorites header at the end of the list.
		tap(eggs, 1, R.id.img_fav);
		assertEquals("Recipe added to your favorites.", message());
		assertEquals("Scrambled Eggs, Egg Muffins, [Favorites] Veggie Omelette", rows(eggs, R.id.recipe_name));
		assertEquals(R.drawable.fav_image, favIcon(eggs, 2));

		// the server keeps it: the list fetched again shows it as a favourite
		click(a, R.id.left_img);
		// Picking the type again fetches its recipes anew, so the favourite order now comes from
		// the server.
		pick(list(a, R.id.recipetype_list), 0);
		eggs = list(a, R.id.recipe_list);
		assertEquals("Scrambled Eggs, Egg Muffins, [Favorites] Veggie Omelette", rows(eggs, R.id.recipe_name));

		tap(eggs, 2, R.id.img_fav);
		assertEquals("Recipe removed from your favorites.", message());
		assertEquals("Scrambled Eggs, Veggie Omelette, Egg Muffins", rows(eggs, R.id.recipe_name));
		// Once unfavourited, the recipe returns to its seeded place, row 1, with the unfav icon.
		assertEquals(R.drawable.unfav_image, favIcon(eggs, 1));
	}

	@Test
	public void recipeIngredients() throws Exception {
		FragmentActivity a = categories(true);
		pick(recipes(a, R.id.breakfast, 0), 0);
		// Builds the ingredients activity that the row pick started.
		Show_IngredientsActivity s = next();
		View root = s.getWindow().getDecorView();
		assertEquals("Scrambled Eggs", text(root, R.id.recipename));
		// Only the leading store name of the title is checked.
		assertTrue(text(root, R.id.recipe_title).startsWith("Green Grocer "));
		assertEquals("2", text(root, R.id.no_ofserves));
		assertEquals("breakfast", text(root, R.id.categoryname));
		assertEquals("$1.95", text(root, R.id.cost));
		TextView directions = (TextView) root.findViewById(R.id.direction_desc);
		String plain = "Whisk the eggs with the milk. Cook in butter over low heat, stirring.";
		for (int maxLines : new int[] { 3, Integer.MAX_VALUE, 3 }) { // collapsed, expanded by the arrow, collapsed again
			assertEquals(plain, directions.getText().toString());
			assertEquals(maxLines, directions.getMaxLines());
			// Each tap on the arrow toggles maxLines between 3 and unlimited, while the text stays
			// the same.
			root.findViewById(R.id.imgArrowSeeMore_showIngredients).performClick();
		}
		assertEquals("Eggs (4 pcs), Milk (0.25 cup), Butter (1 tbsp)", rows(list(s, R.id.ingredient_list), R.id.namequantity_text));
		// an answer with an ingredient that has no cost still shows
		s.onReciveApiResult("BuildAMenu_getIngredientsResult", "{\"status\":\"true\",\"recipe\":{\"serves\":\"3\",\"ingredients\":[{\"name\":\"Salt\"}]}}");
		// The answer is handed in directly, as the request's callback would deliver it. An
		// ingredient without a cost must still let serves update to 3.
		idle();
		assertEquals("3", text(root, R.id.no_ofserves));
		// the screen made again (as when the device turns) while the shared list holds the recipe
		View again = Robolectric.buildActivity(Show_IngredientsActivity.class, s.getIntent()).setup().get().getWindow().getDecorView();
		idle();
		// The screen rebuilt from the same intent shows the seeded 2 and $1.95, not the 3 handed
		// to the first screen.
		assertEquals("2", text(again, R.id.no_ofserves));
		assertEquals("$1.95", text(again, R.id.cost));

		// Grilled Cheese: 0.30 + 1.00 + 0.15 summed as float is 1.4499999
		click(a, R.id.left_img);
		// Two backs reach the categories, then Lunch's first type is opened; row 1 is Grilled
		// Cheese.
		click(a, R.id.left_img);
		pick(recipes(a, R.id.lunch, 0), 1);
		// The cost is rounded to cents, so 1.4499999 must read $1.45.
		assertEquals("$1.45", text(next().getWindow().getDecorView(), R.id.cost));
	}

	@Test
	public void cartAndBackWithNoScreenShown() {
		// Started on its own, with no fragment in the container. The first back closes the panel,
		// and the second finds nothing to return to. The arrow must end up hidden.
		BuildingMenu_Activity a = Robolectric.buildActivity(BuildingMenu_Activity.class).setup().get();
		click(a, R.id.rgt_img);
		a.onBackPressed();
		a.onBackPressed();
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.arrowimage).getVisibility());
	}

	@Test
	public void continueLogsInThenBuildsTheMenu() throws Exception {
		// Logged out, Continue on the recipes screen opens Home with the login form.
		FragmentActivity a = categories(false);
		ListView eggs = recipes(a, R.id.breakfast, 0);
		click(a, R.id.continuebutton);
		FragmentActivity home = next();
		assertTrue(current(home, R.id.homeactvities_container) instanceof Login_Fragment);
		type(home, R.id.username_edittext, USER);
		type(home, R.id.password_edittext, PASSWORD);
		click(home, R.id.login_button);
		// A successful login finishes Home, which returns to the recipes screen.
		assertTrue(home.isFinishing());

		click(a, R.id.continuebutton);
		// With nothing ticked, Continue shows the not-chosen alert and stays on the recipes
		// screen.
		assertEquals(string(R.string.recipesnotchosen_error), alert());
		assertTrue(current(a, BM) instanceof Recipe_Fragment);

		tap(eggs, 0, R.id.recipe_check);
		quantity(eggs, 0, 2);
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		// The new menu's id, as the server returned it, is kept in preferences and used to read
		// back what was saved.
		assertEquals("501", prefs().getString("menuid", ""));
		assertEquals("101 x 2;", serverBreakfast("501"));
	}

	@Test
	public void staleTokenLogsInAgainAndRetries() throws Exception {
		FragmentActivity a = categories(true);
		ListView types = types(a, R.id.breakfast);
		// A stale token before each request makes the server refuse it. Each later assert passes
		// only if the app logs in again with the stored credentials and retries.
		prefs().edit().putString("access_token", "stale").commit();
		pick(types, 0);
		assertTrue(current(a, BM) instanceof Recipe_Fragment);
		ListView eggs = list(a, R.id.recipe_list);
		assertEquals("Scrambled Eggs, Veggie Omelette, Egg Muffins", rows(eggs, R.id.recipe_name));

		prefs().edit().putString("access_token", "stale").commit();
		tap(eggs, 1, R.id.img_fav);
		assertEquals("Recipe added to your favorites.", message());
		assertEquals("Scrambled Eggs, Egg Muffins, [Favorites] Veggie Omelette", rows(eggs, R.id.recipe_name));

		prefs().edit().putString("access_token", "stale").commit();
		tap(eggs, 0, R.id.recipe_check);
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		// The menu id is read from preferences because the server chooses it.
		assertEquals("101 x 1;", serverBreakfast(prefs().getString("menuid", "")));
	}
}
