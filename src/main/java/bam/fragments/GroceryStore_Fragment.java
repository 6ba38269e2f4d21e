/*
 * Shows the list of grocery stores as the first step of building a menu and lets the user pick one
 * before moving on to meal categories. On creation it empties the shared menu map, binds an
 * adapter to the static store list, and calls the store web service only when that list is empty.
 * The async task reports back through onReciveApiResult, which parses the JSON into that same list
 * and posts to mHandler so the list refresh and alerts run on the UI thread. The chosen row is
 * kept in static fields, and calling_mealcategoryFragment reads them when Continue or the step-2
 * tab is tapped.
 */
package bam.fragments;

import android.os.Bundle;
import bam.constant_keyStore.Api_keys;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import bam.adapter.GroceryStore_Adapter;
import bam.asyncTasks.GetStores_Async;
import bam.beans.GroceryStore_Beans;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.iterfaces.GetApiResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroceryStore_Fragment  extends Fragment implements View.OnClickListener,GetApiResult{

	
	private View view;
	private Button continue_btn;
	private LinearLayout calender_layout, continuebtn_layout;
	/**
	 * Index of the tapped row, or -1 when nothing is chosen; calling_mealcategoryFragment refuses
	 * to move on while it is -1. Being static, it outlives this fragment instance and is visible
	 * to other classes.
	 */
	public static int selectedindex_grocery;
	public static String listitem_storeid = "";
	GroceryStore_Beans beans;
	private ListView grocerylist;
	public static GroceryStore_Adapter grocerystore_adapter;
	/**
	 * This initial Handler is replaced in onCreateView, so only the anonymous subclass there ever
	 * handles messages.
	 */
	private Handler mHandler = new Handler();
	private String username="";
	private String passwd="";
	public static String selected_storeName="";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.grocerystore_fragment, null);
		setup_view();
		
		// Reset each time the view is built, so a store chosen on an earlier visit must be picked
		// again.
		selectedindex_grocery = -1;
		// clear bam hashmap
		clear_BAMhashMap();
				
		//intialize adapter to display grocery stores` list
		grocerystore_adapter = new GroceryStore_Adapter(getActivity(),
				Constant_ArrayList.grocerystore_ArrayList);
		grocerylist.setAdapter(grocerystore_adapter);
		BuildAMenu_AppDelegate.showLog("jdoe", "Constant_ArrayList.grocerystore_ArrayList="+Constant_ArrayList.grocerystore_ArrayList.size(), 2);
		// A list already filled by an earlier fetch is reused as is; no request is made in that
		// case.
		if (Constant_ArrayList.grocerystore_ArrayList != null && Constant_ArrayList.grocerystore_ArrayList.size()>0) {
			grocerystore_adapter.notifyDataSetChanged();
		} else {
			// fetch stores and display the same
			execute_getStoreAsync();
		}

		 // Message 1 means stores were parsed: hide the progress dialog and redraw the list.
		 // Message 2 means the JSON could not be parsed. Messages are dropped once the fragment is
		 // detached, because getActivity() is then null.
		 mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (getActivity() == null) return;

					if (msg.what == 1) {
						BuildAMenu_AppDelegate
						.hideProgressDialog(getActivity());
							grocerystore_adapter.notifyDataSetChanged();
					} else if (msg.what == 2) {
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
								getResources().getString(R.string.app_name),
								getResources().getString(
										R.string.serverConnectionError), false);
					}

				}
			};
			return view;
		}

	private void setup_view() {
		continue_btn = (Button) view.findViewById(R.id.continuebutton);
		grocerylist = (ListView) view.findViewById(R.id.grocery_list);

		continuebtn_layout = (LinearLayout) view.findViewById(R.id.continue_layout);
		calender_layout = (LinearLayout) view.findViewById(R.id.calender_layout);
		continuebtn_layout.setVisibility(View.VISIBLE);
		calender_layout.setVisibility(View.GONE);

		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.GONE);
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).view_xml.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).header_title.setText(getResources().getString(R.string.getstarted_text));

		((BuildingMenu_Activity)getActivity()).step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1_selected));
		((BuildingMenu_Activity)getActivity()).step1_layout.setClickable(false);
		((BuildingMenu_Activity)getActivity()).step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2));
		((BuildingMenu_Activity)getActivity()).step2_layout.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3));
		((BuildingMenu_Activity)getActivity()).step3_layout.setClickable(false);
		((BuildingMenu_Activity)getActivity()).back_img.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).cart_img.setClickable(false);
		((BuildingMenu_Activity)getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		((BuildingMenu_Activity)getActivity()).cart_img.setVisibility(View.INVISIBLE);
		setup_ViewAction();
	}

	private void setup_ViewAction() {
		grocerylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// Store id and name are copied at tap time; notifyDataSetChanged then redraws the
				// rows so the adapter can show the new selection.
				selectedindex_grocery = pos;
				listitem_storeid = Constant_ArrayList.grocerystore_ArrayList.get(pos).getStore_id();
				selected_storeName=Constant_ArrayList.grocerystore_ArrayList.get(pos).getStore_name();
				grocerystore_adapter.notifyDataSetChanged();
				grocerylist.invalidate();
			}

		});
		
		continue_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				calling_mealcategoryFragment();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image of the host activity is registered with this listener in setup_view, so
		// tapping it acts as the system back key.
		case R.id.left_img:
			((BuildingMenu_Activity)getActivity()).onBackPressed();
			
			break;
			
		case R.id.step2_layout:
			calling_mealcategoryFragment();
			break;

		default:
			break;
		}

	}
	private void calling_mealcategoryFragment(){
		BuildAMenu_AppDelegate.editMode_on=false;
		if (selectedindex_grocery != -1) {
			// The id is read from the list again by index, so it matches the list as it is now
			// rather than as it was at tap time.
			listitem_storeid = Constant_ArrayList.grocerystore_ArrayList.get(selectedindex_grocery).getStore_id();
			((BuildingMenu_Activity)getActivity()).step2_layout.setClickable(true);
			// Clears categories left from a previous store so the next fragment starts empty.
			Constant_ArrayList.mealCategory_ArrayList.clear();
			Fragment category_fragment = new MealCategory_Fragment();
			Bundle args = new Bundle();
			args.putString("grocerystore_key", listitem_storeid);
			//display total recipes selected
			((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setText("0");
			// The recipe counter is reset both on screen and in the static total, because a new
			// store starts a new menu.
			BuildingMenu_Activity.totalRecipes_choosen = 0;
			BuildAMenu_AppDelegate.show_Fragment(getActivity(),
					R.id.buildingmenu_container, "meal_category",
					category_fragment, args);
		} else {

			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.storenotchosen_error), false);

		}
	}

	/*
	 * clear bam hashmap
	 */
	private void clear_BAMhashMap() {

		// clear recipe type lists and hashmap of each of the 8 categories
		
		BuildAMenu_AppDelegate.showLog("jdoe", "on create of grocery", 2);
		// Walks category keys 0 through 7. For each key that is present, it empties the recipe
		// list of every recipe type up to getRecipe_typeArraysize, then clears that key's type map
		// and removes the key. For example, a key 3 holding two recipe types has lists 0 and 1
		// cleared before key 3 is removed.
		for (int key = 0; key < 8; key++) {

			if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(key)) {
				for (int i = 0; i < BuildAMenu_AppDelegate.BAM_beanHashMap
						.get(key).getRecipe_typeArraysize(); i++) {
					if (BuildAMenu_AppDelegate.BAM_beanHashMap.get(key)
							.getrecipeType_hashMap().containsKey(i)) {
						BuildAMenu_AppDelegate.BAM_beanHashMap.get(key)
								.getrecipeType_hashMap().get(i)
								.getrecipesbean_ArrayList().clear();
					}
				}

				BuildAMenu_AppDelegate.BAM_beanHashMap.get(key)
						.getrecipeType_hashMap().clear();
				BuildAMenu_AppDelegate.BAM_beanHashMap.remove(key);
			}
		}
		// The final clear also drops any entries whose keys fall outside 0–7, which the loop does
		// not visit.
		BuildAMenu_AppDelegate.BAM_beanHashMap.clear();
		BuildAMenu_AppDelegate.showLog("jdoe", "size of bam hashmap=="+BuildAMenu_AppDelegate.BAM_beanHashMap.size(), 2);

	}

	/*
	 * To fetch stores from webservice
	 */
	private void execute_getStoreAsync() {
		String store_url = Api_keys.BaseUrl + Api_keys.getstoreApi;
		// Without a connection, only an alert is shown and the list stays empty until the fragment
		// is created again.
		if (CheckInternetConnection.checkconnection(getActivity())) {
			GetStores_Async store_Async = new GetStores_Async(
					getActivity(), this, store_url);
			store_Async.execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.noNetworkConnectd), false);

		}
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		
			// Results for other API names, and null or empty results, are ignored. In that case no
			// handler message is sent, so neither the list refresh nor the dialog hide happens.
			if (ApiName.equalsIgnoreCase("BuildAMenu_getStoreResult")) {
				if (ApiResult != null && ApiResult.length() > 0) {
					parseResponseof_getStore(ApiResult);
				}
		}
		
	}

	private void parseResponseof_getStore(String apiResult) {
		try {
			JSONObject jobj = new JSONObject(apiResult);
			// A response without a "stores" array adds nothing and sends no message.
			if (jobj.has("stores")) {
				JSONArray jarr = jobj
						.getJSONArray("stores");
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject innrobj = jarr.getJSONObject(i);
					GroceryStore_Beans store_bean = new GroceryStore_Beans();
					// Each missing field defaults to an empty string, so a store without "id" is
					// still listed but passes "" on as its store id.
					if (innrobj.has("name")) {
						store_bean.setStore_name(innrobj
								.getString("name"));
					} else {
						store_bean.setStore_name("");
					}
					if (innrobj.has("id")) {
						store_bean.setStore_id(innrobj
								.getString("id"));
					} else {
						store_bean.setStore_id("");
					}
					if (innrobj.has("update")) {
						store_bean.setUpdate_day(innrobj
								.getString("update"));
					} else {
						store_bean.setUpdate_day("");
					}
					
					// Stores are appended to the shared static list, which is not cleared here.
					Constant_ArrayList.grocerystore_ArrayList.add(store_bean);

				}
				 mHandler.sendEmptyMessage(1);

			}

		} catch (JSONException e) {
			// Stores parsed before the failing element stay in the list; message 2 then shows the
			// server error alert.
			e.printStackTrace();
			BuildAMenu_AppDelegate
			.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(2);
		}
	 
	}
	
}
