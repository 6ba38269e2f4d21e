/*
 * Robolectric tests that drive the shopping list screen through the real UI. They open it from a
 * My Menus row and from the menu builder, add an ingredient through a form that alerts on each
 * missing field, and delete a row by long-press and confirmation, including a cancel and a
 * rejected token. Each test reaches the list through shoppingList(), then compares what the screen
 * shows with SEEDED or an altered form of it; shown() reads the screen back as section title to
 * row texts. The 4000dp-high screen set on the class lets every list row be laid out, so row() can
 * read any position directly.
 */
package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import bam.buildmenu.R;
import bam.fragments.AddIngredients_Fragment;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.ViewShoppingList_Fragment;

/** Shopping list, add ingredient, remove ingredient (alex's seeded menu 500). */
@Config(qualifiers = "h4000dp")
public class ShoppingListTest extends AppTestBase {

	/**
	 * Container whose current fragment tells which screen the building flow is on; current(a,
	 * BUILDING) is checked after each navigation.
	 */
	private static final int BUILDING = R.id.buildingmenu_container;

	/** Dashboard > My Menus; returns the activity with the menus listed. */
	private FragmentActivity myMenus() {
		// Credentials are stored before start(), so they are already in place when the first
		// activity launches.
		storeCredentials();
		return myMenus(start());
	}

	/** Taps a view in the first (only) My Menus row. */
	private void tapMenuRow(FragmentActivity a, int id) {
		// Row 0 of the My Menus list; id picks the view tapped in that row, such as the
		// shopping-list button or the date.
		tap(list(a, R.id.mymenu_list), 0, id);
	}

	/** The list's row at pos; the screen is tall enough for the whole list. */
	private static View row(FragmentActivity a, int list, int pos) {
		ListView l = (ListView) a.findViewById(list);
		// A ListView keeps child views only for rows on screen, so getChildAt indexes visible
		// rows, not adapter positions; this check fails fast if the list is not fully laid out,
		// instead of returning the wrong row.
		assertEquals(l.getAdapter().getCount(), l.getChildCount());
		return l.getChildAt(pos);
	}

	/** The list as shown: section title (sorted) -> the rows under it, "name cost". */
	private static Map<String, List<String>> shown(FragmentActivity a) {
		// A TreeMap makes toString list sections alphabetically whatever order the adapter uses,
		// which is the form SEEDED is written in.
		Map<String, List<String>> out = new TreeMap<String, List<String>>();
		ListView l = (ListView) a.findViewById(R.id.shopping_listbyCat);
		List<String> rows = null;
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = row(a, R.id.shopping_listbyCat, i);
			// A row whose section title is visible starts a new section, and the following
			// untitled rows join it; rows stays null until the first title is seen, so the list
			// must open with a titled row.
			if (v.findViewById(R.id.shoppingcategory_title).getVisibility() == View.VISIBLE)
				out.put(text(v, R.id.shoppingcategory_title), rows = new ArrayList<String>());
			// trim drops the trailing space when the cost text is empty, so an added ingredient
			// with no cost reads "Paprika" rather than "Paprika ", which lets addIngredient match
			// it exactly.
			rows.add((text(v, R.id.ingredientName) + " " + text(v, R.id.costofingredient)).trim());
		}
		return out;
	}

	/**
	 * Adapter position of the first row whose ingredient name text starts with name, or -1 when
	 * none does; startsWith lets callers pass a bare name such as Garlic.
	 */
	private static int position(FragmentActivity a, String name) {
		ListView l = (ListView) a.findViewById(R.id.shopping_listbyCat);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (text(row(a, R.id.shopping_listbyCat, i), R.id.ingredientName).startsWith(name))
				return i;
		return -1;
	}

	/** Picks an entry of the open quantity or category popup. */
	private static void pick(int pos) {
		// The popup is taken as the most recent dialog, so pick must follow the click that opened
		// it.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = (ListView) d.findViewById(R.id.add_catlists);
		// The clicked view is built fresh from the adapter rather than taken from the popup's
		// children, and position and id are both pos; for example, pick(2) chooses the third
		// entry, which addIngredient expects to show as quantity "3".
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		// Posted work runs before the check that picking closed the popup.
		idle();
		assertFalse(d.isShowing());
	}

	/** My Menus > the row's shopping-list button. */
	private FragmentActivity shoppingList() {
		FragmentActivity a = myMenus();
		tapMenuRow(a, R.id.viewIngredients);
		assertTrue(current(a, BUILDING) instanceof ViewShoppingList_Fragment);
		return a;
	}

	/**
	 * Expected shown(a).toString() for the seeded menu: sections in alphabetical order, rows in
	 * list order as "name cost"; removeIngredient derives its expectation from it by cutting one
	 * entry.
	 */
	private static final String SEEDED = "{Bakery=[Bread (4 slices) $0.6, English Muffins (4 pcs) $2], "
			+ "Canned/Bottled/Packaged=[Pizza Sauce (0.5 cup) $0.9], "
			+ "Dairy=[Eggs (8 pcs) $3.2, Milk (0.5 cup) $0.4, Butter (2 tbsp) $0.3, Mozzarella (100 g) $1.3], "
			+ "Deli=[Turkey Breast (150 g) $2.25], Meats=[Chicken Breast (600 g) $7], "
			+ "Produce=[Lettuce (2 leaves) $0.2, Tomato (1 pcs) $0.45, Lemon (1 pcs) $0.5, Garlic (3 cloves) $0.3]}";

	@Test
	public void shoppingListFromMyMenusAndBuildMenu() throws Exception {
		// Seeded before shoppingList(), so My Menus already has a second row the first time it is
		// listed.
		seedMenu(0, "499", "3", 1762000000L, "{\"311\": 2}"); // an older menu: Spaghetti Bolognese x 2
		FragmentActivity a = shoppingList();
		assertEquals(string(R.string.shop_header), text(a.getWindow().getDecorView(), R.id.header_title));
		assertTrue(text(a.getWindow().getDecorView(), R.id.shoppinglistRecipe_title).startsWith("Fresh Market "));
		assertEquals(SEEDED, shown(a).toString());

		// Back to My Menus; the row's date then opens the menu builder, whose shopping-list button
		// must show the same list as the My Menus route.
		click(a, R.id.left_img);
		tapMenuRow(a, R.id.menudate);
		assertTrue(current(a, BUILDING) instanceof BuildMenu_Fragment);
		click(a, R.id.viewshoppinglist);
		assertTrue(current(a, BUILDING) instanceof ViewShoppingList_Fragment);
		assertEquals(SEEDED, shown(a).toString());

		// the older menu's list, after the seeded menu was opened: its own date; 2 x 5.00 shows $10
		click(a, R.id.left_img);
		click(a, R.id.left_img);
		// After two backs the building screens are left, and My Menus is reached again on the
		// activity next() returns.
		a = myMenus(next());
		// The date is read from the second row before it is tapped, so the list title can be
		// compared with what My Menus showed.
		String date = text(row(a, R.id.mymenu_list, 1), R.id.menudate);
		tap(list(a, R.id.mymenu_list), 1, R.id.viewIngredients);
		assertEquals("Corner Foods " + date, text(a.getWindow().getDecorView(), R.id.shoppinglistRecipe_title));
		assertEquals("[Ground Beef (1000 g) $10]", shown(a).get("Meats").toString());
	}

	@Test
	public void addIngredient() {
		FragmentActivity a = shoppingList();
		click(a, R.id.add_ingredienttxt);
		assertTrue(current(a, BUILDING) instanceof AddIngredients_Fragment);
		// The empty form is submitted first; alerts come in a fixed order (name, then quantity,
		// then category), each only once the fields before it are filled.
		click(a, R.id.addbutton);
		assertEquals(string(R.string.addingredient_alert), alert());
		type(a, R.id.ingredient_name, "Paprika");
		click(a, R.id.addbutton);
		assertEquals(string(R.string.Qty_alert), alert());
		click(a, R.id.ingredientqty_spinner);
		pick(2);
		assertEquals("3", text(a.getWindow().getDecorView(), R.id.ingredientqty_spinner));
		click(a, R.id.addbutton);
		assertEquals(string(R.string.category_alert), alert());
		click(a, R.id.category_spinner);
		// Entry 12 of the category popup is expected to be Produce, the section Paprika is then
		// listed under.
		pick(12);
		assertEquals("Produce", text(a.getWindow().getDecorView(), R.id.category_text));
		click(a, R.id.addbutton);
		// This text is the backend's addingredient success message, so the request reached the
		// server.
		assertEquals("Ingredient added to your shopping list.", alert());

		// the form is reset, so each field is asked for again
		click(a, R.id.addbutton);
		assertEquals(string(R.string.addingredient_alert), alert());
		type(a, R.id.ingredient_name, "Salt");
		click(a, R.id.addbutton);
		assertEquals(string(R.string.Qty_alert), alert());

		// Salt never got past the quantity check, so only Paprika reaches the list shown after
		// going back.
		click(a, R.id.left_img);
		assertTrue(current(a, BUILDING) instanceof ViewShoppingList_Fragment);
		assertTrue(shown(a).get("Produce").contains("Paprika"));
		assertFalse(shown(a).toString().contains("Salt"));
	}

	/** Long-presses the named row and taps its delete control; returns the confirmation. */
	private static AlertDialog delete(FragmentActivity a, String name) {
		int pos = position(a, name);
		// A long-press is what reveals the row's delete control; idle lets that change show before
		// it is read.
		row(a, R.id.shopping_listbyCat, pos).performLongClick();
		idle();
		// The row is looked up again after idle, and its delete control must be visible before the
		// click; performClick returns true only if a click listener ran.
		View del = row(a, R.id.shopping_listbyCat, pos).findViewById(R.id.delete_listitem);
		assertEquals(View.VISIBLE, del.getVisibility());
		assertTrue(del.performClick());
		idle();
		// The latest alert dialog is the confirmation; checking its message guards against picking
		// up an older dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.Alert_delete), shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void removeIngredient() {
		FragmentActivity a = shoppingList();
		// Confirming sends the removal; the Produce section then lists the other three rows in
		// their original order.
		delete(a, "Garlic").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ingredient removed from your shopping list.", alert());
		assertEquals("[Lettuce (2 leaves) $0.2, Tomato (1 pcs) $0.45, Lemon (1 pcs) $0.5]", shown(a).get("Produce").toString());

		// Leaving and reopening loads the list anew, so the removal must last beyond the screen:
		// SEEDED with the Garlic entry and its leading comma cut out.
		click(a, R.id.left_img);
		tapMenuRow(a, R.id.viewIngredients);
		assertEquals(SEEDED.replace(", Garlic (3 cloves) $0.3", ""), shown(a).toString());
	}

	@Test
	public void cancelledOrRefusedRemovalKeepsTheRow() {
		FragmentActivity a = shoppingList();
		// On cancel, the row's delete control goes back to GONE and Garlic stays listed.
		delete(a, "Garlic").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(View.GONE, row(a, R.id.shopping_listbyCat, position(a, "Garlic")).findViewById(R.id.delete_listitem).getVisibility());

		// The stored token is overwritten in preferences without logging out; the backend's token
		// map has no entry for "expired" and removeingredient is not an open endpoint, so it
		// answers Invalid Token and the list must stay exactly SEEDED.
		prefs().edit().putString("access_token", "expired").commit();
		delete(a, "Garlic").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Invalid Token. Access Denied", alert());
		assertEquals(SEEDED, shown(a).toString());
	}
}
