package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bam.buildmenu.CellInfo_Activity;
import bam.buildmenu.R;
import bam.fragments.DragDropCalendar_Fragment;
import bam.fragments.SelectedCell_Info;
import bam.fragments.ViewRecipeInfo_Fragment;
import bam.notification.AlarmReceiver;

/** The drag-and-drop calendar, its save and reminders, and cell info. */
@Config(qualifiers = "w480dp-h800dp") // the whole 7x7 grid on screen
public class CalendarTest extends AppTestBase {

	private static final int BM = R.id.buildingmenu_container;
	/** Grid cells: row * 7 + day. */
	private static final int BREAKFAST = 0, LUNCH = 7, DINNER = 14, KIDS = 35;
	private static final String ALL = "Breakfast, Scrambled Eggs, Lunch, Turkey Club Sandwich, Dinner, Lemon Herb Chicken, CWK, Mini Pizzas";
	private static final String NO_LUNCH = "Breakfast, Scrambled Eggs, Dinner, Lemon Herb Chicken, CWK, Mini Pizzas";
	private static final String WEEK1 = "07 08 09 10 11 12 13";

	/** A fixed start date: 7 March 2031. */
	private static Calendar march7() {
		Calendar c = Calendar.getInstance();
		c.set(2031, Calendar.MARCH, 7);
		return c;
	}

	/** Dashboard > My Menus > a row's date: the Build Menu screen. */
	private static FragmentActivity openMenu(FragmentActivity dashboard, int row) {
		FragmentActivity a = myMenus(dashboard);
		tap(list(a, R.id.mymenu_list), row, R.id.menudate);
		return a;
	}

	/** Manage Calendar, nothing saved: the date picker, the day, Done. */
	private static FragmentActivity calendar(FragmentActivity a, Calendar day) {
		click(a, R.id.managecalender);
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		((DatePicker) root.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		assertTrue(((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick()); // Done
		idle();
		assertFalse(d.isShowing());
		assertTrue(current(a, BM) instanceof DragDropCalendar_Fragment);
		return a;
	}

	/** The seeded menu's calendar. */
	private static FragmentActivity calendar(Calendar day) {
		storeCredentials();
		return calendar(openMenu(start(), 0), day);
	}

	/** The side list: headers and recipes. */
	private static String side(FragmentActivity a) {
		ViewGroup l = (ViewGroup) a.findViewById(R.id.recipename_layout);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.getChildCount(); i++)
			s.append(i == 0 ? "" : ", ").append(((TextView) l.getChildAt(i)).getText());
		return s.toString();
	}

	private static String headers(FragmentActivity a) {
		String s = "";
		for (int id : new int[] { R.id.dateheader1, R.id.dateheader2, R.id.dateheader3, R.id.dateheader4,
				R.id.dateheader5, R.id.dateheader6, R.id.dateheader7 })
			s += (s.isEmpty() ? "" : " ") + text(a.getWindow().getDecorView(), id);
		return s;
	}

	private static View cell(FragmentActivity a, int pos) {
		return ((GridView) a.findViewById(R.id.calendergrid)).getChildAt(pos);
	}

	/** The cells shown filled. */
	private static String filled(FragmentActivity a) {
		idle();
		String s = "";
		for (int i = 0; i < 49; i++)
			if (shadowOf(cell(a, i).getBackground()).getCreatedFromResId() == R.drawable.cal_checkedgrid)
				s += (s.isEmpty() ? "" : " ") + i;
		return s;
	}

	private static void send(ViewGroup layer, int action, View v) {
		Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
		layer.offsetDescendantRectToMyCoords(v, r);
		long t = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0));
	}

	/** Drags from one view onto another (onto itself: a tap). */
	private static void drag(FragmentActivity a, View from, View to) {
		ViewGroup layer = (ViewGroup) a.findViewById(R.id.drag_layer);
		send(layer, MotionEvent.ACTION_DOWN, from);
		send(layer, MotionEvent.ACTION_MOVE, to);
		send(layer, MotionEvent.ACTION_UP, to);
		idle();
	}

	/** Drags a side-list recipe onto a cell. */
	private static void place(FragmentActivity a, String name, int pos) {
		for (TextView v : DragDropCalendar_Fragment.imageCell_ArrayList)
			if (name.equals(v.getText().toString())) {
				drag(a, v, cell(a, pos));
				return;
			}
		throw new AssertionError("no " + name + " in the side list");
	}

	/** Save: the alert it shows. */
	private static String save(FragmentActivity a) {
		click(a, R.id.savebutton);
		return alert();
	}

	/** Back to Build Menu, then Manage Calendar again (a saved calendar opens at once). */
	private static void reopen(FragmentActivity a) {
		click(a, R.id.left_img);
		click(a, R.id.managecalender);
		assertTrue(current(a, BM) instanceof DragDropCalendar_Fragment);
	}

	private static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void manageCalendarPicksTheStartDate() {
		FragmentActivity a = calendar(march7());
		assertEquals(WEEK1, headers(a));
		assertEquals(ALL, side(a));
		assertEquals("", filled(a));
	}

	@Test
	public void dragPlacesAndMovesRecipes() {
		FragmentActivity a = calendar(march7());
		place(a, "Turkey Club Sandwich", LUNCH);
		assertEquals("7", filled(a));
		assertEquals(NO_LUNCH, side(a));
		drag(a, cell(a, LUNCH), cell(a, LUNCH + 2));
		assertEquals("9", filled(a));
		// two recipes in one cell: the popup asks which to move
		place(a, "Lemon Herb Chicken", LUNCH + 2);
		drag(a, cell(a, LUNCH + 2), cell(a, DINNER + 3));
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView list = (ListView) popup.findViewById(R.id.recipe_list_calendar);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Lemon Herb Chicken", text(row, R.id.calendarRecipe_txt));
		((CheckBox) row.findViewById(R.id.calendar_recipecheck)).setChecked(true);
		// the row recycled for the other recipe shows that one unticked
		assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.calendar_recipecheck)).isChecked());
		assertTrue(popup.findViewById(R.id.donebtn1).performClick());
		assertFalse(popup.isShowing());
		assertEquals("9 17", filled(a));
	}

	@Test
	public void weekArrowsAndReset() {
		FragmentActivity a = calendar(march7());
		place(a, "Turkey Club Sandwich", LUNCH);
		click(a, R.id.cal_frwd);
		assertEquals("14 15 16 17 18 19 20", headers(a));
		assertEquals("", filled(a));
		assertEquals(ALL, side(a));
		place(a, "Lemon Herb Chicken", DINNER + 1);
		for (int i = 0; i < 3; i++) // the third stays on week 4
			click(a, R.id.cal_frwd);
		assertEquals("28 29 30 31 01 02 03", headers(a));
		click(a, R.id.cal_bckwrd);
		click(a, R.id.cal_bckwrd);
		assertEquals("15", filled(a));
		assertEquals(49, DragDropCalendar_Fragment.countArray.size()); // one flag a cell
		click(a, R.id.cal_bckwrd);
		click(a, R.id.cal_bckwrd); // stays on week 1
		assertEquals(WEEK1, headers(a));
		assertEquals("7", filled(a));
		assertEquals(NO_LUNCH, side(a));
		click(a, R.id.resetbutton);
		assertEquals("", filled(a));
		assertEquals(ALL, side(a));
		click(a, R.id.cal_frwd);
		assertEquals("", filled(a));
	}

	@Test
	public void saveSetsAlarmsAndIsShownLater() {
		FragmentActivity a = calendar(march7());
		assertEquals("Please schedule some recipes to the calendar.", save(a));
		place(a, "Turkey Club Sandwich", LUNCH);
		place(a, "Mini Pizzas", KIDS + 1);
		assertEquals(string(R.string.calendar_saved), save(a));
		assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
		reopen(a);
		assertEquals(WEEK1, headers(a));
		assertEquals("7 36", filled(a));
		assertEquals(49, DragDropCalendar_Fragment.countArray.size());
		assertEquals("Breakfast, Scrambled Eggs, Dinner, Lemon Herb Chicken", side(a));
		// moved and saved again: the first day's alarm goes
		drag(a, cell(a, LUNCH), cell(a, LUNCH + 2));
		assertEquals(string(R.string.calendar_saved), save(a));
		assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
	}

	@Test
	public void reminderNamesTheRecipeAndTheNextSaveCancelsIt() {
		Calendar today = Calendar.getInstance();
		FragmentActivity a = calendar(today);
		place(a, "Scrambled Eggs", BREAKFAST);
		assertEquals(string(R.string.calendar_saved), save(a));
		Intent fired = shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent();
		new AlarmReceiver().onReceive(app(), fired);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		int id = Integer.parseInt("101" + new SimpleDateFormat("ddMM").format(today.getTime()));
		assertEquals("Scrambled Eggs", shadowOf(shadowOf(nm).getNotification(id)).getContentText());
		save(a);
		assertNull(shadowOf(nm).getNotification(id));
	}

	@Test
	public void cellInfoShowsTheCellAndItsRecipes() {
		FragmentActivity a = calendar(march7());
		place(a, "Scrambled Eggs", BREAKFAST + 2);
		save(a);
		reopen(a);
		drag(a, cell(a, BREAKFAST + 2), cell(a, BREAKFAST + 2)); // a tap
		CellInfo_Activity c = next();
		assertTrue(current(c, R.id.cellInfo_container) instanceof SelectedCell_Info);
		View root = c.getWindow().getDecorView();
		assertEquals("Fresh Market 09th Mar, 2031 RecipeList", text(root, R.id.date_text));
		assertEquals("Breakfast", text(root, R.id.categoryName));
		ListView list = (ListView) c.findViewById(R.id.selected_recipes);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Scrambled Eggs", text(row, R.id.recipesName));
		list.performItemClick(row, 0, 0);
		idle();
		assertTrue(current(c, R.id.cellInfo_container) instanceof ViewRecipeInfo_Fragment);
		assertEquals(2, c.getSupportFragmentManager().getBackStackEntryCount()); // opened once
		assertEquals("Scrambled Eggs", text(root, R.id.recipename));
		click(c, R.id.left_img);
		assertTrue(current(c, R.id.cellInfo_container) instanceof SelectedCell_Info);
		click(c, R.id.left_img);
		assertTrue(c.isFinishing());
	}

	// ---- rules and error paths ----

	/** Save works in zones like CET, whose short names Date.parse can't read. */
	@Test
	public void saveWorksInOtherTimeZones() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			FragmentActivity a = calendar(march7());
			place(a, "Turkey Club Sandwich", LUNCH + 1);
			assertEquals(string(R.string.calendar_saved), save(a));
			reopen(a);
			assertEquals(WEEK1, headers(a));
			assertEquals("8", filled(a));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A save refused for any reason but an expired token shows the server's message. */
	@Test
	public void aRefusedSaveIsShown() {
		FragmentActivity a = calendar(march7());
		place(a, "Scrambled Eggs", BREAKFAST);
		// the token has expired and the password was changed elsewhere: the new login is refused
		prefs().edit().putString("access_token", "expired").putString("pass_word", "changed").commit();
		assertEquals("Invalid username or password.", save(a));
	}

	/** Reset clears the week lists, so a later save sends neither a misordered side list nor a recipe twice. */
	@Test
	public void afterResetTheSavedWeeksListEachRecipeOnce() {
		FragmentActivity a = calendar(march7());
		place(a, "Turkey Club Sandwich", LUNCH);
		click(a, R.id.resetbutton);
		click(a, R.id.cal_frwd);
		place(a, "Lemon Herb Chicken", DINNER);
		save(a);
		reopen(a);
		assertEquals(ALL, side(a));
		click(a, R.id.cal_frwd);
		assertEquals("14", filled(a));
		assertEquals("Breakfast, Scrambled Eggs, Lunch, Turkey Club Sandwich, CWK, Mini Pizzas", side(a));
	}

	/** After a cancelled popup, a recipe dropped on its target cell lands there. */
	@Test
	public void cancelledPopupMovesNothingAndTheCellStillTakesRecipes() {
		FragmentActivity a = calendar(march7());
		place(a, "Turkey Club Sandwich", LUNCH);
		place(a, "Lemon Herb Chicken", LUNCH);
		drag(a, cell(a, LUNCH), cell(a, LUNCH + 1));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton).performClick());
		assertEquals("7", filled(a));
		place(a, "Scrambled Eggs", LUNCH + 1);
		assertEquals("7 8", filled(a));
		assertEquals("CWK, Mini Pizzas", side(a));
	}

	/** Cell info drops the recipes fetched before, so a second tap lists each ingredient once. */
	@Test
	public void tappingARecipeAgainShowsItsIngredientsOnce() {
		FragmentActivity a = calendar(march7());
		place(a, "Scrambled Eggs", BREAKFAST);
		drag(a, cell(a, BREAKFAST), cell(a, BREAKFAST));
		CellInfo_Activity c = next();
		for (int i = 0; i < 2; i++) {
			ListView list = (ListView) c.findViewById(R.id.selected_recipes);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			idle();
			assertEquals(3, ((ListView) c.findViewById(R.id.ingredient_list)).getCount());
			click(c, R.id.left_img);
		}
	}

	/** A menu opened after one with a saved calendar takes the picked date, not the saved branch. */
	@Test
	public void anotherMenuStartsFromItsPickedDate() throws Exception {
		storeCredentials();
		// a second menu: Start > Green Grocer > Dessert > Cakes > Chocolate Cake
		click(start(), R.id.start_button);
		FragmentActivity a = next();
		pick(list(a, R.id.grocery_list), 1);
		click(a, R.id.continuebutton);
		click(a, R.id.dessert);
		waitFor(() -> ((ListView) a.findViewById(R.id.recipetype_list)).getCount() == 2);
		pick(list(a, R.id.recipetype_list), 0);
		assertTrue(row(list(a, R.id.recipe_list), 0).findViewById(R.id.recipe_check).performClick());
		idle();
		click(a, R.id.continuebutton);
		click(a, R.id.left_img);
		// the seeded menu (now row 1): a saved calendar, opened again
		FragmentActivity b = calendar(openMenu(next(), 1), march7());
		place(b, "Turkey Club Sandwich", LUNCH);
		save(b);
		reopen(b);
		click(b, R.id.left_img);
		click(b, R.id.left_img);
		b = calendar(openMenu(next(), 0), march7());
		assertEquals(WEEK1, headers(b));
		assertEquals("Dessert, Chocolate Cake", side(b));
		assertEquals("", filled(b));
	}
}
