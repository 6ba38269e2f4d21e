/*
 * Runs the third step of building a menu: a four-week calendar shown one week at a time as a 7×7
 * grid, with rows for seven meal categories and columns for seven days, onto which recipe cells
 * from a side column are dragged. The state lives in static collections shared with the drag
 * classes: dragDrop_calendar holds each week's per-day recipe lists, countArray marks which of the
 * 49 cells are filled, and recipesArrayList backs the side column. onCreateView sets the live
 * instance, computes 28 header dates and then either starts an empty grid or fills it from the
 * previously saved calendar. The week arrows rebuild the side column and the grid for the newly
 * shown week. Save cancels earlier reminders and posts the calendar; the server reply comes back
 * through onReciveApiResult, which sets alarms and posts result codes to a Handler that shows
 * alerts or logs in again and repeats the save.
 */
package bam.fragments;

import android.annotation.SuppressLint;
import bam.constant_keyStore.Api_keys;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bam.asyncTasks.Login_Async;
import bam.asyncTasks.Savecalendar_Async;
import bam.beans.CalendarData_Bean;
import bam.beans.Cat_Recipes_Bean;
import bam.beans.Notification_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.CellInfo_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.SharedPreference_Data;
import bam.extrawidgets.DatePickerDailog;
import bam.iterfaces.GetApiResult;
import bam.notification.AlarmReceiver;

import com.telvavo.example.dragdrop.DragController;
import com.telvavo.example.dragdrop.DragLayer;
import com.telvavo.example.dragdrop.DragSource;
import com.telvavo.example.dragdrop.DropTarget;
import com.telvavo.example.dragdrop.ImageCell;
import com.telvavo.example.dragdrop.ImageCellAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click, long-click and touch listener for every recipe cell it creates and for its
 * own buttons, and as the GetApiResult callback for the save and login tasks.
 */
public class DragDropCalendar_Fragment extends Fragment implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		GetApiResult {

	/**
	 * Side column that holds category headers and draggable recipe cells; it is static so the
	 * static Display_RecipesLIsts can add views to it.
	 */
	public static LinearLayout recipename_layout;
	private LinearLayout continuebtn_layout, calender_layout, cal_bckwrd,
			cal_frwd;

	private DragController mDragController; // Object that sends out drag-drop
											// events while a view is being
											// moved.
	private DragLayer mDragLayer; // The ViewGroup within which an object can be
									// dragged.

	private GridView calendergrid;
	private Button saveBtn, resetBtn;

	/**
	 * Replaced by a new ImageCellAdapter on every calling_ImageAdapter call; saving_1WeekCalendar
	 * calls notifyDataSetChanged on it, so one must already exist when the week arrows are used.
	 */
	public static ImageCellAdapter adapter;
	/**
	 * Id of the single menu item that onCreateOptionsMenu adds.
	 */
	private static final int CHANGE_TOUCH_MODE_MENU_ID = Menu.FIRST + 3;

	/**
	 * Key is the week index 0–3; the value is seven CalendarData_Bean, one per day, each holding a
	 * separate recipe list for every category. initializing_Calendarhashmap fills all four keys,
	 * and Reset clears and rebuilds them.
	 */
	public static HashMap<Integer, ArrayList<CalendarData_Bean>> dragDrop_calendar = new HashMap<Integer, ArrayList<CalendarData_Bean>>();

	public static ArrayList<ImageCell> imageCell_ArrayList = new ArrayList<ImageCell>();
	/**
	 * Always 49 entries after any grid rebuild, indexed row * 7 + day with rows Breakfast, Lunch,
	 * Dinner, Sides, Snacks, Kids, Dessert; 1 marks a cell holding at least one recipe. For
	 * example, Dinner on the fourth day of the week is 14 + 3 = 17.
	 */
	public static ArrayList<Integer> countArray = new ArrayList<Integer>();
	/**
	 * Indices of the filled cells of the week being shown, as saving_1WeekCalendar computed them;
	 * diaplay_existing_data turns them into countArray.
	 */
	public static ArrayList<Integer> grid_itemContainer_positions = new ArrayList<Integer>();
	/**
	 * Each of the four lists gets seven "dd/MM/yyyy" strings from fetch_headerDates, one per day
	 * of that week; onCreateView clears them first because the static lists outlive the fragment.
	 */
	public static ArrayList<String> date_header_week1 = new ArrayList<String>();
	public static ArrayList<String> date_header_week2 = new ArrayList<String>();
	public static ArrayList<String> date_header_week3 = new ArrayList<String>();
	public static ArrayList<String> date_header_week4 = new ArrayList<String>();
	/**
	 * Cleared by Reset along with the grid state.
	 */
	public static ArrayList<Cat_Recipes_Bean> imageCell_week1 = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> imageCell_week2 = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> imageCell_week3 = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> imageCell_week4 = new ArrayList<Cat_Recipes_Bean>();
	/**
	 * Recipes that the saved calendar already places in each week, filled by
	 * display_savedCalendar; the week-one list goes to edit_calendar as the saved set.
	 */
	public static ArrayList<Cat_Recipes_Bean> getCal_week1Recipes = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> getCal_week2Recipes = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> getCal_week3Recipes = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> getCal_week4Recipes = new ArrayList<Cat_Recipes_Bean>();
	/**
	 * Recipes shown in the side column, in display order. Each recipe cell's tag holds its index
	 * in this list, and startDrag uses that index to pick dragrred_recipe, so the list and the
	 * side-column views must be rebuilt together.
	 */
	public static ArrayList<Cat_Recipes_Bean> recipesArrayList = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<String> weekDays_ArrayList = new ArrayList<String>();
	/**
	 * Per-week pools of recipes still available for the side column. GetRecipes seeds them from
	 * the whole selection while add_recipes is set, display_savedCalendar loads them from the
	 * server's unscheduled lists, and edit_calendar appends newly selected recipes.
	 */
	public static ArrayList<Cat_Recipes_Bean> week1_recipesArraylist = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> week2_recipesArraylist = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> week3_recipesArraylist = new ArrayList<Cat_Recipes_Bean>();
	public static ArrayList<Cat_Recipes_Bean> week4_recipesArraylist = new ArrayList<Cat_Recipes_Bean>();

	/**
	 * Reminders built by fetch_scheduledDates; after a successful save,
	 * parseResponseof_saveCalendar sets one alarm per entry under a request code derived from the
	 * recipe id and the day and month.
	 */
	public static ArrayList<Notification_Bean> reminderDate_arrayList = new ArrayList<Notification_Bean>();
	/**
	 * Reminders whose notifications and alarms are cancelled on the next press of Save, before the
	 * new save is sent.
	 */
	public static ArrayList<Notification_Bean> reminderDate_arrayList_temp = new ArrayList<Notification_Bean>();

	/**
	 * The live fragment, set in onCreateView; the static methods reach instance state such as
	 * startdate, categoryHeader and the layout helpers through it.
	 */
	static DragDropCalendar_Fragment dragcalendar_obj;
	public static TextView dateheader1, dateheader2, dateheader3, dateheader4,
			dateheader5, dateheader6, dateheader7;
	public static TextView category_header;

	/**
	 * Index of the week being shown, kept within 0–3 by the arrow handlers.
	 */
	public static int calendar_week_counter = 0;
	/**
	 * Tag position of the view whose drag started last, copied from view_position by startDrag.
	 */
	public static int dragged_position = -1;
	/**
	 * Save posts the calendar only when this is true; setup_view and Reset set it back to false.
	 */
	public static boolean dataTosave = false;
	/**
	 * Tag type of the last touched view, "recipe_image" for side-column cells or "gridImage" for
	 * grid cells; startDrag reads it to decide whether to record dragrred_recipe.
	 */
	public static String arrayType = "";
	/**
	 * message and status are written by the response parsers and read by mHandler; access_token
	 * holds the token from a successful re-login until message 5 stores it.
	 */
	private String message, status, viewrecipe_Flag, userid, access_token,
			menuId;
	/**
	 * Copy of the view-recipe flag from the arguments, exposed statically.
	 */
	public static String MyMenu_mode = "";
	public static String recipe_count = "";
	View view;

	/**
	 * Position of the first '/' in the last header date. With the "dd/MM/yyyy" pattern it is 2, so
	 * setHeader_Dates shows only the two-digit day of the month.
	 */
	int slash_index=0;
	/**
	 * Whether the week just switched to already has placed recipes; gridAdapter_called reads it to
	 * choose between a blank grid and the stored placements.
	 */
	boolean data_exists = false;
	/**
	 * Makes the next GetRecipes reseed all four weekly pools; onCreateView and Reset set it, and
	 * GetRecipes clears it.
	 */
	boolean add_recipes = false;
	Typeface type;

	/**
	 * Stays false, so drags start on touch-down in onTouch and onLongClickOLD does nothing.
	 */
	private boolean mLongClickStartsDrag = false;
	private ImageCell mNewRecipeCell = null;
	/**
	 * The side-column recipe being dragged, taken from recipesArrayList at the dragged position.
	 */
	public static Cat_Recipes_Bean dragrred_recipe;

	/**
	 * Created in onCreateView without a Looper, so its messages run on the thread that created it.
	 * Codes: 1 save succeeded or other message, 2 server said false, 3 parse or connection error,
	 * 5 login succeeded.
	 */
	private Handler mHandler;
	/**
	 * Set when the saved calendar's start date cannot be parsed, which makes fetch_headerDates
	 * fall back to the current date.
	 */
	private boolean numberFormat_exception;

	/**
	 * Whole current selection rebuilt from BAM_beanHashMap by edit_calendar.
	 */
	private ArrayList<Cat_Recipes_Bean> editedRecipesArrayList = new ArrayList<Cat_Recipes_Bean>();
	/**
	 * Saved plus remaining recipes, the set that edit_calendar checks new selections against by
	 * name.
	 */
	private ArrayList<Cat_Recipes_Bean> temp_editedRecipesArrayList = new ArrayList<Cat_Recipes_Bean>();
	/**
	 * Selected recipes whose names match nothing already saved or remaining; edit_calendar appends
	 * them to every weekly pool.
	 */
	private ArrayList<Cat_Recipes_Bean> editedNewArrayList = new ArrayList<Cat_Recipes_Bean>();
	/**
	 * Filled-cell indices of the shown week when it is loaded from the saved calendar; Reset
	 * clears them.
	 */
	private ArrayList<Integer> saveCalendar_position = new ArrayList<Integer>();

	/**
	 * First day of the 28-day span; fetch_scheduledDates counts forward from it, so
	 * fetch_headerDates must run before any reminder is built.
	 */
	private Date startdate = null;

	/**
	 * Text of the last category header added; Display_RecipesLIsts compares each next recipe's
	 * category to it, ignoring case, to decide whether a new header is needed.
	 */
	private String categoryHeader = "";
	NotificationManager notificationManager;

	/**
	 * The order matters: setup_view may already build the side column, header dates must exist
	 * before the grid and reminders, and the calendar map must exist before saved placements are
	 * put into it. The fragment must be created with arguments holding "viewrecipe_Flagkey".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dragdropcalender_fragment, null);
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Set before setup_view, because GetRecipes ends in the static Display_RecipesLIsts, which
		// calls back through this reference.
		dragcalendar_obj = this;

		type = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Satisfy-Regular.ttf");

		// Lets the first GetRecipes seed all four weekly pools from the full selection.
		add_recipes = true;

		BuildAMenu_AppDelegate.showLog("devlog", "add_recipes==" + add_recipes,
				2);
		// For any non-null value the second operand is true, so the flag is copied and mirrored
		// into MyMenu_mode.
		if (getArguments().getString("viewrecipe_Flagkey").equalsIgnoreCase("")
				|| getArguments().getString("viewrecipe_Flagkey") != null) {
			viewrecipe_Flag = getArguments().getString("viewrecipe_Flagkey");
			MyMenu_mode = viewrecipe_Flag;
		}

		// Flag "1" takes the menu id chosen on the my-menu screen; any other flag reads the stored
		// "menuid" preference, or "" if none is stored.
		if (viewrecipe_Flag != null && viewrecipe_Flag.equalsIgnoreCase("1"))
			menuId = MyMenu_Fragment.myMenu_selectedMenuId;
		else
			menuId = SharedPreference_Data.mAppPreferences.getString("menuid",
					"");

		setup_view();

		date_header_week1.clear();
		date_header_week2.clear();
		date_header_week3.clear();
		date_header_week4.clear();

		// Appends 28 dates, seven to each week list, and fixes startdate.
		fetch_headerDates();

		// Every new view starts on the first week.
		calendar_week_counter = 0;

		// Each pass sets the same seven week-one headers, so the result is the same as one call.
		for (int i = 0; i < date_header_week1.size(); i++) {
			if (calendar_week_counter == 0)
				setHeader_Dates(date_header_week1,
						slash_index);
		}

		BuildAMenu_AppDelegate.showLog("devlog",
				"bam hash==" + BuildAMenu_AppDelegate.calendar_saveFlag, 2);
		// Three paths. A my-menu view not yet saved, or a fresh build, gets a blank grid and then
		// an empty map. A saved calendar gets the empty map first, because display_savedCalendar
		// writes placements into it. gridAdapter_called does not touch the map while data_exists
		// is false, so calling it before the map exists is fine.
		if ("1".equals(viewrecipe_Flag)
				&& (BuildAMenu_AppDelegate.calendar_saveFlag == false)) {

			gridAdapter_called(calendar_week_counter);
			initializing_Calendarhashmap();
		} else if (BuildAMenu_AppDelegate.calendar_saveFlag) {
			initializing_Calendarhashmap();
			display_savedCalendar(calendar_week_counter);
		} else {
			gridAdapter_called(calendar_week_counter);
			initializing_Calendarhashmap();
		}

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Messages can arrive after the fragment has left its activity; every branch below
				// needs getActivity().
				if (getActivity() == null) return;
				if (msg.what == 1) {

					// The success text is recognised by its wording; after a save, edit mode is
					// switched off in the shared delegate.
					if (message
							.equalsIgnoreCase("The calendar has been saved")
							|| message.contains("calendar has been saved"))

					{
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								getResources().getString(R.string.calendar_saved),
								false);
						BuildAMenu_AppDelegate.editMode_on = false;

					} else
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								message, false);

				}

				if (msg.what == 2) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());

					// An expired token is handled by logging in again with the stored credentials;
					// message 5 then stores the new token and repeats the save, so one expired
					// token costs one login and one extra save request.
					if (message.equalsIgnoreCase("Invalid Token. Access Denied")
							|| message.contains("Invalid Token"))
					{
						BuildAMenu_AppDelegate.showProgressDialog(getActivity(),
								getActivity().getResources().getString(R.string.app_name),
								getActivity().getResources().getString(R.string.ProgressDialogMessage));
						execute_loginAysnc();
					} else
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								message, false);
				}

				else if (msg.what == 3) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(
							getActivity(),
							getResources().getString(R.string.app_name),
							getResources().getString(
									R.string.serverConnectionError), false);
				}
				else if (msg.what == 5) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// The new token is committed under "access_token" in the "buildamenu"
					// preferences before the save is repeated.
					SharedPreference_Data.mAppEditor = getActivity()
							.getSharedPreferences("buildamenu",
									Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token",
							access_token);
					SharedPreference_Data.mAppEditor.commit();

					execute_saveCalendarAsync();
				}

			}

		};

		return view;
	}

	/**
	 * Puts a fresh list of seven empty day beans under each of the keys 0–3, which drops any
	 * earlier placements in those weeks.
	 */
	private void initializing_Calendarhashmap() {

		for (int j = 0; j < 4; j++) {
			// A new list for each week; reusing one list would make all four weeks share the same
			// day beans.
			calendar_dates = new ArrayList<CalendarData_Bean>();
			for (int i = 0; i < 7; i++) {
				CalendarData_Bean obj = new CalendarData_Bean();

				calendar_dates.add(obj);
			}
			dragDrop_calendar.put(j, calendar_dates);
		}
	}
	
	
	/**
	 * Finds the views, registers this fragment as click listener, switches the activity's step
	 * indicator to step three, and loads the side column when a saved calendar or a my-menu view
	 * is being shown.
	 */
	private void setup_view() {

		((BuildingMenu_Activity) getActivity()).cart_img
				.setVisibility(View.INVISIBLE);
		((BuildingMenu_Activity) getActivity()).header_title
				.setText(getResources().getString(R.string.buildmenu_txt));

		cal_bckwrd = (LinearLayout) view.findViewById(R.id.cal_bckwrd);
		cal_bckwrd.setOnClickListener(this);

		cal_frwd = (LinearLayout) view.findViewById(R.id.cal_frwd);
		cal_frwd.setOnClickListener(this);

		recipename_layout = (LinearLayout) view
				.findViewById(R.id.recipename_layout);

		continuebtn_layout = (LinearLayout) view
				.findViewById(R.id.continue_layout);
		calender_layout = (LinearLayout) view
				.findViewById(R.id.calender_layout);

		saveBtn = (Button) view.findViewById(R.id.savebutton);
		saveBtn.setOnClickListener(this);
		resetBtn = (Button) view.findViewById(R.id.resetbutton);
		resetBtn.setOnClickListener(this);

		continuebtn_layout.setVisibility(View.GONE);
		calender_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).header_layout
				.setVisibility(View.VISIBLE);

		((BuildingMenu_Activity) getActivity()).recipe_count_txtview
				.setVisibility(View.VISIBLE);
		// Caches the activity's recipe counter text.
		recipe_count = (String) ((BuildingMenu_Activity) getActivity()).recipe_count_txtview
				.getText();

		((BuildingMenu_Activity) getActivity()).homebtn
				.setImageResource(R.drawable.back_icon);
		((BuildingMenu_Activity) getActivity()).step1_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		((BuildingMenu_Activity) getActivity()).step1_layout
				.setClickable(false);
		((BuildingMenu_Activity) getActivity()).step2_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step2));
		((BuildingMenu_Activity) getActivity()).step2_layout
				.setClickable(false);
		((BuildingMenu_Activity) getActivity()).step3_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step3_selected));
		((BuildingMenu_Activity) getActivity()).step3_layout
				.setClickable(false);

		continuebtn_layout.setVisibility(View.GONE);
		calender_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).header_layout
				.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).back_img.setOnClickListener(this);

		dateheader1 = (TextView) view.findViewById(R.id.dateheader1);
		dateheader2 = (TextView) view.findViewById(R.id.dateheader2);
		dateheader3 = (TextView) view.findViewById(R.id.dateheader3);
		dateheader4 = (TextView) view.findViewById(R.id.dateheader4);
		dateheader5 = (TextView) view.findViewById(R.id.dateheader5);
		dateheader6 = (TextView) view.findViewById(R.id.dateheader6);
		dateheader7 = (TextView) view.findViewById(R.id.dateheader7);

		// At most one of the two loads runs, since the second needs calendar_saveFlag to be true
		// and the first needs it to be false.
		if ("1".equals(viewrecipe_Flag)) {

			if (BuildAMenu_AppDelegate.calendar_saveFlag == false) {
				dataTosave = false;
				recipename_layout.removeAllViews();
				GetRecipes();

			}
		}
		if (BuildAMenu_AppDelegate.calendar_saveFlag) {
			dataTosave = false;
			recipename_layout.removeAllViews();
			GetRecipes();

		}

	}

	
	/**
	 * Flattens the current selection: BAM_beanHashMap keys 0–7, then each category's recipe-type
	 * keys below getRecipe_typeArraysize(), then each recipe bean. Every recipe gets its category
	 * name as both category and reminder category. Walking category by category keeps each
	 * category's recipes adjacent, which Display_RecipesLIsts relies on for single headers.
	 */
	private void GetRecipes() {

		recipesArrayList.clear();
		BuildAMenu_AppDelegate.showLog("devlog", "editMode_on--->"
				+ BuildAMenu_AppDelegate.editMode_on, 2);
		for (int i = 0; i < 8; i++) {
			if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(i)) {

				for (int j = 0; j < BuildAMenu_AppDelegate.BAM_beanHashMap.get(
						i).getRecipe_typeArraysize(); j++) {

					if (BuildAMenu_AppDelegate.BAM_beanHashMap.get(i)
							.getrecipeType_hashMap().containsKey(j)) {

						for (int k = 0; k < BuildAMenu_AppDelegate.BAM_beanHashMap
								.get(i).getrecipeType_hashMap().get(j)
								.getrecipesbean_ArrayList().size(); k++) {

							int spinner_pos = Integer.valueOf(BuildAMenu_AppDelegate.BAM_beanHashMap
									.get(i)
									.getrecipeType_hashMap()
									.get(j)
									.getrecipesbean_ArrayList().get(k)
									.getSpinner_value());

							Cat_Recipes_Bean catRecipebean_obj = new Cat_Recipes_Bean();
							catRecipebean_obj
									.setCategory(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(i).getMealCategory()
											.getCat_name());
							catRecipebean_obj
									.setReminder_category(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(i).getMealCategory()
											.getCat_name());
							catRecipebean_obj
									.setRecipes_name(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(i).getrecipeType_hashMap()
											.get(j).getrecipesbean_ArrayList()
											.get(k).getRecipe_name());
							catRecipebean_obj
									.setRecipes_id(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(i).getrecipeType_hashMap()
											.get(j).getrecipesbean_ArrayList()
											.get(k).getRecipe_id());

							recipesArrayList.add(catRecipebean_obj);

						}

					}

				}

			}

		}

		// add_recipes is true only on the first call after onCreateView or Reset, so each week's
		// side list is seeded with the full selection then. Later calls leave the per-week lists as
		// they are.
		if (add_recipes && "1".equals(viewrecipe_Flag)
				&& BuildAMenu_AppDelegate.calendar_saveFlag == false) {

			BuildAMenu_AppDelegate.showLog("devlog", "inside 1 and true=="
					+ add_recipes, 2);
			week1_recipesArraylist.clear();
			week2_recipesArraylist.clear();
			week3_recipesArraylist.clear();
			week4_recipesArraylist.clear();

			week1_recipesArraylist.addAll(recipesArrayList);
			week2_recipesArraylist.addAll(recipesArrayList);
			week3_recipesArraylist.addAll(recipesArrayList);
			week4_recipesArraylist.addAll(recipesArrayList);
		} else if (add_recipes && BuildAMenu_AppDelegate.calendar_saveFlag) {

			BuildAMenu_AppDelegate.showLog("devlog",
					"add_recipes inside condition==" + add_recipes, 2);
			week1_recipesArraylist.clear();
			week2_recipesArraylist.clear();
			week3_recipesArraylist.clear();
			week4_recipesArraylist.clear();

			week1_recipesArraylist.addAll(recipesArrayList);
			week2_recipesArraylist.addAll(recipesArrayList);
			week3_recipesArraylist.addAll(recipesArrayList);
			week4_recipesArraylist.addAll(recipesArrayList);

		}

		// Cleared so that later week switches rebuild the side column without overwriting the
		// weekly pools.
		add_recipes = false;

		Display_RecipesLIsts();

	}

	/**
	 * Rebuilds imageCell_ArrayList and appends a header wherever the category changes. For example
	 * [Breakfast A, Breakfast B, Lunch C] gives header Breakfast, A, B, header Lunch, C. Callers
	 * clear recipename_layout first; otherwise the views would be added twice.
	 */
	public static void Display_RecipesLIsts() {

		imageCell_ArrayList.clear();
		BuildAMenu_AppDelegate.showLog("devlog", "editMode_on--->"
				+ BuildAMenu_AppDelegate.editMode_on, 2);
		for (int i = 0; i < recipesArrayList.size(); i++) {

			// The first recipe always gets a header; after that, a header is added only when the
			// reminder category differs from the last header, ignoring case.
			if (i == 0) {

				dragcalendar_obj.add_headerforRecipes(i);
				dragcalendar_obj.add_draggedRecipes(i);
			} else if (dragcalendar_obj.categoryHeader
					.equalsIgnoreCase(recipesArrayList.get(i)
							.getReminder_category()))

			{

				dragcalendar_obj.add_draggedRecipes(i);

			}

			else {

				dragcalendar_obj.add_headerforRecipes(i);
				dragcalendar_obj.add_draggedRecipes(i);
			}

		}

	}

	/**
	 * Creates one draggable cell whose tag is (i, "recipe_image"), so a later touch can find
	 * recipesArrayList.get(i). This fragment becomes its click, long-click and touch listener, and
	 * onTouch is where drags begin.
	 */
	private void add_draggedRecipes(int i) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(2, 2, 2, 2);

		ImageCell add_recipe = new ImageCell(view.getContext());

		checking_ArrayLIst object = new checking_ArrayLIst();
		object.position = i;
		object.array_type = "recipe_image";

		add_recipe.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.drag_drop));

		String text = recipesArrayList.get(i).getRecipes_name();
		// Names longer than 23 characters are cut; a 30-character name shows its first 23
		// characters followed by "...".
		if (text.length() <= 23)
			add_recipe.setText(text);
		else {

			String recipeName = text.subSequence(0, 23) + "...";
			add_recipe.setText(recipeName);
		}

		BuildAMenu_AppDelegate.showLog("devlog", "recipe name-->" + text, 2);

		add_recipe.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		recipename_layout.addView(add_recipe, lp);
		ImageCell.mEmpty = false;
		add_recipe.mCellNumber = -1;
		mNewRecipeCell = add_recipe;

		add_recipe.setTextColor(getResources().getColor(R.color.white));
		add_recipe.setPadding(15, 2, 2, 5);
		// imageCell_ArrayList gains cells in the same order as recipesArrayList, so an index means
		// the same recipe in both.
		imageCell_ArrayList.add(add_recipe);
		add_recipe.setTag(object);
		add_recipe.setOnClickListener(dragcalendar_obj);
		add_recipe.setOnLongClickListener(dragcalendar_obj);
		add_recipe.setOnTouchListener(dragcalendar_obj);

	}

	/**
	 * Adds a centred header styled with the script typeface loaded in onCreateView, and records
	 * its text in categoryHeader.
	 */
	private void add_headerforRecipes(int pos) {

		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_params.setMargins(2, 5, 2, 2);
		category_header = new TextView(getActivity());

		category_header.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		category_header.setGravity(Gravity.CENTER);
		category_header.setTextColor(getResources().getColor(R.color.brown));

		// Upper-cases only the first letter, so "lunch" becomes "Lunch"; an empty category name
		// makes substring(0, 1) throw.
		categoryHeader = recipesArrayList.get(pos).getReminder_category()
				.substring(0, 1).toUpperCase()
				+ recipesArrayList.get(pos).getReminder_category()
						.substring(1);
		BuildAMenu_AppDelegate.showLog("devlog", "category--->" + categoryHeader, 2);
		category_header.setText(categoryHeader);
		category_header.setTextSize(getResources().getDimension(
				R.dimen.text_recipe_header));
		category_header.setTypeface(type);
		recipename_layout.addView(category_header, layout_params);

	}

	/**
	 * Picks the start day and then writes 28 consecutive days into the four week lists. Unsaved
	 * calendars start from the date-picker selection; saved ones start from the first saved
	 * entry's start date, parsed as ISO-style text with a zone offset.
	 */
	@SuppressLint("SimpleDateFormat") private void fetch_headerDates() {
		Calendar calendar = null;

		Date date = null;
		if ("1".equals(viewrecipe_Flag)
				&& BuildAMenu_AppDelegate.calendar_saveFlag == false)

		{
			// Captured before the loop below, because that loop advances
			// DatePickerDailog.selected_calendar itself.
			startdate = DatePickerDailog.selected_calendar.getTime();

		} else if (BuildAMenu_AppDelegate.calendar_saveFlag) {
			calendar = null;
			numberFormat_exception = false;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
						.parse(BuildMenu_Fragment.getCalendar_ArrayList.get(0)
								.getStart_date());
			} catch (Exception e) {
				e.printStackTrace();
				numberFormat_exception = true;
				BuildAMenu_AppDelegate.showLog("devlog",
						"in date fornmat exception" + numberFormat_exception, 2);
			}

			// An unparsable saved start date falls back to the current date and time.
			if (numberFormat_exception) // DateFormat exception
				date = new Date();

			BuildAMenu_AppDelegate.showLog("devlog", "date val=" + date, 2);

			if (date != null) {
				calendar = Calendar.getInstance();
				calendar.setTime(date);
			} else {
				BuildAMenu_AppDelegate.ShowAlert(getActivity(),
						getResources().getString(R.string.app_name),
						getResources().getString(
								R.string.serverConnectionError), false);
			}
			startdate = calendar.getTime();

		} else

			startdate = DatePickerDailog.selected_calendar.getTime();

		// When no local calendar was built, this loop advances the shared date-picker calendar by
		// a total of 28 days.
		for (int i = 0; i < 28; i++) {

			Date newDate;

			int week_day;
			String day_dt;
			if (calendar != null) {
				newDate = calendar.getTime();

				week_day = calendar.get(Calendar.DAY_OF_WEEK);
				day_dt = week_day - 1 + "";
				day_dt = calendar.get(Calendar.DAY_OF_MONTH) + " "
						+ calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
				calendar.add(Calendar.DATE, 1);

			} else {

				newDate = DatePickerDailog.selected_calendar.getTime();

				week_day = DatePickerDailog.selected_calendar
						.get(Calendar.DAY_OF_WEEK);
				day_dt = week_day - 1 + "";
				day_dt = DatePickerDailog.selected_calendar.get(Calendar.DAY_OF_MONTH)
						+ " "
						+ DatePickerDailog.selected_calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
				DatePickerDailog.selected_calendar.add(Calendar.DATE, 1);

			}

			// The GMT text round trip keeps the instant to the second, so the formatted day
			// matches newDate in the default time zone.
			String date_old = newDate.toGMTString();
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			BuildAMenu_AppDelegate.showLog("devlog", "date_old==>" + date_old, 2);
			String headerDate= format.format(Date.parse(date_old));
			
			// Recomputed on each day; with "dd/MM/yyyy" it is always 2.
			slash_index= headerDate.indexOf("/");
			

			// Days 0–6 go to week one, 7–13 to week two and so on; day 15, for example, is the
			// second day of week three.
			if (i >= 0 && i < 7)
				date_header_week1.add(headerDate);
			else if (i >= 7 && i < 14)
				date_header_week2.add(headerDate);
			else if (i >= 14 && i < 21)
				date_header_week3.add(headerDate);
			else if (i >= 21 && i < 28)
				date_header_week4.add(headerDate);
		}

	}

	/**
	 * Needs at least seven entries; each header shows the text before index, which is the day of
	 * the month.
	 */
	private void setHeader_Dates(ArrayList<String> date_header,
			int index) {
		dateheader1.setText(date_header.get(0).substring(0, index));
		dateheader2.setText(date_header.get(1).substring(0, index));
		dateheader3.setText(date_header.get(2).substring(0, index));
		dateheader4.setText(date_header.get(3).substring(0, index));
		dateheader5.setText(date_header.get(4).substring(0, index));
		dateheader6.setText(date_header.get(5).substring(0, index));
		dateheader7.setText(date_header.get(6).substring(0, index));
	}

	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(Menu.NONE, CHANGE_TOUCH_MODE_MENU_ID, Menu.NONE, "Change Touch Mode");

	}

	/**
	 * Week arrows switch weeks, Save and Reset act on all four weeks, the back image leaves, and
	 * any other view is treated as a tapped grid cell.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		// Order matters. The side column is rebuilt, the counter moves, and the headers change;
		// saving_1WeekCalendar then records the new week's filled cells, which gridAdapter_called
		// uses to pick a blank grid or the stored placements.
		case R.id.cal_bckwrd:
			if (calendar_week_counter > 0) {
				// Puts the same list back under the same key, which leaves the map unchanged.
				dragDrop_calendar.put(calendar_week_counter,
						dragDrop_calendar.get(calendar_week_counter));
				imageCell_ArrayList.clear();
				recipename_layout.removeAllViews();
				GetRecipes();
				calendar_week_counter--;

				display_selectedWeekCalendar(calendar_week_counter);

				data_exists = saving_1WeekCalendar(calendar_week_counter);

				gridAdapter_called(calendar_week_counter);
				
			}
			break;
		case R.id.cal_frwd:
			// The limit of 3 keeps the counter within the four weeks that have dates and map
			// entries.
			if (calendar_week_counter < 3) {
				dragDrop_calendar.put(calendar_week_counter,
						dragDrop_calendar.get(calendar_week_counter));
				calendar_week_counter++;
				imageCell_ArrayList.clear();
				recipename_layout.removeAllViews();
				GetRecipes();
				display_selectedWeekCalendar(calendar_week_counter);
				data_exists = saving_1WeekCalendar(calendar_week_counter);
				gridAdapter_called(calendar_week_counter);

			}
			break;

		// Save first cancels notifications and alarms from the previous save, then sends the
		// calendar only when something has been scheduled.
		case R.id.savebutton:

			reminderDate_arrayList.clear();

			if (reminderDate_arrayList_temp.size() > 0) {
				for (int i = 0; i < reminderDate_arrayList_temp.size(); i++) {

					// The request code is the recipe id followed by the day and month digits of
					// "dd/MM/yyyy". For example, id 412 on day 09 of month 11 gives 4120911, the
					// same code setAlarm used, so the matching alarm is found.
					String[] splitday = reminderDate_arrayList_temp.get(i)
							.getCal_date().split("/");

					String splited_date = "";
					if (splitday.length > 2) {
						splited_date = splitday[0] + splitday[1];
					}
					String requestCode = reminderDate_arrayList_temp.get(i)
							.getRecipe_id() + splited_date;
					// Ids are cut to at most five characters by fetch_scheduledDates, so the code
					// has at most nine digits and fits an int; longer text would make parseInt
					// throw.
					int cancel_id = Integer.parseInt(requestCode);

					cancel_notification(cancel_id);

				}

			}
			reminderDate_arrayList_temp.clear();

			if (dataTosave == true)
				execute_saveCalendarAsync();
			else
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity()
						.getResources().getString(R.string.app_name),
						"Please schedule some recipes to the calendar.",
						false);
			break;
		// Empties every week of the map, marks the weekly pools for reseeding, and redraws a blank
		// grid.
		case R.id.resetbutton:
			dataTosave = false;
			dragDrop_calendar.clear();
			imageCell_week1.clear();
			imageCell_week2.clear();
			imageCell_week3.clear();
			imageCell_week4.clear();
			saveCalendar_position.clear();
			
			initializing_Calendarhashmap();
			add_recipes = true;

			// Both branches rebuild the side column the same way.
			if (BuildAMenu_AppDelegate.calendar_saveFlag == false
					&& "1".equals(viewrecipe_Flag)) {

				recipename_layout.removeAllViews();
				GetRecipes();
			} else {
				recipename_layout.removeAllViews();
				GetRecipes();

			}

			countArray.clear();

			// 49 = seven category rows × seven days, all empty.
			for (int i = 0; i < 49; i++) {
				countArray.add(0);
			}
			calling_ImageAdapter();

			break;

		case R.id.left_img:

			((BuildingMenu_Activity) getActivity()).onBackPressed();

			break;
		default:
			// A tap on a filled grid cell (DragController clicks the cell when it was not dragged)
			// shows the cell's recipes. Row = position / 7, day = position % 7.
			checking_ArrayLIst cell = v.getTag() instanceof checking_ArrayLIst ? (checking_ArrayLIst) v.getTag() : null;
			if (cell != null && cell.array_type.equals("gridImage") && countArray.get(cell.position) != 0) {
				// The week's day bean comes from position % 7; for example, position 17 gives day
				// 3.
				CalendarData_Bean day = dragDrop_calendar.get(calendar_week_counter).get(cell.position % 7);
				ArrayList<String> names = new ArrayList<String>();
				// Row position / 7 picks the category list in grid row order; position 17 gives
				// row 2, Dinner.
				for (Cat_Recipes_Bean recipe : Arrays.asList(day.getBreakFastArayList(), day.getLunchArayList(), day.getDinnerArayList(),
						day.getSidesArayList(), day.getSnacksArayList(), day.getKidsArayList(), day.getDessertArayList()).get(cell.position / 7))
					names.add(recipe.getRecipes_name());
				// Passes the row's category label, the cell's date taken from the shown week's
				// header list, the mode flag and the recipe names.
				startActivity(new Intent(getActivity(), CellInfo_Activity.class)
						.putExtra("category", new String[] { "Breakfast", "Lunch", "Dinner", "Sides", "Snack Attack", "Kids", "Dessert" }[cell.position / 7])
						.putExtra("date", Arrays.asList(date_header_week1, date_header_week2, date_header_week3, date_header_week4).get(calendar_week_counter).get(cell.position % 7))
						.putExtra("my_menuMode", viewrecipe_Flag)
						.putStringArrayListExtra("recipesArrayList", names));
			}
			break;
		}

	}
	/**
	 * Appends one week's recipes to recipesArrayList in a fixed category order: Breakfast, Lunch,
	 * Dinner, Sides, Snacks, Kids ("CWK"), Dessert. This matches the grid rows and keeps each category
	 * header single. Recipes of any other category are left out. Callers clear the list first.
	 */
	private void add_Resetrecipes(ArrayList<Cat_Recipes_Bean> week_recipesArraylist) {
		
		BuildAMenu_AppDelegate.showLog("devlog", "week_recipesArraylist="+week_recipesArraylist.size(), 2);
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Breakfast"))
				recipesArrayList.add(week_recipesArraylist.get(i));

		}
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Lunch"))

				recipesArrayList.add(week_recipesArraylist.get(i));
		}
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Dinner"))
				recipesArrayList.add(week_recipesArraylist.get(i));

		}
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Sides"))
				recipesArrayList.add(week_recipesArraylist.get(i));

		}
		// Snacks are accepted under either category name.
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Snack Attack")
					|| week_recipesArraylist.get(i).getReminder_category()
							.equalsIgnoreCase("Snacks"))
				recipesArrayList.add(week_recipesArraylist.get(i));

		}
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("CWK"))
				recipesArrayList.add(week_recipesArraylist.get(i));

		}
		for (int i = 0; i < week_recipesArraylist.size(); i++) {
			if (week_recipesArraylist.get(i).getReminder_category()
					.equalsIgnoreCase("Dessert"))
				recipesArrayList.add(week_recipesArraylist.get(i));
		}
	}

	/**
	 * Removes a posted notification whose id is the given code, and the alarm that setAlarm set
	 * under the same code.
	 */
	private void cancel_notification(int cancel_notificationId)
	{
		// The alarm is matched by an Intent for AlarmReceiver with the same request code, the same
		// pair that setAlarm uses.
		notificationManager.cancel(cancel_notificationId);
		((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent
				.getBroadcast(getActivity(), cancel_notificationId, new Intent(getActivity(), AlarmReceiver.class), 0));
	}
	
	/**
	 * With no placements in the week, every branch rebuilds the side column from the whole
	 * selection and shows an all-empty grid; otherwise the week's stored pool and placements are
	 * shown.
	 */
	@SuppressLint("NewApi") private void gridAdapter_called(int week_counter) {

		if (data_exists == false) {
			if ("1".equals(viewrecipe_Flag)) {

				if (BuildAMenu_AppDelegate.calendar_saveFlag == false) {

					recipename_layout.removeAllViews();

					GetRecipes();
					countArray.clear();

					for (int i = 0; i < 49; i++) {
						countArray.add(0);
					}
					calling_ImageAdapter();

				} else {

					recipename_layout.removeAllViews();
					GetRecipes();
					countArray.clear();
					for (int i = 0; i < 49; i++) {
						countArray.add(0);
					}
					calling_ImageAdapter();
				}
			} else {
				recipename_layout.removeAllViews();
				GetRecipes();

				countArray.clear();
				for (int i = 0; i < 49; i++) {
					countArray.add(0);
				}
				calling_ImageAdapter();

			}
		} else
			diaplay_existing_data(week_counter);

	}

	/**
	 * Needs saving_1WeekCalendar to have just run for the same week, because filled cells come
	 * from grid_itemContainer_positions. The side column is rebuilt from that week's pool in the
	 * fixed category order.
	 */
	private void diaplay_existing_data(int week_counter) {
		BuildAMenu_AppDelegate.showLog("devlog", "week_counter=="+week_counter, 2);
		if (week_counter == 0) {
			recipesArrayList.clear();
			add_Resetrecipes(week1_recipesArraylist);
			
		} else if (week_counter == 1) {
			recipesArrayList.clear();
add_Resetrecipes(week2_recipesArraylist);
			
		} else if (week_counter == 2) {
			recipesArrayList.clear();
			add_Resetrecipes(week3_recipesArraylist);
			
		} else if (week_counter == 3) {
			recipesArrayList.clear();
			add_Resetrecipes(week4_recipesArraylist);
			
		}

		recipename_layout.removeAllViews();
		Display_RecipesLIsts();

		countArray.clear();
		for (int i = 0; i < 49; i++) {
			countArray.add(0);
		}
		// Marks each recorded index; positions [3, 17], for example, set countArray[3] and
		// countArray[17] to 1.
		for (int i = 0; i < countArray.size(); i++) {

			for (int j = 0; j < grid_itemContainer_positions.size(); j++) {
				if (i == grid_itemContainer_positions.get(j))
					countArray.set(i, 1);

			}

		}

		calling_ImageAdapter();
	}

	/**
	 * Binds a new adapter to the current countArray and wires a new DragController to the drag
	 * layer and the grid. It runs after every change to countArray, so the grid and drag handling
	 * always match the current cells.
	 */
	private void calling_ImageAdapter() {

		calendergrid = (GridView) view.findViewById(R.id.calendergrid);

		// A missing grid only shows a toast; the drag layer setup below still runs.
		if (calendergrid == null) {
			String msg = "Unable to find GridView";
			toast(msg);
		} else {

			adapter = new ImageCellAdapter(this, countArray);
			calendergrid.setAdapter(adapter);
		}

		mDragController = new DragController(getActivity());
		mDragLayer = (DragLayer) view.findViewById(R.id.drag_layer);

		mDragLayer.setDragController(mDragController);
		mDragLayer.setGridView(calendergrid);

		mDragController.setDragListener(mDragLayer);

	}

	
	/**
	 * Counters outside 0–3 leave the headers unchanged.
	 */
	private void display_selectedWeekCalendar(int week_counter) {
		if (week_counter == 0) {
			setHeader_Dates(date_header_week1 ,slash_index);
			
		} else if (week_counter == 1) {
			setHeader_Dates(date_header_week2 ,slash_index);
			
		} else if (week_counter == 2) {
			setHeader_Dates(date_header_week3 ,slash_index);
			
		} else if (week_counter == 3) {
			setHeader_Dates(date_header_week4 ,slash_index);
			
		}
		
	}

	/**
	 * Reads the week's day beans and records row * 7 + day for every non-empty category list.
	 * Lunch on day 4, for example, gives 7 + 4 = 11. The method returns true when at least one
	 * cell is filled.
	 */
	@SuppressLint("NewApi")
	private boolean saving_1WeekCalendar(int week_counter) {


		grid_itemContainer_positions.clear();
		for (int i = 0; i < dragDrop_calendar.get(week_counter)
				.size(); i++) {
			int grid_position = 0;
			if (dragDrop_calendar.get(week_counter).get(i)
					.getBreakFastArayList().size() > 0) {
				grid_position = 0 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getLunchArayList().size() > 0) {
				grid_position = 7 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getDinnerArayList().size() > 0) {
				grid_position = 14 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getSidesArayList().size() > 0) {
				grid_position = 21 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getSnacksArayList().size() > 0) {
				grid_position = 28 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getKidsArayList().size() > 0) {
				grid_position = 35 + i;
				grid_itemContainer_positions.add(grid_position);
			}
			if (dragDrop_calendar.get(week_counter).get(i)
					.getDessertArayList().size() > 0) {
				grid_position = 42 + i;
				grid_itemContainer_positions.add(grid_position);
			}
		}

		// Tells the adapter currently bound to change; the adapter built later by
		// gridAdapter_called replaces it.
		adapter.notifyDataSetChanged();

		boolean return_val = true;
		if (grid_itemContainer_positions.size() > 0)

			return true;
		else
			return_val = false;


		return return_val;
	}

	/**
	 * Tag object on every draggable view: position is an index into recipesArrayList for
	 * "recipe_image" cells and a grid index 0–48 for "gridImage" cells. The default type
	 * "recipeObj" matches neither branch in onTouch.
	 */
	public static class checking_ArrayLIst {
		public int position;
		public String array_type;

		public checking_ArrayLIst() {
			position = -1;
			array_type = "recipeObj";
		}
	}

	
	/**
	 * Reads the user id from the "buildamenu" preferences and sends it with menuId and startdate;
	 * the reply comes back through onReciveApiResult.
	 */
	private void execute_saveCalendarAsync() {
		String url = Api_keys.BaseUrl + Api_keys.saveCalendar;

		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		userid = SharedPreference_Data.mAppPreferences.getString("uid", "");

		if (CheckInternetConnection.checkconnection(getActivity())) {
			new Savecalendar_Async(getActivity(), this, url, userid, menuId,
					startdate).execute();
		} else
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity()
					.getResources().getString(R.string.app_name),
					getActivity().getResources().getString(
							R.string.noNetworkConnectd), false);

	}

	/**
	 * Redraws the grid of the live fragment; calendergrid is only set once calling_ImageAdapter
	 * has run.
	 */
	public static void  invalidate_Listview()
	{
		dragcalendar_obj.calendergrid.invalidate();
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ImageCell i = (ImageCell) v;
		BuildAMenu_AppDelegate.showLog("devlog",
				" onItemClick  cell number==" + i.mCellNumber, 2);
		trace("onItemClick in view: " + i.mCellNumber);
	}

	/**
	 * Returns false so a long press is not consumed; drags start from onTouch instead.
	 */
	@Override
	public boolean onLongClick(View v) {
		BuildAMenu_AppDelegate.showLog("devlog", "on long click", 2);
		return false;
	}

	public boolean onLongClickOLD(View v) {

		if (mLongClickStartsDrag) {

			if (!v.isInTouchMode()) {
				toast("isInTouchMode returned false. Try touching the view again.");
				return false;
			}

			// Uses the position recorded by the last onTouch, not the long-pressed view.
			return startDrag(imageCell_ArrayList.get(view_position));

		}

		return false;
	}

	// implements View.OnTouchListener

	int view_position;

	/**
	 * Every view given this listener must carry a checking_ArrayLIst tag. Side-column cells are
	 * always non-empty drag sources, and grid cells are empty when countArray holds 0. ACTION_DOWN
	 * starts the drag at once and returns true, which consumes the touch; other actions return
	 * false.
	 */
	public boolean onTouch(View v, MotionEvent ev) {

		boolean handledHere = false;

		if (mLongClickStartsDrag) {

			return false;
		}

		final int action = ev.getAction();
		checking_ArrayLIst viewType = (checking_ArrayLIst) v.getTag();

		view_position = viewType.position;
		arrayType = viewType.array_type;
		if (arrayType.equalsIgnoreCase("recipe_image"))
			ImageCell.mEmpty = false;
		else if (arrayType.equalsIgnoreCase("gridImage")) {

			if (countArray.get(view_position) == 0)
				ImageCell.mEmpty = true;
			else

				ImageCell.mEmpty = false;
		}
		if (action == MotionEvent.ACTION_DOWN)

			handledHere = startDrag(v);

		return handledHere;
	}

	/**
	 * The view is both the drag source and the drag info for the controller. Only side-column
	 * drags record dragrred_recipe, using the index in recipesArrayList; grid drags leave it
	 * unchanged.
	 */
	public boolean startDrag(View v) {

		DragSource dragSource = (DragSource) v;

		dragged_position = view_position;
		mDragController.startDrag(v, dragSource, dragSource,
				DragController.DRAG_ACTION_MOVE);
		if (arrayType.equalsIgnoreCase("recipe_image")) {

			dragrred_recipe = new Cat_Recipes_Bean();
			dragrred_recipe = recipesArrayList.get(dragged_position);
		}

		return true;
	}

	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void trace(String msg) {
	}

	public boolean isDragDropEnabled() {
		return true;
	}

	public void onDragStarted(DragSource source) {

	}

	public void onDropCompleted(DropTarget target, boolean success) {

	}

	/**
	 * Logs in with the stored user name and password, or "" if none is stored. Without a network
	 * it hides the progress dialog that message 2 opened before showing the alert.
	 */
	protected void execute_loginAysnc() {

		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		String user_name, pass_word;

		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		user_name = SharedPreference_Data.mAppPreferences.getString("uname", "");
		pass_word = SharedPreference_Data.mAppPreferences.getString(
				"pass_word", "");

		if (CheckInternetConnection.checkconnection(getActivity()))
			new Login_Async(getActivity(), this, url, user_name, pass_word, 1)
					.execute();
		else {
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity()
					.getResources().getString(R.string.app_name),
					getActivity().getResources().getString(
							R.string.noNetworkConnectd), false);
		}

	}

	/**
	 * Results that are null or empty are ignored, so no handler message is sent for them.
	 */
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		if (ApiName.equalsIgnoreCase("BuildAMenu_savecalendarResult")) {

			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_saveCalendar(ApiResult);
			}
		} else if (ApiName.equalsIgnoreCase("BuildAMenu_loginResult")) {

			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_Login(ApiResult);
			}

		}

	}

	/**
	 * Scratch list reused by initializing_Calendarhashmap; each week gets its own instance.
	 */
	private ArrayList<CalendarData_Bean> calendar_dates;

	/**
	 * "true" sets one alarm per reminder and then sends message 1; "false" sends message 2 with
	 * the server's message. Bad JSON, a missing key or a request code that fails parseInt sends
	 * message 3. Any other status sends nothing.
	 */
	private void parseResponseof_saveCalendar(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");

			if (status.equalsIgnoreCase("true"))

			{
				message = jobj.getString("message");

				for (int i = 0; i < reminderDate_arrayList.size(); i++) {

					String[] splitday = reminderDate_arrayList.get(i)
							.getCal_date().split("/");

					String splited_date = "";
					if (splitday.length > 2) {
						splited_date = splitday[0] + splitday[1];
					}
					String requestCode = reminderDate_arrayList.get(i)
							.getRecipe_id() + splited_date;
					// Same id-plus-day-and-month code that Save later passes to
					// cancel_notification.
					int req_code = Integer.parseInt(requestCode);

					setAlarm(reminderDate_arrayList.get(i).getCal_date(),
							req_code);
				}

				mHandler.sendEmptyMessage(1);

			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);

			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * "true" keeps the new token and sends message 5 to retry the save; "false" sends message 2;
	 * any parse failure sends message 3.
	 */
	private void parseResponseof_Login(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");

			if (status.equalsIgnoreCase("true"))

			{

				access_token = jobj.getString("access_token");
				mHandler.sendEmptyMessage(5);

			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);

			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}

	public AlarmManager alarmManager;
	Intent alarmIntent;
	PendingIntent pendingIntent;

	/**
	 * Parses the "dd/MM/yyyy" reminder date to local midnight. Setting HOUR and MINUTE to their
	 * own values leaves that unchanged, so the alarm goes off 20 seconds after midnight of the
	 * reminder day. A date that fails to parse leaves reminderdate null, and setTime then throws.
	 */
	private void setAlarm(String date, int req_code) {

		System.out.println("inside on setalarm" + req_code);

		Date reminderdate = null;
		alarmManager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
		// Flags 0 reuse any existing PendingIntent with this request code, and set replaces its
		// alarm, so saving the same reminder again does not add a second alarm.
		pendingIntent = PendingIntent.getBroadcast(getActivity(), req_code,
				alarmIntent, 0);

		Calendar alarmStartTime = Calendar.getInstance();

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

		try {
			reminderdate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		alarmStartTime.setTime(reminderdate);
		alarmStartTime.set(Calendar.HOUR,
				alarmStartTime.get(Calendar.HOUR));
		alarmStartTime.set(Calendar.MINUTE, alarmStartTime.get(Calendar.MINUTE));
		// RTC uses wall-clock time and does not wake the device.
		alarmManager.set(AlarmManager.RTC,
				alarmStartTime.getTimeInMillis() + (20 * 1000), pendingIntent);

	}

	/**
	 * Rebuilds the calendar from the saved data: each field item goes into the map at its 1-based
	 * week and day, gets a reminder and is listed as scheduled for its week, and each entry's
	 * unscheduled lists become the weekly pools. The map must already exist, and fetch_headerDates
	 * must have set startdate. Finally it marks the current week's filled cells and redraws the
	 * grid.
	 */
	private void display_savedCalendar(int currentweek) {

		week1_recipesArraylist.clear();
		week2_recipesArraylist.clear();
		week3_recipesArraylist.clear();
		week4_recipesArraylist.clear();

		getCal_week1Recipes.clear();
		getCal_week2Recipes.clear();
		getCal_week3Recipes.clear();
		getCal_week4Recipes.clear();
		for (int i = 0; i < BuildMenu_Fragment.getCalendar_ArrayList.size(); i++) {
			for (int j = 0; j < BuildMenu_Fragment.getCalendar_ArrayList.get(i)
					.getCalendarFielditems().size(); j++) {

				int week = BuildMenu_Fragment.getCalendar_ArrayList.get(i)
						.getCalendarFielditems().get(j).getWeek() - 1;
				int day = BuildMenu_Fragment.getCalendar_ArrayList.get(i)
						.getCalendarFielditems().get(j).getDay() - 1;
				
				// Zero and one both map to the first week or day; values above 4 weeks or 7 days
				// would index past the map or the day list.
				if(week==-1)
					week=0;
				if(day==-1)
					day=0;


				String category = BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getCalendarFielditems().get(j).getCategory();
				String recipeName = BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getCalendarFielditems().get(j).getRecipe_name();
				String recipeId = BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getCalendarFielditems().get(j).getRecipe_id();
				String reminder_category = BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getCalendarFielditems().get(j)
						.getReminder_category();
				
				Cat_Recipes_Bean catRecipe_beanObj = new Cat_Recipes_Bean();
				catRecipe_beanObj.setCategory(category);
				catRecipe_beanObj.setRecipes_id(recipeId);
				catRecipe_beanObj.setRecipes_name(recipeName);
				catRecipe_beanObj.setReminder_category(reminder_category);

				// Items are routed by category name; a name containing "Kids" or "CWK" goes to the
				// kids row. An item whose category matches none still gets a reminder and a place
				// in its week's scheduled list, but no grid cell.
				if (category.equalsIgnoreCase("Breakfast"))

					dragDrop_calendar.get(week).get(day).getBreakFastArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Lunch"))
					dragDrop_calendar.get(week).get(day).getLunchArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Dinner"))
					dragDrop_calendar.get(week).get(day).getDinnerArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Sides"))
					dragDrop_calendar.get(week).get(day).getSidesArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Snacks")
						|| category.equalsIgnoreCase("Snack Attack"))
					dragDrop_calendar.get(week).get(day).getSnacksArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Cooking with Kids")
						|| category.contains("Kids")
						|| category.contains("CWK"))
					dragDrop_calendar.get(week).get(day).getKidsArayList()
							.add(catRecipe_beanObj);
				else if (category.equalsIgnoreCase("Dessert"))
					dragDrop_calendar.get(week).get(day).getDessertArayList()
							.add(catRecipe_beanObj);

				// Needs startdate, which fetch_headerDates sets earlier in onCreateView.
				fetch_scheduledDates(day,week,catRecipe_beanObj);
				
				if (week == 0)

					getCal_week1Recipes.add(catRecipe_beanObj);
				else if (week == 1)
					getCal_week2Recipes.add(catRecipe_beanObj);
				else if (week == 2)
					getCal_week3Recipes.add(catRecipe_beanObj);
				else if (week == 3)
					getCal_week4Recipes.add(catRecipe_beanObj);
			}

				for (int j = 0; j < BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getWeek1_undraggedRecipes().size(); j++) {
					Cat_Recipes_Bean catrecipes_bean = new Cat_Recipes_Bean();
					catrecipes_bean.setCategory(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek1_undraggedRecipes().get(j)
							.getCategory());
					catrecipes_bean
							.setRecipes_name(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek1_undraggedRecipes().get(j)
									.getRecipes_name());
					catrecipes_bean.setRecipes_id(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek1_undraggedRecipes().get(j)
							.getRecipes_id());
					catrecipes_bean
							.setReminder_category(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek1_undraggedRecipes().get(j)
									.getReminder_category());

					week1_recipesArraylist.add(catrecipes_bean);
				}

				for (int j = 0; j < BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getWeek2_undraggedRecipes().size(); j++) {
					Cat_Recipes_Bean catrecipes_bean = new Cat_Recipes_Bean();
					catrecipes_bean.setCategory(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek2_undraggedRecipes().get(j)
							.getCategory());
					catrecipes_bean
							.setRecipes_name(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek2_undraggedRecipes().get(j)
									.getRecipes_name());
					catrecipes_bean.setRecipes_id(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek2_undraggedRecipes().get(j)
							.getRecipes_id());
					catrecipes_bean
							.setReminder_category(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek2_undraggedRecipes().get(j)
									.getReminder_category());

					week2_recipesArraylist.add(catrecipes_bean);
				}

				for (int j = 0; j < BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getWeek3_undraggedRecipes().size(); j++) {
					Cat_Recipes_Bean catrecipes_bean = new Cat_Recipes_Bean();
					catrecipes_bean.setCategory(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek3_undraggedRecipes().get(j)
							.getCategory());
					catrecipes_bean
							.setRecipes_name(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek3_undraggedRecipes().get(j)
									.getRecipes_name());
					catrecipes_bean.setRecipes_id(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek3_undraggedRecipes().get(j)
							.getRecipes_id());
					catrecipes_bean
							.setReminder_category(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek3_undraggedRecipes().get(j)
									.getReminder_category());

					week3_recipesArraylist.add(catrecipes_bean);
				}

				for (int j = 0; j < BuildMenu_Fragment.getCalendar_ArrayList
						.get(i).getWeek4_undraggedRecipes().size(); j++) {
					Cat_Recipes_Bean catrecipes_bean = new Cat_Recipes_Bean();
					catrecipes_bean.setCategory(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek4_undraggedRecipes().get(j)
							.getCategory());
					catrecipes_bean
							.setRecipes_name(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek4_undraggedRecipes().get(j)
									.getRecipes_name());
					catrecipes_bean.setRecipes_id(BuildMenu_Fragment.getCalendar_ArrayList
							.get(i).getWeek4_undraggedRecipes().get(j)
							.getRecipes_id());
					catrecipes_bean
							.setReminder_category(BuildMenu_Fragment.getCalendar_ArrayList
									.get(i).getWeek4_undraggedRecipes().get(j)
									.getReminder_category());

					week4_recipesArraylist.add(catrecipes_bean);
				}
				// Runs once for each saved entry, so the last entry leaves the side column showing
				// the week-one pool when a saved calendar is viewed outside edit mode.
				recipesArrayList.clear();
				if (BuildAMenu_AppDelegate.calendar_saveFlag
						&& !BuildAMenu_AppDelegate.editMode_on) {
					recipesArrayList.addAll(week1_recipesArraylist);
					recipename_layout.removeAllViews();
					Display_RecipesLIsts();

				}

		}
		// In edit mode or from the my-menu screen, recipes added to the selection since the save
		// are merged into the pools before the side column is redrawn.
		if ((BuildAMenu_AppDelegate.editMode_on || "1".equals(viewrecipe_Flag))&& BuildAMenu_AppDelegate.calendar_saveFlag) {
			edit_calendar(week1_recipesArraylist,getCal_week1Recipes);
			

			recipename_layout.removeAllViews();

			Display_RecipesLIsts();

		}
		
		
		// Uses the same row * 7 + day indexing as saving_1WeekCalendar, for the requested week
		// only.
		saveCalendar_position.clear();
		
		for (int i = 0; i < dragDrop_calendar.get(currentweek)
				.size(); i++) {
			int grid_position = 0;
			if (dragDrop_calendar.get(currentweek).get(i)
					.getBreakFastArayList().size() > 0) {
				grid_position = 0 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getLunchArayList().size() > 0) {
				grid_position = 7 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getDinnerArayList().size() > 0) {
				grid_position = 14 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getSidesArayList().size() > 0) {
				grid_position = 21 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getSnacksArayList().size() > 0) {
				grid_position = 28 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getKidsArayList().size() > 0) {
				grid_position = 35 + i;
				saveCalendar_position.add(grid_position);
			}
			if (dragDrop_calendar.get(currentweek).get(i)
					.getDessertArayList().size() > 0) {
				grid_position = 42 + i;
				saveCalendar_position.add(grid_position);
			}
		}

	
		countArray.clear();
		for (int i = 0; i < 49; i++) {
			countArray.add(0);
		}
		for (int i = 0; i < countArray.size(); i++) {

			for (int j = 0; j < saveCalendar_position.size(); j++) {
				if (i == saveCalendar_position.get(j))
					countArray.set(i, 1);

			}

		}
		calling_ImageAdapter();
	}



	/**
	 * Builds the side column as the remaining recipes plus any selected recipe whose name,
	 * ignoring case, matches no saved or remaining recipe; those new ones are also appended to
	 * every weekly pool. For example, with saved [A], remaining [B] and selection [A, B, C], the
	 * side column becomes [B, C] and each pool gains C.
	 */
	private void edit_calendar(ArrayList<Cat_Recipes_Bean> remainingRecipes,
			ArrayList<Cat_Recipes_Bean> savedRecipes) {
		
		temp_editedRecipesArrayList.clear();
		temp_editedRecipesArrayList.addAll(savedRecipes);
		temp_editedRecipesArrayList.addAll(temp_editedRecipesArrayList.size(),remainingRecipes);

		BuildAMenu_AppDelegate.showLog("devlog", "recipesArrayList size"
				+ recipesArrayList.size(), 2);

		editedRecipesArrayList.clear();
		editedNewArrayList.clear();

		for (int f = 0; f < 8; f++) {
			if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(f)) {

				for (int j = 0; j < BuildAMenu_AppDelegate.BAM_beanHashMap.get(
						f).getRecipe_typeArraysize(); j++) {

					if (BuildAMenu_AppDelegate.BAM_beanHashMap.get(f)
							.getrecipeType_hashMap().containsKey(j)) {

						for (int k = 0; k < BuildAMenu_AppDelegate.BAM_beanHashMap
								.get(f).getrecipeType_hashMap().get(j)
								.getrecipesbean_ArrayList().size(); k++) {

							int spinner_pos = Integer.valueOf(BuildAMenu_AppDelegate.BAM_beanHashMap
									.get(f)
									.getrecipeType_hashMap()
									.get(j)
									.getrecipesbean_ArrayList().get(k)
									.getSpinner_value());

							Cat_Recipes_Bean catRecipebean_obj = new Cat_Recipes_Bean();
							catRecipebean_obj
									.setCategory(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(f).getMealCategory()
											.getCat_name());
							catRecipebean_obj
									.setReminder_category(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(f).getMealCategory()
											.getCat_name());
							catRecipebean_obj
									.setRecipes_name(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(f).getrecipeType_hashMap()
											.get(j).getrecipesbean_ArrayList()
											.get(k).getRecipe_name());
							catRecipebean_obj
									.setRecipes_id(BuildAMenu_AppDelegate.BAM_beanHashMap
											.get(f).getrecipeType_hashMap()
											.get(j).getrecipesbean_ArrayList()
											.get(k).getRecipe_id());

							editedRecipesArrayList.add(catRecipebean_obj);

						}

					}

				}

			}

		}
		
		recipesArrayList.clear();
		recipesArrayList.addAll(remainingRecipes);
		
		if (editedRecipesArrayList.size() > 0) {

			for (int x = 0; x < editedRecipesArrayList.size(); x++) {

				// Holds at most the one recipe being checked, since only
				// editedRecipesArrayList.get(x) is ever added to it.
				HashSet<Cat_Recipes_Bean> temp = new HashSet<Cat_Recipes_Bean>();

				Boolean exists = false;
				// If saved and remaining are both empty, this loop never runs, exists stays false,
				// and no selected recipe is added.
				for (int z = 0; z < temp_editedRecipesArrayList
						.size(); z++) {

					if (editedRecipesArrayList.get(x).getRecipes_name()
							.equalsIgnoreCase(temp_editedRecipesArrayList.get(z)
									.getRecipes_name())) {
						// A name match stops the scan and marks the recipe as already present.
						exists = false;
						break;
					} else {
						exists = true;

						temp.add(editedRecipesArrayList.get(x));
					}
					
				}

				if (exists) {
					editedNewArrayList.addAll(
							editedNewArrayList.size(), temp);
					recipesArrayList.addAll(recipesArrayList.size(), temp);
				}

				temp.clear();
			}
			week1_recipesArraylist.addAll(week1_recipesArraylist.size(),
					editedNewArrayList);

			week2_recipesArraylist.addAll(week2_recipesArraylist.size(),
					editedNewArrayList);
			week3_recipesArraylist.addAll(week3_recipesArraylist.size(),
					editedNewArrayList);
			week4_recipesArraylist.addAll(week4_recipesArraylist.size(),
					editedNewArrayList);
		}
		
	}

/**
 * Builds the reminder for a recipe placed at the given 0-based week and day, dated get_day = week
 * * 7 + day days after startdate. Week 1, day 2, for example, gives 9: the loop runs ten times and
 * keeps the last formatted day, start + 9. It reads the live instance's startdate, so onCreateView
 * and fetch_headerDates must have run first.
 */
public static void fetch_scheduledDates(int day, int week,
		Cat_Recipes_Bean cal_obj) {

	String reminder_date="";
	
	int get_day=(week*7)+day;
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(dragcalendar_obj.startdate);

	
	for (int i = 0; i <= get_day; i++) {

		Date newDate;

		int week_day;

		newDate = calendar.getTime();

		week_day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		
		String day_dt = calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
		calendar.add(Calendar.DATE, 1);
		
		

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		 reminder_date= format.format(newDate);

		
	}

	Notification_Bean notify_bean = new Notification_Bean();

	notify_bean.setCal_date(reminder_date);
	notify_bean.setRecipe_name(cal_obj.getRecipes_name());
	String recipe_id;
	// Ids longer than five characters lose their first character, so "123456" becomes "23456";
	// this keeps the alarm request code within int range.
	if(cal_obj.getRecipes_id().length()>5)
		recipe_id=cal_obj.getRecipes_id().substring(1, cal_obj.getRecipes_id().length());
	else
		recipe_id=cal_obj.getRecipes_id();
	notify_bean.setRecipe_id(recipe_id);
	// Stored as a 1-based week number.
	notify_bean.setWeek(week+1);
	reminderDate_arrayList.add(notify_bean);

	// The whole reminder list is appended again on each call, so after three calls the temp list
	// holds 1 + 2 + 3 = 6 entries, with earlier reminders repeated; Save then cancels each
	// repeated code again.
	reminderDate_arrayList_temp.addAll(reminderDate_arrayList);

}
}
