package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import bam.buildmenu.R;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.MealCategory_Fragment;
import bam.fragments.MyMenu_Fragment;
import bam.fragments.Recipe_Fragment;
import bam.fragments.ViewRecipeInfo_Fragment;
import bam.fragments.ViewRecipe_Fragment;

/** Jobs 15-19: My Menus, open a menu, View Recipes, Recipe info, Edit Menu. */
public class MenusTest extends AppTestBase {

	private static final int BM = R.id.buildingmenu_container;

	/** Dashboard > My Menus. */
	private FragmentActivity myMenus() {
		storeCredentials();
		click(start(), R.id.mymenu_button);
		FragmentActivity a = next();
		assertTrue(current(a, BM) instanceof MyMenu_Fragment);
		return a;
	}

	/** The list's row views, laid out as on screen. */
	private static View row(ListView list, int pos) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static ListView list(FragmentActivity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** My Menus > the seeded menu's date: the Build Menu screen. */
	private FragmentActivity openSeededMenu() {
		FragmentActivity a = myMenus();
		assertTrue(row(list(a, R.id.mymenu_list), 0).findViewById(R.id.menudate).performClick());
		idle();
		return a;
	}

	private static int drawable(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static String seededDate() {
		Date d = new Date(1765000000000L); // the 5th or 6th, by time zone: both "th"
		return new SimpleDateFormat("dd").format(d) + "th " + new SimpleDateFormat("MMM yyyy").format(d);
	}

	/** A breakfast row of the cart panel. */
	private static String cartRow(FragmentActivity a, int i) {
		return ((TextView) ((LinearLayout) a.findViewById(R.id.dynamic_recipelist_breakfast)).getChildAt(i)).getText().toString();
	}

	@Test
	public void myMenusShowsDateAndStore() {
		FragmentActivity a = myMenus();
		ListView list = list(a, R.id.mymenu_list);
		assertEquals(1, list.getCount());
		View r = row(list, 0);
		assertEquals(seededDate(), text(r, R.id.menudate));
		assertEquals("Fresh Market", text(r, R.id.menuStore_name));
	}

	@Test
	public void tappingTheDateOpensTheMenu() {
		FragmentActivity a = openSeededMenu();
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		assertEquals(string(R.string.buildmenu_txt), text(a.getWindow().getDecorView(), R.id.header_title));
	}

	@Test
	public void viewRecipesListsTheMenuAndTogglesStars() {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.viewrecipe);
		assertTrue(current(a, BM) instanceof ViewRecipe_Fragment);
		assertTrue(text(a.getWindow().getDecorView(), R.id.viewrecipedate_text).startsWith("Fresh Market "));
		ListView list = list(a, R.id.viewrecipe_list);
		assertEquals(4, list.getCount());
		View r = row(list, 0);
		assertEquals("Scrambled Eggs", text(r, R.id.viewrecipe_listtext));
		ImageView star = (ImageView) r.findViewById(R.id.img_fav_viewrecipes_li);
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
		assertEquals(3, directions.getMaxLines());
		click(a, R.id.imgArrowSeeMore_viewRecipeInfo);
		assertEquals(Integer.MAX_VALUE, directions.getMaxLines());
		ListView ings = list(a, R.id.ingredient_list);
		assertEquals(3, ings.getCount());
		assertEquals("Eggs (4 pcs)", text(row(ings, 0), R.id.namequantity_text));

		ImageView star = (ImageView) root.findViewById(R.id.shoppingcart);
		assertEquals(R.drawable.unfav_image, drawable(star));
		click(a, R.id.rgt_img);
		assertEquals("Recipe added to your favorites.", alert());
		assertEquals(R.drawable.fav_image, drawable(star));
	}

	@Test
	public void editMenuUpdatesThatSameMenu() throws Exception {
		FragmentActivity a = openSeededMenu();
		click(a, R.id.editmenu);
		assertTrue(current(a, BM) instanceof MealCategory_Fragment);
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.recipe_count_txtview));
		assertEquals("Scrambled Eggs X 2", cartRow(a, 0));
		click(a, R.id.breakfast);
		ListView types = list(a, R.id.recipetype_list);
		waitFor(() -> types.getCount() == 2);
		types.performItemClick(row(types, 0), 0, 0); // Eggs
		idle();
		assertTrue(current(a, BM) instanceof Recipe_Fragment);
		ListView recipes = list(a, R.id.recipe_list);
		Spinner qty = (Spinner) row(recipes, 0).findViewById(R.id.recipe_spinner);
		assertEquals(2, qty.getSelectedItem());
		qty.setSelection(2); // 3
		row(recipes, 0);
		idle();
		System.out.println("DBG before continue " + cartRow(a, 0) + " menu_id=" + BuildMenu_Fragment.menu_id + " edit=" + bam.buildmenu.BuildAMenu_AppDelegate.editMode_on);
		click(a, R.id.continuebutton);
		System.out.println("DBG after continue prefs menuid=" + prefs().getString("menuid", "?") + " menu_id=" + BuildMenu_Fragment.menu_id);
		assertTrue(current(a, BM) instanceof BuildMenu_Fragment);
		click(a, R.id.editmenu);
		assertEquals("Scrambled Eggs X 3", cartRow(a, 0));
	}
}
