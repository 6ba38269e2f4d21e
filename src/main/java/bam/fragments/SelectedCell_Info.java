/*
 * Shows the recipes planned for one selected calendar cell and, when one is tapped, fetches recipe
 * details from the server and opens a detail fragment for them. onCreateView reads the cell's
 * recipe names, date, meal category and flag from the arguments. It turns the date into an ordinal
 * header, loads the user id, token and store/menu ids, and builds mHandler. A tap clears the
 * shared Constant_ArrayList.viewRecipes_ArrayList and starts GetViewRecipes_Async, whose result
 * returns through onReciveApiResult. The parsers fill that list or store status/message in fields,
 * then post codes to mHandler. On an invalid-token reply the handler logs in again with the stored
 * credentials, saves the new token and repeats the fetch.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.Calendar_CellinfoAdapter;
import bam.asyncTasks.GetViewRecipes_Async;
import bam.asyncTasks.Login_Async;
import bam.beans.Ingredient;
import bam.beans.ViewRecipe_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.CellInfo_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedCell_Info extends Fragment implements GetApiResult
{
	/**
	 * Name of the recipe row last tapped; it is passed to the detail fragment once the fetch
	 * succeeds.
	 */
	protected String									Calendar_selViewRecipe;
	private View										view;
	/**
	 * status and message are written by the parse methods and read later by mHandler, so a message
	 * must be stored before code 2 is posted.
	 */
	private String										user_id, access_token, status, message, headerDate,
															storeId, menuId, category, viewrecipe_Flag;
	private TextView									date_text, categoryname;
	private ListView									selected_recipesList;
	private ArrayList<String>							Cellrecipes_Arraylist	= new ArrayList<String>();
	private Calendar_CellinfoAdapter					cellInfo_adapter;
	private Handler										mHandler;
	/**
	 * Starts empty so the first setupView call, which runs before the preferences are read, shows
	 * an empty store name.
	 */
	private String										storeName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.selectedcell, null);

		// The argument keys fill the fields used by every later step; fetchDate_frmSharedprefrenec
		// depends on viewrecipe_Flag set here.
		if (getArguments() != null)
		{
			Cellrecipes_Arraylist = getArguments().getStringArrayList("recipeArrayList");
			headerDate = getArguments().getString("headerdate");
			category = getArguments().getString("mealCat");
			viewrecipe_Flag = getArguments().getString("viewRecipeFlag");
		}

		// This first call binds the views and sets header text from the raw date, before the store
		// name is known.
		setupView();

		fetchDate_frmSharedprefrenec();

		// The incoming date must match dd/MM/yyyy, e.g. "03/07/2015" becomes "03 Jul 2015". On
		// ParseException output stays "", the split below yields one element, and headerDate keeps
		// its raw value.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String output = "";
		try
		{
			Date date = formatter.parse(headerDate);

			DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy");
			output = outputFormatter.format(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// For "03 Jul 2015" the split gives ["03", "Jul", "2015"], so the length check passes.
		String[] splitday = output.split(" ");
		String dayprifix = "";
		if (splitday.length > 2)
		{
			// parseInt drops the leading zero: "03" gives 3.
			int day = Integer.parseInt(splitday[0]);
			// 11th, 12th and 13th take "th"
			if (day % 100 / 10 == 1)
			{
				dayprifix = "th";
			}
			else
			{
				// Uses the last digit, e.g. 22 gives 2 and "nd", 31 gives 1 and "st".
				switch (day % 10)
				{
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
			}
			// Example: day 3 from "03 Jul 2015" gives "03rd Jul, 2015"; the zero-padded day text
			// is kept.
			headerDate = splitday[0] + dayprifix + " " + splitday[1] + ", " + splitday[2];
		}

		// This second call rewrites the header with the store name and ordinal date, now both set,
		// and registers the listeners again.
		setupView();

		// The adapter and the click handler index the same list, so row positions match recipe
		// names.
		cellInfo_adapter = new Calendar_CellinfoAdapter(getActivity(), Cellrecipes_Arraylist);
		selected_recipesList.setAdapter(cellInfo_adapter);

		// 1: recipes loaded, 2: API returned an error message, 3: server error, 5: new access token received
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Messages can arrive after the fragment is detached; without this, getActivity()
				// and getResources() calls below would fail.
				if (getActivity() == null) return;
				if (msg.what == 1)
				{
					// The list is empty when the reply had no "recipes" key or an empty array,
					// because code 1 is still posted then.
					if (Constant_ArrayList.viewRecipes_ArrayList.size() > 0)
					{
						Fragment recipe_fragment = new ViewRecipeInfo_Fragment();

						Bundle args = new Bundle();
						args.putString("selected_viewRecipe", Calendar_selViewRecipe);
						args.putString("header_date", headerDate);
						args.putString("store_name", storeName);
						args.putString("cellinfo_viewIngredients", "cellinfo_frag");
						BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.cellInfo_container, "recipe", recipe_fragment, args);
						BuildAMenu_AppDelegate.showLog("app_log", "call buil Acitvity ==" + Constant_ArrayList.viewRecipes_ArrayList.size(), 2);
					}
					else
					{
						// Tells the user that the reply held no recipes for the selection.
						BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), "No data for the current selection", false);
					}
				}
				else if (msg.what == 3)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.serverConnectionError), false);
				}
				else if (msg.what == 2)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					BuildAMenu_AppDelegate.showLog("app_log", "inside invalid access toke" + message, 2);

					// Either the exact phrase or any text containing "Invalid Token" triggers a
					// silent re-login instead of an alert.
					if (message.equalsIgnoreCase("Invalid Token. Access Denied") || message.contains("Invalid Token"))
					{
						BuildAMenu_AppDelegate.showLog("app_log", "executeing login async", 2);
						// This dialog stays up through the login; it is hidden in the code 5, 2 or
						// 3 branch, or in execute_loginAysnc when offline.
						BuildAMenu_AppDelegate.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.ProgressDialogMessage));
						execute_loginAysnc();
					}
					else
					{
						BuildAMenu_AppDelegate.showLog("app_log", "access denied else", 2);
						BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), message, false);
					}

				}
				else if (msg.what == 5)
				{
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// Writes to the same "buildamenu" preferences that
					// fetchDate_frmSharedprefrenec and execute_loginAysnc read, so later screens
					// use the new token.
					SharedPreference_Data.mAppEditor = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", access_token);
					SharedPreference_Data.mAppEditor.commit();

					BuildAMenu_AppDelegate.showLog("app_log", "build menu new access token", 2);
					// Repeats the recipe request with the refreshed access_token field, reusing
					// the storeId, menuId and user_id read earlier.
					execute_getViewRecipesAsync();

				}
			}
		};

		return view;
	}

	private void setupView()
	{
		date_text = (TextView) view.findViewById(R.id.date_text);
		categoryname = (TextView) view.findViewById(R.id.categoryName);
		categoryname.setText(category);
		// Example header: "StoreA 03rd Jul, 2015 RecipeList".
		date_text.setText(storeName + " " + headerDate + " " + "RecipeList");

		selected_recipesList = (ListView) view.findViewById(R.id.selected_recipes);

		((CellInfo_Activity) getActivity()).header_title.setText(getResources().getString(R.string.buildmenu_txt));
		((CellInfo_Activity) getActivity()).cart_img.setVisibility(View.INVISIBLE);
		((CellInfo_Activity) getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		((CellInfo_Activity) getActivity()).header_layout.setVisibility(View.VISIBLE);

		((CellInfo_Activity) getActivity()).step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1));
		((CellInfo_Activity) getActivity()).step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2));
		((CellInfo_Activity) getActivity()).step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3_selected));

		selected_recipesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position maps straight into the argument list, matching the adapter's row order.
				Calendar_selViewRecipe = Cellrecipes_Arraylist.get(position);
				// The parser only appends to this shared static list, so it is cleared before each
				// fetch to keep recipes from an earlier tap out.
				Constant_ArrayList.viewRecipes_ArrayList.clear();
				execute_getViewRecipesAsync();
			}
		});
		((CellInfo_Activity) getActivity()).homebtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((CellInfo_Activity) getActivity()).onBackPressed();
			}
		});
	}

	/**
	 * Reads the user id and token, then picks the store and menu source. Flag "1" takes all three
	 * values from MyMenu_Fragment's static fields. Any other flag takes them from
	 * GroceryStore_Fragment, with the menu id from preferences.
	 */
	private void fetchDate_frmSharedprefrenec()
	{
        SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
        
        user_id=SharedPreference_Data.mAppPreferences.getString("uid", "");
        access_token=SharedPreference_Data.mAppPreferences.getString("access_token", "");
        String m_Id=SharedPreference_Data.mAppPreferences.getString("menuid", "");

		if (viewrecipe_Flag.equalsIgnoreCase("1"))
		{
			storeId = MyMenu_Fragment.myMenu_selectedStoreId;
			menuId = MyMenu_Fragment.myMenu_selectedMenuId;
			storeName = MyMenu_Fragment.myMenu_selectedStoreName;
		}
		else
		{
			storeId = GroceryStore_Fragment.listitem_storeid;
			storeName = GroceryStore_Fragment.selected_storeName;
			// When either grocery-store value is empty, both store values come from
			// MyMenu_Fragment instead, so they stay a matched pair.
			if(storeName.equalsIgnoreCase("") || storeId.equalsIgnoreCase("")){
				storeName = MyMenu_Fragment.myMenu_selectedStoreName;
				storeId = MyMenu_Fragment.myMenu_selectedStoreId;
			}
			menuId = m_Id;
		}

	}

	protected void execute_getViewRecipesAsync()
	{
		String url = Api_keys.BaseUrl + Api_keys.getViewRecipes;
		// With no connection no request is made and only an alert is shown.
		if (CheckInternetConnection.checkconnection(getActivity()))
		{
			// Passing this as the GetApiResult listener sends the reply to onReciveApiResult.
			new GetViewRecipes_Async(getActivity(), this, url, user_id, storeId, menuId, access_token).execute();
		}
		else
		{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	protected void execute_loginAysnc()
	{
		// Logs in again with the username and password kept in preferences; its reply arrives as
		// "BuildAMenu_loginResult".
		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		String username = SharedPreference_Data.mAppPreferences.getString("uname", "");
		String passwd = SharedPreference_Data.mAppPreferences.getString("pass_word", "");

		if (CheckInternetConnection.checkconnection(getActivity()))
		{
			new Login_Async(getActivity(), this, url, username, passwd, 1).execute();
		}
		else
		{
			// Hides the dialog opened before this call, since no request will finish to hide it.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.noNetworkConnectd), false);
		}

	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult)
	{
		// Dispatches on the API name. A null or empty result is dropped, so no handler message is
		// posted for it.
		if (ApiName.equalsIgnoreCase("BuildAMenu_getViewRecipesResult"))
		{
			if (ApiResult != null && ApiResult.length() > 0)
			{
				parseResponseof_getViewRecipes(ApiResult);
			}
		}

		else if (ApiName.equalsIgnoreCase("BuildAMenu_loginResult"))
		{
			if (ApiResult != null && ApiResult.length() > 0)
			{
				parseResponseof_Login(ApiResult);
			}

		}
	}

	/**
	 * Builds one ViewRecipe_Bean per JSON recipe, with an Ingredient for each entry; any missing
	 * field becomes "" rather than failing.
	 */
	private void parseResponseof_getViewRecipes(String apiResult)
	{
		JSONObject jobj;
		try
		{
			jobj = new JSONObject(apiResult);

			// A missing "status" throws JSONException and leads to code 3. A status other than
			// "true" or "false" posts nothing.
			status = jobj.getString("status");

			if (status.equalsIgnoreCase("true"))
			{
				if (jobj.has("recipes"))
				{

					JSONArray jarr = jobj.getJSONArray("recipes");

					for (int i = 0; i < jarr.length(); i++)
					{

						JSONObject viewrecipeObj = jarr.getJSONObject(i);

						ViewRecipe_Bean viewRecipes_bean = new ViewRecipe_Bean();

						if (viewrecipeObj.has("category"))
						{
							viewRecipes_bean.setCategory(viewrecipeObj.getString("category"));
						}
						else
						{
							viewRecipes_bean.setCategory("");
						}
						if (viewrecipeObj.has("serves"))
						{
							viewRecipes_bean.setServes(viewrecipeObj.getString("serves"));
						}
						else
						{
							viewRecipes_bean.setServes("");
						}
												
						if (viewrecipeObj.has("approximatecost"))
						{
							viewRecipes_bean.setApproximatecost(viewrecipeObj.getString("approximatecost"));
						}
						else
						{
							viewRecipes_bean.setApproximatecost("");
						}
						if (viewrecipeObj.has("directions"))
						{
							viewRecipes_bean.setDirections(viewrecipeObj.getString("directions"));
						}
						else
						{
							viewRecipes_bean.setDirections("");
						}
						if (viewrecipeObj.has("name"))
						{
							viewRecipes_bean.setName(viewrecipeObj.getString("name"));
						}
						else
						{
							viewRecipes_bean.setName("");
						}
						if (viewrecipeObj.has("ingredients"))
						{
							JSONArray ingredint_arr = viewrecipeObj.getJSONArray("ingredients");

							for (int j = 0; j < ingredint_arr.length(); j++)
							{

								JSONObject ingredientObj = ingredint_arr.getJSONObject(j);

								Ingredient viewrecipeIngredient_bean = new Ingredient();
								if (ingredientObj.has("qty"))
								{
									viewrecipeIngredient_bean.setQty(ingredientObj.getString("qty"));
								}
								else
								{
									viewrecipeIngredient_bean.setQty("");
								}
								if (ingredientObj.has("ingredient"))
								{
									viewrecipeIngredient_bean.setIngredient_name(ingredientObj.getString("ingredient"));

								}
								else
								{
									viewrecipeIngredient_bean.setIngredient_name("");
								}
								if (ingredientObj.has("directions"))
								{
									viewrecipeIngredient_bean.setDirection(ingredientObj.getString("directions"));

								}
								else
								{
									viewrecipeIngredient_bean.setDirection("");
								}

								// Each ingredient is attached to its own recipe bean, so recipes
								// keep separate ingredient lists.
								viewRecipes_bean.getViewRecipesIngredient().add(viewrecipeIngredient_bean);
							}

						}

						Constant_ArrayList.viewRecipes_ArrayList.add(viewRecipes_bean);
					}
				}
				// Sent after the loop even when "recipes" was absent; the handler then checks the
				// list size to choose between the detail view and the alert.
				mHandler.sendEmptyMessage(1);
				BuildAMenu_AppDelegate.showLog("app_log", "viewRecipes_ArrayList ==" + Constant_ArrayList.viewRecipes_ArrayList.size(), 2);
			}
			else if (status.equalsIgnoreCase("false"))
			{
				// Stored before posting so the handler can tell an invalid token apart from other
				// server messages.
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Malformed JSON is reported as a server connection error through code 3.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Puts the new token in access_token for handler code 5 on success, or the message for code 2.
	 * Any exception, including a missing key, posts code 3.
	 */
	private void parseResponseof_Login(String apiResult)
	{
		try
		{
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");
			if (status.equalsIgnoreCase("true"))
			{
				// Kept in the field only; handler code 5 writes it to preferences and retries the
				// fetch.
				access_token = jobj.getString("access_token");
				mHandler.sendEmptyMessage(5);
			}

			else if (status.equalsIgnoreCase("false"))
			{
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(2);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}
}
