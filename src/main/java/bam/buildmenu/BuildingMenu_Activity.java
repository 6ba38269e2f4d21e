/*
 * Runs the build-a-menu screen: it loads a starting fragment into a container and manages a cart
 * panel that slides over it to show the recipes chosen in each meal category. Which fragment
 * appears first depends on the launching intent's extras. The cart panel is opened from the cart
 * button and closed from either arrow or the back key, with the boolean animation recording
 * whether it is open. display_cartData rebuilds the panel from the shared BAM_beanHashMap through
 * get_recipes, which adds to the shared running count and cost fields. Fragment lookups rely on
 * back stack entry names matching fragment tags.
 */
package bam.buildmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bam.constant_keyStore.Constant_ArrayList;
import bam.fragments.BuildMenu_Fragment;
import bam.fragments.GroceryStore_Fragment;
import bam.fragments.MealCategory_Fragment;
import bam.fragments.MyMenu_Fragment;
import bam.fragments.RecipeType_Fragment;
import bam.fragments.Recipe_Fragment;
import bam.iterfaces.getrunnableThread;

import java.util.Calendar;

public class BuildingMenu_Activity extends FragmentActivity implements View.OnClickListener {
	
    /**
     * Static, so every instance shares this count; display_cartData zeroes it and each get_recipes
     * call adds its category's recipe count.
     */
    public static int totalRecipes_choosen=0;
	/**
	 * Set to this in onCreate before any fragment is shown, so it is null until then.
	 */
	public BuildingMenu_Activity activity_obj;

	private FrameLayout buildingmenu_container;
	private LinearLayout animationLayout;
	/**
	 * Scratch holder for one recipe type's list size inside get_recipes; it carries no meaning
	 * between calls.
	 */
	int recipebean_size=0;
	public TextView header_title,recipe_count_txtview;
	public LinearLayout cart_img, back_img;
	public ImageView homebtn;
	public LinearLayout bottomheader_bar, header_layout, topheaderbar;
	public View view_xml;
	private ScrollView mealcat_scroll;
	private ImageView upp_arrow, arrow_image;
	private TextView dinner_count,sidedish_count,lunch_count,breakfast_count,snack_count,cookwithkids_count,dessert_count,specials_count,total_cost;
	public ImageView imageview_shoppingcart;
	private LinearLayout dinner_linearlayout,sides_linearlayout,lunch_linearlayout,breakfast_linearlayout,snacks_linearlayout,cwk_linearlayout,dessert_linearlayout,specials_linearlayout;
	
	//The animation which slides the meal category panel up (closes it)
	private Animation animation_slide_up;
	
	//The animation which slides the meal category panel down (opens it)
	private Animation animation_slide_down;	
	
	private Thread thread;
	//Used to determine whether the drop down menu is opened or closed
	boolean animation=false;
	Calendar datePicker;
	public LinearLayout step1_layout,step2_layout,step3_layout;
	public TextView	step1_txt, step2_txt, step3_txt;
	/**
	 * Running menu cost in dollars: zeroed by display_cartData, then increased by each get_recipes
	 * call in turn.
	 */
	float totalcost=0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setup_View, since every findViewById there reads from it.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buildamenu_activity);

		activity_obj = this;
		setup_View();

		// Runs after setup_View because the fragments shown may reach back into the activity's
		// public views.
		defaultFragment();
	}

	private void setup_View() {

		step1_layout=(LinearLayout) findViewById(R.id.step1_layout);
		step2_layout=(LinearLayout) findViewById(R.id.step2_layout);
		step3_layout=(LinearLayout) findViewById(R.id.step3_layout);
		
		cart_img = (LinearLayout) findViewById(R.id.rgt_img);
		// Only the cart button, the top arrow and the arrow image use this activity as listener;
		// back_img and homebtn get no listener here.
		cart_img.setOnClickListener(this);
		imageview_shoppingcart=(ImageView) findViewById(R.id.shoppingcart);
		back_img = (LinearLayout) findViewById(R.id.left_img);
		header_title=(TextView) findViewById(R.id.header_title);
		mealcat_scroll = (ScrollView) findViewById(R.id.mealcategories_scroll);
		
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		bottomheader_bar = (LinearLayout) findViewById(R.id.btn_bar);
		topheaderbar=(LinearLayout) findViewById(R.id.topbar);
		buildingmenu_container = (FrameLayout) findViewById(R.id.buildingmenu_container);
		view_xml = findViewById(R.id.view);
		upp_arrow = (ImageView) findViewById(R.id.upp_arrow);
		upp_arrow.setOnClickListener(this);
		arrow_image=(ImageView) findViewById(R.id.arrowimage);
		arrow_image.setOnClickListener(this);
		homebtn = (ImageView) findViewById(R.id.bckbtn);
		
		//sliding drop down menu mealcategories
		animationLayout = (LinearLayout) findViewById(R.id.animationlayout);
		
		//counts of items selected
		dinner_count=(TextView) findViewById(R.id.dinner_count);
		sidedish_count=(TextView) findViewById(R.id.sidedish_count);
		lunch_count=(TextView) findViewById(R.id.lunch_count);
		breakfast_count=(TextView) findViewById(R.id.breakfast_count);
		snack_count=(TextView) findViewById(R.id.snack_count);
		cookwithkids_count=(TextView) findViewById(R.id.cookwithkids_count);
		dessert_count=(TextView) findViewById(R.id.dessert_count);
		specials_count=(TextView) findViewById(R.id.specials_count);
		//total cost of recipes selected
		total_cost=(TextView) findViewById(R.id.total_cost);
		//category specific linear layout for recipe items;
		dinner_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_dinner);
		sides_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_sides);
		lunch_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_lunch);
		breakfast_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_breakfast);
		snacks_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_snacks);
		cwk_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_CWK);
		dessert_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_dessert);
		specials_linearlayout=(LinearLayout) findViewById(R.id.dynamic_recipelist_specials);
		//Count of number of recipes selected
		recipe_count_txtview=(TextView) findViewById(R.id.recipe_count_txtview);
		// Hidden at start; this class updates its text but never shows it again.
		recipe_count_txtview.setVisibility(View.GONE);
		//setting animations
		animation_slide_up=AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		
		animation_slide_up.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Hiding the panel only when the slide finishes lets the closing motion stay visible;
			// without it the panel would reappear once the animation ended.
			public void onAnimationEnd(Animation animation){
				animationLayout.setVisibility(View.GONE);
				
			}

		});
		animation_slide_down=AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		animation_slide_down.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Nothing is needed here: the panel is made visible before the slide starts.
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
	}

	
	/**
	 * Called while clicking on any view from Xml
	 */
	public void onClick(View button) {
		
		switch (button.getId()) {
		// The top arrow closes the panel only when the arrow image is showing, which happens only
		// while the panel is open.
		case R.id.upp_arrow:
			//If cart is open and top arrow is pressed then menutem panel should get closed
			
			if (arrow_image.getVisibility()==View.VISIBLE){
				
				Fragment currentFragment=getCurrentFragment();
				// The header goes back to the title of the fragment under the panel; for other
				// fragment types it keeps the panel's text.
				if(currentFragment!=null && currentFragment instanceof Recipe_Fragment )
					header_title.setText(RecipeType_Fragment.meal_categoryName+" "+getResources().getString(R.string.recipetype_header));
				else if(currentFragment!=null && currentFragment instanceof BuildMenu_Fragment)
					header_title.setText(getResources().getString(R.string.buildmenu_txt));
				
				animationLayout.startAnimation(animation_slide_up);
				animationLayout.setClickable(false);
				
				// This block matches the arrow image case below and the open-panel branch of
				// onBackPressed; any change to the closing steps has to be made in all three.
				mealcat_scroll.setVisibility(View.GONE);
				animation = false;
				back_img.setVisibility(View.VISIBLE);
				arrow_image.setVisibility(View.GONE);
				upp_arrow.setVisibility(View.GONE);
				
				
				}
			
			
			break;
			
		// Unlike the top arrow, this closes the panel with no visibility check.
		case R.id.arrowimage:
			
			//If cart is open and top arrow is pressed then menutem panel should get closed
			
			
				Fragment currentFragment=getCurrentFragment();
				if(currentFragment!=null && currentFragment instanceof Recipe_Fragment )
					header_title.setText(RecipeType_Fragment.meal_categoryName+" "+getResources().getString(R.string.recipetype_header));
				else if(currentFragment!=null && currentFragment instanceof BuildMenu_Fragment)
					header_title.setText(getResources().getString(R.string.buildmenu_txt));
				
				animationLayout.startAnimation(animation_slide_up);
				animationLayout.setClickable(false);
				
				mealcat_scroll.setVisibility(View.GONE);
				animation = false;
				back_img.setVisibility(View.VISIBLE);
				arrow_image.setVisibility(View.GONE);
				upp_arrow.setVisibility(View.GONE);
				
				
			
			
			break;
		// Opens the cart panel, the reverse of the two closing cases above.
		case R.id.rgt_img:
			
			Fragment currentfrag = getCurrentFragment();
			// Clearing first keeps category_data from appending a second set of eight names on
			// each open.
			Constant_ArrayList.category_ArrayList.clear();
			
			category_data();
			
			// The panel must be visible before the slide starts, since the closing animation left
			// it GONE.
			animationLayout.setVisibility(View.VISIBLE);
			animationLayout.startAnimation(animation_slide_down);
			animationLayout.setClickable(true);
			
			if(currentfrag!=null && (currentfrag instanceof Recipe_Fragment || currentfrag instanceof BuildMenu_Fragment))
				header_title.setText(getResources().getString(R.string.menuchoices_header));
			
			mealcat_scroll.setVisibility(View.VISIBLE);
			animation = true;
			// INVISIBLE rather than GONE keeps the back button's space in the header, so the
			// layout does not shift while the panel is open.
			back_img.setVisibility(View.INVISIBLE);
			arrow_image.setVisibility(View.VISIBLE);
			upp_arrow.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	//Strips the "_FAV" suffix from every recipe id
		public static void removeAll_favFromRecipeId() {
			
			// Edits the shared recipe list in place and touches only ids that contain the suffix.
			// The cut is at the first "_FAV", so "42_FAV" becomes "42" and "42_FAV_b" also becomes
			// "42". Ids without it are left as they are.
			for(int i=0;i<Constant_ArrayList.recipe_ArrayList.size();i++){
				String temp_recipe_id=Constant_ArrayList.recipe_ArrayList.get(i).getRecipe_id();
				int indexOf_Fav=temp_recipe_id.indexOf("_FAV",0);
				if (indexOf_Fav!=-1){
					Constant_ArrayList.recipe_ArrayList.get(i).setRecipe_id(temp_recipe_id.substring(0, indexOf_Fav));
				}
			}
		}
		
	/****
	 * It will display the selections made by list of items that user has made
	 * in a category
	 * 
	 * ***/
	
	public void display_cartData(){
		
		// Zeroed here because get_recipes only adds to it; skipping this would carry the previous
		// cart's cost into the new total.
		totalcost=0;
		
		// Every list is emptied and every count and total zeroed, so a category with no entry in
		// BAM_beanHashMap shows "0" and no rows, and a cart with no entry at all shows a zero total.
		dinner_linearlayout.removeAllViews();
		sides_linearlayout.removeAllViews();
		lunch_linearlayout.removeAllViews();
		breakfast_linearlayout.removeAllViews();
		dessert_linearlayout.removeAllViews();
		snacks_linearlayout.removeAllViews();
		cwk_linearlayout.removeAllViews();
		specials_linearlayout.removeAllViews();
		
		dinner_count.setText("0");
		breakfast_count.setText("0");
		lunch_count.setText("0");
		sidedish_count.setText("0");
		snack_count.setText("0");
		cookwithkids_count.setText("0");
		dessert_count.setText("0");
		specials_count.setText("0");
		total_cost.setText(getResources().getString(R.string.dollar_sign)+"0.0");
		recipe_count_txtview.setText("0");
		
		// Zeroed for the same reason as totalcost: each get_recipes call adds its category's count
		// to it.
		totalRecipes_choosen=0;
		
		//DINNER
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(2)){
			BuildAMenu_AppDelegate.showLog("devuser", "key:2",2);
			// Only categories present in the map are set visible; an absent category's list keeps
			// whatever visibility it had before.
			dinner_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(dinner_linearlayout,2,dinner_count);
		}
		
		//SIDE DISH
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(3)){
			sides_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(sides_linearlayout,3,sidedish_count);
		}
		//LUNCH ARRAY
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(1)){
			lunch_linearlayout.setVisibility(View.VISIBLE);
			BuildAMenu_AppDelegate.showLog("devuser", "lunch=",2);
			get_recipes(lunch_linearlayout,1,lunch_count);
		}
		
		//BREAKFAST
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(0)){
			breakfast_linearlayout.setVisibility(View.VISIBLE);
			BuildAMenu_AppDelegate.showLog("devuser", "breakfast=",2);
			get_recipes(breakfast_linearlayout,0,breakfast_count);
		}
		
		//SNACKS
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(4)){
			snacks_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(snacks_linearlayout,4,snack_count);
		}
		
		//COOKING WITH KIDS
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(5)){
			cwk_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(cwk_linearlayout,5,cookwithkids_count);
		}
		
		//DESSERT
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(6)){
			dessert_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(dessert_linearlayout,6,dessert_count);
		}
		//SPECIALS
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(7)){
			specials_linearlayout.setVisibility(View.VISIBLE);
			get_recipes(specials_linearlayout,7,specials_count);
		}
		
	}
	
	/*****
	 * Method that adds each recipe text
	 * 
	 * Note::::::: TOTAL_COST IS ADDED FROM HERE
	 * 
	 * ****/
	private void get_recipes(LinearLayout dynamic_linearlayout,int beanKey,TextView countof_recipetext) {
		BuildAMenu_AppDelegate.showLog("devuser", "cart menu :-",2);
		// Clearing again here lets the method rebuild the list correctly even when it is called
		// without display_cartData.
		dynamic_linearlayout.removeAllViews();
		// rec counts recipe entries, not servings: a recipe chosen with quantity 3 adds 1 here.
		int rec=0;
		float rec_cost=0;
		if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(beanKey)){
			BuildAMenu_AppDelegate.showLog("TABC", " FIRST Loop",1);
				BuildAMenu_AppDelegate.showLog("TABC", " FIRST SIZE of type array :"+BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getRecipe_typeArraysize(),1);
				// Recipe type indices run from 0 to the reported size minus 1; an index missing
				// from the type map is skipped, so the map may have gaps.
				for(int j=0;j<BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getRecipe_typeArraysize();j++){
					BuildAMenu_AppDelegate.showLog("TABC", " SECOND Loop",1);
					if (BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getrecipeType_hashMap()
							.containsKey(j)) {
						BuildAMenu_AppDelegate.showLog("TABC", " SECOND Loop CONDITION",1);
					BuildAMenu_AppDelegate.showLog("devuser","recipe type HashMap="+BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getrecipeType_hashMap().size(),2);
					
					
					//number of recipes chosen in this recipe type
						recipebean_size=BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getrecipeType_hashMap().get(j).getrecipesbean_ArrayList().size();
						rec=rec+recipebean_size;
						BuildAMenu_AppDelegate.showLog("devuser", "rec=="+rec,2);
						
						// Each row reads "name X quantity", with the name trimmed and the quantity
						// taken as the spinner value string.
						for (int k = 0; k < BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getrecipeType_hashMap()
								.get(j).getrecipesbean_ArrayList().size(); k++) {
							BuildAMenu_AppDelegate.showLog("devuser","recipe name=="+BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey).getrecipeType_hashMap()
							.get(j).getrecipesbean_ArrayList().get(k).getRecipe_name(),2);
							
							TextView recipes=new TextView(activity_obj);
							recipes.setTextColor(activity_obj.getResources().getColor(R.color.brown));
							recipes.setPadding(15, 0,0,0);
							recipes.setText(BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey)
									.getrecipeType_hashMap().get(j).getrecipesbean_ArrayList()
									.get(k).getRecipe_name().trim()+" "+"X"+" "+BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey)
									.getrecipeType_hashMap().get(j).getrecipesbean_ArrayList()
									.get(k).getSpinner_value());
							
							float cost=BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey)
									.getrecipeType_hashMap().get(j).getrecipesbean_ArrayList()
									.get(k).getCost();
							// Integer.valueOf throws NumberFormatException unless the spinner
							// value is an integer string. For example, quantity "2" at cost 3.5
							// plus quantity "1" at cost 4.0 gives rec_cost 11.0, while rec ends at
							// 2.
							rec_cost=rec_cost+(Integer.valueOf(BuildAMenu_AppDelegate.BAM_beanHashMap.get(beanKey)
									.getrecipeType_hashMap().get(j).getrecipesbean_ArrayList()
									.get(k).getSpinner_value())*cost);
							
							BuildAMenu_AppDelegate.showLog("devuser", "total recipes cost inside="+rec_cost, 2);
							dynamic_linearlayout.addView(recipes);
						}
						
					}
					//total count
					countof_recipetext.setText(rec+"");
					
				}
				// Adds this category's entries to the count shared across categories.
				totalRecipes_choosen=totalRecipes_choosen+rec;
			
			
		} 
		// Runs even for a category with no map entry, where rec_cost is 0, so the total text below
		// is still refreshed.
		totalcost=totalcost+rec_cost;
		
		//show the total cost with at most two decimals
		String val = String.valueOf(Math.round(totalcost * 100) / 100f);
		// The float sum is rounded to cents first (16.699999 gives "16.7"); any decimals left
		// beyond two are then cut off. For example, "12.3456" has the dot at index 2 and length
		// 7, so 7 - 2 = 5 > 3 and "12.34" is shown. With 7.5 the difference is only 2, so "7.5"
		// is shown as it is.
		if (val.contains(".")) {
			int indexofdecimal = val.indexOf(".");
			int length = val.length();
			BuildAMenu_AppDelegate.showLog("devuser", "indexofdecimal=" + val+indexofdecimal,2);
			BuildAMenu_AppDelegate.showLog("devuser", "length=" + length,2);
			int diff = length - indexofdecimal;
			if (diff > 3) {
				BuildAMenu_AppDelegate.showLog("devuser", "diff==" + diff,2);
				String costofMenu = val.substring(0, indexofdecimal + 3);
				total_cost.setText(getResources().getString(R.string.dollar_sign)+costofMenu);
				
			} else {
				total_cost.setText(getResources().getString(R.string.dollar_sign)+val);
			}
		}
		// After the last category this shows the grand count, for example 2 dinner entries plus 1
		// lunch entry gives "2" and then "3".
		recipe_count_txtview.setText(totalRecipes_choosen+"");
	}

	//Shows the starting fragment depending on the extras of the intent
	private void defaultFragment() {
		BuildAMenu_AppDelegate.showLog("devuser", "in default fragment",2);
		// The extras are tested in a fixed order and the first match wins, each compared ignoring
		// case; if none match, no fragment is added and the container stays empty.
		if(getIntent() != null)
		{
			if (getIntent().getStringExtra("mymenu_key") != null
					&& getIntent().getStringExtra("mymenu_key")
							.equalsIgnoreCase("mymenu")) {
				
				BuildAMenu_AppDelegate.showLog("devuser", "mymenu_key",2);
				// The shared list is emptied before its fragment is created, so the new fragment
				// does not show stale entries.
				Constant_ArrayList.myMenu_ArrayList.clear();
				Fragment myMenu_fragment = new MyMenu_Fragment();
				Bundle mymenu_args = new Bundle();
				mymenu_args.putString("mymenu_key", "menu");
				// The tag passed here has to match the back stack name for getCurrentFragment and
				// onBackPressed to find this fragment.
				BuildAMenu_AppDelegate.show_Fragment(activity_obj,
						R.id.buildingmenu_container, "my_menu",
						myMenu_fragment, mymenu_args);

			} else if (getIntent().getStringExtra("startmenu_key") != null
					&& getIntent().getStringExtra("startmenu_key")
							.equalsIgnoreCase("startmenu")) {
				BuildAMenu_AppDelegate.showLog("devuser", "startmenu_key",2);
				
				Constant_ArrayList.grocerystore_ArrayList.clear();
				Fragment grocerystore_fragment = new GroceryStore_Fragment();
				Bundle args = new Bundle();
				args.putString("grocery_key", "");
				BuildAMenu_AppDelegate.show_Fragment(activity_obj,
						R.id.buildingmenu_container, "buildingmenu",
						grocerystore_fragment, args);
			}
			else if (getIntent().getStringExtra("build_menuKeyFragment") != null
					&& getIntent().getStringExtra("build_menuKeyFragment")
							.equalsIgnoreCase("building_menu")) {
				BuildAMenu_AppDelegate.showLog("devuser", "inside building menu after login",2);
				BuildAMenu_AppDelegate.showLog("devuser", "build_menuKeyFragment",2);
				
				// A Recipe_Fragment is shown with arguments that mark this as the return to
				// building a menu after login.
				Fragment buildamenu_fragment = new Recipe_Fragment();
				Bundle args = new Bundle();
				args.putString("buildamenu_key", "recipe");
				args.putString("myMenu_storeclickEvent", "0");
				args.putString("after_login_BAMapi", "true");
				BuildAMenu_AppDelegate.show_Fragment(activity_obj,
						R.id.buildingmenu_container, "build_a_menu",
						buildamenu_fragment, args);
			}
		}
	}
	
	/****
	 * Data for category list to display
	 * 
	 * ***/
	private void category_data() {
		
		// Eight names, in the same order the cart panel lists its categories. Each call appends,
		// so the list must be cleared first to avoid duplicates.
		Constant_ArrayList.category_ArrayList.add("Dinner");
		Constant_ArrayList.category_ArrayList.add("Side Dish");
		Constant_ArrayList.category_ArrayList.add("Lunch");
		Constant_ArrayList.category_ArrayList.add("Breakfast");
		Constant_ArrayList.category_ArrayList.add("Snack Attack");
		Constant_ArrayList.category_ArrayList.add("Cooking with Kids");
		Constant_ArrayList.category_ArrayList.add("Desset of the Week");
		Constant_ArrayList.category_ArrayList.add("Specials");

	}
	/**
	 * Back handling in priority order: close an open panel, then act according to the fragment on
	 * top of the back stack.
	 */
	public void onBackPressed() {
		// Closing an open panel is all this back press does; the fragment navigation below waits
		// for the next one. The header is restored as the arrows restore it, but the top arrow is
		// not hidden here.
		if (animation) {
			// Uses instanceof alone because a null fragment simply fails both tests.
			Fragment shownFragment = getCurrentFragment();
			if (shownFragment instanceof Recipe_Fragment)
				header_title.setText(RecipeType_Fragment.meal_categoryName+" "+getResources().getString(R.string.recipetype_header));
			else if (shownFragment instanceof BuildMenu_Fragment)
				header_title.setText(getResources().getString(R.string.buildmenu_txt));
			animationLayout.startAnimation(animation_slide_up);
			animationLayout.setClickable(false);
			
			mealcat_scroll.setVisibility(View.GONE);
			animation = false;
			back_img.setVisibility(View.VISIBLE);
			arrow_image.setVisibility(View.GONE);
			return;
		}
		
		Fragment currentfra = getCurrentFragment();
		
		// Leaving a meal category shows the grocery store fragment with the same tag and arguments
		// as the startmenu launch path.
		if(currentfra!=null && currentfra instanceof MealCategory_Fragment){
			
			Fragment grocerystore_fragment = new GroceryStore_Fragment();
			Bundle args = new Bundle();
			args.putString("grocery_key", "");
			BuildAMenu_AppDelegate.show_Fragment(activity_obj,
					R.id.buildingmenu_container, "buildingmenu",
					grocerystore_fragment, args);
		}
		else if(currentfra!=null && currentfra instanceof BuildMenu_Fragment){
			// Returns home with the home_page extra set; the other home return below sends no
			// extra.
			activity_obj.finish();
			Intent intent = new Intent(activity_obj, HomepageActivity.class);
            intent.putExtra("home_page", "home_pageswitch");
            startActivity(intent);
		}
		else if(currentfra!=null && (currentfra instanceof GroceryStore_Fragment || currentfra instanceof MyMenu_Fragment)){
			// The grocery store and my-menu screens leave the activity without the extra.
			startActivity(new Intent(activity_obj, HomepageActivity.class));
			activity_obj.finish();
		}
		else if(currentfra!=null && currentfra instanceof RecipeType_Fragment){
			((getrunnableThread)currentfra).stopThread();
			// The cast needs RecipeType_Fragment to implement getrunnableThread, or it throws
			// ClassCastException; its thread is stopped before the fragment is popped.
			getSupportFragmentManager().popBackStack();
			
		}
		else
			getSupportFragmentManager().popBackStack();
	}
	/**
	 * Fragment manager to get current fragment at top of stack.
	 * @return the fragment whose tag is the name of the top back stack entry, or null
	 */
	private Fragment getCurrentFragment() {
		// Fragments have to be added to the back stack under a name equal to their tag for this
		// lookup to find them. An empty back stack has no current fragment.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// getCurrentFragment returns null here, and the callers above check for null or rely on
		// instanceof failing.
		if (fragmentManager.getBackStackEntryCount() == 0)
			return null;
		String fragmentTag = fragmentManager.getBackStackEntryAt(
				fragmentManager.getBackStackEntryCount() - 1).getName();
		// This can also return null when no added fragment carries the top entry's name as its
		// tag.
		Fragment currentFragment = getSupportFragmentManager()
				.findFragmentByTag(fragmentTag);
		return currentFragment;
	}
}
