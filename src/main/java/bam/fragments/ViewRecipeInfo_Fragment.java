/*
 * Shows one recipe's category, serves, cost, directions and ingredients by finding it by name in
 * the shared Constant_ArrayList.viewRecipes_ArrayList. It runs inside either BuildingMenu_Activity
 * or CellInfo_Activity, and which one is decided by whether the "cellinfo_viewIngredients"
 * argument was supplied. In BuildingMenu_Activity the host's header cart image becomes a favorite
 * toggle that calls Utility.executeManageFavoriteRecipeAsync, with results coming back through
 * onReciveApiResult. A failed favorite call with an "Invalid Token" message starts a re-login, and
 * a successful login saves the token and retries the call; mHandler messages 2, 3 and 6 carry
 * these steps onto the main thread.
 */
package bam.fragments;

import android.content.Context;
import android.os.Bundle;
import bam.constant_keyStore.Api_keys;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.viewRecipesInfoAdapter;
import bam.asyncTasks.Login_Async;
import bam.beans.Ingredient;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.CellInfo_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.extrawidgets.Utility;
import bam.iterfaces.GetApiResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRecipeInfo_Fragment extends Fragment implements View.OnClickListener,GetApiResult {

	private View view;
	/**
	 * selected_viewRecipe is the name used as the lookup key. frm_cellInoActivity stays empty for
	 * the BuildingMenu_Activity host and is non-empty for CellInfo_Activity. strSourceApi records
	 * that a favorite call is what triggered a re-login.
	 */
	private String selected_viewRecipe = "", frm_cellInoActivity = "",
			selected_recipe_id, selected_recipe_is_favorite, strSourceApi;
	private TextView recipename, no_ofserves, cost, recipe_title, categoryname,
			direction_desc;
	viewRecipesInfoAdapter viewrecipeInfo_adapter;
	private ArrayList<Ingredient> ingredientArrayList = new ArrayList<>();
	private ArrayList<String> viewRecipe_dietArraylist = new ArrayList<>();
	private String headerTitle = "",storeName="";
	private ListView ingredient_list;
	/**
	 * Hold the last parsed response; handler case 2 reads message to decide whether to re-login.
	 */
	private String message, status;
	/**
	 * Replaced by the message-handling subclass in initHandler during onCreateView, before any API
	 * result can be posted to it.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Filled by parseResponseof_Login and written to shared preferences by handler case 6.
	 */
	private String access_token = "";
	private ImageView imgArrowSeeMore_viewRecipeInfo;
	/**
	 * True while the directions are collapsed to descriptionMaxLines with an ellipsis.
	 */
	private boolean isSeeMoreArrowDown=true;
	private String strDirections;
	private int descriptionMaxLines=3;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.viewrecipeinfo_fragment_expands, null);
		if (getArguments() != null) {
			selected_viewRecipe = getArguments().getString(
					"selected_viewRecipe");
			selected_recipe_id = getArguments().getString("selected_recipe_id");
			selected_recipe_is_favorite = getArguments().getString(
					"selected_recipe_is_favorite");
			headerTitle = getArguments().getString("header_date");
			storeName = getArguments().getString("store_name");
			// When this key is absent, frm_cellInoActivity keeps its empty default, which selects
			// the BuildingMenu_Activity path in setup_view, onClick and onDestroyView.
			if (getArguments().getString("cellinfo_viewIngredients") != null)
				frm_cellInoActivity = getArguments().getString(
						"cellinfo_viewIngredients");
		}

		BuildAMenu_AppDelegate.showLog("tester", "headerTitle===" + frm_cellInoActivity, 2);
		// setup_view must run first, because getViewReciepInfo writes into the text views it finds
		// and reads descriptionMaxLines, which it sets.
		setup_view();
		initHandler();
		getViewReciepInfo();
		// The adapter wraps the same list instance that getViewReciepInfo just filled, so it shows
		// the ingredients of the matched recipe.
		viewrecipeInfo_adapter = new viewRecipesInfoAdapter(getActivity(),
				ingredientArrayList, "");
		ingredient_list.setAdapter(viewrecipeInfo_adapter);
		return view;
	}

	private void initHandler() {
		// Created on the main thread during onCreateView, so the messages the parse methods send
		// are handled on the UI thread.
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				// Results can arrive after the fragment is detached; without this check, the
				// getResources and dialog calls would have no activity.
				if (getActivity() == null) return;
				// Message 3: the response could not be parsed, so a generic server connection
				// error is shown.
				if (msg.what == 3) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),
							getResources().getString(R.string.serverConnectionError), false);
				}else if (msg.what == 2) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.showLog("tester", "inside invalid access toke"+message, 2);
					// For a token error the progress dialog is shown again and stays up through
					// the login call, whose result returns via onReciveApiResult.
					if(message.equalsIgnoreCase("Invalid Token. Access Denied") ||  message.contains("Invalid Token")){
						BuildAMenu_AppDelegate.showLog("tester", "executeing login async", 2);
								BuildAMenu_AppDelegate.showProgressDialog(getActivity(),getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
								execute_loginAysnc();
								
					}else{
						BuildAMenu_AppDelegate.showLog("tester","access denied else", 2);
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name), message,
							false);
					}
				} else if (msg.what == 6) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences(
							"buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();
					strSourceApi="";
					executeManageFavoriteRecipeAsync();
				}
			}
		};

	}

	/**
	 * Sends the recipe id and its current favorite flag, and passes this fragment as the
	 * GetApiResult callback for the result.
	 */
	protected void executeManageFavoriteRecipeAsync() {
		Utility.executeManageFavoriteRecipeAsync(getActivity(), this,selected_recipe_id,selected_recipe_is_favorite);		
	}

	private void setup_view() {
		recipe_title = (TextView) view.findViewById(R.id.recipe_title);
		recipename = (TextView) view.findViewById(R.id.recipename);
		recipename.setText(selected_viewRecipe);
		direction_desc = (TextView) view.findViewById(R.id.direction_desc);
		direction_desc.setEnabled(false);
		// The resource string differs by device configuration; when it reads "Tablet" the
		// collapsed directions show 5 lines instead of 3.
		if(getResources().getString(R.string.ingredient_header).equalsIgnoreCase("Tablet"))
			descriptionMaxLines=5;
		else
			descriptionMaxLines=3;
		imgArrowSeeMore_viewRecipeInfo=(ImageView)view.findViewById(R.id.imgArrowSeeMore_viewRecipeInfo);
		imgArrowSeeMore_viewRecipeInfo.setOnClickListener(this);
		cost = (TextView) view.findViewById(R.id.cost);
		no_ofserves = (TextView) view.findViewById(R.id.no_ofserves);
		categoryname = (TextView) view.findViewById(R.id.categoryname);
		ingredient_list = (ListView) view.findViewById(R.id.ingredient_list);

		// Each branch casts getActivity() to the host type chosen by frm_cellInoActivity, so this
		// fragment must be added to the matching activity.
		if (frm_cellInoActivity.equalsIgnoreCase("")) {
			((BuildingMenu_Activity) getActivity()).header_title
					.setText(getResources().getString(R.string.recipe_txt));
			BuildAMenu_AppDelegate.showLog("tester", "frm_cellInoActivity==" + frm_cellInoActivity, 2);
			recipe_title.setText(headerTitle);
			// The favorite flag must be present in the arguments on this path. A comparison that
			// ignores case accepts both the initial "TRUE" and the "true" written after a toggle.
			if (selected_recipe_is_favorite.equalsIgnoreCase("TRUE")) {
				((BuildingMenu_Activity) getActivity()).imageview_shoppingcart
						.setImageResource(R.drawable.fav_image);
			} else {
				((BuildingMenu_Activity) getActivity()).imageview_shoppingcart
						.setImageResource(R.drawable.unfav_image);
			}
			((BuildingMenu_Activity) getActivity()).cart_img
					.setVisibility(View.VISIBLE);
			((BuildingMenu_Activity) getActivity()).cart_img.setClickable(true);
			((BuildingMenu_Activity) getActivity()).cart_img
					.setOnClickListener(this);
			((BuildingMenu_Activity) getActivity()).recipe_count_txtview
					.setVisibility(View.GONE);
			((BuildingMenu_Activity) getActivity()).homebtn
					.setImageResource(R.drawable.back_icon);
			((BuildingMenu_Activity) getActivity()).header_layout
					.setVisibility(View.VISIBLE);
			((BuildingMenu_Activity) getActivity()).step1_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step1));
			((BuildingMenu_Activity) getActivity()).step1_layout
					.setOnClickListener(this);
			((BuildingMenu_Activity) getActivity()).step2_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step2));
			((BuildingMenu_Activity) getActivity()).step3_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step3_selected));
		} else {
			((CellInfo_Activity) getActivity()).header_title
					.setText(getResources().getString(R.string.buildmenu_txt));
			// For example, storeName "Main" and headerTitle "Mon" give "Main Mon RecipeList".
			recipe_title.setText(storeName + " " + headerTitle + " " + "RecipeList");
			((CellInfo_Activity) getActivity()).cart_img
					.setVisibility(View.INVISIBLE);
			((CellInfo_Activity) getActivity()).homebtn
					.setImageResource(R.drawable.back_icon);
			((CellInfo_Activity) getActivity()).header_layout
					.setVisibility(View.VISIBLE);
			((CellInfo_Activity) getActivity()).step1_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step1));
			((CellInfo_Activity) getActivity()).step1_layout
					.setOnClickListener(this);
			((CellInfo_Activity) getActivity()).step2_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step2));
			((CellInfo_Activity) getActivity()).step3_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.step3_selected));
			((CellInfo_Activity) getActivity()).homebtn
					.setOnClickListener(new View.OnClickListener() {

						// On the CellInfo_Activity path the back icon goes straight to the host's
						// back handling.
						@Override
						public void onClick(View v) {
							((CellInfo_Activity) getActivity()).onBackPressed();

						}
					});

		}
	}

	/**
	 * Scans the whole shared list for recipes whose name matches, ignoring case. Each match
	 * overwrites the text fields and appends its ingredients, so two recipes with the same name
	 * would merge their ingredient lists. With no match, the fields keep their layout text and
	 * strDirections stays unset.
	 */
	private void getViewReciepInfo() {
		// Cleared because onCreateView can run again for the same instance when it comes back from
		// the back stack, which would otherwise duplicate entries.
		viewRecipe_dietArraylist.clear();
		ingredientArrayList.clear();
		for (int i = 0; i < Constant_ArrayList.viewRecipes_ArrayList.size(); i++) {
			if (Constant_ArrayList.viewRecipes_ArrayList.get(i).getName()
					.equalsIgnoreCase(selected_viewRecipe)) {
				categoryname.setText(Constant_ArrayList
						.viewRecipes_ArrayList.get(i).getCategory());
				no_ofserves.setText(Constant_ArrayList
						.viewRecipes_ArrayList.get(i).getServes());
				strDirections=Constant_ArrayList.viewRecipes_ArrayList.get(i)
						.getDirections().trim();
				// Starts collapsed, matching the initial isSeeMoreArrowDown value of true.
				direction_desc.setMaxLines(descriptionMaxLines);
				direction_desc.setEllipsize(TextUtils.TruncateAt.END);
				direction_desc.setText(Html.fromHtml(strDirections));
				// The approximate cost is shown after the dollar sign from resources, for example
				// "$" plus "12.50".
				cost.setText(getActivity().getResources().getString(R.string.dollar_sign) + Constant_ArrayList.viewRecipes_ArrayList.get(i)
						.getApproximatecost());
				for (int j = 0; j < Constant_ArrayList.viewRecipes_ArrayList
						.get(i).getViewRecipesIngredient().size(); j++) {
					ingredientArrayList.add(Constant_ArrayList
							.viewRecipes_ArrayList.get(i)
							.getViewRecipesIngredient().get(j));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// left_img and rgt_img are clicks from the host header views this fragment registered on,
		// while the arrow id comes from its own layout.
		switch (v.getId()) {
		case R.id.left_img:
			if (frm_cellInoActivity.equalsIgnoreCase(""))
				((BuildingMenu_Activity) getActivity()).onBackPressed();
			else
				((CellInfo_Activity) getActivity()).onBackPressed();
			break;
		case R.id.rgt_img:
			// Code for manage favorite recipes
			executeManageFavoriteRecipeAsync();
			break;
		case R.id.imgArrowSeeMore_viewRecipeInfo:
			// Expanding removes both the ellipsis and the line cap. Collapsing restores
			// descriptionMaxLines and the end ellipsis, and the arrow icon swaps to match.
			if(isSeeMoreArrowDown){
				direction_desc.setEllipsize(null);
				direction_desc.setMaxLines(Integer.MAX_VALUE);
				direction_desc.setText(Html.fromHtml(strDirections));
				imgArrowSeeMore_viewRecipeInfo.setImageResource(R.drawable.up_arrow_brown_description);
				isSeeMoreArrowDown=false;
			}
			else{
				direction_desc.setEllipsize(TextUtils.TruncateAt.END);
				direction_desc.setMaxLines(descriptionMaxLines);
				direction_desc.setText(Html.fromHtml(strDirections));
				imgArrowSeeMore_viewRecipeInfo.setImageResource(R.drawable.down_arrow_brown_description);
				isSeeMoreArrowDown=true;
			}
			break;
		}

	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
	     // Routes by API name. Null or empty results are dropped without a message.
	     if (ApiName
                 .equalsIgnoreCase("BuildAMenu_ManageFavoriteRecipe_Result")) {
             if (ApiResult != null && ApiResult.length() > 0) {
            	 parseApiResponse_ManageFavoriteRecipe(ApiResult);
                }
         }else if (ApiName
				.equalsIgnoreCase("BuildAMenu_loginResult")) {
			if (ApiResult != null && ApiResult.length() > 0)
				parseResponseof_Login(ApiResult);
		}
	}
	private void execute_loginAysnc() {
		// Credentials come from the "buildamenu" preferences under "uname" and "pass_word", and
		// default to empty strings if they were never saved.
		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences(
				"buildamenu", Context.MODE_PRIVATE);
		String username = SharedPreference_Data.mAppPreferences.getString("uname", "");
		String passwd = SharedPreference_Data.mAppPreferences.getString("pass_word", "");
		if (CheckInternetConnection
				.checkconnection(getActivity()))
			new Login_Async(getActivity(), this, url,username, passwd,1).execute();
		else
			BuildAMenu_AppDelegate
					.ShowAlert(
							getActivity(),
							getActivity().getResources().getString(
									R.string.app_name),
							getActivity()
									.getResources()
									.getString(R.string.noNetworkConnectd),
							false);

	}
	/**
	 * On status "true" the saved token triggers a retry only when strSourceApi marks a pending
	 * favorite call; otherwise nothing else happens. Any exception, including a missing key, sends
	 * message 3.
	 */
	private void parseResponseof_Login(String apiResult) {

		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {
				access_token = jobj.getString("access_token");
				// strSourceApi is set to this value only by the failure path of
				// parseApiResponse_ManageFavoriteRecipe.
				if ((strSourceApi != null && strSourceApi.equals("managefavoriterecipe"))) {
					mHandler.sendEmptyMessage(6);
				}
			}
			else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * On success it shows the server message and flips the local flag and header icon, for example
	 * "TRUE" becomes "false" with the unfav image. On status false it marks strSourceApi and
	 * defers to handler case 2, which re-logs in only for token messages.
	 */
	private void parseApiResponse_ManageFavoriteRecipe(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {
				message = jobj.getString("message");
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				// The dialog is hidden before this check, and the check returns early so the alert
				// and casts never run without an activity.
				if (getActivity() == null) return;
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
						.getString(R.string.app_name), message, false);
				if (selected_recipe_is_favorite.equalsIgnoreCase("TRUE")) {
					((BuildingMenu_Activity) getActivity()).imageview_shoppingcart
							.setImageResource(R.drawable.unfav_image);
					selected_recipe_is_favorite = "false";
				} else {
					((BuildingMenu_Activity) getActivity()).imageview_shoppingcart
							.setImageResource(R.drawable.fav_image);
					selected_recipe_is_favorite = "true";
				}
			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				strSourceApi="managefavoriterecipe";
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}
	}
	/**
	 * For the BuildingMenu_Activity host it gives the header back its cart icon, visibility and
	 * click listener. It also copies the possibly toggled favorite flag into every shared recipe
	 * entry with the same id, so other screens see the change.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (frm_cellInoActivity.equalsIgnoreCase("")) {
			// Failures while restoring the header icons are printed and ignored, so the favorite
			// flag is still written back below.
			try {
				((BuildingMenu_Activity) getActivity()).imageview_shoppingcart
						.setImageResource(R.drawable.cart);
				((BuildingMenu_Activity) getActivity()).cart_img
						.setVisibility(View.INVISIBLE);
				((BuildingMenu_Activity) getActivity()).recipe_count_txtview
						.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Constant_ArrayList.viewRecipes_ArrayList != null) {
				for (int i = 0; i < Constant_ArrayList.viewRecipes_ArrayList
						.size(); i++) {
					if (Constant_ArrayList.viewRecipes_ArrayList.get(i)
							.getRecipe_id().equalsIgnoreCase(selected_recipe_id)) {
						Constant_ArrayList.viewRecipes_ArrayList.get(i)
								.setIs_favorite(selected_recipe_is_favorite);
					}
				}
			}
			((BuildingMenu_Activity) getActivity()).cart_img
					.setOnClickListener((BuildingMenu_Activity) getActivity());
		}
	}
}
