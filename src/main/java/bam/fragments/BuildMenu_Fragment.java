/*
 * Drives the screen shown once a menu exists, with buttons to view its recipes, view its shopping
 * list, edit the menu or manage its calendar. onCreateView works out which menu and store to use
 * and builds the header date text. It also installs a Handler that reacts to numeric message codes
 * on the main thread. Each network call runs in an async task that reports back through
 * onReciveApiResult. That method hands the response to a parser, which fills static collections,
 * sets status/message/access_token and posts a code to mHandler. When the server rejects the
 * token, the handler logs in again with the stored credentials, saves the new token and repeats
 * the request chosen by manage_calMode, viewRecipe_flag, calendar_notset and the global edit flag.
 */
package bam.fragments;

import android.app.Dialog;
import bam.constant_keyStore.Api_keys;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import bam.asyncTasks.GetCalendar_Async;
import bam.asyncTasks.GetEditMenu_Async;
import bam.asyncTasks.Login_Async;
import bam.beans.BuildAMenu_Bean;
import bam.beans.Cat_Recipes_Bean;
import bam.beans.FieldItems;
import bam.beans.MealCategories_Beans;
import bam.beans.RecipeType_Bean;
import bam.beans.Recipes_Bean;
import bam.beans.SaveCalendar_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.extrawidgets.DatePickerDailog;
import bam.iterfaces.GetApiResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildMenu_Fragment extends Fragment implements View.OnClickListener,GetApiResult{
	
	
	private View view;
	/**
	 * Holds "1" when the fragment was opened with the myMenu_storeclickEvent argument set to "1",
	 * meaning a menu picked from MyMenu_Fragment. It is empty otherwise, and it decides where
	 * menu_id, store_id and the header date come from.
	 */
	private String viewRecipe_flag="";
	/**
	 * Set by the parsers from the latest response; the handler's code 2 reads message to choose
	 * between logging in again and showing the text in an alert.
	 */
	private String status="",message="";
	/**
	 * Replaced in onCreateView by the handler that decodes the message codes, so parsers post to
	 * whichever instance was installed last.
	 */
	private Handler mHandler = new Handler();
	private Button viewrecipe,shoppinglist,editmenu,calendar;
	private ImageView shoppingcart;
	// The menu shown here; Recipe_Fragment sends it when an edited menu is built again.
	public static String menu_id ="";
	/**
	 * access_token only carries the token from a successful login until handler code 4 writes it
	 * to preferences; menuCreated_date and menuCreateddate are filled by fetch_menuCreateddate.
	 */
	private String store_id="", user_id="",access_token="", menuCreated_date="",menuCreateddate="";
	
	/**
	 * True after a Manage Calendar tap and false after Edit Menu or a new view. It picks which
	 * request is repeated after a new login (code 4) and which screen opens once the edit-menu
	 * data is parsed (code 6).
	 */
	private boolean manage_calMode;
	/**
	 * Static text filled by fetch_menuCreateddate, so it keeps its last value if the date cannot
	 * be built.
	 */
	public static String menu_date = "";
	 /**
	  * Seeds the date picker dialog and receives the year, month and day chosen there; created in
	  * US locale each time the view is built.
	  */
	 Calendar datePicker; 
	 /**
	  * Static list shared by every instance; cleared on each Manage Calendar tap and given one
	  * bean per calendar response that contains a "calendar" entry.
	  */
	 public static ArrayList<SaveCalendar_Bean> getCalendar_ArrayList = new ArrayList<SaveCalendar_Bean>();

	 /**
	  * True only after the server reports no saved calendar (code 5). Every button clears it, and
	  * together with flag "1" it makes code 4 repeat the edit-menu request.
	  */
	 protected boolean calendar_notset;
	 
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.buildmenu_fragment, null);
		datePicker = Calendar.getInstance(Locale.US);
		
		  // The argument is optional; without it viewRecipe_flag stays empty and the menu counts
		  // as freshly built.
		  if (getArguments()!=null && getArguments().getString("myMenu_storeclickEvent") != null){
	    		viewRecipe_flag =getArguments().getString("myMenu_storeclickEvent");
	    	}
		manage_calMode = false;
		setup_view();
		
		
		// Must run after viewRecipe_flag is read, because that flag chooses between the selected
		// menu's stored date and today's date.
		fetch_menuCreateddate();
		
		
		SharedPreference_Data.mAppPreferences=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		user_id=SharedPreference_Data.mAppPreferences.getString("uid", "");
		String menuid=SharedPreference_Data.mAppPreferences.getString("menuid", "");
		// Three cases. A saved menu in edit mode takes both ids from the MyMenu selection. A saved
		// menu not in edit mode takes the store from the grocery selection, falling back to the
		// MyMenu store when that is empty or the text "null". Any other case takes the menu id
		// saved in preferences and uses the same store fallback.
		if("1".equals(viewRecipe_flag)  && BuildAMenu_AppDelegate.editMode_on){
			menu_id = MyMenu_Fragment.myMenu_selectedMenuId;
			
			BuildAMenu_AppDelegate.showLog("test", "in if menu_id:"+menu_id,2);

			store_id = MyMenu_Fragment.myMenu_selectedStoreId;
		}else if ("1".equals(viewRecipe_flag)){
			menu_id = MyMenu_Fragment.myMenu_selectedMenuId;
			
			BuildAMenu_AppDelegate.showLog("test", "in else if menu_id:"+menu_id,2);

			store_id=GroceryStore_Fragment.listitem_storeid;
			if(store_id.equalsIgnoreCase("") || store_id.equalsIgnoreCase("null")){
				store_id=MyMenu_Fragment.myMenu_selectedStoreId;
			}
			
		}else{
			 menu_id=menuid;
			 BuildAMenu_AppDelegate.showLog("test", "in else menu_id:"+menu_id,2);

			 store_id=GroceryStore_Fragment.listitem_storeid;
			 if(store_id.equalsIgnoreCase("") || store_id.equalsIgnoreCase("null")){
					store_id=MyMenu_Fragment.myMenu_selectedStoreId;
				}
		}
		
		
		 ((BuildingMenu_Activity) getActivity()).display_cartData();
		// Message codes: 1 calendar parsed, 2 server said false, 3 unreadable response, 4 new
		// token received, 5 no calendar saved, 6 edit-menu data parsed. Because the Handler is
		// created on the main thread, every branch may touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The async result can arrive after the fragment is detached; with no activity
				// there is nothing to show, so the message is dropped.
				if (getActivity() == null) return;
				if(msg.what == 1){
					// Marks the calendar as loaded before fetching the menu, so the later code 6
					// opens the drag-and-drop calendar with saved data.
					BuildAMenu_AppDelegate.calendar_saveFlag = true;
					execute_EditMenuAsync();
				}else if(msg.what == 2 ){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// A token rejection is recovered by logging in again with the saved user name
					// and password under a new progress dialog; any other failure text is shown as
					// it came.
					if(message.equalsIgnoreCase("Invalid Token. Access Denied") || message.contains("Invalid Token")){
						BuildAMenu_AppDelegate.showLog("nadia", "executeing login async", 2);
						BuildAMenu_AppDelegate.showProgressDialog(getActivity(),
								getActivity().getResources().getString(R.string.app_name),
								getActivity().getResources().getString(R.string.ProgressDialogMessage));
						execute_loginAysnc();
					}else{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name), message,false);
					}
				}else if(msg.what == 3){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),
							getResources().getString(R.string.serverConnectionError),false);
				}else if(msg.what == 4){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// Persists the new token so later requests read it from the same "buildamenu"
					// preferences file.
					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences(
							"buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();
					
					
					
					
					BuildAMenu_AppDelegate.showLog("nadia", "build menu new access token received", 2);
					BuildAMenu_AppDelegate.showLog("nadia", "manage_calMode"+manage_calMode, 2);
					// Repeats whichever request hit the bad token. A saved menu (flag "1") without
					// calendar_notset and with edit mode off repeats nothing.
					if(manage_calMode==true){
						execute_getCalendarAsync();
					}else{
						if("1".equals(viewRecipe_flag) && calendar_notset == true){
							execute_EditMenuAsync();
						}else if (BuildAMenu_AppDelegate.editMode_on){
							execute_EditMenuAsync();
						}
					}
				}else if(msg.what == 5){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// Records that no calendar exists, then asks for a date; pressing Done in that
					// dialog loads the edit-menu data.
					calendar_notset = true;
					calendar_popUp();
				}else if(msg.what ==6){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// Manage Calendar leads to the drag-and-drop calendar with the flag; Edit Menu
					// leads to the meal categories with the store id and flag.
					if(manage_calMode==true){
						Fragment calendar_fragment=new DragDropCalendar_Fragment();
						Bundle cal_args=new Bundle();
						cal_args.putString("viewrecipe_Flagkey", viewRecipe_flag);
						calendar_fragment.setArguments(cal_args);
						BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "dragdrop_calendar", calendar_fragment, cal_args);
					}else{
						Fragment categoryFragment=new MealCategory_Fragment();
						Bundle argument=new Bundle();
						argument.putString("grocerystore_key",store_id);
						argument.putString("viewRecipe_flagkey", viewRecipe_flag);
						BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "meal_category", categoryFragment, argument);
					}
				}
			};
		};
		return view;
	}
	
	/**
	 * Builds menu_date, the date text for this menu, and for a new menu also menuCreated_date, the
	 * day with an ordinal suffix.
	 */
	private void fetch_menuCreateddate(){
		if("1".equals(viewRecipe_flag)){
			// For a saved menu the stored created date must be at least 9 characters long. The
			// character at index 8 is replaced by ", ", for example "abcdefgh ijk" gives
			// "abcdefgh, ijk". This branch has no try, so a shorter text throws.
			String date1 = MyMenu_Fragment.myMenu_createdDate.substring(0,8);
		    String date2 = MyMenu_Fragment.myMenu_createdDate.substring(9,MyMenu_Fragment.myMenu_createdDate.length());
		    menu_date = date1+", "+ date2 ;
		}else{
			try{
				Date date = new Date(); 
			    // No locale is passed, so the month abbreviation follows the device's default
			    // locale.
			    DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy"); 
			    String sDate = outputFormatter.format(date);
				
				// The "dd MMM yyyy" pattern splits on spaces into day, month and year.
				String[] item_split=sDate.split(" ");
				if(item_split.length > 2){
					String dayprifix = "";
					int day = Integer.parseInt(item_split[0]);
					// Days whose last two digits are 11 to 13 map to 0 and get "th". Other days
					// use their last digit: 22 gives 22 % 10 = 2, so "nd"; 12 gives 0, so "th"; 1
					// gives "st".
					switch (day % 100 >= 11 && day % 100 <= 13 ? 0 : day % 10)
					{
						case 1://st 1
							dayprifix = "st";
							break;
						case 2: //nd 2
							dayprifix = "nd";
							break;
						case 3:  //rd 3
							dayprifix = "rd";
							break;
						default://"th" rest
							dayprifix = "th";
							break;
					}
					menuCreated_date=item_split[0]+dayprifix+" "+item_split[1]+" "+item_split[2];
				   
					BuildAMenu_AppDelegate.showLog("nadia", "menuCreated_date="+item_split[0]+dayprifix+item_split[1]+item_split[2], 2);
					menuCreateddate =menuCreated_date;
				}
				String [] datearray = menuCreateddate.split(" ");
			    // The "dd" part is always two digits, so the substring keeps it whole, leading
			    // zero included. menu_date becomes month, space, day, ", ", year.
			    String date_menu =  item_split[0].substring(0,2);
			    if(item_split.length > 2){
			    	menu_date = item_split[1]+" "+date_menu +","+" "+item_split[2];
			    }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		BuildAMenu_AppDelegate.showLog("nadia", "menu_date==="+menu_date, 2);
	}
	
	/**
	 * Binds the four buttons and sets up the activity's shared header: home icon, hidden and
	 * unclickable cart and count, step 3 highlighted, steps 1 and 3 clickable. This fragment
	 * handles taps on the buttons and the back image.
	 */
	private void setup_view(){
		viewrecipe=(Button)view.findViewById(R.id.viewrecipe);
		shoppinglist=(Button)view.findViewById(R.id.viewshoppinglist);
		editmenu=(Button)view.findViewById(R.id.editmenu);
		calendar=(Button)view.findViewById(R.id.managecalender);
		
		((BuildingMenu_Activity)getActivity()).homebtn.setImageResource(R.drawable.home);
		((BuildingMenu_Activity)getActivity()).cart_img.setVisibility(View.INVISIBLE);
		((BuildingMenu_Activity)getActivity()).cart_img.setClickable(false);
		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.INVISIBLE);
		
		((BuildingMenu_Activity)getActivity()).header_title.setText(getResources().getString(R.string.buildmenu_txt));
		((BuildingMenu_Activity)getActivity()).step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1));
		((BuildingMenu_Activity)getActivity()).step1_layout.setClickable(true);
		((BuildingMenu_Activity)getActivity()).step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2));
		((BuildingMenu_Activity)getActivity()).step2_layout.setClickable(false);
		((BuildingMenu_Activity)getActivity()).step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3_selected));
		((BuildingMenu_Activity)getActivity()).step3_layout.setClickable(true);
		
		((BuildingMenu_Activity)getActivity()).header_title.setText(getResources().getString(R.string.buildmenu_txt));
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.VISIBLE);
		viewrecipe.setOnClickListener(this);
		shoppinglist.setOnClickListener(this);
		editmenu.setOnClickListener(this);
		calendar.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).back_img.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Every branch clears calendar_notset, so a no-calendar state from an earlier request
		// cannot change what code 4 repeats.
		switch (v.getId())
		{
		case R.id.viewrecipe: /* flag viewrecipe */
			calendar_notset = false;
			BuildAMenu_AppDelegate.showLog("test", "viewrecipe:viewrecipemenu_id:"+MyMenu_Fragment.myMenu_selectedMenuId,2);
			// Empties the shared recipe list so the next screen fills it from scratch instead of
			// appending to old entries.
			Constant_ArrayList.viewRecipes_ArrayList.clear();
			Fragment viewrecipe_fragment=new ViewRecipe_Fragment(getActivity());
			Bundle args = new Bundle();
			args.putString("viewrecipe_Flagkey",viewRecipe_flag);
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "viewrecipe", viewrecipe_fragment, args);
			break;
		case R.id.viewshoppinglist: /* flag viewshopping list */
			calendar_notset = false;
			BuildAMenu_AppDelegate.showLog("test", "viewshoppinglistviewshoppinglist menu_id:"+MyMenu_Fragment.myMenu_selectedMenuId,2);
			// Empties the shared shopping list before its screen loads it again.
			Constant_ArrayList.Shoppinglist_ArrayList.clear();
			Fragment viewshoppinglist_fragment=new ViewShoppingList_Fragment();
			Bundle shoppinglist_args = new Bundle();
			shoppinglist_args.putString("viewshopping_Flagkey",viewRecipe_flag);
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "view_shoppinglist", viewshoppinglist_fragment, shoppinglist_args);
			break;
		case R.id.editmenu:
			
			BuildAMenu_AppDelegate.showLog("test", "editmenu:editmenu menu_id:"+MyMenu_Fragment.myMenu_selectedMenuId,2);
	        // Edit Menu turns global edit mode on and loads the menu. With manage_calMode false,
	        // code 6 then opens the meal categories.
	        manage_calMode = false;
	        calendar_notset = false;
			BuildAMenu_AppDelegate.editMode_on = true;
			execute_EditMenuAsync();
			// get category, recipe data from server
			break;
		case R.id.managecalender:
			calendar_notset = false;
			// Clears all four weeks of calendar cells and recipes and the shared calendar list,
			// then resets the save flag. On success, code 1 sets the flag again, loads the menu,
			// and code 6 opens the calendar.
			manage_calMode = true;
			DragDropCalendar_Fragment.imageCell_week1.clear();
			DragDropCalendar_Fragment.imageCell_week2.clear();
			DragDropCalendar_Fragment.imageCell_week3.clear();
			DragDropCalendar_Fragment.imageCell_week4.clear();
			DragDropCalendar_Fragment.week1_recipesArraylist.clear();
			DragDropCalendar_Fragment.week2_recipesArraylist.clear();
			DragDropCalendar_Fragment.week3_recipesArraylist.clear();
			DragDropCalendar_Fragment.week4_recipesArraylist.clear();
			getCalendar_ArrayList.clear();
			BuildAMenu_AppDelegate.calendar_saveFlag = false;
			execute_getCalendarAsync();
			break;
		case R.id.left_img:
			calendar_notset = false;
			((BuildingMenu_Activity)getActivity()).onBackPressed();
			break;
		case R.id.step1_layout:
			calendar_notset = false;
			Fragment category_fragment=new MealCategory_Fragment();
			Bundle category_args = new Bundle();
			// An empty store key is passed here, unlike code 6, which passes store_id.
			category_args.putString("grocerystore_key", "");
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "meal_category", category_fragment, category_args);
			
			break;
		default:
			
			break;
		}
		
	}
	/**
	 * Opens the grocery store screen in the same container under the tag "buildingmenu" with an
	 * empty grocery key.
	 */
	private void getGrocery_fragment() {
		Fragment grocerystore_fragment=new GroceryStore_Fragment();
		Bundle grocery_args = new Bundle();
		grocery_args.putString("grocery_key", "");
		BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "buildingmenu", grocerystore_fragment, grocery_args);
	}
	private void calendar_popUp(){
		// The dialog starts from datePicker's current date. Done copies only year, month and day
		// back and then loads the edit-menu data; Cancel only closes the dialog, so nothing loads.
		DatePickerDailog dp = new DatePickerDailog(getActivity(), datePicker,new DatePickerDailog.DatePickerListner() {

			@Override
			public void OnDoneButton(Dialog datedialog, Calendar c) {
				datedialog.dismiss();
				datePicker.set(Calendar.YEAR, c.get(Calendar.YEAR));
				datePicker.set(Calendar.MONTH, c.get(Calendar.MONTH));
				datePicker.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
				execute_EditMenuAsync();
			}
			
			@Override
			public void OnCancelButton(Dialog datedialog) {
				datedialog.dismiss();
			}
		});
		dp.show();
	
		
	}

	/**
	 * Sends store, menu and user ids. This fragment is passed as the GetApiResult, so
	 * onReciveApiResult gets the response. With no connection only an alert is shown.
	 */
	private void execute_EditMenuAsync(){
		String url=Api_keys.BaseUrl + Api_keys.getEditMenu;
		if(CheckInternetConnection.checkconnection(getActivity())){
			new GetEditMenu_Async(getActivity(), this, url, store_id,menu_id, user_id).execute();
			   
		}else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
		}
		
	}
	/**
	 * Requests the saved calendar for menu_id and user_id; the response goes to
	 * parseResponseof_getCalendar.
	 */
	private void execute_getCalendarAsync(){
		String url=Api_keys.BaseUrl + Api_keys.getCalendar;
		if(CheckInternetConnection.checkconnection(getActivity())){
			new GetCalendar_Async(getActivity(), this, url, menu_id, user_id).execute();
			   
		}else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
		}
		
	}
	/**
	 * Logs in again with the user name and password saved in preferences. It is only reached from
	 * code 2 after a token rejection, which has already shown a progress dialog, so the offline
	 * branch hides that dialog.
	 */
	private void execute_loginAysnc(){
		String url=Api_keys.BaseUrl + Api_keys.loginApi;
		SharedPreference_Data.mAppPreferences= getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		String username=SharedPreference_Data.mAppPreferences.getString("uname", "");
		String passwd=SharedPreference_Data.mAppPreferences.getString("pass_word", "");
		
		if(CheckInternetConnection.checkconnection(getActivity())){
			new Login_Async(getActivity(), this, url, username, passwd,1).execute();
		    		   
		}else{
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),getActivity().getResources().getString(R.string.app_name),
					getActivity().getResources().getString(R.string.noNetworkConnectd), false);
		}
		
	}
	
	
	/**
	 * Dispatches on the API name, ignoring case. A null or empty result posts no message, so the
	 * handler does nothing for it.
	 */
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		if(ApiName.equalsIgnoreCase("BuildAMenu_getEditMenuResult")){
			if(ApiResult != null && ApiResult.length()>0){
				parseResponseof_getEditMenu(ApiResult);
			}
		}else if(ApiName.equalsIgnoreCase("BuildAMenu_getCalendarResult")){
			if(ApiResult != null && ApiResult.length()>0){
				parseResponseof_getCalendar(ApiResult);
			}
		}else if(ApiName.equalsIgnoreCase("BuildAMenu_loginResult")){
			if(ApiResult != null && ApiResult.length()>0){
				parseResponseof_Login(ApiResult);
			}
		}
		
		
	}

	/**
	 * Only "true" or "false" status is handled; any other status posts nothing. A missing field or
	 * malformed JSON ends in code 3.
	 */
	private void parseResponseof_getEditMenu(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if(status.equalsIgnoreCase("true")){
				// The global category map is cleared first, so the new response fully replaces the
				// previous menu.
				BuildAMenu_AppDelegate.BAM_beanHashMap.clear();
				if (jobj.optJSONArray("categories") != null) {
					JSONArray jarr = jobj.getJSONArray("categories");
	
					// Each array element may hold any of seven fixed category keys, stored in
					// slots 0 to 6. A key repeated in a later element overwrites its slot.
					for (int i = 0; i < jarr.length(); i++) {
	
						JSONObject edit_categories = jarr.getJSONObject(i);
						if (edit_categories.optJSONObject("breakfast") != null) {
							set_selected_data(edit_categories, "breakfast",0);
						}
	
						if (edit_categories.optJSONObject("lunch") != null) {
							set_selected_data(edit_categories, "lunch",1);
						}
	
						if (edit_categories.optJSONObject("dinner") != null) {
							set_selected_data(edit_categories, "dinner",2);
						}
	
						if (edit_categories.optJSONObject("sides") != null) {
							set_selected_data(edit_categories, "sides",3);
						}
	
						if (edit_categories.optJSONObject("Snack Attack") != null) {
							set_selected_data(edit_categories, "Snack Attack",4);
						}
						if (edit_categories.optJSONObject("CWK") != null) {
							set_selected_data(edit_categories, "CWK",5);
						}
						if (edit_categories.optJSONObject("dessert") != null) {
							set_selected_data(edit_categories, "dessert",6);
						}
					}
				}
				// Posted even when "categories" is absent, so the next screen opens with an empty
				// map.
				mHandler.sendEmptyMessage(6);
		}else	if(status.equalsIgnoreCase("false")){
			message = jobj.getString("message");
			mHandler.sendEmptyMessage(2);
		}
		}catch (Exception e) {

			e.printStackTrace();
			
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Builds one category bean from the object under the given key and stores it in the global map
	 * at slot key. Recipe types are indexed 0 upward in their own map, and missing text fields
	 * become "" and a missing cost becomes 0.
	 */
	private void set_selected_data(JSONObject editcatObj, String category, int key) {
		try {
			JSONObject catObj = editcatObj.getJSONObject(category);

			BuildAMenu_Bean edit_BAM_bean = new BuildAMenu_Bean();

			MealCategories_Beans edit_catbean = new MealCategories_Beans();
			edit_catbean.setCat_name(category);
			edit_BAM_bean.setMealCategory(edit_catbean);
			
			BuildAMenu_AppDelegate.showLog("nadia", "cat_name"+edit_BAM_bean.getMealCategory().getCat_name(), 2);

			JSONArray recipetype_arr = catObj.getJSONArray("recipe_type");

			edit_BAM_bean.setRecipe_typeArraysize(recipetype_arr.length());

			for (int j = 0; j < recipetype_arr.length(); j++) {
				BuildAMenu_AppDelegate.showLog("TABC", "EDIT SETUP RecipeType_Bean Loop", 1);
				RecipeType_Bean recipeType_Bean = new RecipeType_Bean();

				JSONObject recipe_typesObj = recipetype_arr.getJSONObject(j);
				if (recipe_typesObj.has("recipe_type_id")) {
					recipeType_Bean.setRecipeType_id(recipe_typesObj
							.getString("recipe_type_id"));
				} else {
					recipeType_Bean.setRecipeType_id("");
				}
				if (recipe_typesObj.has("recipe_type_name")) {
					recipeType_Bean.setRecipeType_name(recipe_typesObj
							.getString("recipe_type_name"));
				} else {
					recipeType_Bean.setRecipeType_name("");
				}
				
				if (recipe_typesObj.has("recipe")) {
					JSONArray recipeArr = recipe_typesObj.getJSONArray("recipe");
					for (int k = 0; k < recipeArr.length(); k++) {
						BuildAMenu_AppDelegate.showLog("TABC", "EDIT SETUP Recipes_Bean Loop", 1);
						Recipes_Bean recipesBean = new Recipes_Bean();
						JSONObject recipeObj = recipeArr.getJSONObject(k);

						if (recipeObj.has("recipe_id")) {
							recipesBean.setRecipe_id(recipeObj.getString("recipe_id"));
						} else {
							recipesBean.setRecipe_id("");
						}
						if (recipeObj.has("recipe_name")) {
							recipesBean.setRecipe_name(recipeObj.getString("recipe_name"));
						} else {
							recipesBean.setRecipe_name("");
						}
						if (recipeObj.has("recipe_cost")) {
							// The cost arrives as text, so "12.50" becomes 12.5f. Non-numeric text
							// throws NumberFormatException, which escapes this method's
							// JSONException catch and makes the caller post code 3.
							float mcoast = Float.parseFloat(recipeObj.getString("recipe_cost"));
							recipesBean.setCost(mcoast);
						} else {
							recipesBean.setCost(0.0f);
						}
						
							
						if (recipeObj.has("recipe_count")) {
							recipesBean.setSpinner_value(recipeObj.getString("recipe_count"));
						} else {
								recipesBean.setSpinner_value("");
						}


						recipeType_Bean.getrecipesbean_ArrayList().add(recipesBean);
						BuildAMenu_AppDelegate.showLog("nadia", "id==="+ recipeType_Bean.getRecipeType_id(), 2);
						BuildAMenu_AppDelegate.showLog("nadia", "name==="+ recipeType_Bean.getRecipeType_name(), 2);
						BuildAMenu_AppDelegate.showLog("nadia", "array==="+ recipeType_Bean.getrecipesbean_ArrayList().size(), 2);
						
					}

				}
				// Keyed by the position in recipe_type, so types keep their server order.
				edit_BAM_bean.getrecipeType_hashMap().put(j,recipeType_Bean);
			}
			// Reached only if no JSONException was thrown. A malformed category is skipped
			// silently, and the others still load.
			BuildAMenu_AppDelegate.BAM_beanHashMap.put(key,edit_BAM_bean);
			
			BuildAMenu_AppDelegate.showLog("TABC", edit_BAM_bean.getRecipe_typeArraysize()+"\n"+edit_BAM_bean.getMealCategory().toString(),1);
			BuildAMenu_AppDelegate.showLog("TABC", "****************************************************************",1);
			BuildAMenu_AppDelegate.showLog("TABC", "BAM_beanHashMap===" + BuildAMenu_AppDelegate.BAM_beanHashMap.size(), 1);
			
		} catch (JSONException e) {
			
			
		}
		BuildAMenu_AppDelegate.showLog("TABC", "key=="+key, 2);
	}
	
	/**
	 * Fills one SaveCalendar_Bean with a start date, the placed field items and the recipes not
	 * yet placed for each of four weeks. It then posts code 1, or a failure code.
	 */
	private void parseResponseof_getCalendar(String apiResult) {
		
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {
				
				if (jobj.has("calendar")) {
					// The value is read as text and parsed again. This works whether the server
					// sends a nested object or a JSON string, because getString returns an
					// object's JSON text.
					JSONObject cal_obj=new JSONObject(jobj.getString("calendar"));
					SaveCalendar_Bean getCalendar_bean  = new SaveCalendar_Bean();
				if(cal_obj.has("startDate")){
						getCalendar_bean.setStart_date(cal_obj.getString("startDate"));
					}else{
						getCalendar_bean.setStart_date("");
					}
				
				if(cal_obj.has("fieldItems")){
					JSONArray jarr = cal_obj.getJSONArray("fieldItems");
					for(int i=0;i<jarr.length();i++){
						JSONObject innrobj = jarr.getJSONObject(i);
						FieldItems fieldItems_bean = new FieldItems();
						if(innrobj.has("week")){
							// getInt throws JSONException for non-numeric text, which lands in the
							// catch that posts code 5.
							fieldItems_bean.setWeek(innrobj.getInt("week"));
						}else{
							fieldItems_bean.setWeek(0);
						}
						if(innrobj.has("day")){
							fieldItems_bean.setDay(innrobj.getInt("day"));
						}else{
							fieldItems_bean.setDay(0);
						}
						if(innrobj.has("category")){
							fieldItems_bean.setCategory(innrobj.getString("category"));
						}else{
							fieldItems_bean.setCategory("");
						}
						if(innrobj.has("recipe")){
							fieldItems_bean.setRecipe_name(innrobj.getString("recipe"));
						}else{
							fieldItems_bean.setRecipe_name("");
						}
						if(innrobj.has("recipe_id")){
							fieldItems_bean.setRecipe_id(innrobj.getString("recipe_id"));
						}else{
							fieldItems_bean.setRecipe_id("");
						}
						if(innrobj.has("reminder_category")){
							fieldItems_bean.setReminder_category(innrobj.getString("reminder_category"));
						}else{
							fieldItems_bean.setReminder_category("");
						}
						
						getCalendar_bean.getCalendarFielditems().add(fieldItems_bean);
					}
					
				}
				// The four week arrays are parsed the same way; each missing field becomes "".
				if(cal_obj.has("week_one")){
					JSONArray week1_arr = cal_obj.getJSONArray("week_one");
					for(int i=0;i<week1_arr.length();i++){
						JSONObject week1_obj = week1_arr.getJSONObject(i);
						Cat_Recipes_Bean catrecipe_beanObj = new Cat_Recipes_Bean();
						if(week1_obj.has("recipe")){
							catrecipe_beanObj.setRecipes_name(week1_obj.getString("recipe"));
						}else{
							catrecipe_beanObj.setRecipes_name("");
						}
						if(week1_obj.has("category")){
							catrecipe_beanObj.setCategory(week1_obj.getString("category"));
						}else{
							catrecipe_beanObj.setCategory("");
						}
						if(week1_obj.has("recipe_id")){
							catrecipe_beanObj.setRecipes_id(week1_obj.getString("recipe_id"));
						}else{
							catrecipe_beanObj.setRecipes_id("");
						}
						if(week1_obj.has("reminder_category")){
							catrecipe_beanObj.setReminder_category(week1_obj.getString("reminder_category"));
						}else{
							catrecipe_beanObj.setReminder_category("");
						}
						getCalendar_bean.getWeek1_undraggedRecipes().add(catrecipe_beanObj);
						
					}
				}
				if(cal_obj.has("week_two")){
					JSONArray week2_arr = cal_obj.getJSONArray("week_two");
					for(int i=0;i<week2_arr.length();i++){
						JSONObject week2_obj = week2_arr.getJSONObject(i);
						Cat_Recipes_Bean catrecipe_beanObj = new Cat_Recipes_Bean();
						if(week2_obj.has("recipe")){
							catrecipe_beanObj.setRecipes_name(week2_obj.getString("recipe"));
						}else{
							catrecipe_beanObj.setRecipes_name("");
						}
						if(week2_obj.has("category")){
							catrecipe_beanObj.setCategory(week2_obj.getString("category"));
						}else{
							catrecipe_beanObj.setCategory("");
						}
						if(week2_obj.has("recipe_id")){
							catrecipe_beanObj.setRecipes_id(week2_obj.getString("recipe_id"));
						}else{
							catrecipe_beanObj.setRecipes_id("");
						}
						if(week2_obj.has("reminder_category")){
							catrecipe_beanObj.setReminder_category(week2_obj.getString("reminder_category"));
						}else{
							catrecipe_beanObj.setReminder_category("");
						}
						getCalendar_bean.getWeek2_undraggedRecipes().add(catrecipe_beanObj);
						
					}
				}
				if(cal_obj.has("week_three")){
					JSONArray week3_arr = cal_obj.getJSONArray("week_three");
					for(int i=0;i<week3_arr.length();i++){
						JSONObject week3_obj = week3_arr.getJSONObject(i);
						Cat_Recipes_Bean catrecipe_beanObj = new Cat_Recipes_Bean();
						if(week3_obj.has("recipe")){
							catrecipe_beanObj.setRecipes_name(week3_obj.getString("recipe"));
						}else{
							catrecipe_beanObj.setRecipes_name("");
						}
						if(week3_obj.has("category")){
							catrecipe_beanObj.setCategory(week3_obj.getString("category"));
						}else{
							catrecipe_beanObj.setCategory("");
						}
						if(week3_obj.has("recipe_id")){
							catrecipe_beanObj.setRecipes_id(week3_obj.getString("recipe_id"));
						}else{
							catrecipe_beanObj.setRecipes_id("");
						}
						if(week3_obj.has("reminder_category")){
							catrecipe_beanObj.setReminder_category(week3_obj.getString("reminder_category"));
						}else{
							catrecipe_beanObj.setReminder_category("");
						}
						getCalendar_bean.getWeek3_undraggedRecipes().add(catrecipe_beanObj);
						
					}
				}
				if(cal_obj.has("week_four")){
					JSONArray week4_arr = cal_obj.getJSONArray("week_four");
					for(int i=0;i<week4_arr.length();i++){
						JSONObject week4_obj = week4_arr.getJSONObject(i);
						Cat_Recipes_Bean catrecipe_beanObj = new Cat_Recipes_Bean();
						if(week4_obj.has("recipe")){
							catrecipe_beanObj.setRecipes_name(week4_obj.getString("recipe"));
						}else{
							catrecipe_beanObj.setRecipes_name("");
						}
						if(week4_obj.has("category")){
							catrecipe_beanObj.setCategory(week4_obj.getString("category"));
						}else{
							catrecipe_beanObj.setCategory("");
						}
						if(week4_obj.has("recipe_id")){
							catrecipe_beanObj.setRecipes_id(week4_obj.getString("recipe_id"));
						}else{
							catrecipe_beanObj.setRecipes_id("");
						}
						if(week4_obj.has("reminder_category")){
							catrecipe_beanObj.setReminder_category(week4_obj.getString("reminder_category"));
						}else{
							catrecipe_beanObj.setReminder_category("");
						}
						getCalendar_bean.getWeek4_undraggedRecipes().add(catrecipe_beanObj);
						
					}
				}
				
				
				// The bean is added only when "calendar" is present, but code 1 is posted either
				// way, so an empty calendar still moves on to load the menu.
				getCalendar_ArrayList.add(getCalendar_bean);
				}
				mHandler.sendEmptyMessage(1);	
			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				// Only this exact server text means no calendar yet, which opens the date picker.
				// Any other false message goes through the token check in code 2.
				if(message.equalsIgnoreCase("You have not saved any recipes in your calendar for this menu")){
					
					mHandler.sendEmptyMessage(5);	
				}else{
					mHandler.sendEmptyMessage(2);	
				}
			}
		} catch (JSONException e) {
			
			// Malformed calendar JSON is treated like "no calendar saved" and opens the date
			// picker rather than an error alert.
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(5);	

		} catch (Exception e) {

			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * On success only the token is kept here; code 4 saves it and repeats the pending request. On
	 * failure the message goes to code 2, and the dialog is hidden here as well as in the handler.
	 */
	private void parseResponseof_Login(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {
				access_token = jobj.getString("access_token");
				mHandler.sendEmptyMessage(4);
			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			}
		} catch (Exception e) {

			e.printStackTrace();
			
			mHandler.sendEmptyMessage(3);
		}
	}

	
	
	

}
