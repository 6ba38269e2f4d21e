/*
 * Robolectric tests for the menu screens hosted in the building-menu activity: My Menus, a saved
 * menu's Build Menu screen, View Recipes, Recipe info and Edit Menu. Most tests log in, reach My
 * Menus through myMenus(start()) and open the seeded menu at row 0; others first build a dessert
 * menu with buildDessertMenu(), so the list also holds a menu dated today. Screens are identified
 * by the fragment in the building-menu container, rows by their texts, and favourite stars by the
 * drawable resource each ImageView was created from. The last tests replace the stored access
 * token with "expired" and cut the network during the re-login that follows.
 */
package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.GroceryStore_Fragment;
import bam.fragments.MealCategory_Fragment;
import bam.fragments.MyMenu_Fragment;
import bam.fragments.Recipe_Fragment;
import bam.fragments.ViewRecipeInfo_Fragment;
import bam.fragments.ViewRecipe_Fragment;

/** My Menus, open a menu, View Recipes, Recipe info, Edit Menu. */
public class MenusTest extends AppTestBase {

	/**
	 * Container of the building-menu activity; current(a, BM) tells which screen is shown.
	 */
	private static final int BM = R.id.buildingmenu_container;

	/** Taps the date of a My Menus row: the Build Menu screen. */
	private static void openMenu(FragmentActivity a, int pos) {
		// The tap goes to the menudate view inside the row, not through performItemClick on the
		// list.
		tap(list(a, R.id.mymenu_list), pos, R.id.menudate);
	}

	/** Logged in, My Menus > the seeded menu. */
	private static FragmentActivity openSeededMenu() {
		storeCredentials();
		FragmentActivity a = myMenus(start());
		openMenu(a, 0);
		return a;
	}

	/** Meal category screen > the category > its first recipe type: the recipes list. */
	private static ListView recipes(FragmentActivity a, int category) throws Exception {
		click(a, category);
		ListView types = list(a, R.id.recipetype_list);
		// The types list is used only once it holds two rows, so the click on row 0 never meets an
		// empty list.
		waitFor(() -> types.getCount() == 2);
		types.performItemClick(row(types, 0), 0, 0);
		idle();
		assertTrue(current(a, BM) instanceof Recipe_Fragment);
		return list(a, R.id.recipe_list);
	}

	/** Logged in, Dashboard > Start > Green Grocer > Dessert > Cakes > Chocolate Cake > Continue, then back: the Dashboard. */
	private static FragmentActivity buildDessertMenu() throws Exception {
		storeCredentials();
		click(start(), R.id.start_button);
		// next() gives the activity started by the Start click; row 1 of its store list is the
		// store the myMenus test later expects as "Green Grocer".
		FragmentActivity a = next();
		ListView stores = list(a, R.id.grocery_list);
		stores.performItemClick(row(stores, 1), 1, 1);
		click(a, R.id.continuebutton);
		ListView recipes = recipes(a, R.id.dessert);
		// performClick returns true only when a click listener ran, so this also checks that the
		// tick box is wired.
		assertTrue(row(recipes, 0).findViewById(R.id.recipe_check).performClick());
		row(recipes, 0);
		idle();
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		// left_img leaves the Build Menu screen, and next() returns the activity that this starts.
		click(a, R.id.left_img);
		return next();
	}

	private static int drawable(ImageView v) {
		// Stars are compared by the resource id that Robolectric's shadow records for the
		// drawable, not by drawable instances.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** A breakfast row of the cart panel. */
	private static String cartRow(FragmentActivity a, int i) {
		// Child i of the breakfast panel is cast to TextView, so the panel must hold only
		// TextViews up to that index.
		return ((TextView) ((LinearLayout) a.findViewById(R.id.dynamic_recipelist_breakfast)).getChildAt(i)).getText().toString();
	}

	/** The seeded menu's date as My Menus shows it, e.g. "06th Dec 2025". */
	private static String seededDate() {
		Date d = new Date(1765000000000L); // the 5th or 6th, by time zone: both "th"
		// Both parts are formatted in the default time zone with no day suffix logic: "th" is
		// always appended.
		return new SimpleDateFormat("dd").format(d) + "th " + new SimpleDateFormat("MMM yyyy").format(d);
	}

	@Test
	public void myMenusNewestFirstWithDateAndStore() throws Exception {
		// Three rows must then come newest first: Green Grocer built today, Fresh Market on the
		// seeded date, and Corner Foods last.
		seedMenu(1, "499", "3", 1762000000L, "{\"311\": 2}"); // older than menu 500, after it in the file
		FragmentActivity a = myMenus(buildDessertMenu());
		ListView list = list(a, R.id.mymenu_list);
		assertEquals(3, list.getCount());
		assertEquals("Green Grocer", text(row(list, 0), R.id.menuStore_name));
		// Only the two-digit day is checked for today's row, which keeps the test independent of
		// the rest of today's date.
		assertTrue(text(row(list, 0), R.id.menudate).startsWith(new SimpleDateFormat("dd").format(new Date())));
		assertEquals("Fresh Market", text(row(list, 1), R.id.menuStore_name));
		assertEquals(seededDate(), text(row(list, 1), R.id.menudate));
		assertEquals("Corner Foods", text(row(list, 2), R.id.menuStore_name));
	}

	@Test
	public void tappingTheDateOpensTheMenu() {
		FragmentActivity a = openSeededMenu();
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		// The Build Menu screen is recognised by both its fragment and its header title.
		assertEquals(string(R.string.buildmenu_txt), text(a.getWindow().getDecorView(), R.id.header_title));
	}

	@Test
	public void viewRecipesListsTheMenuAndTogglesStars() {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.viewrecipe);
		assertTrue(current(a, BM) instanceof ViewRecipe_Fragment);
		String d = seededDate();
		// With "06th Dec 2025" the expected header is "Fresh Market 06th Dec, 2025 Recipes":
		// substring(0, 8) gives "06th Dec" and substring(9) gives "2025".
		assertEquals("Fresh Market " + d.substring(0, 8) + ", " + d.substring(9) + " Recipes",
				text(a.getWindow().getDecorView(), R.id.viewrecipedate_text));
		ListView list = list(a, R.id.viewrecipe_list);
		assertEquals(4, list.getCount());
		assertEquals("Scrambled Eggs", text(row(list, 0), R.id.viewrecipe_listtext));
		assertEquals("Mini Pizzas", text(row(list, 3), R.id.viewrecipe_listtext));
		ImageView star = (ImageView) row(list, 0).findViewById(R.id.img_fav_viewrecipes_li);
		// Each star click is followed by idle() and an alert, and the row is looked up again
		// before reading the star, since the list may rebuild its row views.
		assertEquals(R.drawable.unfav_image, drawable(star));
		assertTrue(star.performClick());
		idle();
		assertEquals("Recipe added to your favorites.", alert());
		star = (ImageView) row(list, 0).findViewById(R.id.img_fav_viewrecipes_li);
		assertEquals(R.drawable.fav_image, drawable(star));
		assertTrue(star.performClick());
		idle();
		assertEquals("Recipe removed from your favorites.", alert());
		assertEquals(R.drawable.unfav_image, drawable((ImageView) row(list, 0).findViewById(R.id.img_fav_viewrecipes_li)));
	}

	/** View Recipes can be rebuilt (as after a rotation): it has an empty constructor. */
	@Test
	public void viewRecipesIsRebuilt() {
		storeCredentials();
		click(start(), R.id.mymenu_button);
		// The activity is built from the intent the My Menus click started, so it receives the
		// same extras as when the app itself starts it.
		ActivityController<BuildingMenu_Activity> c = Robolectric.buildActivity(BuildingMenu_Activity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		idle();
		openMenu(c.get(), 0);
		click(c.get(), R.id.viewrecipe);
		// recreate() destroys and rebuilds the activity, so ViewRecipe_Fragment must be
		// restorable; afterwards it is found by its "viewrecipe" tag.
		c.recreate(); // threw InstantiationException
		idle();
		assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("viewrecipe") instanceof ViewRecipe_Fragment);
	}

	@Test
	public void recipeInfoShowsTheRecipeAndTogglesTheFavourite() {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.viewrecipe);
		ListView list = list(a, R.id.viewrecipe_list);
		list.performItemClick(row(list, 0), 0, 0);
		idle();
		assertTrue(current(a, BM) instanceof ViewRecipeInfo_Fragment);
		View root = a.getWindow().getDecorView();
		assertEquals("Scrambled Eggs", text(root, R.id.recipename));
		assertEquals("breakfast", text(root, R.id.categoryname));
		assertEquals("2", text(root, R.id.no_ofserves));
		assertEquals("$1.95", text(root, R.id.cost));
		TextView directions = (TextView) root.findViewById(R.id.direction_desc);
		String whisk = "Whisk the eggs with the milk. Cook in butter over low heat, stirring.";
		assertEquals(whisk, directions.getText().toString());
		// Directions start limited to 3 lines; the see-more arrow lifts the limit to
		// Integer.MAX_VALUE and leaves the text unchanged.
		assertEquals(3, directions.getMaxLines());
		click(a, R.id.imgArrowSeeMore_viewRecipeInfo);
		assertEquals(Integer.MAX_VALUE, directions.getMaxLines());
		assertEquals(whisk, directions.getText().toString());
		ListView ings = list(a, R.id.ingredient_list);
		assertEquals(3, ings.getCount());
		assertEquals("Eggs (4 pcs)", text(row(ings, 0), R.id.namequantity_text));

		ImageView star = (ImageView) root.findViewById(R.id.shoppingcart);
		assertEquals(R.drawable.unfav_image, drawable(star));
		// rgt_img in the header toggles the favourite and the shoppingcart ImageView shows the
		// star; back on View Recipes, row 0 must show the filled star too.
		click(a, R.id.rgt_img);
		assertEquals("Recipe added to your favorites.", alert());
		assertEquals(R.drawable.fav_image, drawable(star));
		a.onBackPressed();
		idle();
		assertEquals(R.drawable.fav_image, drawable((ImageView) row(list(a, R.id.viewrecipe_list), 0).findViewById(R.id.img_fav_viewrecipes_li)));

		// the favourite's answer arrives after the screen is left
		list = list(a, R.id.viewrecipe_list);
		list.performItemClick(row(list, 0), 0, 0);
		idle();
		assertTrue(a.findViewById(R.id.rgt_img).performClick());
		a.onBackPressed();
		a.getSupportFragmentManager().executePendingTransactions();
		idle();
		assertTrue(current(a, BM) instanceof ViewRecipe_Fragment);
	}

	@Test
	public void editMenuUpdatesThatSameMenu() throws Exception {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.editmenu);
		assertTrue(current(a, BM) instanceof MealCategory_Fragment);
		// Edit Menu opens on the seeded menu's 4 recipes with "Scrambled Eggs X 2" in the cart
		// panel.
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.recipe_count_txtview));
		assertEquals("Scrambled Eggs X 2", cartRow(a, 0));
		ListView recipes = recipes(a, R.id.breakfast); // Eggs
		Spinner qty = (Spinner) row(recipes, 0).findViewById(R.id.recipe_spinner);
		idle();
		// The selected item is the integer 2, the count stored for Scrambled Eggs.
		assertEquals(2, qty.getSelectedItem());
		qty.setSelection(2); // 3
		assertTrue(row(recipes, 1).findViewById(R.id.recipe_check).performClick()); // Veggie Omelette
		row(recipes, 0);
		idle();
		click(a, R.id.continuebutton);
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		// The second edit is continued unchanged; it only checks that the cart already shows the
		// new count of 3.
		click(a, R.id.editmenu); // again, from the Build Menu screen the edit led to
		assertEquals("Scrambled Eggs X 3", cartRow(a, 0));
		recipes(a, R.id.breakfast);
		click(a, R.id.continuebutton);

		click(a, R.id.left_img);
		a = myMenus(next());
		ListView menus = list(a, R.id.mymenu_list);
		// A single row in My Menus shows the edit rewrote the seeded menu instead of saving
		// another one.
		assertEquals(1, menus.getCount());
		assertEquals("Fresh Market", text(row(menus, 0), R.id.menuStore_name));
		openMenu(a, 0);
		click(a, R.id.viewrecipe);
		ListView viewed = list(a, R.id.viewrecipe_list);
		// The 4 original recipes plus Veggie Omelette make 5, with the new recipe in row 1 after
		// Scrambled Eggs.
		assertEquals(5, viewed.getCount());
		assertEquals("Veggie Omelette", text(row(viewed, 1), R.id.viewrecipe_listtext));
	}

	/** A recipe of the menu that is a favourite comes back ticked, with its count, in Edit Menu, and unticking takes it out. */
	@Test
	public void editMenuTicksAFavouriteOfTheMenu() throws Exception {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.viewrecipe);
		// Starring Scrambled Eggs makes it a favourite before Edit Menu is opened.
		assertTrue(row(list(a, R.id.viewrecipe_list), 0).findViewById(R.id.img_fav_viewrecipes_li).performClick()); // Scrambled Eggs
		idle();
		a.onBackPressed();
		idle();
		click(a, R.id.editmenu);
		View eggs = row(recipes(a, R.id.breakfast), 2); // after the general recipes, under the favourites' header
		idle();
		assertEquals("Scrambled Eggs", text(eggs, R.id.recipe_name));
		assertEquals(2, ((Spinner) eggs.findViewById(R.id.recipe_spinner)).getSelectedItem());
		assertTrue(eggs.findViewById(R.id.recipe_check).performClick());
		// Unticking the favourite row must bring breakfast_count to "0", so no other copy of the
		// eggs stays counted.
		assertEquals("0", text(a.getWindow().getDecorView(), R.id.breakfast_count));
	}

	/** Editing a menu brings back only that menu's recipes, not those of a menu built or edited before. */
	@Test
	public void editMenuBringsBackOnlyThatMenu() throws Exception {
		FragmentActivity a = myMenus(buildDessertMenu());
		// Row 1 is the seeded menu, since today's dessert menu sorts first; its edit must show 4
		// recipes and no dessert from the menu built just before.
		openMenu(a, 1);
		click(a, R.id.editmenu);
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.recipe_count_txtview));
		assertEquals("0", text(a.getWindow().getDecorView(), R.id.dessert_count));
	}

	/** An expired token: each menu screen logs in again with the stored credentials and retries. */
	@Test
	public void expiredTokenLogsInAgainAndRetries() {
		storeCredentials();
		FragmentActivity home = start();
		// The token is expired again before each request, and each screen must still load; after
		// the first retry the stored token is no longer "expired".
		expireToken();
		FragmentActivity a = myMenus(home);
		assertEquals(1, list(a, R.id.mymenu_list).getCount());
		assertNotEquals("expired", prefs().getString("access_token", ""));
		openMenu(a, 0);
		expireToken();
		click(a, R.id.viewrecipe);
		ListView list = list(a, R.id.viewrecipe_list);
		assertEquals(4, list.getCount());
		expireToken();
		assertTrue(row(list, 0).findViewById(R.id.img_fav_viewrecipes_li).performClick());
		idle();
		assertEquals("Recipe added to your favorites.", alert());
		list.performItemClick(row(list, 1), 1, 1);
		idle();
		expireToken();
		click(a, R.id.rgt_img);
		assertEquals("Recipe added to your favorites.", alert());
		a.onBackPressed();
		idle();
		// Two back presses leave Recipe info and View Recipes for the Build Menu screen, where
		// Edit Menu is clicked.
		a.onBackPressed();
		idle();
		expireToken();
		click(a, R.id.editmenu);
		assertTrue(current(a, BM) instanceof MealCategory_Fragment);
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.recipe_count_txtview));
	}

	/** The network gone when an expired token sends the app to log in again: no progress dialog stays up. */
	@Test
	public void reLoginWithoutNetworkLeavesNoProgressDialog() {
		storeCredentials();
		FragmentActivity home = start();
		expireToken();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each async task runs synchronously on the calling thread and the network is cut right
		// after it, so the task that follows finds no connection.
		ShadowPausedAsyncTask.overrideExecutor(r -> { r.run(); shadowOf(cm).setActiveNetworkInfo(null); }); // after the menus request
		myMenus(home);
		assertEquals(string(R.string.noNetworkConnectd), alert());
		// Every dialog shown during the test is checked, so a progress dialog still visible makes
		// the test fail.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog && d.isShowing());
	}

	private static void expireToken() {
		// commit() writes synchronously, so the very next request already carries the refused
		// token.
		prefs().edit().putString("access_token", "expired").commit();
	}
}
