/*
 * Shows the recipes for one grocery store, meal category and recipe type as step two of building a
 * menu. From this list the user can tick recipes, pick a count for each, toggle favourites and
 * open a recipe's ingredients. Ticks and counts are written into
 * BuildAMenu_AppDelegate.BAM_beanHashMap at the two indexes passed in the arguments, and the host
 * activity's cart display is refreshed after each change. Each network call runs as an async task
 * that reports back through onReciveApiResult. The parse methods store status and message in
 * fields and post a numbered message to mHandler, which shows the list or an error, logs in again
 * and retries, or opens the menu-building fragment. The recipes live in the static
 * Constant_ArrayList.recipe_ArrayList, so a recreated fragment reuses them and only fetches when
 * the list is empty.
 */
package bam.fragments;

import android.content.Context;
import android.content.Intent;
import bam.constant_keyStore.Api_keys;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.Recipe_Adapter;
import bam.asyncTasks.GetBuildMenu_Async;
import bam.asyncTasks.GetRecipes_Async;
import bam.asyncTasks.Login_Async;
import bam.asyncTasks.ManageFavoriteRecipe;
import bam.beans.Recipes_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.HomepageActivity;
import bam.buildmenu.R;
import bam.buildmenu.Show_IngredientsActivity;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.Constant_keys;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own continue button and the activity's header views, and as
 * the GetApiResult callback for every async task it starts.
 */
public class Recipe_Fragment extends Fragment implements OnClickListener,GetApiResult {

	private View view;
	/**
	 * status and message hold the last parsed reply. strSourceApi names the call that last failed
	 * ("getrecipes", "managefavoriterecipe" or "buildamenu") so that a successful re-login can
	 * route the retry.
	 */
	private String access_token,recipetypeId = "",mealCatId = "",grocerystoreId = "",username,passwd,
				   user_id,u_mail,status="",message="",mealcatName = "",recipeTypeName = "",
				   strSourceApi,menu_id;
	/**
	 * Filled with the text of the activity's recipe count view each time a recipe row is opened.
	 */
	public static String recipe_count = "";
	private Button continue_btn;
	public static ListView recipelist;
	private CheckBox recipe_check;
	private Recipe_Adapter recipe_adapter;
	private LinearLayout continuebtn_layout,calender_layout;
	private TextView hint_text;
	/**
	 * BAM_list_position selects the entry in BAM_beanHashMap and list_position the recipe type
	 * inside it. Both are static, so when no arguments arrive they keep the values from the
	 * previous instance.
	 */
	public static int BAM_list_position = 0;
	public static int list_position;
	public OnItemSelectedListener spinner_selector;
	public OnClickListener checkchange_listener;
	private OnClickListener ingredient_listener;
	private Handler mHandler;
	/**
	 * Row index of the last favourite toggle. It is read again when the server replies and when
	 * the toggle is retried after a re-login.
	 */
	private int clickedPositionInList_fav;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with no parent, so it is not attached here; the returned view is
		// attached by the fragment framework.
		view = inflater.inflate(R.layout.recipe_fragment, null);

		// Without arguments the id and name fields stay at their "" defaults.
		if(getArguments() != null){
			recipetypeId = getArguments().getString("recipetype_key");
			mealCatId = getArguments().getString("mealcat_key");
			grocerystoreId = getArguments().getString("store_key");
			mealcatName = getArguments().getString("mealcatName_key");
			recipeTypeName = getArguments().getString("recipeTypeName_key");
			list_position = getArguments().getInt("position_key");
			BAM_list_position = getArguments().getInt("BAM_position_key");
		}		

		// Must run before the list listener is set below, because recipelist is first assigned
		// inside setup_view.
		setup_view();
		fetchdata_frmSheredPreferences();
		// Handed to the adapter for the row tick and favourite views. The view's tag is cast to
		// Integer and used as the row index into recipe_ArrayList.
		checkchange_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				int position  = (Integer)v.getTag();
				switch (v.getId()) {
				case R.id.img_fav:
					// The row is remembered before the request starts so that the reply handler,
					// and any retry after a re-login, act on the same recipe.
					clickedPositionInList_fav = position;
					executeManageFavoriteRecipeAsync(position);
					break;

				default:
					int count = 0;
					// The checked recipes for this screen live in
					// BAM_beanHashMap[BAM_list_position].recipeType_hashMap[list_position]. Ids
					// are compared case-insensitively and without the "_FAV" suffix, since a
					// menu being edited holds the server's ids.
					if(Constant_ArrayList.recipe_ArrayList.get(position).isRecipecheck()){

						// unchecked: remove the recipe from the selected recipes of this recipe type
						for(int i=0;i<BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().size();i++){

							BuildAMenu_AppDelegate.showLog("alex", "recipe id="+BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().get(i).getRecipe_id(), 2);

							if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().get(i).getRecipe_id().replace("_FAV", "").equalsIgnoreCase(getActualRecipeId(position))){
								BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().remove(i);

							}


						}

						// The spinner value is reset together with the tick, so a later re-tick
						// adds the bean with "-1" and not the old count.
						Constant_ArrayList.recipe_ArrayList.get(position).setRecipecheck(false);
						Constant_ArrayList.recipe_ArrayList.get(position).setSpinner_value("-1");
						((BuildingMenu_Activity)getActivity()).display_cartData();

					}
					else {

					if(count==0){
						// The same bean object, not a copy, goes into the selection. If it is a
						// favourite, its id still carries the "_FAV" suffix added in
						// sort_recipe_ArrayList, which is why matches strip that suffix.
						Constant_ArrayList.recipe_ArrayList.get(position).setRecipecheck(true);
						BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().add(Constant_ArrayList.recipe_ArrayList.get(position));
						((BuildingMenu_Activity)getActivity()).display_cartData();
						BuildAMenu_AppDelegate.showLog("alex", "recipes added="+Constant_ArrayList.recipe_ArrayList.get(position).getRecipe_id(), 2);
					}

					}

					// Redraws the rows so the tick state shown matches the bean.
					recipe_adapter.notifyDataSetChanged();
					break;
				}

			}
		};

		// The Spinner's tag is the row index, and position indexes spinner_ArrayList, which holds
		// 1 to 10. Picking the third entry gives position 2, so "3" is stored on the row and on
		// every selected entry with the same id.
		spinner_selector = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int tag_position  = (Integer) parent.getTag();

				String count = Constant_ArrayList.spinner_ArrayList.get(position).toString();
				// The row always gets the new count. The selection is only updated if the recipe
				// is ticked, because otherwise no entry matches.
				Constant_ArrayList.recipe_ArrayList.get(tag_position).setSpinner_value(count);
				for(int i=0;i<BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().size();i++){

					if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().get(i).getRecipe_id().replace("_FAV", "").equalsIgnoreCase(getActualRecipeId(tag_position))){

						BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_list_position).getrecipeType_hashMap().get(list_position).getrecipesbean_ArrayList().get(i).setSpinner_value(count);
						((BuildingMenu_Activity)getActivity()).display_cartData();
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};


		// Opening a row shows that recipe's ingredients on a separate activity.
		recipelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Emptied first so the ingredients screen does not start with the previous
				// recipe's items.
				Constant_ArrayList.showIngredients_ArrayList.clear();
				recipe_count = (String) ((BuildingMenu_Activity)getActivity()).recipe_count_txtview.getText();
				BuildAMenu_AppDelegate.showLog("alex", "selected_Recipe: "+Constant_ArrayList.recipe_ArrayList.get(arg2).getRecipe_id()+" getActualRecipeId:"+getActualRecipeId(arg2),1);
				Intent intent = new Intent(getActivity(),Show_IngredientsActivity.class);
				// The ingredients screen gets the id without the "_FAV" suffix.
				intent.putExtra("selected_RecipeId", getActualRecipeId(arg2));
				intent.putExtra("selected_RecipeName", Constant_ArrayList.recipe_ArrayList.get(arg2).getRecipe_name());
				startActivity(intent);
			}
		});
		// Cleared before refilling; otherwise every recreation of the view would append another 1
		// to 10.
		Constant_ArrayList.spinner_ArrayList.clear();
		spinner_arrayList();
		// The adapter gets the shared static list itself, so each later change to recipe_ArrayList
		// needs only notifyDataSetChanged to show.
		recipe_adapter = new Recipe_Adapter(getActivity(),  Constant_ArrayList.recipe_ArrayList,checkchange_listener, spinner_selector, ingredient_listener,Constant_ArrayList.spinner_ArrayList,BAM_list_position,list_position);
		recipelist.setAdapter(recipe_adapter);
		// A list left from an earlier visit is shown again, and the server is only asked when the
		// list is empty.
		if(Constant_ArrayList.recipe_ArrayList != null && Constant_ArrayList.recipe_ArrayList.size()>0){

			recipe_adapter.notifyDataSetChanged();

		}
		else{

			execute_recipesAsync();
		}

		// Created on the UI thread in onCreateView, so handleMessage runs there. Codes: 1 recipes
		// parsed, 2 server returned status false, 3 reply could not be parsed, 4 menu built, 5
		// re-login done for the recipe or menu call, 6 re-login done for the favourite call.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// A detached fragment has no activity, and every branch below needs one, so the
				// message is dropped.
				if(getActivity() == null) return;
				if(msg.what == 1){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// An empty list here covers a reply whose recipes array was empty.
					if(Constant_ArrayList.recipe_ArrayList.size() == 0){
						BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), "Recipes not available,please try again.", false);
					}
					else{

						recipe_adapter.notifyDataSetChanged();
					}
				}
				else if(msg.what == 2){
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// an invalid token triggers a new login before the failed call is retried
					if(message.equalsIgnoreCase("Invalid Token. Access Denied") || message.contains("Invalid Token")){
						BuildAMenu_AppDelegate.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
						// The new login's reply reaches parseResponseof_Login, which uses
						// strSourceApi to choose message 5 or 6.
						execute_loginAysnc();
					}
					else{
						BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), message, false);
					}
				}
				else if(msg.what == 3){

					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.serverConnectionError), false);
				}
				else if(msg.what == 4){

					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// The menu id from the build reply is committed under "menuid" before the
					// menu-building fragment is shown.
					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("menuid", menu_id);
					SharedPreference_Data.mAppEditor.commit();
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					Fragment buildamenu_fragment = new BuildMenu_Fragment();

					Bundle args1 = new Bundle();
					args1.putString("buildamenu_key","recipe");
					args1.putString("myMenu_storeclickEvent","0");
					args1.putString("after_login_BAMapi", "false");
					BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "build_a_menu", buildamenu_fragment, args1);
				}
				else if(msg.what == 5){

					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();
					// "getrecipes" reloads the list. Any other source, in practice "buildamenu",
					// sends the build request again with the new token.
					if(strSourceApi.equals("getrecipes")){
						BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
						execute_recipesAsync();
					}
					else{
						calling_buildMenuFragment();
					}
					// Cleared so the finished retry is not replayed by a later login.
					strSourceApi = "";
				}
				else if(msg.what == 6){

					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();
					strSourceApi = "";
					// Retries the favourite toggle for the row remembered in
					// clickedPositionInList_fav.
					executeManageFavoriteRecipeAsync(clickedPositionInList_fav);
				}
			}
		};


		return view;
	}

	/**
	 * Sends the opposite of the row's current is_favorite value with the id stripped of "_FAV". A
	 * row marked "true" sends "FALSE". The reply arrives in parseApiResponse_ManageFavoriteRecipe.
	 */
	protected void executeManageFavoriteRecipeAsync(int position) {
		String urlManageFavoriteRecipe = Api_keys.BaseUrl + Api_keys.MANAGE_FAVORITE_RECIPE;
		if(CheckInternetConnection.checkconnection(getActivity())){
			BuildAMenu_AppDelegate.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
			// toggle the favourite state of the recipe
			if(Constant_ArrayList.recipe_ArrayList.get(position).getIs_favorite().equalsIgnoreCase("TRUE")){
				new ManageFavoriteRecipe(getActivity(), this, urlManageFavoriteRecipe, getActualRecipeId(position), "FALSE").execute();
			}
			else{
				new ManageFavoriteRecipe(getActivity(), this, urlManageFavoriteRecipe, getActualRecipeId(position), "TRUE").execute();
			}
		}
		else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Asks the server for the recipes matching the store, meal category and recipe type from the
	 * arguments; the task reports back through onReciveApiResult.
	 */
	private void execute_recipesAsync() {

		String url = Api_keys.BaseUrl + Api_keys.getRecipesApi;
		if(CheckInternetConnection.checkconnection(getActivity())){
			BuildAMenu_AppDelegate.showProgressDialog(getActivity(),  getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
			new GetRecipes_Async(getActivity(), this, url, grocerystoreId, mealCatId, recipetypeId,1).execute();
		}
		else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Logs in again with the credentials last read by fetchdata_frmSheredPreferences. No progress
	 * dialog is shown here; the caller shows one.
	 */
	protected void execute_loginAysnc() {

		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		if(CheckInternetConnection.checkconnection(getActivity())){
			new Login_Async(getActivity(), this, url, username,passwd,1).execute();
		}
		else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Binds this fragment's views and puts the host's header into the step-two state: step 2 drawn
	 * as selected, and step 1, step 3 and the back image routed to onClick here. The host must be
	 * a BuildingMenu_Activity, since the casts would otherwise fail.
	 */
	private void setup_view() {
		continue_btn = (Button) view.findViewById(R.id.continuebutton);
		recipelist = (ListView) view.findViewById(R.id.recipe_list);
		recipe_check = (CheckBox) view.findViewById(R.id.recipe_check);
		hint_text = (TextView) view.findViewById(R.id.hint_text);
		continuebtn_layout = (LinearLayout) view.findViewById(R.id.continue_layout);
		calender_layout =  (LinearLayout) view.findViewById(R.id.calender_layout);
		continuebtn_layout.setVisibility(View.VISIBLE);
		calender_layout.setVisibility(View.GONE);

		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).step1_layout.setBackgroundResource(R.drawable.step1);

		((BuildingMenu_Activity)getActivity()).step1_layout.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).step2_layout.setBackgroundResource(R.drawable.step2_selected);
		((BuildingMenu_Activity)getActivity()).step3_layout.setBackgroundResource(R.drawable.step3);
		((BuildingMenu_Activity)getActivity()).step3_layout.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).view_xml.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).cart_img.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		((BuildingMenu_Activity)getActivity()).homebtn.setVisibility(View.VISIBLE);
		continuebtn_layout.setVisibility(View.VISIBLE);
		calender_layout.setVisibility(View.GONE);
		continue_btn.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).back_img.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).cart_img.setClickable(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.continuebutton:

			// Credentials are read again so that a login completed since the view was created is
			// seen.
			fetchdata_frmSheredPreferences();
			// With both values empty the user counts as not logged in and is sent to
			// HomepageActivity, with an extra marking the login as coming from the recipe step.
			if(username.equalsIgnoreCase("")&&passwd.equalsIgnoreCase("")){
				Intent intent = new Intent(getActivity(),HomepageActivity.class);
				intent.putExtra("afterRecipes_login_key","after_recipe_login");
				startActivity(intent);
			}
			else{
				// At least one recipe must be chosen before the menu is built; the same rule
				// guards step 3 below.
				if(BuildingMenu_Activity.totalRecipes_choosen > 0 ){
					BuildAMenu_AppDelegate.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
					calling_buildMenuFragment();
				}
				else{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.recipesnotchosen_error), false);
				}
			}
			break;

		case R.id.left_img:

			((BuildingMenu_Activity)getActivity()).onBackPressed();
			break;

		case R.id.step1_layout:
			// Step 1 goes back to store selection with an empty grocery_key.
			Fragment grocerystore_fragment = new GroceryStore_Fragment();
			Bundle args = new Bundle();
			args.putString("grocery_key","");
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "buildingmenu", grocerystore_fragment, args);
			break;

		case R.id.step3_layout:
			if(BuildingMenu_Activity.totalRecipes_choosen > 0 ){
				BuildAMenu_AppDelegate.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
				calling_buildMenuFragment();
			}
			else{
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.recipesnotchosen_error), false);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * uid is read fresh from preferences into a local that hides the field. The request carries
	 * the store, the current token, the edit-mode flag and the menu id held by BuildMenu_Fragment.
	 */
	private void execute_MenuBuildingAsync() {

		String url = Api_keys.BaseUrl + Api_keys.getMenuBuild;
		SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		String user_id = SharedPreference_Data.mAppPreferences.getString("uid","");
		if(CheckInternetConnection.checkconnection(getActivity())){
			String m_Id = BuildMenu_Fragment.menu_id;
			new GetBuildMenu_Async(getActivity(), this, url,user_id,grocerystoreId,access_token,BuildAMenu_AppDelegate.editMode_on,m_Id).execute();
		}
		else{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.noNetworkConnectd), false);

		}   	    	    	

	}

	/**
	 * Reached from the continue button, from step 3 and from a re-login whose source was not
	 * "getrecipes".
	 */
	private void calling_buildMenuFragment() {
		BuildingMenu_Activity.removeAll_favFromRecipeId();
		execute_MenuBuildingAsync();
	}

	/**
	 * Every missing key falls back to "", so username and passwd are never null and onClick can
	 * test them with equalsIgnoreCase directly.
	 */
	private void fetchdata_frmSheredPreferences() {

		SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		username = SharedPreference_Data.mAppPreferences.getString("uname","");		
		passwd = SharedPreference_Data.mAppPreferences.getString("pass_word","");
		user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");		
		access_token = SharedPreference_Data.mAppPreferences.getString("access_token", "");
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		// Routing is by the case-insensitive API name. A null or empty result is dropped without
		// posting any handler message.
		if(ApiName.equalsIgnoreCase("BuildAMenu_getRecipesResult")){

			if(ApiResult !=null && ApiResult.length()>0){
				parseResponseof_getRecipes(ApiResult);
			}
		}

		else	if(ApiName.equalsIgnoreCase("BuildAMenu_getBuildMenuResult")){

			if(ApiResult !=null && ApiResult.length()>0){
				parseResponseof_getBuilMenu(ApiResult);
			}
		}
		else	if(ApiName.equalsIgnoreCase("BuildAMenu_loginResult")){

			if(ApiResult !=null && ApiResult.length()>0){
				parseResponseof_Login(ApiResult);
			}
		}
		else	if(ApiName.equalsIgnoreCase("BuildAMenu_ManageFavoriteRecipe_Result")){

			if(ApiResult !=null && ApiResult.length()>0){
				parseApiResponse_ManageFavoriteRecipe(ApiResult);
			}
		}
	}

	/**
	 * On success, a recipe that was a favourite reloads the whole list from the server. Otherwise
	 * the row is marked favourite locally and the list is sorted again, which appends "_FAV" to
	 * its id and moves it into the favourite group, so an id "42" becomes "42_FAV".
	 */
	private void parseApiResponse_ManageFavoriteRecipe(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if(status.equalsIgnoreCase("true")){
				message = jobj.getString("message");

				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				if(getActivity() == null) return;
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), message, false);
				if(Constant_ArrayList.recipe_ArrayList.get(clickedPositionInList_fav).getIs_favorite().equalsIgnoreCase("true")){
					execute_recipesAsync();
				}
				else{

					Constant_ArrayList.recipe_ArrayList.get(clickedPositionInList_fav).setIs_favorite("true");
					sort_recipe_ArrayList();
					recipe_adapter.notifyDataSetChanged();
					recipelist.invalidate();
				}
			}
			else if(status.equalsIgnoreCase("false")){
				message = jobj.getString("message");
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				// Marks the favourite call as the one to retry if the message turns out to be an
				// invalid token.
				strSourceApi = "managefavoriterecipe";
				mHandler.sendEmptyMessage(2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Rebuilds recipe_ArrayList from the "recipes" array. A missing string field becomes "" and a
	 * missing cost becomes 0f; a present cost is read as a string and converted with
	 * Float.valueOf.
	 */
	private void parseResponseof_getRecipes(String apiResult) {
		try {

			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if(status.equalsIgnoreCase("true")){

				if(jobj.has("recipes")){

					JSONArray jarr = jobj.getJSONArray("recipes");
					// The list is only cleared once the reply has a recipes array, so a reply
					// without one leaves the earlier list in place.
					Constant_ArrayList.recipe_ArrayList.clear();
					for(int i=0;i < jarr.length();i++){

						JSONObject innrobj = jarr.getJSONObject(i);
						Recipes_Bean recipesbean = new Recipes_Bean();
						if(innrobj.has("recipe_id")){
							recipesbean.setRecipe_id(innrobj.getString("recipe_id"));
						}else{
							recipesbean.setRecipe_id("");
						}
						if(innrobj.has("recipe_name")){
							recipesbean.setRecipe_name(innrobj.getString("recipe_name"));
						}else{
							recipesbean.setRecipe_name("");
						}
						if(innrobj.has("cost")){
							recipesbean.setCost(Float.valueOf(innrobj.getString("cost")));
						}else{
							recipesbean.setCost(0f);
						}
						if(innrobj.has("legend")){
							recipesbean.setLegend(innrobj.getString("legend"));
						}else{
							recipesbean.setLegend("");
						}
						if(innrobj.has("serves")){
							recipesbean.setServes(innrobj.getString("serves"));
						}else{
							recipesbean.setServes("");
						}
						if(innrobj.has("is_favorite")){
							recipesbean.setIs_favorite(innrobj.getString("is_favorite"));
						}else{
							// An absent flag is stored as "", which the sort treats the same as
							// not favourite.
							recipesbean.setIs_favorite("");
						}
						if(innrobj.has("is_shared")){
							recipesbean.setIs_shared(innrobj.getString("is_shared"));
						}else{
							recipesbean.setIs_shared("");
						}
						if(innrobj.has("is_custom")){
							recipesbean.setIs_custom(innrobj.getString("is_custom"));
						}else{
							recipesbean.setIs_custom("");
						}
						Constant_ArrayList.recipe_ArrayList.add(recipesbean);

					}
					// Sorting happens before message 1 so the adapter redraws in grouped order.
					sort_recipe_ArrayList();
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					mHandler.sendEmptyMessage(1);
				}
				else{
					mHandler.sendEmptyMessage(1);
				}

			}
			else if(status.equalsIgnoreCase("false")){
				message = jobj.getString("message");
				// A re-login after this failure reloads the recipes.
				strSourceApi = "getrecipes";
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				mHandler.sendEmptyMessage(2);
			}
		}
		catch (JSONException e) {

			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}

	}

	// orders the recipes as general, favourite, custom, shared and marks the first of each group as header
	private void sort_recipe_ArrayList() {

		// A recipe goes into only one group, checked in the order favourite, custom, shared. A
		// recipe both favourite and custom is listed only as a favourite. Input [A general, B
		// favourite, C custom, D general] becomes [A, D, B, C], with B marked FAVORITE_FIRST_ITEM
		// and C marked CUSTOM_FIRST_ITEM.
		ArrayList<Recipes_Bean> alFav_recipes  = new ArrayList<Recipes_Bean>();
		ArrayList<Recipes_Bean> alCustom_recipes = new ArrayList<Recipes_Bean>();
		ArrayList<Recipes_Bean> alShared_recipes = new ArrayList<Recipes_Bean>();
		ArrayList<Recipes_Bean> alGeneral_recipes = new ArrayList<Recipes_Bean>();
		for(int i = 0;i < Constant_ArrayList.recipe_ArrayList.size(); i++){
			// Header flags are reset first because a list that has already been sorted is sorted
			// again after a favourite toggle. Without the reset, an old header flag would stay on
			// an item that is no longer first in its group.
			Constant_ArrayList.recipe_ArrayList.get(i).setIsHeaderOf(Constant_keys.GENERAL_ITEM);//set all header flags off
		}
		for(int i = 0;i < Constant_ArrayList.recipe_ArrayList.size(); i++){

			Recipes_Bean mRecipes_Bean = Constant_ArrayList.recipe_ArrayList.get(i);
			if(mRecipes_Bean.getIs_favorite().equalsIgnoreCase("true")){
				// The suffix changes the bean itself, so any selected entry holding the same bean
				// sees the new id too.
				mRecipes_Bean.setRecipe_id(mRecipes_Bean.getRecipe_id()+"_FAV");
				alFav_recipes.add(mRecipes_Bean);
			}
			else if(mRecipes_Bean.getIs_custom().equalsIgnoreCase("true")){
				alCustom_recipes.add(mRecipes_Bean);
			}
			else if(mRecipes_Bean.getIs_shared().equalsIgnoreCase("true")){
				alShared_recipes.add(mRecipes_Bean);
			}
			else{
				alGeneral_recipes.add(mRecipes_Bean);
			}
		}
		Constant_ArrayList.recipe_ArrayList.clear();
		Constant_ArrayList.recipe_ArrayList.addAll(alGeneral_recipes);
		// A header is only set for a non-empty group, and general recipes never get one.
		if(alFav_recipes.size() > 0){
			alFav_recipes.get(0).setIsHeaderOf(Constant_keys.FAVORITE_FIRST_ITEM);
			Constant_ArrayList.recipe_ArrayList.addAll(alFav_recipes);
		}
		if(alCustom_recipes.size() > 0){
			alCustom_recipes.get(0).setIsHeaderOf(Constant_keys.CUSTOM_FIRST_ITEM);
			Constant_ArrayList.recipe_ArrayList.addAll(alCustom_recipes);
		}
		if(alShared_recipes.size() > 0){
			alShared_recipes.get(0).setIsHeaderOf(Constant_keys.SHARED_FIRST_ITEM);
			Constant_ArrayList.recipe_ArrayList.addAll(alShared_recipes);
		}
	}

	// returns the recipe id without the "_FAV" suffix given to favourite recipes
	private String getActualRecipeId(int index) {

		// Cuts at the first "_FAV", so "42_FAV" and "42_FAV_FAV" both give "42", and an id without
		// it is returned unchanged.
		String temp_recipe_id = Constant_ArrayList.recipe_ArrayList.get(index).getRecipe_id();
		int indexOf_Fav = temp_recipe_id.indexOf("_FAV", 0);
		if(indexOf_Fav  != -1 ){
			temp_recipe_id = temp_recipe_id.substring(0, indexOf_Fav);
			BuildAMenu_AppDelegate.showLog("alex", "temp_recipe_id regained id:"+temp_recipe_id, 2);
		}
		return temp_recipe_id;
	}

	private void parseResponseof_getBuilMenu(String apiResult) {

		// The calendar save flag is cleared before the reply is read, whatever the outcome.
		BuildAMenu_AppDelegate.calendar_saveFlag = false;
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if(status.equalsIgnoreCase("true")){

				if(jobj.has("menuid")){
					// Only taken when the reply carries a menuid; message 4 is posted either way.
					menu_id = jobj.getString("menuid");
				}
				mHandler.sendEmptyMessage(4);

			}
			else if(status.equalsIgnoreCase("false")){
				message = jobj.getString("message");
				// A re-login after this failure sends the build request again.
				strSourceApi = "buildamenu";
				mHandler.sendEmptyMessage(2);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * On success the reply's user fields and token replace the current ones; the token is
	 * committed to preferences by handler branch 5 or 6. With strSourceApi null no retry is
	 * posted.
	 */
	private void parseResponseof_Login(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if(status.equalsIgnoreCase("true")){

				user_id = jobj.getString("uid");
				username = jobj.getString("uname");
				u_mail = jobj.getString("umail");
				access_token = jobj.getString("access_token");
				// retry the call that failed because of the invalid token
				if(strSourceApi != null){

					if(strSourceApi.equals("managefavoriterecipe")){
						mHandler.sendEmptyMessage(6);
					}
					else{

						mHandler.sendEmptyMessage(5);
					}
				}
			}
			else if(status.equalsIgnoreCase("false")){
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Adds the counts 1 to 10 that the row spinners offer; the caller clears the list first.
	 */
	public void spinner_arrayList() {

		for(int i=1;i<=10;i++){

			Constant_ArrayList.spinner_ArrayList.add(i);

		}

	}	
}
