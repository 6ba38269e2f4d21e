/*
 * Shows the signed-in user's saved menus in a list and opens either the shopping list or the menu
 * builder for a tapped row. Menus come from GetMyMenu_Async, which calls back through
 * onReciveApiResult; the parsers store results in fields and send what-codes to mHandler, which
 * updates the UI. The list data lives in the shared Constant_ArrayList.myMenu_ArrayList, and the
 * chosen row is copied into public static fields. When the server rejects the token, a Login_Async
 * run stores a fresh token in the "buildamenu" preferences and the fetch is repeated.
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
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.MyMenu_Adapter;
import bam.asyncTasks.GetMyMenu_Async;
import bam.asyncTasks.Login_Async;
import bam.beans.MyMenu_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMenu_Fragment extends Fragment implements GetApiResult,View.OnClickListener  {

	private View view;
	private ListView myMenu_list;
	private MyMenu_Adapter mymenu_adapter;
	private LinearLayout viewIngredients;
	private TextView mMenu_header;
	private LinearLayout backImage;
	private ImageView shoppingcart;
	/**
	 * Set from the tapped row by both row listeners, together with the store id, store name and
	 * created date below.
	 */
	public static String myMenu_selectedMenuId;
	public static String myMenu_selectedStoreId;
	/**
	 * Server error text written by the parsers and read by the handler for code 2.
	 */
	private  String message;
	private String status;
	private Handler mHandler = new Handler();
	public static String myMenu_selectedStoreName;

	/**
	 * New token from a login response; the handler saves it under "access_token" for code 5.
	 */
	private String access_token;
	private View.OnClickListener layout_onClickListener,mClickListener_MenuDate;
	public static String myMenu_createdDate;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mymenu_fragment, null);	


		setup_view();
		// A non-empty shared list is reused as is; only an empty or null list triggers a network
		// fetch.
		if((Constant_ArrayList.myMenu_ArrayList!=null)&&(Constant_ArrayList.myMenu_ArrayList.size()>0))
		{
			if(mymenu_adapter!=null)
				mymenu_adapter.notifyDataSetChanged();
		}
		else
		{
			execute_getMyMenuAsync();
		}
		BuildAMenu_AppDelegate.editMode_on=false;
		mymenu_adapter = new MyMenu_Adapter(getActivity(),Constant_ArrayList. myMenu_ArrayList,layout_onClickListener,mClickListener_MenuDate);
		myMenu_list.setAdapter(mymenu_adapter);

		// The what-codes are 1 for menus parsed, 2 for a status of false, 3 for a parse failure,
		// and 5 for a new token received.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				// Responses can arrive after the fragment has left its activity, and every branch
				// below needs the activity.
				if (getActivity() == null) return;
				if(msg.what==1)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					mymenu_adapter.notifyDataSetChanged();
				}
				else if(msg.what==2)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// an expired token triggers a fresh login before retrying
					if((message.equalsIgnoreCase("Invalid Token. Access Denied"))||(message.contains("Invalid Token")))
					{
						BuildAMenu_AppDelegate.showProgressDialog(getActivity(),getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.ProgressDialogMessage));
						execute_loginAysnc();
					}
					else
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),message,false);
				}
				else if(msg.what==3)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),getResources().getString(R.string.serverConnectionError),false);
				}
				else if(msg.what==5)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					
					// The token is committed before the fetch is repeated, because
					// execute_getMyMenuAsync reads it back from these preferences.
					SharedPreference_Data.mAppEditor=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
					
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();
					
					BuildAMenu_AppDelegate.showLog("appdev", "build menu new access token received", 2);
					execute_getMyMenuAsync();
				}
			}
		};
		return view;
	}

	/**
	 * Reads "uid" and "access_token" from the "buildamenu" preferences, which give empty strings
	 * when unset, and starts the fetch only when a connection is available.
	 */
	private void execute_getMyMenuAsync() {

		String url=Api_keys.BaseUrl + Api_keys.getmyMenus;
		// This local access_token hides the field of the same name, so the stored token is used
		// here rather than one just received.
		String user_id,access_token;
		SharedPreference_Data.mAppPreferences=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		user_id=SharedPreference_Data.mAppPreferences.getString("uid", "");
		access_token=SharedPreference_Data.mAppPreferences.getString("access_token", "");
		if(CheckInternetConnection.checkconnection(getActivity()))
		{
			new GetMyMenu_Async(getActivity(), this, url, user_id, access_token).execute();
		}
		else
		{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name),getResources().getString(R.string.noNetworkConnectd), false);
		}

	}
	/**
	 * Logs in again with the stored "uname" and "pass_word"; the result comes back as
	 * "BuildAMenu_loginResult".
	 */
	private void execute_loginAysnc() {

		String url=Api_keys.BaseUrl + Api_keys.loginApi;
		String username,passwd;
		SharedPreference_Data.mAppPreferences=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		username=SharedPreference_Data.mAppPreferences.getString("uname", "");
		passwd=SharedPreference_Data.mAppPreferences.getString("pass_word", "");
		if(CheckInternetConnection.checkconnection(getActivity()))
		{
			new Login_Async(getActivity(), this, url, username, passwd,1).execute();
		}
		else
		{
			// The handler opens a progress dialog before calling this method, so the dialog is
			// closed here when no network is found.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),getActivity().getResources().getString(R.string.app_name),getActivity().getResources().getString(R.string.noNetworkConnectd), false);
		}

	}

	/**
	 * Besides finding views, this hides the activity's shared header, shows its cart icon and
	 * recipe count, and sets its home button to a back icon.
	 */
	private void setup_view() {
		myMenu_list=(ListView)view.findViewById(R.id.mymenu_list);

		shoppingcart=(ImageView)view.findViewById(R.id.shoppingcart);
		shoppingcart.setVisibility(View.GONE);
		viewIngredients=(LinearLayout)view.findViewById(R.id.viewIngredients);

		backImage=(LinearLayout)view.findViewById(R.id.bckbtn);
		backImage.setVisibility(View.VISIBLE);
		mMenu_header = (TextView)view.findViewById(R.id.header_title);
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.GONE);

		mMenu_header.setText(getResources().getString(R.string.mymenu_txt));
		((BuildingMenu_Activity)getActivity()).cart_img.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		backImage.setOnClickListener(this);

		setupViewAction();


	}

	@Override
	public void onClick(View v) {

		// Only the back layout is registered here; it hands back navigation to the activity.
		switch (v.getId()) {
		case R.id.bckbtn:
			((BuildingMenu_Activity)getActivity()).onBackPressed();
			break;

		default:
			break;
		}

	}

	private void setupViewAction()
	{

		layout_onClickListener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// The adapter is expected to tag each clickable view with its row position as an
				// Integer, which indexes the shared list.
				int position = (Integer) v.getTag();
				myMenu_selectedMenuId=Constant_ArrayList.myMenu_ArrayList.get(position).getMenu_id();
				myMenu_selectedStoreId=Constant_ArrayList. myMenu_ArrayList.get(position).getStore_id();
				myMenu_selectedStoreName=Constant_ArrayList. myMenu_ArrayList.get(position).getStore_name();
				myMenu_createdDate=Constant_ArrayList. myMenu_ArrayList.get(position).getDate_created();
				// Clearing menu_date and the shopping list means the shopping-list screen starts
				// from this menu alone.
				BuildMenu_Fragment.menu_date = "";


				Constant_ArrayList.Shoppinglist_ArrayList.clear();


				Fragment viewshoppinglist_fragment = new ViewShoppingList_Fragment();
				Bundle shoppinglist_args = new Bundle();
				shoppinglist_args.putString("viewshopping_Flagkey", "1");

				BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "view_shoppinglist", viewshoppinglist_fragment, shoppinglist_args);				
			}
		};

		mClickListener_MenuDate=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Records the same selection as the row listener but opens the menu builder
				// instead of the shopping list.
				int position = (Integer) v.getTag();
				myMenu_selectedMenuId=Constant_ArrayList.myMenu_ArrayList.get(position).getMenu_id();
				myMenu_selectedStoreId=Constant_ArrayList. myMenu_ArrayList.get(position).getStore_id();
				myMenu_selectedStoreName=Constant_ArrayList. myMenu_ArrayList.get(position).getStore_name();
				myMenu_createdDate=Constant_ArrayList. myMenu_ArrayList.get(position).getDate_created();
				
				
				BuildAMenu_AppDelegate.showLog("test", "mClickListener_MenuDate:menu_id:"+myMenu_selectedMenuId+" StoreId:"+myMenu_selectedStoreId+myMenu_selectedStoreName+myMenu_createdDate, 2);
				// The back layout is hidden before the builder fragment replaces this one in
				// buildingmenu_container.
				backImage.setVisibility(View.GONE);
				Fragment buildamenu_fragment = new BuildMenu_Fragment();
				Bundle args = new Bundle();
				args.putString("myMenu_storeclickEvent", "1");
				args.putString("MyMenu_storeSelected", "myMenuStoreName");
				args.putString("after_login_BAMapi", "false");
				
				BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "build_a_menu", buildamenu_fragment, args);
				

			}
		};



	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		// Results are routed by API name, and a null or empty result is dropped with no message
		// sent.
		if(ApiName.equalsIgnoreCase("BuildAMenu_getmyMenuResult"))
		{
			if((ApiResult!=null)&&(ApiResult.length()>0))
			{
				parseResponseof_getMyMenu(ApiResult);
			}
		}
		else if(ApiName.equalsIgnoreCase("BuildAMenu_loginResult"))
		{
			if((ApiResult!=null)&&(ApiResult.length()>0))
			{
				parseResponseof_Login(ApiResult);
			}
		}

	}


	/**
	 * Each parsed menu is appended to the shared list, and the list is not cleared here. A missing
	 * or unreadable "status" throws JSONException and ends in code 3.
	 */
	private void parseResponseof_getMyMenu(String apiResult)
	{
		JSONObject jobj;
		try {
			jobj=new JSONObject(apiResult);
			status=jobj.getString("status");
			if(status.equalsIgnoreCase("true"))
			{
				if(jobj.has("menus"))
				{
					JSONArray jarr=jobj.getJSONArray("menus");
					for(int i=0;i<jarr.length();i++)
					{
						JSONObject innrobj=jarr.getJSONObject(i);
						MyMenu_Bean myMenu_bean=new MyMenu_Bean();
						// Missing "nid", "store" or "store_id" fields become empty strings, so the
						// bean never holds null for these three.
						if(innrobj.has("nid"))
						{
							myMenu_bean.setMenu_id(innrobj.getString("nid"));
						}
						else
							myMenu_bean.setMenu_id("");
						
						if(innrobj.has("created"))
						{
							// "created" is a unix timestamp in seconds
							Timestamp timeStamp = new Timestamp(Long.parseLong(innrobj.getString("created"))*1000L);
							Date date=new Date(timeStamp.getTime());
							String serverdate=date.toString();
							DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd"); 
							try{
								java.util.Date date1 = inputFormatter.parse(serverdate); 
								DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy"); 
								String output = outputFormatter.format(date1); 
								// The "dd MMM yyyy" output splits into day, month and year; the
								// day keeps its leading zero, so day 01 gives "01st".
								String[] splitday=output.split(" ");
								// ordinal suffix for the day of month
								String dayprifix="";
								 // Days 11 to 13 take "th" first, and the non-empty check in each
								 // case keeps it: for day 12, 12 % 10 is 2, yet the result stays
								 // "12th".
								 if (((Integer.parseInt(splitday[0]) >= 11) && (Integer.parseInt(splitday[0]) <= 13))) {
									 dayprifix="th";
							        }
								 
								// Other days use the last digit: for 22, 22 % 10 is 2, giving
								// "22nd"; for 30, the digit 0 goes to default and gives "30th".
								switch ((Integer.parseInt(splitday[0]))%10) {
					            case 1:  if(dayprifix.equals(""))
								 dayprifix="st";
					                     break;
					            case 2:  if(dayprifix.equals(""))
								 dayprifix="nd";
					                     break;
					            case 3:  if(dayprifix.equals(""))
								 dayprifix="rd";
					                     break;
					            default: dayprifix="th";
					                     break;
					        }    
								myMenu_bean.setDate_created(splitday[0]+dayprifix+" "+splitday[1]+" "+splitday[2]);
							}
							catch(Exception ex)
							{
								// If parsing fails, the bean keeps no created date and is still
								// added to the list.
								ex.printStackTrace();
							}
						 
						}
							
						if(innrobj.has("store"))
							myMenu_bean.setStore_name(innrobj.getString("store"));
						else
							myMenu_bean.setStore_name("");
						if(innrobj.has("store_id"))
							myMenu_bean.setStore_id(innrobj.getString("store_id"));
						else
							myMenu_bean.setStore_id("");
						Constant_ArrayList.myMenu_ArrayList.add(myMenu_bean);
					}
					// The refresh is queued before the reversal below, and the reversal runs on
					// this thread.
					mHandler.sendEmptyMessage(1);
					if(Constant_ArrayList.myMenu_ArrayList.size()>0)
					{
					// The reversal covers the whole shared list, including entries from earlier
					// fetches, so the last parsed menu comes first.
					Collections.reverse(Constant_ArrayList.myMenu_ArrayList);
					}
				}

			}
			else if(status.equalsIgnoreCase("false"))
			{
				message=jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			// The dialog is closed here and again by the code 3 handler.
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * A status of true with an "access_token" leads to code 5, which saves the token and fetches
	 * again; any exception, such as a missing token, leads to code 3.
	 */
	private void parseResponseof_Login(String apiResult) {
		JSONObject jobj;
		try {
			jobj=new JSONObject(apiResult);
			status=jobj.getString("status");
			if(status.equalsIgnoreCase("true"))
			{
				access_token=jobj.getString("access_token");
				mHandler.sendEmptyMessage(5);
			}
			else if(status.equalsIgnoreCase("false"))
			{
				message=jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}

	}

}
