/*
 * Shows one recipe's serves, category, approximate total cost, HTML directions and ingredient
 * list, fetched from the server when the screen opens. onCreate reads the recipe id from the
 * intent, builds the header date and views, then starts Show_IngredientAysc. Its result comes back
 * through onReciveApiResult, which parses the JSON into a Recipes_infoViewRecipes bean. The bean
 * goes into the static Constant_ArrayList.showIngredients_ArrayList, and the ingredients also go
 * into the adapter's list. The parser then posts a code to mHandler, whose handleMessage fills the
 * views or shows an alert. The store id and title come from static fields of
 * GroceryStore_Fragment, MyMenu_Fragment and BuildMenu_Fragment.
 */
package bam.buildmenu;

import android.app.Activity;
import bam.constant_keyStore.Api_keys;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.viewRecipesInfoAdapter;
import bam.asyncTasks.Show_IngredientAysc;
import bam.beans.Ingredient;
import bam.beans.Recipes_infoViewRecipes;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.GroceryStore_Fragment;
import bam.fragments.MyMenu_Fragment;
import bam.fragments.Recipe_Fragment;
import bam.iterfaces.GetApiResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the GetApiResult callback for its own ingredient fetch and as the click listener for
 * the see-more arrow.
 */
public class Show_IngredientsActivity extends Activity implements
		GetApiResult, View.OnClickListener {

	public LinearLayout step1_layout, step2_layout, step3_layout, header_layout;
	public LinearLayout back_img, cart_img;
	public Show_IngredientsActivity activity_obj;
	private TextView recipe_title, direction_desc, cost, no_ofserves,
			categoryname, recipe_count_txtview, recipename;
	private ListView ingredient_list;
	private viewRecipesInfoAdapter showIngredient_adapter;
	View view;
	public TextView header_title;
	/**
	 * recipe_id is sent with the request; status and message are written by the parser, and
	 * message is read by the handler for code 3.
	 */
	private String recipe_id = "", status, message;
	/**
	 * Replaced in onCreate by the handler that understands codes 1 to 3; both are built with the
	 * no-argument constructor on the thread running onCreate, so handleMessage runs there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Running sum of ingredient costs; it starts at 0 and is never reset, so each message 1 adds
	 * onto earlier sums in the same instance.
	 */
	private float appx_cost;
	/**
	 * The adapter holds this same list object, so the parser's refill shows in the ListView once
	 * the handler calls notifyDataSetChanged.
	 */
	ArrayList<Ingredient> ingredientArrayList = new ArrayList<Ingredient>();
	private String recipe_name = "", headerDate = "";
	/**
	 * True while the directions are collapsed to descriptionMaxLines; onClick flips it.
	 */
	private boolean isSeeMoreArrowDown = true;
	private ImageView imgArrowSeeMore_showIngredients;
	protected String strDirections;
	/**
	 * Set to 5 or 3 in setup_view and reused each time the directions collapse.
	 */
	private int descriptionMaxLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_ingredients);
		activity_obj = this;
		// getStringExtra returns null for an absent extra, so a missing id reaches the task as
		// null rather than "".
		if (getIntent() != null) {
			recipe_id = getIntent().getStringExtra("selected_RecipeId");
			recipe_name = getIntent().getStringExtra("selected_RecipeName");
		}
		// Must run before setup_view, because the recipe title reads headerDate whenever a store
		// name is set.
		formatDate();
		setup_view();
		showIngredient_adapter = new viewRecipesInfoAdapter(activity_obj,
				ingredientArrayList, "ingredient");
		ingredient_list.setAdapter(showIngredient_adapter);
		// An entry left in the shared list (by an earlier screen of this or another recipe) is
		// dropped and the recipe fetched, since serves, cost, category, directions and the
		// ingredient list are only filled by the handler after a fetch posts message 1.
		if (Constant_ArrayList.showIngredients_ArrayList != null
				&& Constant_ArrayList.showIngredients_ArrayList.size() > 0) {
			Constant_ArrayList.showIngredients_ArrayList.clear();
			showIngredient_adapter.notifyDataSetChanged();
		}
		// With no connection this only shows an alert, so no handler message ever follows.
		execute_showIngredient_Async();

		// 1: recipe parsed, 2: parse/connection error, 3: server message
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each shared-list entry overwrites the serves, category and directions views,
				// while the costs of every entry's ingredients add up into appx_cost.
				if (msg.what == 1) {
					if (Constant_ArrayList.showIngredients_ArrayList.size() > 0) {
						for (int i = 0; i < Constant_ArrayList.showIngredients_ArrayList
								.size(); i++) {

							no_ofserves
									.setText(Constant_ArrayList.showIngredients_ArrayList
											.get(i).getServes());
							// A JSON null category arrives as the text "null" from getString and
							// is shown blank; a missing key was already stored as "".
							if (Constant_ArrayList.showIngredients_ArrayList
									.get(i).getCategory()
									.equalsIgnoreCase("null")) {
								categoryname.setText("");
							} else {
								categoryname
										.setText(Constant_ArrayList.showIngredients_ArrayList
												.get(i).getCategory());
							}

							for (int j = 0; j < Constant_ArrayList.showIngredients_ArrayList
									.get(i).getViewRecipesIngredient().size(); j++) {
								// An ingredient without a cost (stored as "") counts as 0; any
								// other cost must be a numeric string, since Float.valueOf throws
								// on anything else.
								String ingredientCost = Constant_ArrayList.showIngredients_ArrayList
										.get(i)
										.getViewRecipesIngredient()
										.get(j).getCost();
								float costofingredient = ingredientCost.equals("") ? 0 : Float
										.valueOf(ingredientCost);
								BuildAMenu_AppDelegate.showLog("IngredientCost",
										"cost=" + costofingredient, 2);
								appx_cost = appx_cost + costofingredient;
							}

							// Directions start collapsed, with an ellipsis after
							// descriptionMaxLines lines; the arrow in onClick expands them.
							strDirections = Constant_ArrayList.showIngredients_ArrayList
									.get(i).getDirections().trim();
							direction_desc.setMaxLines(descriptionMaxLines);
							direction_desc
									.setEllipsize(TextUtils.TruncateAt.END);
							direction_desc.setText(Html
									.fromHtml(strDirections));

						}

						showIngredient_adapter.notifyDataSetChanged();
						// Rounds to cents first: a sum of 7.456 gives 745.6, which rounds to 746
						// and becomes 7.46. A text such as "7.46" has three characters from the
						// dot and shows as is, "7.5" shows as "$7.5", and longer float text is cut
						// after two decimals.
						String val = String.valueOf(Math.round(appx_cost * 100) / 100f);
						if (val.contains(".")) {
							int indexofdecimal = val.indexOf(".");
							int length = val.length();
							int diff = length - indexofdecimal;
							// keep at most two decimal places
							if (diff > 3) {
								String costofMenu = val.substring(0,
										indexofdecimal + 3);
								cost.setText(getResources().getString(
										R.string.dollar_sign)
										+ costofMenu);
							} else {
								cost.setText(getResources().getString(
										R.string.dollar_sign)
										+ val);
							}

						}

					} else {
						// Reached only when the shared list is empty at the time message 1 is
						// handled.
						BuildAMenu_AppDelegate.ShowAlert(activity_obj,
								getResources().getString(R.string.app_name),
								"No data for the current selection", false);
					}

				} else if (msg.what == 2) {
					// Code 2 comes from any exception thrown while parsing the response.
					BuildAMenu_AppDelegate.ShowAlert(activity_obj,
							getResources().getString(R.string.app_name),
							getResources().getString(
									R.string.serverConnectionError), false);
				} else if (msg.what == 3) {
					BuildAMenu_AppDelegate.ShowAlert(activity_obj,
							getResources().getString(R.string.app_name),
							message, false);
				}
			}

		};
	}

	/**
	 * Builds headerDate from today's date with an English ordinal suffix and a comma before the
	 * year; the month abbreviation follows the default locale.
	 */
	private void formatDate() {
		String pattern = "dd MMM yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date today = new Date();
		String output = sdf.format(today);
		try {
			String[] splitday = output.split(" ");
			// With fewer than three parts headerDate stays "", lastIndexOf gives -1, substring
			// throws, and the catch leaves headerDate "".
			if (splitday.length > 2) {
				int day = Integer.parseInt(splitday[0]);
				String dayprifix ="";
				// 11th, 12th and 13th take "th"
	            switch (day % 100 >= 11 && day % 100 <= 13 ? 0 : day % 10) {
	                case 1:  dayprifix="st";break;
	                case 2:  dayprifix="nd";break;
	                case 3:  dayprifix="rd";break;
	                default: dayprifix="th";break;
	            }
	            
	            // The day keeps its two-digit "dd" form, so the 5th becomes "05th".
	            headerDate = splitday[0]+dayprifix +" "+splitday[1]+" "+splitday[2];
			}

			// "dd'xx' MMM, yyyy"
			String date1 = headerDate.substring(0, headerDate.lastIndexOf(' '));
			// Splits at the last space, so the part before the year keeps day and month, and the
			// year alone follows the inserted comma.
			String date2 =headerDate.substring(headerDate.lastIndexOf(' ') + 1,  headerDate.length());
			headerDate = date1 + ", " + date2;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void setup_view() {
		step1_layout = (LinearLayout) findViewById(R.id.step1_layout);
		step2_layout = (LinearLayout) findViewById(R.id.step2_layout);
		step3_layout = (LinearLayout) findViewById(R.id.step3_layout);
		cart_img = (LinearLayout) findViewById(R.id.rgt_img);
		back_img = (LinearLayout) findViewById(R.id.left_img);
		recipe_count_txtview = (TextView) findViewById(R.id.recipe_count_txtview);
		recipe_count_txtview.setVisibility(View.INVISIBLE);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(getResources()
				.getString(R.string.ingredient_header));
		recipe_title = (TextView) findViewById(R.id.recipe_title);

		// With no store picked in GroceryStore_Fragment and edit mode on, the title uses the My
		// Menu store and menu date; otherwise it uses the selected store and headerDate. The same
		// condition picks the store id in execute_showIngredient_Async.
		if (GroceryStore_Fragment.selected_storeName.equalsIgnoreCase("")
				&& BuildAMenu_AppDelegate.editMode_on) {
			recipe_title.setText(MyMenu_Fragment.myMenu_selectedStoreName + " "
					+ BuildMenu_Fragment.menu_date + " " + "RecipeList");
		} else {
			recipe_title.setText(GroceryStore_Fragment.selected_storeName + " "
					+ headerDate);
		}

		header_layout = (LinearLayout) findViewById(R.id.header_layout);

		recipename = (TextView) findViewById(R.id.recipename);
		recipename.setText(recipe_name);
		direction_desc = (TextView) findViewById(R.id.direction_desc);
		direction_desc.setEnabled(false);
		// Five lines when the ingredient_header string resource resolves to "Tablet", otherwise
		// three; that same string is shown as the header title.
		if (getResources().getString(R.string.ingredient_header).equalsIgnoreCase("Tablet")) {
			descriptionMaxLines = 5;
		}else{
			descriptionMaxLines = 3;
		}
		imgArrowSeeMore_showIngredients = (ImageView) findViewById(R.id.imgArrowSeeMore_showIngredients);
		imgArrowSeeMore_showIngredients.setOnClickListener(this);
		cost = (TextView) findViewById(R.id.cost);
		no_ofserves = (TextView) findViewById(R.id.no_ofserves);
		categoryname = (TextView) findViewById(R.id.categoryname);
		ingredient_list = (ListView) findViewById(R.id.ingredient_list);

		// The step indicator highlights step 2 only, and all three steps are made non-clickable.
		step1_layout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step1));
		step1_layout.setClickable(false);
		step2_layout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step2_selected));
		step2_layout.setClickable(false);
		step3_layout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step3));
		step3_layout.setClickable(false);
		// The count text is set, but the view stays invisible on this screen.
		recipe_count_txtview.setText(Recipe_Fragment.recipe_count);
		header_layout.setVisibility(View.VISIBLE);
		cart_img.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void execute_showIngredient_Async() {
		String url = Api_keys.BaseUrl + Api_keys.showIngredients;
		String storeId = "";

		// A blank store id from GroceryStore_Fragment in edit mode falls back to the store chosen
		// in MyMenu_Fragment.
		if (GroceryStore_Fragment.listitem_storeid.equalsIgnoreCase("")
				&& BuildAMenu_AppDelegate.editMode_on) {
			storeId = MyMenu_Fragment.myMenu_selectedStoreId;
		} else {
			storeId = GroceryStore_Fragment.listitem_storeid;
		}
		if (CheckInternetConnection.checkconnection(activity_obj)) {
			new Show_IngredientAysc(activity_obj, this, url, storeId, recipe_id)
					.execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(activity_obj, getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.noNetworkConnectd), false);
		}

	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		// Only this API name with a non-empty body is parsed; any other result is ignored without
		// an alert.
		if (ApiName
				.equalsIgnoreCase("BuildAMenu_getIngredientsResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_getIngredients(ApiResult);
			}
		}
	}

	private void parseResponseof_getIngredients(String apiResult) {
		// Clears only the adapter's list; the static shared list is cleared once, in onCreate.
		ingredientArrayList.clear();
		try {
			JSONObject jobj = new JSONObject(apiResult);
			// getString throws when "status" is absent, which lands in the catch and posts code 2.
			status = jobj.getString("status");
			// A status other than "true" or "false", or "true" without a "recipe" object, posts
			// nothing, so the views stay empty and no alert appears.
			if (status.equalsIgnoreCase("true")) {
				if (jobj.has("recipe")) {
					JSONObject recipeObj = jobj
							.getJSONObject("recipe");
					Recipes_infoViewRecipes viewRecipesinfo_bean = new Recipes_infoViewRecipes();
					// Each missing key is stored as "", so later code reads an empty string
					// instead of null.
					if (recipeObj
							.has("id")) {
						viewRecipesinfo_bean

						.setId(recipeObj
								.getString("id"));

					} else {
						viewRecipesinfo_bean.setId("");
					}
					if (recipeObj
							.has("serves")) {
						viewRecipesinfo_bean

						.setServes(recipeObj
								.getString("serves"));

					} else {
						viewRecipesinfo_bean.setServes("");
					}

					if (recipeObj
							.has("type")) {
						viewRecipesinfo_bean

						.setType(recipeObj
								.getString("type"));
					} else {
						viewRecipesinfo_bean.setType("");
					}

					if (recipeObj
							.has("category")) {
						viewRecipesinfo_bean

						.setCategory(recipeObj
								.getString("category"));
					} else {
						viewRecipesinfo_bean.setCategory("");
					}

					// optJSONArray returns null when "diet" is missing or not an array, and in
					// either case the diet list is left untouched.
					if (recipeObj.optJSONArray("diet") != null) {
						JSONArray diet_arr = recipeObj
								.getJSONArray("diet");
						if (viewRecipesinfo_bean.getDiet().size() != 0) {
							viewRecipesinfo_bean.getDiet().clear();
						}
						for (int m = 0; m < diet_arr.length(); m++) {
							viewRecipesinfo_bean.getDiet().add(

							diet_arr.getString(m));

						}
					}

					if (recipeObj
							.has("directions")) {
						viewRecipesinfo_bean
								.setDirections(recipeObj
										.getString("directions"));
					} else {
						viewRecipesinfo_bean.setDirections("");
					}

					if (recipeObj
							.has("name")) {
						viewRecipesinfo_bean

						.setRecipe_name(recipeObj
								.getString("name"));
					} else {
						viewRecipesinfo_bean.setRecipe_name("");
					}
					if (recipeObj
							.has("ingredients")) {

						JSONArray ingredint_arr = recipeObj
								.getJSONArray("ingredients");

						// Each ingredient object is added both to the bean and to the adapter's
						// list, so both hold the same instances.
						for (int j = 0; j < ingredint_arr.length(); j++) {
							JSONObject ingredientObj = ingredint_arr
									.getJSONObject(j);
							Ingredient viewrecipeIngredient_bean = new Ingredient();
							if (ingredientObj
									.has("amount")) {
								viewrecipeIngredient_bean

								.setAmount(ingredientObj
										.getString("amount"));
							} else {
								viewrecipeIngredient_bean.setAmount("");
							}

							if (ingredientObj
									.has("name")) {
								viewrecipeIngredient_bean

								.setIngredient_name(ingredientObj
										.getString("name"));
							} else {
								viewrecipeIngredient_bean.setIngredient_name("");
							}

							if (ingredientObj
									.has("measurement")) {
								viewrecipeIngredient_bean

								.setMeasuremnet(ingredientObj
										.getString("measurement"));
							} else {
								viewrecipeIngredient_bean.setMeasuremnet("");
							}

							if (ingredientObj
									.has("cost")) {
								viewrecipeIngredient_bean

								.setCost(ingredientObj
										.getString("cost"));
							} else {
								viewrecipeIngredient_bean.setCost("");
							}

							if (ingredientObj
									.has("shopping_category")) {
								viewrecipeIngredient_bean

								.setShop_category(ingredientObj
										.getString("shopping_category"));
							} else {
								viewrecipeIngredient_bean.setShop_category("");
							}
							if (ingredientObj
									.has("directions")) {
								viewrecipeIngredient_bean

								.setDirection(ingredientObj
										.getString("directions"));
							} else {
								viewrecipeIngredient_bean.setDirection("");
							}

							viewRecipesinfo_bean.getViewRecipesIngredient()
									.add(viewrecipeIngredient_bean);
							ingredientArrayList.add(viewrecipeIngredient_bean);
						}
					}

					// Appended to the shared list, whose entries are all read by the handler for
					// code 1.
					Constant_ArrayList.showIngredients_ArrayList
							.add(viewRecipesinfo_bean);
					mHandler.sendEmptyMessage(1);
				}
			} else if (status.equalsIgnoreCase("false")) {
				message = jobj.getString("message");
				mHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {

			e.printStackTrace();
			// Covers malformed JSON and wrong value types, for example an "ingredients" value that
			// is not an array.
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgArrowSeeMore_showIngredients:
			// Expanding drops the ellipsis and lifts the line limit; collapsing restores both and
			// swaps the arrow image back.
			if (isSeeMoreArrowDown) {
				direction_desc.setEllipsize(null);
				direction_desc.setMaxLines(Integer.MAX_VALUE);
				direction_desc.setText(Html.fromHtml(strDirections));
				imgArrowSeeMore_showIngredients
						.setImageResource(R.drawable.up_arrow_brown_description);
				isSeeMoreArrowDown = false;
			} else {
				direction_desc
						.setEllipsize(TextUtils.TruncateAt.END);
				direction_desc.setMaxLines(descriptionMaxLines);
				direction_desc.setText(Html.fromHtml(strDirections));
				imgArrowSeeMore_showIngredients
						.setImageResource(R.drawable.down_arrow_brown_description);
				isSeeMoreArrowDown = true;

			}
			break;

		default:
			break;
		}

	}
}
