/*
 * Shows a shopping list for a selected menu and store, grouped by store section, and lets the user
 * delete an ingredient from it. onCreateView reads a flag from the arguments, loads ids and the
 * token from shared preferences and static fields, sets up the views, and then either shows the
 * list already held or requests it from the server. The async tasks report back through
 * onReciveApiResult, whose parsers set the shared status and message fields and post a code to
 * mHandler, which updates the UI. A refused request whose message mentions an invalid token
 * triggers a login, saves the new token and then requests the list again.
 */
package bam.fragments;

import android.app.AlertDialog;
import bam.constant_keyStore.Api_keys;
import android.content.Context;
import android.content.DialogInterface;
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

import bam.adapter.ShoppingList_Adapter;
import bam.asyncTasks.GetShoppingList_Async;
import bam.asyncTasks.Login_Async;
import bam.asyncTasks.Remove_IngredientAysc;
import bam.beans.ShoppingList_Bean;
import bam.beans.getShoppingList_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewShoppingList_Fragment extends Fragment implements
		View.OnClickListener, GetApiResult {
	private View view;

	private ShoppingList_Adapter mShoppingList_Adapter;
	private ListView getShopping_list;
	View.OnClickListener mOnClickListener;
	private TextView add_ingredienttxt, shoppinglistRecipe_title;
	private String viewrecipe = "";
	/**
	 * Holds "1" when the menu was picked from MyMenu_Fragment, so its static ids and store name
	 * are used; any other value takes the store from GroceryStore_Fragment and the menu id from
	 * preferences.
	 */
	private String viewrecipe_Flag = "";
	private String user_id = "";
	private String access_token = "";
	private String storeId = "";
	private String menuId = "";
	private String storeName = "";
	private Handler mHandler;
	/**
	 * status and message are written by whichever parser ran last and read later by mHandler, so
	 * each handler branch sees the values of the most recent response.
	 */
	private String status = "";
	private String message = "";
	getShoppingList_Bean getShopping_bean;
	protected String ingredient_name;
	/**
	 * Row index confirmed in the delete dialog; the remove-result branch of mHandler deletes this
	 * row from shopArray.
	 */
	private int delete_pos;
	/**
	 * Maps each section name to its items in response order; cleared at the start of every list
	 * parse.
	 */
	private HashMap<String, ArrayList<ShoppingList_Bean>> shoppingHashMap = new HashMap<String, ArrayList<ShoppingList_Bean>>();
	/**
	 * Flattened list the adapter displays, replaced by getShoppingList after each successful
	 * parse; because it is a field, it keeps its rows when the same fragment instance has its view
	 * recreated.
	 */
	private ArrayList<ShoppingList_Bean> shopArray = new ArrayList<ShoppingList_Bean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewshoppinglist_fragment, null);

		// getArguments() must not be null here, so this fragment has to be shown with an arguments
		// bundle.
		if (getArguments().getString("viewshopping_Flagkey") != null
				&& !getArguments().getString("viewshopping_Flagkey")
						.equalsIgnoreCase("")) {
			viewrecipe_Flag = getArguments().getString("viewshopping_Flagkey");
		}
		BuildAMenu_AppDelegate.showLog("mira", "viewrecipe_Flag="
				+ viewrecipe_Flag, 2);

		// Must run after viewrecipe_Flag is set, because the flag decides which source the store
		// and menu ids come from.
		fetchDate_frmSharedprefrenec();
		setup_view();

		BuildAMenu_AppDelegate.showLog("mira", "Shoppinglist_ArrayList="
				+ Constant_ArrayList.Shoppinglist_ArrayList.size(), 2);
		// The held rows are reused only when both the shared cached list and shopArray have items;
		// otherwise shopArray is emptied and the list is fetched again.
		if (Constant_ArrayList.Shoppinglist_ArrayList.size() > 0
				&& Constant_ArrayList.Shoppinglist_ArrayList != null
				&& shopArray.size() > 0) {
			mShoppingList_Adapter = new ShoppingList_Adapter(getActivity(),
					shopArray, mOnClickListener);
			getShopping_list.setAdapter(mShoppingList_Adapter);
		} else {
			shopArray.clear();
			execute_ShoppingListAysnc();
		}

		// 1: list parsed, 2: request refused, 3: server error,
		// 5: new token received, 6: remove result
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after the fragment has left its activity are dropped, since
				// every branch needs the activity for dialogs or resources.
				if (getActivity() == null) return;
				if (msg.what == 1) {
						if (shopArray.size() > 0) {
							mShoppingList_Adapter = new ShoppingList_Adapter(
									getActivity(), shopArray, mOnClickListener);
							getShopping_list.setAdapter(mShoppingList_Adapter);
						} else {
							BuildAMenu_AppDelegate.ShowAlert(getActivity(),
									getResources().getString(R.string.app_name),
									"No data for the current selection", false);
						}
				} else if (msg.what == 3) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources().getString(
									R.string.serverConnectionError), false);
				} else if (msg.what == 2) {
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.showLog("mira",
							"inside invalid access toke" + message, 2);

					// message holds the text of the last "false" response, from either the list or
					// the login parser.
					if (message.equalsIgnoreCase("Invalid Token. Access Denied")
							|| message.contains("Invalid Token")) {
						BuildAMenu_AppDelegate.showLog("mira",
								"executeing login async", 2);

						BuildAMenu_AppDelegate.showProgressDialog(getActivity(),
								getActivity().getResources().getString(
										R.string.app_name), getActivity()
										.getResources().getString(
												R.string.ProgressDialogMessage));
						execute_loginAysnc(); /* get a new token */
					} else {
						BuildAMenu_AppDelegate.showLog("mira",
								"access denied else", 2);
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								message, false);
					}
				} else if (msg.what == 5) {
					// The new token is written under "access_token" in the "buildamenu"
					// preferences, and the access_token field already holds it, so the repeated
					// list request below sends it.
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					/* save new token into sharedprefernece */
					SharedPreference_Data.mAppEditor = getActivity()
							.getSharedPreferences("buildamenu",
									Context.MODE_PRIVATE).edit();

					SharedPreference_Data.mAppEditor.putString("access_token",
							access_token);
					SharedPreference_Data.mAppEditor.commit();
					BuildAMenu_AppDelegate.showLog("mira",
							"build menu new access token", 2);
                    execute_ShoppingListAysnc();

				}else if (msg.what==6 ) {
					// The row is removed only when the server reported success; the server's
					// message is shown in either case.
					if ((status.equalsIgnoreCase("true"))) {
						shopArray.remove(delete_pos);
						mShoppingList_Adapter.notifyDataSetChanged();
						mShoppingList_Adapter.notifyDataSetInvalidated();
					}
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							message, false);
				}
			}
		};

		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row index comes from the clicked view's tag, so that view must carry an
				// Integer tag or this cast fails.
				final int position = (Integer) v.getTag();
				String mTitle = getActivity().getResources().getString(
						R.string.app_name);
				String mMessage = getActivity().getResources().getString(
						R.string.Alert_delete);
				showDeleteAlert(getActivity(), mTitle, mMessage, v, position);

			}
		};
		return view;
	}

	private void setup_view() {
		add_ingredienttxt = (TextView) view
				.findViewById(R.id.add_ingredienttxt);
		add_ingredienttxt.setOnClickListener(this);

		// When BuildMenu_Fragment has no menu date (empty or the text "null"), the title falls
		// back to the creation date kept by MyMenu_Fragment.
		if ((BuildMenu_Fragment.menu_date.equalsIgnoreCase(""))
				|| (BuildMenu_Fragment.menu_date.equalsIgnoreCase(null))
				|| (BuildMenu_Fragment.menu_date.equalsIgnoreCase("null"))) {
			shoppinglistRecipe_title = (TextView) view
					.findViewById(R.id.shoppinglistRecipe_title);
			shoppinglistRecipe_title.setText(storeName + " "
					+ MyMenu_Fragment.myMenu_createdDate);
		} else {
			shoppinglistRecipe_title = (TextView) view
					.findViewById(R.id.shoppinglistRecipe_title);
			shoppinglistRecipe_title.setText(storeName + " "
					+ BuildMenu_Fragment.menu_date);
		}

		((BuildingMenu_Activity) getActivity()).header_title
				.setText(getResources().getString(R.string.shop_header));
		getShopping_list = (ListView) view.findViewById(R.id.shopping_listbyCat);
		((BuildingMenu_Activity) getActivity()).homebtn
				.setImageResource(R.drawable.back_icon);

		((BuildingMenu_Activity) getActivity()).recipe_count_txtview
				.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity) getActivity()).header_layout
				.setVisibility(View.VISIBLE);

		((BuildingMenu_Activity) getActivity()).cart_img
				.setVisibility(View.INVISIBLE);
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

		getShopping_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The long-pressed row's shopping category becomes the name sent by the
						// remove request, so a long press must come before a delete for the
						// intended item.
						ingredient_name = shopArray
								.get(arg2).getShopping_category();

						BuildAMenu_AppDelegate.showLog("mira", "ingredient_name=="+ingredient_name, 2);
						BuildAMenu_AppDelegate.showLog("mira", "arg2=="+arg2, 2);
						// mark only the long-pressed row as checked
						for (int i = 0; i < shopArray.size(); i++) {
							if(arg2==i)
							shopArray.get(i).setIschecked(true);
							else
							shopArray.get(i).setIschecked(false);

						}
						mShoppingList_Adapter.notifyDataSetChanged();
						getShopping_list.invalidate();
						// Returning false leaves the event unconsumed, so a normal click on the
						// row can still be handled.
						return false;
					}
				});

        ((BuildingMenu_Activity) getActivity()).back_img.setOnClickListener(this);
	}

	
	/**
	 * Builds a confirmation that cannot be dismissed by tapping outside it; "delete" records pos
	 * and starts the remove request, and "Cancel" hides the row's delete control.
	 */
	private void showDeleteAlert(FragmentActivity activity, String mTitle,
			String mMessage, final View deleteitem, final int pos) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle(mTitle);
		dialog.setMessage(mMessage);
		dialog.setPositiveButton("delete", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				BuildAMenu_AppDelegate.showLog("mira","pos=="+pos, 2);

				delete_pos = pos;
				execute_deleteIngredientAsync();
				dialog.dismiss();
				BuildAMenu_AppDelegate.showLog("mira","status=="+status, 2);

			}
		});

		dialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						deleteitem.findViewById(R.id.delete_listitem)
								.setVisibility(View.GONE);

					}
				});
		dialog.show();

	}

	/**
	 * Sends the remove request for ingredient_name using the stored user id and the menu id chosen
	 * by viewrecipe_Flag; the local user_id here hides the field of the same name.
	 */
	protected void execute_deleteIngredientAsync() {
		String url = Api_keys.BaseUrl + Api_keys.removeIngredients;

		if (CheckInternetConnection.checkconnection(getActivity())) {
			SharedPreference_Data.mAppPreferences = getActivity()
					.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			String user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");
			String m_Id = SharedPreference_Data.mAppPreferences.getString("menuid", "");
			// Flag "1" takes the ids from MyMenu_Fragment's selection, as
			// fetchDate_frmSharedprefrenec does.
			if (viewrecipe_Flag.equalsIgnoreCase("1")) {
				menuId = MyMenu_Fragment.myMenu_selectedMenuId;
				storeId = MyMenu_Fragment.myMenu_selectedStoreId;
			} else {
				menuId = m_Id;
				BuildAMenu_AppDelegate.showLog("mira","menu id ===" + menuId, 2);
				storeId = GroceryStore_Fragment.listitem_storeid;
			}
			new Remove_IngredientAysc(getActivity(),
					ViewShoppingList_Fragment.this, url,
					ingredient_name, menuId, user_id)
					.execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Fills user_id, access_token, storeId, menuId and storeName from the "buildamenu" preferences
	 * and from static fields of the menu or store fragments.
	 */
	private void fetchDate_frmSharedprefrenec() {
		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");

		access_token = SharedPreference_Data.mAppPreferences.getString(
				"access_token", "");
		String m_Id = SharedPreference_Data.mAppPreferences.getString("menuid",
				"");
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

	/**
	 * Handles the back arrow and the add-ingredient link.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_img:
				((BuildingMenu_Activity)getActivity()).onBackPressed();
				break;
		case R.id.add_ingredienttxt:
			// Clearing the shared cached list makes the check in onCreateView fail on return, so
			// the list is fetched again and shows the newly added ingredient.
			Constant_ArrayList.Shoppinglist_ArrayList.clear();
			Fragment addIngredient_fragment = new AddIngredients_Fragment();
			final Bundle args = new Bundle();
			// The flag is passed on so the add screen uses the same menu source.
			args.putString("viewshopping_Flagkey", viewrecipe_Flag);
			BuildAMenu_AppDelegate.show_Fragment(getActivity(),
					R.id.buildingmenu_container, "addingredient_key",
					addIngredient_fragment, args);
			break;
		}
	}

	/**
	 * Requests the list with the current field values; the result arrives in onReciveApiResult
	 * under the name "BuildAMenu_getShoppingListResult".
	 */
	private void execute_ShoppingListAysnc() {
		String url = Api_keys.BaseUrl + Api_keys.getShoppingList;
		BuildAMenu_AppDelegate.showLog("mira","user_id==="+ user_id, 2);
		BuildAMenu_AppDelegate.showLog("mira","storeId==="+ storeId, 2);
		BuildAMenu_AppDelegate.showLog("mira","menuId==="+ menuId, 2);

	
		if (CheckInternetConnection.checkconnection(getActivity())) {
			new GetShoppingList_Async(getActivity(),
					ViewShoppingList_Fragment.this, url, user_id, storeId,
					menuId, access_token).execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	/**
	 * Logs in again with the stored user name and password to get a fresh token; its result
	 * returns as "BuildAMenu_loginResult".
	 */
	private void execute_loginAysnc() {
		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		String username = SharedPreference_Data.mAppPreferences.getString(
				"uname", "");
		String passwd = SharedPreference_Data.mAppPreferences.getString(
				"pass_word", "");

		if (CheckInternetConnection.checkconnection(getActivity())) {
			new Login_Async(getActivity(), ViewShoppingList_Fragment.this, url,
					username, passwd, 1).execute();
		} else {
			// The handler shows a progress dialog before calling this method, so the dialog is
			// hidden here when there is no network.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),
					getActivity().getResources()
							.getString(R.string.app_name), getActivity()
							.getResources().getString(
									R.string.noNetworkConnectd), false);
		}

	}

	/**
	 * Routes each result by API name to its parser; a null or empty result is ignored, so no
	 * message reaches mHandler for it.
	 */
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		if (ApiName
				.equalsIgnoreCase("BuildAMenu_getShoppingListResult")) {

			if (ApiResult != null && ApiResult.length() > 0) {

				BuildAMenu_getShoppingListResult(ApiResult);

			}
		} else if (ApiName
				.equalsIgnoreCase("BuildAMenu_loginResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {

				parseResponseof_Login(ApiResult);

			}
		}else if(ApiName.equalsIgnoreCase("BuildAMenu_removeIngredientsResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {

				parseResponseof_RemoveIngredientAsync(ApiResult);

			}
		}
	}

	/**
	 * Both "true" and "false" post code 6 with the server message; any other status posts nothing,
	 * and a parse error posts code 3.
	 */
	private void parseResponseof_RemoveIngredientAsync(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true")) {

				message = jobj.getString("message");
				mHandler.sendEmptyMessage(6);
			}
			else if (status.equalsIgnoreCase("false")) {

				message = jobj.getString("message");
				mHandler.sendEmptyMessage(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Parses the list response; each missing field defaults to an empty string, and items are
	 * grouped by section. For sections A, B, A in that order the map becomes A:[item1, item3] and
	 * B:[item2], with item1 and item2 flagged as headers.
	 */
	private void BuildAMenu_getShoppingListResult(String apiResult) {
		try {
			JSONArray jarr;
			JSONObject jobj = new JSONObject(apiResult);
			// Clearing the map keeps a repeated fetch from adding rows to sections from the
			// previous response.
			shoppingHashMap.clear();
			status = jobj.getString("status");

			if (status.equalsIgnoreCase("true")) {
				if (jobj.has("ingredients")) {
					jarr = jobj.getJSONArray("ingredients");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject innrobj = jarr.getJSONObject(i);

						ShoppingList_Bean shoppingList_bean = new ShoppingList_Bean();

						if (innrobj.has("qty")) {
							shoppingList_bean.setQuantity(innrobj
									.getString("qty"));
						} else
							shoppingList_bean.setQuantity("");

						if (innrobj.has("purchasename")) {
							shoppingList_bean.setPurchasename(innrobj
									.getString("purchasename"));

						} else
							shoppingList_bean.setPurchasename("");

						if (innrobj.has("section")) {
							shoppingList_bean.setSection(innrobj.getString("section"));
						} else {
							shoppingList_bean.setSection("");
						}
						if (innrobj.has("shopping category")) {
							shoppingList_bean.setShopping_category(innrobj.getString("shopping category"));
						} else
							shoppingList_bean.setShopping_category("");

						if (innrobj.has("cost")) {
							shoppingList_bean.setCost(innrobj.getString("cost"));
						} else
							shoppingList_bean.setCost("");

						if (innrobj.has("recipebyingredient")) {
							shoppingList_bean.setRecipe_byIngredient(innrobj
									.getString("recipebyingredient"));
						} else
							shoppingList_bean.setRecipe_byIngredient("");


						// group items by section; the first item of a section is its header
						if (shoppingHashMap.containsKey(shoppingList_bean
								.getSection())) {
							ArrayList<ShoppingList_Bean> temporay_shopList = shoppingHashMap
									.get(shoppingList_bean.getSection());
							temporay_shopList.add(shoppingList_bean);

							shoppingHashMap.put(
									shoppingList_bean.getSection(),
									temporay_shopList);
						} else {
							shoppingList_bean.setHeader(true);
							ArrayList<ShoppingList_Bean> temporay_shopList = new ArrayList<ShoppingList_Bean>();
							temporay_shopList.add(shoppingList_bean);
							shoppingHashMap.put(shoppingList_bean.getSection(),
									temporay_shopList);
							// Only the first item of each new section is added to the shared list,
							// which is appended to and not cleared here.
							Constant_ArrayList.Shoppinglist_ArrayList
									.add(shoppingList_bean);

						}

					}
					shopArray = getShoppingList(shoppingHashMap);

				}
				// Code 1 is posted even without an "ingredients" key; the handler then shows the
				// "no data" alert if shopArray is empty.
				mHandler.sendEmptyMessage(1);
			} else if (status.equalsIgnoreCase("false")) {

				message = jobj.getString("message");
				// A refused request passes its message to code 2, where an "Invalid Token" text
				// leads to a new login.
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());

			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * On success the token replaces the access_token field before code 5 is posted, so the handler
	 * can save it and retry the list request.
	 */
	private void parseResponseof_Login(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");

			if (status.equalsIgnoreCase("true")) {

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

	/**
	 * Joins the map's lists into one list in the map's iteration order, which HashMap does not
	 * define, so sections may appear in any order. Within a section, rows keep response order and
	 * the header stays first.
	 */
	public ArrayList<ShoppingList_Bean> getShoppingList(Map m) {
		ShoppingList_Bean sl_bean = new ShoppingList_Bean();
		ArrayList<ShoppingList_Bean> shop_ArraYlist = new ArrayList<ShoppingList_Bean>();
		shop_ArraYlist.clear();
		Iterator it = m.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			// Each map value is cast to a collection of beans, so the map passed in must hold only
			// such lists.
			shop_ArraYlist.addAll((Collection<? extends ShoppingList_Bean>) m
					.get(pairs.getKey()));
		}
		BuildAMenu_AppDelegate.showLog("test", "count="+shop_ArraYlist.size(), 2);
		return shop_ArraYlist;
	}

}
