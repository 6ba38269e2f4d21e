/*
 * Shows the recipes for a chosen store and menu as a list, lets the user open a recipe or toggle
 * its favorite flag, and recovers from an expired access token by logging in again and retrying.
 * onCreateView loads ids from shared preferences and other fragments' static fields, sets up the
 * host activity's header, and either reuses the static Constant_ArrayList.viewRecipes_ArrayList or
 * fetches it. Background tasks report back through onReciveApiResult, whose parsers update shared
 * state and post numbered messages to mHandler, which updates the UI on the main thread.
 * strSourceApi records which request failed, so that a successful re-login retries the same
 * request.
 */
package bam.fragments;

import android.content.Context;
import bam.constant_keyStore.Api_keys;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.ViewRecipe_Adapter;
import bam.asyncTasks.GetViewRecipes_Async;
import bam.asyncTasks.Login_Async;
import bam.asyncTasks.ManageFavoriteRecipe;
import bam.beans.Ingredient;
import bam.beans.ViewRecipe_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRecipe_Fragment extends Fragment implements GetApiResult,
		View.OnClickListener {
	private ListView viewrecipe_list;
	private View view;
	TextView viewrecipedate_text;
	private String viewRecipes_header;
	private String selected_viewRecipe = "", strSourceApi;
	private ViewRecipe_Adapter viewrecipe_adapter;
	private String viewrecipe_Flag;
	private Handler mHandler = new Handler();
	private String menuCreated_date;
	private String menu_date;
	private String menuCreated_store;
	private String storeId = "";
	private String menuId = "";
	private String user_id = "";
	private String access_token = "";
	private String storeName;
	private String status;
	private String message;
	private String menuCreateddate;
	Context mContext;
	private View.OnClickListener mOnClickListener_lItem;
	/**
	 * Position of the row whose favorite icon was last tapped; the favorite response parser and
	 * the message 6 retry both act on this index, so it must still match the list when the
	 * response arrives.
	 */
	private int clickedPositionInList_fav;

	public ViewRecipe_Fragment(FragmentActivity Activitycontext) {
		mContext = Activitycontext;
	}

	public ViewRecipe_Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewrecipes_fragment, null);
		// The flag chooses where fetchDate_frmSharedprefrenec takes the store and menu ids from,
		// so it has to be read before that call.
		if (getArguments().getString("viewrecipe_Flagkey").equalsIgnoreCase("")
				|| getArguments().getString("viewrecipe_Flagkey") != null) {
			viewrecipe_Flag = getArguments().getString("viewrecipe_Flagkey");
		}

		mOnClickListener_lItem = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the adapter to tag each clickable row view with its list
				// position as an Integer.
				clickedPositionInList_fav = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.img_fav_viewrecipes_li:
					executeManageFavoriteRecipeAsync(clickedPositionInList_fav);

					break;
				default:
					break;
				}

			}
		};

		// The order matters: setup_view builds the header from storeName, which is set here, and
		// the adapter can only be attached after setup_view has found viewrecipe_list.
		fetchDate_frmSharedprefrenec();
		setup_view();
		viewrecipe_adapter = new ViewRecipe_Adapter(getActivity(),mOnClickListener_lItem);
		viewrecipe_list.setAdapter(viewrecipe_adapter);

		// The list is static, so data left over from an earlier visit is shown without a new
		// request; the parser appends to it and never clears it.
		if (Constant_ArrayList.viewRecipes_ArrayList != null
				&& Constant_ArrayList.viewRecipes_ArrayList.size() > 0) {
			viewrecipe_adapter.notifyDataSetChanged();
		} else {
			execute_getViewRecipesAsync();
		}

		// 1: recipes parsed, 2: API reported failure, 3: parse error,
		// 5/6: re-login succeeded, retry the view-menu / favorite request
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages can arrive after the fragment is detached, and every branch below needs
				// the activity for dialogs or preferences.
				if (getActivity() == null) return;
				if (msg.what == 1) {
					if (Constant_ArrayList.viewRecipes_ArrayList.size() > 0) {
						viewrecipe_adapter.notifyDataSetChanged();
					} else
						BuildAMenu_AppDelegate
								.ShowAlert(
										getActivity(),
										getResources().getString(
												R.string.app_name),
										"No data for the current selection",
										false);

				} else if (msg.what == 3) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources()
									.getString(R.string.serverConnectionError),
							false);
				} else if (msg.what == 2) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.showLog("appLog",
							"inside invalid access toke" + message, 2);
					// Only a token error triggers an automatic re-login with the saved
					// credentials; any other server message is just shown to the user.
					if (message
							.equalsIgnoreCase("Invalid Token. Access Denied")
							|| message.contains("Invalid Token")) {
						BuildAMenu_AppDelegate.showLog("appLog",
								"executeing login async", 2);
						BuildAMenu_AppDelegate.showProgressDialog(
								getActivity(),
								getActivity().getResources().getString(
										R.string.app_name), getActivity()
										.getResources().getString(
												R.string.ProgressDialogMessage));
						execute_loginAysnc();
					} else
					{ BuildAMenu_AppDelegate.showLog("appLog",
							"access denied else", 2);

						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								message, false);}
				} else if (msg.what == 5) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// The new token is saved before the retry so that the request and later
					// screens read the refreshed value.
					SharedPreference_Data.mAppEditor = getActivity()
							.getSharedPreferences("buildamenu",
									Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token",
							access_token);
					SharedPreference_Data.mAppEditor.commit();
					BuildAMenu_AppDelegate.showLog("appLog",
							"build menu new access token", 2);
					// Clearing the source marks the pending retry as handled before the request is
					// sent again.
					strSourceApi = "";
					execute_getViewRecipesAsync();
				} else if (msg.what == 6) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					SharedPreference_Data.mAppEditor = getActivity()
							.getSharedPreferences("buildamenu",
									Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token",
							access_token);
					SharedPreference_Data.mAppEditor.commit();
					strSourceApi = "";
					executeManageFavoriteRecipeAsync(clickedPositionInList_fav);

				}
			}

		};

		return view;
	}

	private void fetchDate_frmSharedprefrenec() {
		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu",
						Context.MODE_PRIVATE);
		user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");
		access_token = SharedPreference_Data.mAppPreferences.getString(
				"access_token", "");
		String m_Id = SharedPreference_Data.mAppPreferences.getString("menuid",
				"");
		// Flag "1" means the screen was opened from the user's saved menus and takes all three
		// values from MyMenu_Fragment; any other value uses the grocery-store selection and the
		// menu id saved in preferences.
		if (viewrecipe_Flag.equalsIgnoreCase("1")) {
			storeId = MyMenu_Fragment.myMenu_selectedStoreId;
			menuId = MyMenu_Fragment.myMenu_selectedMenuId;
			storeName = MyMenu_Fragment.myMenu_selectedStoreName;
		} else {
			storeId = GroceryStore_Fragment.listitem_storeid;
			storeName = GroceryStore_Fragment.selected_storeName;
			menuId = m_Id;
		}
	}

	private void setup_view() {

		viewrecipedate_text = (TextView) view
				.findViewById(R.id.viewrecipedate_text);
		// The header joins the store name, the menu date held in BuildMenu_Fragment and a fixed
		// label, each separated by a space, and is also passed on to the recipe detail screen.
		viewRecipes_header = storeName + " " + BuildMenu_Fragment.menu_date
				+ " " + getResources().getString(R.string.recipe_headertext);
		viewrecipedate_text.setText(viewRecipes_header);
		viewrecipe_list = (ListView) view.findViewById(R.id.viewrecipe_list);
		( (BuildingMenu_Activity) getActivity()).header_title.setText(getResources()
				.getString(R.string.recipe_txt));
		((BuildingMenu_Activity) getActivity()).recipe_count_txtview.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		((BuildingMenu_Activity) getActivity()).header_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).cart_img.setVisibility(View.INVISIBLE);
		((BuildingMenu_Activity) getActivity()).step1_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		((BuildingMenu_Activity) getActivity()).step1_layout.setOnClickListener(this);
		((BuildingMenu_Activity) getActivity()).step2_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step2));
		((BuildingMenu_Activity) getActivity()).step3_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step3_selected));
		((BuildingMenu_Activity) getActivity()).view_xml.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).back_img.setOnClickListener(this);
		setup_ViewAction();

	}

	private void setup_ViewAction() {

		// The tapped position indexes the shared static list directly, so the adapter has to show
		// that list in the same order.
		viewrecipe_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {

				selected_viewRecipe = Constant_ArrayList.viewRecipes_ArrayList
						.get(pos).getName();
				Fragment recipe_fragment = new ViewRecipeInfo_Fragment();

				Bundle args = new Bundle();
				args.putString("selected_recipe_id",
						Constant_ArrayList.viewRecipes_ArrayList.get(pos)
								.getRecipe_id());
				args.putString("selected_recipe_is_favorite",
						Constant_ArrayList.viewRecipes_ArrayList.get(pos)
								.getIs_favorite());
				args.putString("selected_viewRecipe", selected_viewRecipe);
				args.putString("header_date", viewRecipes_header);
				args.putString("store_name", storeName);
				// The recipe id, favorite flag, name, header and store name go into the bundle
				// that the recipe detail fragment receives.
				BuildAMenu_AppDelegate.show_Fragment(getActivity(),
						R.id.buildingmenu_container, "recipe", recipe_fragment,
						args);
			}
		});

	}

	private void execute_getViewRecipesAsync() {
		String url = Api_keys.BaseUrl + Api_keys.getViewRecipes;
		// Connectivity is checked first; offline the user only sees an alert, and no callback
		// follows.
		if (CheckInternetConnection.checkconnection(getActivity()))
			new GetViewRecipes_Async(getActivity(), this, url, user_id,
					storeId, menuId, access_token).execute();
		else
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.noNetworkConnectd), false);
	}

	private void execute_loginAysnc() {
		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu",
						Context.MODE_PRIVATE);
		// Re-login uses the username and password kept in preferences; the trailing 1 is passed
		// unchanged to Login_Async.
		String username = SharedPreference_Data.mAppPreferences.getString(
				"uname", "");
		String passwd = SharedPreference_Data.mAppPreferences.getString(
				"pass_word", "");
		if (CheckInternetConnection.checkconnection(getActivity())) {
			new Login_Async(getActivity(), this, url, username, passwd, 1)
					.execute();
		} else {
			// The progress dialog shown by the token-error branch of the handler is closed here,
			// because no login callback will come.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),
					getActivity().getResources().getString(R.string.app_name),
					getActivity().getResources().getString(
							R.string.noNetworkConnectd), false);
		}
	}

	protected void executeManageFavoriteRecipeAsync(int position) {
		String urlManageFavoriteRecipe = Api_keys.BaseUrl + Api_keys.MANAGE_FAVORITE_RECIPE;
		if (CheckInternetConnection.checkconnection(getActivity())) {
			BuildAMenu_AppDelegate.showProgressDialog(
					getActivity(),
					getActivity().getResources().getString(R.string.app_name),
					getActivity().getResources().getString(
							R.string.ProgressDialogMessage));
			// The request asks for the opposite of the current flag, compared case-insensitively:
			// "TRUE" or "true" sends "FALSE", while any other value, including "" for a missing
			// flag, sends "TRUE".
			if (Constant_ArrayList.viewRecipes_ArrayList.get(position)
					.getIs_favorite().equalsIgnoreCase("TRUE")) {
				new ManageFavoriteRecipe(getActivity(), this,
						urlManageFavoriteRecipe,
						Constant_ArrayList.viewRecipes_ArrayList.get(position)
								.getRecipe_id(), "FALSE").execute();
			} else {
				new ManageFavoriteRecipe(getActivity(), this,
						urlManageFavoriteRecipe,
						Constant_ArrayList.viewRecipes_ArrayList.get(position)
								.getRecipe_id(), "TRUE").execute();
			}
		} else
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.noNetworkConnectd), false);
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		// Results are routed by API name; empty recipe or login results are dropped without any
		// message to the handler.
		if (ApiName.equalsIgnoreCase("BuildAMenu_getViewRecipesResult")) {
			if (ApiResult != null && ApiResult.length() > 0)
				parseResponseof_getViewRecipes(ApiResult);
		} else if (ApiName.equalsIgnoreCase("BuildAMenu_loginResult")) {
			if (ApiResult != null && ApiResult.length() > 0)
				parseResponseof_Login(ApiResult);
		} else if (ApiName.equalsIgnoreCase("BuildAMenu_ManageFavoriteRecipe_Result")) {
			parseApiResponse_ManageFavoriteRecipe(ApiResult);
		}

	}

	private void parseApiResponse_ManageFavoriteRecipe(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			// On success the local flag is flipped to match the server instead of reloading the
			// list: "true" becomes "false" and anything else becomes "true". A status that is
			// neither "true" nor "false" changes nothing.
			if (status.equalsIgnoreCase("true")) {

				message = jobj.getString("message");
				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				if (getActivity() != null)
				BuildAMenu_AppDelegate.ShowAlert(getActivity(),
						getResources().getString(R.string.app_name), message,
						false);
				if (Constant_ArrayList.viewRecipes_ArrayList.get(
						clickedPositionInList_fav).getIs_favorite()
						.equalsIgnoreCase("true")) {
					Constant_ArrayList.viewRecipes_ArrayList.get(
							clickedPositionInList_fav).setIs_favorite("false");
				} else {
					Constant_ArrayList.viewRecipes_ArrayList.get(
							clickedPositionInList_fav).setIs_favorite("true");
				}
				viewrecipe_adapter.notifyDataSetChanged();
				viewrecipe_list.invalidate();
			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");

				BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
				// Records the failed request so that, if the failure is an invalid token, a
				// successful login retries the favorite toggle via message 6.
				strSourceApi = "managefavoriterecipe";
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			// A malformed response goes to the handler as message 3, which shows the server
			// connection error.
			mHandler.sendEmptyMessage(3);
		}
	}

	private void parseResponseof_getViewRecipes(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);

			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {

				if (jobj.has("store"))
					menuCreated_store = jobj.getString("store");
				else
					menuCreated_store = "";

				if (jobj.has("created")) {

					// "created" holds seconds since the epoch, so it is multiplied by 1000 to get
					// the milliseconds that Timestamp expects.
					Timestamp timeStamp = new Timestamp(Long.parseLong(jobj
							.getString("created")) * 1000);
					// java.sql.Date.toString gives yyyy-MM-dd in the default time zone, which the
					// next formatter parses back so it can be reformatted as "dd MMM yyyy".
					String serverdate = new java.sql.Date(timeStamp.getTime())
							.toString();
					String inputPattern = "yyyy-MM-dd";
					DateFormat inputFormatter = new SimpleDateFormat(
							inputPattern);
					java.util.Date date1 = null;

					try {
						date1 = inputFormatter.parse(serverdate);

						String outputPattern = "dd MMM yyyy";
						DateFormat outputFormatter = new SimpleDateFormat(
								outputPattern);
						String output = outputFormatter.format(date1);

						String[] splitday = output.split(" ");
						if (splitday.length > 2) {
						String dayprifix = "";
						int day = Integer.parseInt(splitday[0]);
						// Picks the English ordinal suffix: 11, 12 and 13 map to case 0 and get
						// "th", while the rest use the last digit, so 1 gives "1st", 22 gives
						// "22nd", 23 gives "23rd" and 14 gives "14th".
						switch (day % 100 >= 11 && day % 100 <= 13 ? 0 : day % 10) {
						case 1:
							dayprifix = "st";
							break;
						case 2:
							dayprifix = "nd";
							break;
						case 3:
							dayprifix = "rd";
							break;

						default:
							dayprifix = "th";
							break;
						}

						// The result has the form "22nd MMM yyyy"; if the date could not be
						// parsed, the exception is only printed and menuCreated_date keeps its
						// earlier value.
						menuCreated_date = splitday[0] + dayprifix + " "
								+ splitday[1] + " " + splitday[2];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
					menuCreated_date = "";

				if (jobj.has("recipes")) {

					JSONArray jarr = jobj.getJSONArray("recipes");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject viewrecipeObj = jarr.getJSONObject(i);
						ViewRecipe_Bean viewRecipes_bean = new ViewRecipe_Bean();
						// Every missing field in a recipe or ingredient becomes "", so later
						// string comparisons, such as the favorite check, get a non-null value as
						// long as the key is absent.
						if (viewrecipeObj.has("category"))
							viewRecipes_bean.setCategory(viewrecipeObj
									.getString("category"));
						else
							viewRecipes_bean.setCategory("");

						if (viewrecipeObj.has("serves"))
							viewRecipes_bean.setServes(viewrecipeObj
									.getString("serves"));
						else
							viewRecipes_bean.setServes("");

						if (viewrecipeObj.has("approximatecost"))
							viewRecipes_bean.setApproximatecost(viewrecipeObj
									.getString("approximatecost"));
						else
							viewRecipes_bean.setApproximatecost("");
						if (viewrecipeObj.has("directions"))
							viewRecipes_bean.setDirections(viewrecipeObj
									.getString("directions"));
						else
							viewRecipes_bean.setDirections("");

						if (viewrecipeObj.has("name"))
							viewRecipes_bean.setName(viewrecipeObj
									.getString("name"));
						else
							viewRecipes_bean.setName("");

						if (viewrecipeObj.has("recipe_id"))
							viewRecipes_bean.setRecipe_id(viewrecipeObj
									.getString("recipe_id"));
						else
							viewRecipes_bean.setRecipe_id("");

						if (viewrecipeObj.has("is_favorite"))
							viewRecipes_bean.setIs_favorite(viewrecipeObj
									.getString("is_favorite"));
						else
							viewRecipes_bean.setIs_favorite("");

						if (viewrecipeObj.has("ingredients")) {
							JSONArray ingredint_arr = viewrecipeObj
									.getJSONArray("ingredients");
							for (int j = 0; j < ingredint_arr.length(); j++) {
								JSONObject ingredientObj = ingredint_arr
										.getJSONObject(j);
								Ingredient viewrecipeIngredient_bean = new Ingredient();

								if (ingredientObj.has("qty"))
									viewrecipeIngredient_bean
											.setQty(ingredientObj
													.getString("qty"));
								else
									viewrecipeIngredient_bean.setQty("");

								if (ingredientObj.has("ingredient"))
									viewrecipeIngredient_bean
											.setIngredient_name(ingredientObj
													.getString("ingredient"));
								else
									viewrecipeIngredient_bean
											.setIngredient_name("");

								if (ingredientObj.has("directions"))
									viewrecipeIngredient_bean
											.setDirection(ingredientObj
													.getString("directions"));
								else
									viewrecipeIngredient_bean.setDirection("");
								// Ingredients are added to the list owned by the bean, so the bean
								// must create that list itself.
								viewRecipes_bean.getViewRecipesIngredient().add(
										viewrecipeIngredient_bean);
							}
						}

						// Recipes are appended to the shared static list, so a second successful
						// fetch without clearing it would show each recipe twice.
						Constant_ArrayList.viewRecipes_ArrayList
								.add(viewRecipes_bean);

					}
				}
				// Sent even when "recipes" is absent; the handler then shows the "No data" alert
				// if the shared list is empty.
				mHandler.sendEmptyMessage(1);
				BuildAMenu_AppDelegate.showLog("appLog",
						"viewRecipes_ArrayList =="
								+ Constant_ArrayList.viewRecipes_ArrayList
										.size(), 2);

			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");

				// Marks the recipe fetch as the request to retry if the failure is an invalid
				// token.
				strSourceApi = "viewmenu";
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			// Any recipes added before the parse error stay in the shared list.
			mHandler.sendEmptyMessage(3);
		}
	}

	private void parseResponseof_Login(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {
				// The new token is kept in the field; the handler persists it and uses it for the
				// retry, since the fetch helpers read access_token.
				access_token = jobj.getString("access_token");
				// Only a recorded failing request leads to a retry: "managefavoriterecipe" repeats
				// the toggle and any other non-null value repeats the recipe fetch.
				if (strSourceApi != null) {
					if (strSourceApi.equals("managefavoriterecipe"))
						mHandler.sendEmptyMessage(6);
					else
						mHandler.sendEmptyMessage(5);
				}

			} else if (status.equalsIgnoreCase("false")) {
				// A failed login goes through the same message 2 branch, which decides between
				// another login and an alert based on the message text.
				message = jobj.getString("message");

				mHandler.sendEmptyMessage(2);
			}

		} catch (Exception e) {
			// This catches every exception, not only JSON errors, so a missing field is also
			// reported as message 3.
			e.printStackTrace();

			mHandler.sendEmptyMessage(3);
		}

	}

	@Override
	public void onClick(View v) {
		// Only a view with id left_img is handled, and it forwards to the activity's back
		// navigation.
		switch(v.getId())
		{
		case R.id.left_img:
			((BuildingMenu_Activity) getActivity()).onBackPressed();
			break;
		}
		
	}
}
