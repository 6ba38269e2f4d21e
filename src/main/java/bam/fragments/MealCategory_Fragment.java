/*
 * Lets the user pick a meal category such as breakfast, lunch or dinner for the menu being built,
 * then opens the recipe-type screen for that category. The category list is kept in the shared
 * static Constant_ArrayList.mealCategory_ArrayList. When that list is empty, a
 * GetMealCategory_Async request fills it and calls back into onReciveApiResult. The parser then
 * posts a code to mHandler, which either wires up the category images or shows an alert. Each
 * click records the chosen category in BuildAMenu_AppDelegate.BAM_beanHashMap under a fixed
 * position from 0 to 6 before switching fragments. The host must be a BuildingMenu_Activity,
 * because the step bar, header and cart widgets are reached by casting getActivity().
 */
package bam.fragments;

import android.content.Context;
import android.os.Bundle;
import bam.constant_keyStore.Api_keys;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bam.asyncTasks.GetMealCategory_Async;
import bam.beans.BuildAMenu_Bean;
import bam.beans.MealCategories_Beans;
import bam.beans.Recipes_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealCategory_Fragment extends Fragment implements
		View.OnClickListener, GetApiResult {

	private View view;
	private ImageView breakfast, lunch, dinner, sides, snacks,
			 dessert, special, cookingwith_kids;
	private LinearLayout category_images;
	private String storeId, menuId, user_id, access_token, storeName;
	private ArrayList<Recipes_Bean> al_Recipe;
	/**
	 * Both default to empty strings; status holds the last parsed "status" value from the category
	 * response.
	 */
	private String grocery_storeId = "", status = "";
	/**
	 * Replaced in onCreateView by a handler that reacts to the parse results; codes 1, 2 and 3 are
	 * posted from parseResponseof_getMealCategory.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the server's "message" text for a failed status, read by the handler when it receives
	 * code 3.
	 */
	private String message = "";
	private String category_id = "";
	private String mealcategoryId = "";
	/**
	 * Static, so it is shared by every instance; it is set to a new empty bean each time a
	 * category load succeeds.
	 */
	public static MealCategories_Beans mealcatetory_bean;
	/**
	 * Stays null until the first category click in this instance. After that, clicks on positions
	 * already present in BAM_beanHashMap keep the existing entry instead of replacing it.
	 */
	MealCategories_Beans mealcat_bean_selected = null;
	BuildAMenu_Bean builAMenu_bean;
	/**
	 * "1" means the store comes from MyMenu_Fragment; any other value, including the empty
	 * default, means the store id passed in the arguments.
	 */
	private String viewrecipe_Flag = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.mealcategory_fragment, null);
		
		// getting the grocery store id from the bundle values...
				if (getArguments() != null) {
					grocery_storeId = getArguments().getString("grocerystore_key");
		}

				
			// getting the view recipe flag from the bundle values...if set to 1 the store of my menu is used....
				if (getArguments() != null && getArguments().getString("viewRecipe_flagkey") != null) {
					viewrecipe_Flag = getArguments().getString(
							"viewRecipe_flagkey");
				}

		// Must run after viewrecipe_Flag is read, because the flag decides where storeId comes
		// from, and storeId is sent with the category request below.
		fetchDate_frmSharedprefrenec();
		BuildAMenu_AppDelegate.showLog("devlog",
				"inside mealcat_fragmet", 2);
		((BuildingMenu_Activity) getActivity()).display_cartData();
		// A non-empty shared list means the categories were loaded earlier, so the screen is set
		// up without a network call.
		if (Constant_ArrayList.mealCategory_ArrayList != null
				&& Constant_ArrayList.mealCategory_ArrayList.size() > 0) {
			setup_view();
		} else {
			execute_mealcategoryAsync();
		}

		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				// Returns early once the fragment is detached, since getResources() and the alerts
				// below need an attached activity.
				if (getActivity() == null) return;
				// Code 1 is a successful load, code 2 is a JSON parse failure and code 3 is a
				// server-side "false" status carrying a message.
				if (msg.what == 1) {
					BuildAMenu_AppDelegate
							.hideProgressDialog(getActivity());
					mealcatetory_bean = new MealCategories_Beans();
					setup_view();
				} else if (msg.what == 2) {
					BuildAMenu_AppDelegate
							.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources().getString(
									R.string.serverConnectionError), false);
				} else if (msg.what == 3) {
					BuildAMenu_AppDelegate
							.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							message, false);
				}
			}
		};
		
		
		for(int j=0;j<7;j++)
		{
			if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(j))
			{
				
			}
		}
		return view;
	}

	private void fetchDate_frmSharedprefrenec() {

		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		// Falls back to empty strings when nothing is stored under "uid" or "access_token".
		user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");
		access_token = SharedPreference_Data.mAppPreferences.getString(
				"access_token", "");
		
		
		if (viewrecipe_Flag.equalsIgnoreCase("1")) {

			storeId = MyMenu_Fragment.myMenu_selectedStoreId;
			storeName = MyMenu_Fragment.myMenu_selectedStoreName;

		} else {

			storeId = grocery_storeId;
			storeName = GroceryStore_Fragment.selected_storeName;

		}
		
	}

	/**
	 * Finds the category images and shows them, then sets the host's step bar to step 2. Step 2 is
	 * highlighted and not clickable, while steps 1 and 3 get this fragment as their listener.
	 * Header, home button and cart are set according to edit mode.
	 */
	private void setup_view() {

		breakfast = (ImageView) view.findViewById(R.id.breakfast);
		lunch = (ImageView) view.findViewById(R.id.lunch);
		dinner = (ImageView) view.findViewById(R.id.dinner);
		sides = (ImageView) view.findViewById(R.id.sides);
		snacks = (ImageView) view.findViewById(R.id.snacks);
		cookingwith_kids = (ImageView) view
				.findViewById(R.id.cookingwith_kids);
		dessert = (ImageView) view.findViewById(R.id.dessert);
		special = (ImageView) view.findViewById(R.id.special);

		category_images = (LinearLayout) view
				.findViewById(R.id.category_images);

		category_images.setVisibility(View.VISIBLE);

		((BuildingMenu_Activity) getActivity()).recipe_count_txtview
				.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).header_layout
				.setVisibility(View.VISIBLE);

		((BuildingMenu_Activity) getActivity()).step1_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		((BuildingMenu_Activity) getActivity()).step1_layout
				.setOnClickListener(this);
		((BuildingMenu_Activity) getActivity()).step2_layout
		.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step2_selected));
		((BuildingMenu_Activity) getActivity()).step2_layout.setClickable(false);
		((BuildingMenu_Activity) getActivity()).step3_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step3));
		((BuildingMenu_Activity) getActivity()).step3_layout.setClickable(true);
		((BuildingMenu_Activity) getActivity()).step3_layout
				.setOnClickListener(this);
		
		((BuildingMenu_Activity) getActivity()).view_xml.setVisibility(View.GONE);
		
		((BuildingMenu_Activity) getActivity()).header_title.setText(getResources().getString(
					R.string.mealcategory_header));
		
		((BuildingMenu_Activity) getActivity()).header_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		// In edit mode the home button is hidden and back is disabled; outside it, back gets this
		// fragment as its listener.
		if(BuildAMenu_AppDelegate.editMode_on)
		{
			((BuildingMenu_Activity) getActivity()).homebtn.setVisibility(View.INVISIBLE);
			((BuildingMenu_Activity) getActivity()).back_img.setClickable(false);
		}
		else
		{
			((BuildingMenu_Activity) getActivity()).back_img.setOnClickListener(this);
			((BuildingMenu_Activity) getActivity()).homebtn.setVisibility(View.VISIBLE);
		}
		
		BuildAMenu_AppDelegate.showLog("devlog",
				"BuildAMenu_AppDelegate.editMode_on" + BuildAMenu_AppDelegate.editMode_on, 2);
		((BuildingMenu_Activity) getActivity()).cart_img
				.setVisibility(View.VISIBLE);
		// The cart is clickable only in edit mode.
		if(BuildAMenu_AppDelegate.editMode_on)
		{
			((BuildingMenu_Activity) getActivity()).cart_img.setClickable(true);
		}
		else
		{
			((BuildingMenu_Activity) getActivity()).cart_img.setClickable(false);
		}

		breakfast.setOnClickListener(this);
		lunch.setOnClickListener(this);
		dinner.setOnClickListener(this);
		sides.setOnClickListener(this);
		snacks.setOnClickListener(this);
		cookingwith_kids.setOnClickListener(this);
		dessert.setOnClickListener(this);
		special.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each category case looks up the server id by name and passes a fixed map position:
		// breakfast 0, lunch 1, dinner 2, sides 3, snacks 4, cooking with kids 5, dessert 6.
		switch (v.getId()) {

		case R.id.breakfast:
			
			category_id = checking_category("breakfast");
			recipe_fragment(category_id, "Breakfast",0);
			break;

		case R.id.lunch:
			category_id = checking_category("lunch");
			recipe_fragment(category_id, "Lunch",1);
			break;

		case R.id.dinner:
			// The Dinner image is matched against the category named "main dish", not "dinner".
			category_id = checking_category("main dish");
			recipe_fragment(category_id, "Dinner",2);
			break;

		case R.id.sides:
			category_id = checking_category("side");
			recipe_fragment(category_id, "Sides",3);
			break;

		case R.id.snacks:
			category_id = checking_category("snack");
			recipe_fragment(category_id, "Snack Attack",4);
			break;

		case R.id.dessert:
			category_id = checking_category("dessert");
			recipe_fragment(category_id, "Dessert",6);
			break;

		case R.id.cookingwith_kids:
			category_id = checking_category("Cooking with Kids");
			recipe_fragment(category_id, "CWK",5);
			break;
		case R.id.left_img:
			BuildAMenu_AppDelegate.showLog("devlog", "editMode_on==="+BuildAMenu_AppDelegate.editMode_on, 2);
			// Back navigation happens only outside edit mode; in edit mode the click does nothing.
			if(!BuildAMenu_AppDelegate.editMode_on)
				{
					((BuildingMenu_Activity) getActivity()).onBackPressed();
				}
			
			
			break;
		case R.id.step1_layout:
			// Returns to store selection with an empty "grocery_key" argument, only when not in
			// edit mode.
			if(!BuildAMenu_AppDelegate.editMode_on)
				{
					Fragment grocerystore_fragment = new GroceryStore_Fragment();
					Bundle args = new Bundle();
					args.putString("grocery_key", "");
					BuildAMenu_AppDelegate.show_Fragment(getActivity(),
							R.id.buildingmenu_container, "buildingmenu",
							grocerystore_fragment, args);
				}
			
			break;
		case R.id.step3_layout:
			BuildAMenu_AppDelegate.showLog("devlog",
					"BuildingMenu_Activity.totalRecipes_choosen="+BuildingMenu_Activity.totalRecipes_choosen, 2);
			// Step 3 opens the build-menu screen only after at least one recipe has been chosen;
			// otherwise an alert is shown.
			if (BuildingMenu_Activity.totalRecipes_choosen > 0) {
				Fragment buildamenu_fragment = new BuildMenu_Fragment();
				Bundle args = new Bundle();
				args.putString("buildamenu_key", "recipe");
				args.putString("myMenu_storeclickEvent", "0");
				args.putString("after_login_BAMapi", "false");
				BuildAMenu_AppDelegate.show_Fragment(getActivity(),
						R.id.buildingmenu_container, "build_a_menu",
						buildamenu_fragment, args);
			} else {
				BuildAMenu_AppDelegate.ShowAlert(getActivity(),
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.recipesnotchosen_error), false);
			}
			break;
		}
	}

	
	/**
	 * Case-insensitive linear search of the shared category list; returns the first match's id, or
	 * "" when nothing matches. For example, "main dish" matches a category named "Main Dish".
	 */
	private String checking_category(String meal_CategoryName) {
		// Reset first so that a failed search returns "" instead of the id left over from a
		// previous click.
		mealcategoryId = "";
		for (int i = 0; i < Constant_ArrayList.mealCategory_ArrayList.size(); i++) {
			if (Constant_ArrayList.mealCategory_ArrayList.get(i)
					.getCat_name()
					.equalsIgnoreCase(meal_CategoryName)) {
				mealcategoryId = Constant_ArrayList.mealCategory_ArrayList
						.get(i).getCat_id();
				break;
			}
		}
		return mealcategoryId;
	}

	
	/**
	 * Without a connection only an alert is shown and no request is started, so the category
	 * images are never set up on this pass.
	 */
	private void execute_mealcategoryAsync() {
		String url = Api_keys.BaseUrl + Api_keys.getmealCategoryApi;
		if (CheckInternetConnection
				.checkconnection(getActivity())) {
			new GetMealCategory_Async(getActivity(), this, url,
					storeId).execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(
					getActivity(),
					getResources().getString(R.string.app_name),
					getResources().getString(
							R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Records the category under key_position in the shared BAM_beanHashMap, then opens
	 * RecipeType_Fragment with the store id, category id, category name and position.
	 */
	private void recipe_fragment(String meal_categoryId,
			String meal_CategoryName, int key_position) 
	{
		
		
		BuildAMenu_AppDelegate.showLog("devlog",
				"meal category id=="+meal_categoryId,2);
		// An existing entry at this position is kept when this instance has already selected a
		// category or edit mode is on, which preserves choices already made for it.
		if(mealcat_bean_selected!=null && BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(key_position))
		{
			BuildAMenu_AppDelegate.showLog("TABC", "if position exist",2);
		}
		else if(BuildAMenu_AppDelegate.editMode_on && BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(key_position))
		{
			BuildAMenu_AppDelegate.showLog("TABC", "Edit Mode if position exist",2);
		}
		else
		{
			BuildAMenu_AppDelegate.showLog("TABC", "else ",2);
			// Otherwise a new bean replaces whatever was stored at this position, and the cached
			// recipe types are dropped.
			mealcat_bean_selected = new MealCategories_Beans();
			BuildAMenu_Bean BAM_bean = new BuildAMenu_Bean();
			mealcat_bean_selected.setCat_id(meal_categoryId);
			mealcat_bean_selected.setCat_name(meal_CategoryName);
			BAM_bean.setMealCategory(mealcat_bean_selected);
			BuildAMenu_AppDelegate.BAM_beanHashMap.put(key_position, BAM_bean);
			Constant_ArrayList.recipe_typeArrayList.clear();
		}
		
		
		Fragment recipetype_fragment = new RecipeType_Fragment();
		Bundle args = new Bundle();
		args.putString("grocerystoreId_key", storeId);
		args.putString("mealcategoryId_key", meal_categoryId);
		args.putString("mealcategoryName_key", meal_CategoryName);
		args.putInt("hash_keyposition", key_position);
		// The recipe-type cache is cleared on every path, so RecipeType_Fragment always starts
		// without cached types.
		Constant_ArrayList.recipe_typeArrayList.clear();
		
		BuildAMenu_AppDelegate.show_Fragment(getActivity(),
				R.id.buildingmenu_container, "recipe_type",
				recipetype_fragment, args);

	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		// Only the meal-category response is handled; other API names, and null or empty results,
		// are ignored.
		if (ApiName
				.equalsIgnoreCase("BuildAMenu_getmealCategoryResult")) {

			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_getMealCategory(ApiResult);
			}
		}

	}

	/**
	 * Appends one bean per element of "categories" to the shared list, using "" for a missing
	 * cat_id or cat_name. The outcome is reported by posting a code to mHandler.
	 */
	private void parseResponseof_getMealCategory(String apiResult) {

		try {

			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			// Any status other than "true" or "false" posts nothing. A "true" response without a
			// "categories" key posts nothing either.
			if (status.equalsIgnoreCase("true")) {

				if (jobj.has("categories")) {
					JSONArray jarr = jobj.getJSONArray("categories");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject innrobj = jarr.getJSONObject(i);
						MealCategories_Beans category_bean = new MealCategories_Beans();
						if (innrobj.has("cat_id")) {
							category_bean.setCat_id(innrobj
									.getString("cat_id"));
						} else {
							category_bean.setCat_id("");
						}
						if (innrobj.has("cat_name")) {
							category_bean.setCat_name(innrobj
									.getString("cat_name"));
						} else {
							category_bean.setCat_name("");
						}
						// Items are appended, not replacing existing ones, so the list grows by
						// one bean per category received.
						Constant_ArrayList.mealCategory_ArrayList
								.add(category_bean);
					}
					mHandler.sendEmptyMessage(1);
				}
			}

			else if (status.equalsIgnoreCase("false")) {

				message = jobj.getString("message");
				mHandler.sendEmptyMessage(3);
			}

		} catch (JSONException e) {

			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			// Any JSON error, including a missing "status" or "message" key, ends here and is
			// reported as code 2.
			mHandler.sendEmptyMessage(2);

		}
	}
}
