/*
 * Lets the user add one ingredient to a menu's shopping list by typing a name and picking a
 * quantity and a store category from pop-up lists. onCreateView builds the form, fills the two
 * choice lists and creates mHandler. onClick opens the pickers, checks the form and starts
 * Add_IngredientAysc. The task's reply comes back through onReciveApiResult, which parses the JSON
 * into the status and message fields and posts to mHandler, so the alert and the form reset run on
 * the UI thread. Requests only start from a click on the built view, so mHandler already exists
 * when a reply arrives.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.Quantity_spinnerAdapter;
import bam.asyncTasks.Add_IngredientAysc;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddIngredients_Fragment extends Fragment implements View.OnClickListener, GetApiResult
{
	private View view;
	/**
	 * Choice lists for the two picker dialogs; filled in onCreateView and read by position when an
	 * item is tapped.
	 */
	ArrayList<String> quantityArrayList=new ArrayList<String>();
	ArrayList<String> categoryArrayList=new ArrayList<String>();;
	Quantity_spinnerAdapter qauntityAdapter;
	private LinearLayout category_spinner;
	private Button addbutton,cancelbutton;
	private TextView quantity_spinnner,ingredient_name,category_text;
	/**
	 * menuId and storeId are chosen for each request in execute_addIngredient_Async;
	 * viewrecipe_Flag comes from the fragment arguments.
	 */
	private String category="",quantity="",menuId,storeId,viewrecipe_Flag;
	/**
	 * Last picked quantity and category; set only by the picker dialogs and sent unchanged with
	 * the request.
	 */
	private String ingredient_quantity,ingredient_category,Ingredient_name;

	/**
	 * Written by the response parser and read by mHandler, which shows message and checks status.
	 */
	private String status,message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.add_ingredients, null);

		if(getArguments()!=null)
		{
			// The value "1" later selects the menu and store chosen in MyMenu_Fragment.
			viewrecipe_Flag=getArguments().getString("viewshopping_Flagkey");
		}

		setup_view();

		// The fields outlive the view, so clearing first keeps the quantity list from collecting
		// duplicates each time the view is recreated.
		quantityArrayList.clear();
		categoryArrayList.clear();

		// Quantities run from "1" to "10": index 0 holds "1" and index 9 holds "10".
		for(int i=0;i<10;i++)
		{
			quantityArrayList.add(i, String.valueOf(i+1));
		}
		categoryArrayList=add_categories();


		// 1: show the API message, 2: server error
		mHandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				// A detached fragment has no activity or resources, so a reply that arrives late
				// is dropped.
				if (getActivity() == null) return;
				if(msg.what==1)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), message, false);
					// A true or a false status both show the server message, but only success
					// clears the form for the next entry.
					if(status.equalsIgnoreCase("true"))
					{
						quantity_spinnner.setText("Qty.");
						category_text.setText(getResources().getString(R.string.select_category));
						ingredient_name.setText("");
					}
				}
				else if(msg.what==2)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.serverConnectionError), false);
				}
			}
		};

		return view;
	}

	/**
	 * Binds the form widgets, routes their clicks to onClick, and marks step 3 as selected in the
	 * host header; the casts assume the host is a BuildingMenu_Activity.
	 */
	private void setup_view() {
		quantity_spinnner=(TextView)view.findViewById(R.id.ingredientqty_spinner);
		quantity_spinnner.setOnClickListener(this);
		category_spinner=(LinearLayout)view.findViewById(R.id.category_spinner);
		category_spinner.setOnClickListener(this);
		addbutton=(Button)view.findViewById(R.id.addbutton);
		addbutton.setOnClickListener(this);
		cancelbutton=(Button)view.findViewById(R.id.cancelbutton);
		cancelbutton.setOnClickListener(this);
		category_text=(TextView)view.findViewById(R.id.category_text);

		ingredient_name=(TextView)view.findViewById(R.id.ingredient_name);

		((BuildingMenu_Activity)getActivity()).header_title.setText(getResources().getString(R.string.buildmenu_txt));

		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.VISIBLE);

		((BuildingMenu_Activity)getActivity()).step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1));
		((BuildingMenu_Activity)getActivity()).step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2));
		((BuildingMenu_Activity)getActivity()).step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3_selected));  
		((BuildingMenu_Activity)getActivity()).view_xml.setVisibility(View.VISIBLE);
	}

	private void execute_addIngredient_Async() 
	{
		String url=Api_keys.BaseUrl + Api_keys.addIngredients;

		// When offline no request is built and the user only sees the no-network alert.
		if(CheckInternetConnection.checkconnection(getActivity()))
		{
			// uid and menuid come from the same "buildamenu" preferences file that logout in
			// Dashboard_Fragment edits; a missing key gives an empty string.
			SharedPreference_Data.mAppPreferences=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			String user_id=SharedPreference_Data.mAppPreferences.getString("uid", "");

			String m_Id=SharedPreference_Data.mAppPreferences.getString("menuid", "");

			Ingredient_name=ingredient_name.getText().toString();

			// Flag "1" takes the menu and store selected in MyMenu_Fragment; any other value uses
			// the saved menu id and the store picked in GroceryStore_Fragment.
			if(viewrecipe_Flag.equalsIgnoreCase("1"))
			{
				menuId=MyMenu_Fragment.myMenu_selectedMenuId;
				storeId=MyMenu_Fragment.myMenu_selectedStoreId;
			}
			else
			{
				menuId=m_Id;
				BuildAMenu_AppDelegate.showLog("alex", "menu id ==="+menuId, 2);
				storeId=GroceryStore_Fragment.listitem_storeid;
			}

			// Quantity and category are taken from the picker fields, not from the labels, so they
			// hold the last choices made in the dialogs.
			new Add_IngredientAysc(getActivity(), this, url, Ingredient_name, ingredient_quantity, ingredient_category, menuId, user_id, storeId).execute();
		}
		else
		{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.noNetworkConnectd), false);
		}

	}

	/**
	 * Fixed list of store sections with "None" first; the text of the chosen entry is what gets
	 * sent.
	 */
	private ArrayList<String> add_categories() {
		ArrayList<String> catArrayList=new ArrayList<String>();

		catArrayList.add("None");
		catArrayList.add("Bakery");
		catArrayList.add("Deli");
		catArrayList.add("Food Aisles");
		catArrayList.add("Meats");
		catArrayList.add("Seafood");
		catArrayList.add("Freezer");
		catArrayList.add("Dairy/Refrig");
		catArrayList.add("Dry Goods");
		catArrayList.add("Canned/Bottled/Packaged");
		catArrayList.add("Packaged");
		catArrayList.add("Staples");
		catArrayList.add("Produce");
		return catArrayList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ingredientqty_spinner:
		{
			// Both pickers reuse the addcat_popup layout and Quantity_spinnerAdapter, and differ
			// only in header text and list.
			final Dialog quantityDialog=new Dialog(getActivity());
			quantityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			quantityDialog.setContentView(R.layout.addcat_popup);  
			quantityDialog.setCancelable(false);
			quantityDialog.setCancelable(false);
			// The back button cannot close the dialog, but a touch outside it does.
			quantityDialog.setCanceledOnTouchOutside(true);
			TextView spinner_header=(TextView) quantityDialog.findViewById(R.id.spinner_header);
			spinner_header.setText(getResources().getString(R.string.quantity_header));
			ListView quantity_list=(ListView)quantityDialog.findViewById(R.id.add_catlists);
			qauntityAdapter=new Quantity_spinnerAdapter(getActivity(), quantityArrayList);
			quantity_list.setAdapter(qauntityAdapter);
			quantity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id)
				{
					quantityDialog.dismiss();
					// Stores the value to send and shows it in place of the prompt, which lets the
					// quantity check in the add branch pass.
					ingredient_quantity=quantityArrayList.get(position);
					quantity_spinnner.setText(ingredient_quantity);
				}
			});
			quantityDialog.show();
		}
		break;
		case R.id.category_spinner:
		{
			final Dialog categoryDialog=new Dialog(getActivity());
			categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			categoryDialog.setContentView(R.layout.addcat_popup);
			categoryDialog.setCancelable(false);
			categoryDialog.setCancelable(false);
			categoryDialog.setCanceledOnTouchOutside(true);
			TextView category_header=(TextView)categoryDialog.findViewById(R.id.spinner_header);
			category_header.setText(getResources().getString(R.string.select_category));
			ListView category_list=(ListView)categoryDialog.findViewById(R.id.add_catlists);
			qauntityAdapter=new Quantity_spinnerAdapter(getActivity(), categoryArrayList);
			category_list.setAdapter(qauntityAdapter);
			category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					categoryDialog.dismiss();
					ingredient_category=categoryArrayList.get(position);
					category_text.setText(ingredient_category);
				}
			});
			categoryDialog.show();
		}
		break;
		case R.id.addbutton:
		{
			// A field counts as unset while its text still equals its prompt string. The checks
			// run in the order name, quantity, category, and only the first failure is shown.
			if(ingredient_name.getText().toString().equalsIgnoreCase(getResources().getString(R.string.name_hint)))
			{
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.addingredient_alert), false);
			}
			else if(quantity_spinnner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.quantity_prompt)))
			{
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.Qty_alert), false);
			}
			else if(category_text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_category)))
			{
				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.category_alert), false);
			}
			else
			{
				execute_addIngredient_Async();
			}
		}
		break;
		case R.id.cancelbutton:
		{
			// Puts the three texts back to their empty or prompt values.
			ingredient_name.setText("");
			quantity_spinnner.setText(getResources().getString(R.string.quantity_prompt));
			category_text.setText(getResources().getString(R.string.select_category));
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		// Only the add-ingredient reply is handled; a null or empty result is ignored and no alert
		// is shown.
		if(ApiName.equalsIgnoreCase("BuildAMenu_addIngredientsResult"))
		{
			if(ApiResult!=null&&ApiResult.length()>0)
			{
				BuildAMenu_addIngredientsResult(ApiResult);
			}
		}
	}


	/**
	 * Created in onCreateView on the UI thread; the parser posts to it instead of touching views
	 * directly.
	 */
	private Handler mHandler;
	/**
	 * A missing status or message key, or invalid JSON, throws and is reported as a server error
	 * through message 2; a status other than true or false shows nothing.
	 */
	private void BuildAMenu_addIngredientsResult(String apiResult) 
	{
		try
		{
			JSONObject jobj=new JSONObject(apiResult);
			status=jobj.getString("status");
			if(status.equalsIgnoreCase("true"))
			{
				message=jobj.getString("message");
				mHandler.sendEmptyMessage(1);
			}
			else if(status.equalsIgnoreCase("false"))
			{
				message=jobj.getString("message");
				mHandler.sendEmptyMessage(1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}
	}
}
