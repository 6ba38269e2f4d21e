/*
 * Shows the details of one calendar cell of a menu: the launching intent supplies the meal
 * category, the date, a menu-mode flag and the recipe list. onCreate reads these first, then
 * setupView prepares the header, and CellRecipe_fragment passes the values to a SelectedCell_Info
 * fragment in the cellInfo container. The header back arrow and the system back key both use
 * onBackPressed. That method finishes the activity when the back stack has one entry, and
 * otherwise pops back to the first entry.
 */
package bam.buildmenu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.Calendar_CellinfoAdapter;
import bam.fragments.SelectedCell_Info;

import java.util.ArrayList;

/**
 * <h><strong>buildmenu</strong></h>
 * <p>
 * This class gives the information about any particular selected cell by the
 * user
 * </p>
 *
 */
public class CellInfo_Activity extends FragmentActivity {
	TextView date_text, category_text;
	protected String Calendar_selViewRecipe;
	/**
	 * Starts empty, but onCreate replaces it with the intent's list. getStringArrayListExtra
	 * returns null when the extra is absent, so the fragment may receive null.
	 */
	private ArrayList<String> recipesArraylist = new ArrayList<String>();
	private ListView recipename_list;
	private TextView recipe_count_txtview;
	private Handler mHandler;
	private String status, message;
	private String user_id = "", access_token = "", viewrecipe_Flag = "",storeId="",menuId="";
	public LinearLayout header_layout,step2_layout,step3_layout,step1_layout;
	public TextView header_title;
	public LinearLayout cart_img, back_img;
	public ImageView homebtn;
	public String header_date, mealCategory;
	private CellInfo_Activity activity_obj;
	private Calendar_CellinfoAdapter cellInfo_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_cellinfo);
		activity_obj = this;
		// CellRecipe_fragment passes these values to the fragment unchanged, so setupView and the
		// fragment launch must run after this block.
		if (getIntent() != null) {
			mealCategory = getIntent().getStringExtra("category");
			header_date = getIntent().getStringExtra("date");
			viewrecipe_Flag = getIntent().getStringExtra("my_menuMode");
			recipesArraylist = getIntent().getStringArrayListExtra("recipesArrayList");
		}
		setupView();
		CellRecipe_fragment();

	}

	private void setupView() {
		step1_layout=(LinearLayout)findViewById(R.id.step1_layout);
		step2_layout=(LinearLayout)findViewById(R.id.step2_layout);
		step3_layout=(LinearLayout)findViewById(R.id.step3_layout);
		cart_img=(LinearLayout)findViewById(R.id.rgt_img);
		back_img=(LinearLayout)findViewById(R.id.left_img);
		homebtn=(ImageView)findViewById(R.id.bckbtn);
		// Routes the header's left button through onBackPressed, so the on-screen arrow and the
		// hardware key follow the same back-stack rules.
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		header_title=(TextView)findViewById(R.id.header_title);
		header_layout=(LinearLayout)findViewById(R.id.header_layout);

		// Steps 1 and 2 get plain drawables and step 3 gets the selected one, which marks this
		// screen as the third step. All three are made non-clickable, so the indicator cannot be
		// used to navigate.
		step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1));
		step1_layout.setClickable(false);
		
		step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2));
		step2_layout.setClickable(false);
		
		step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3_selected));
		step3_layout.setClickable(false);
		
		header_title.setText(getResources().getString(R.string.buildmenu_txt));
		header_layout.setVisibility(View.VISIBLE);
		cart_img.setVisibility(View.VISIBLE);
		
		
		
		
		
		
		
	}
	

	/**
	 * The argument keys differ from the intent keys ("recipeArrayList" here against
	 * "recipesArrayList" in the intent), and SelectedCell_Info must read these exact names.
	 * "selectdeRecipe" is the tag given to show_Fragment.
	 */
	private void CellRecipe_fragment() {
		Fragment selectedCell_fragment = new SelectedCell_Info();
		Bundle args = new Bundle();
		args.putStringArrayList("recipeArrayList", recipesArraylist);
		args.putString("headerdate", header_date);
		args.putString("mealCat", mealCategory);
		args.putString("viewRecipeFlag", viewrecipe_Flag);
		BuildAMenu_AppDelegate.show_Fragment(activity_obj, R.id.cellInfo_container, "selectdeRecipe", selectedCell_fragment, args);
	}

	@Override
	public void onBackPressed() {
		BuildAMenu_AppDelegate.showLog("robin",
				"count of fragment=" + getSupportFragmentManager().getBackStackEntryCount(), 2);
		// One entry is treated as the first screen, so the activity closes. popBackStack only
		// queues a pop, so the count stays the same while the loop runs. With 3 entries, i runs
		// over 2 and 3, which queues two pops and leaves one entry. With 0 entries, neither branch
		// does anything.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) { // back
																			// stack
			activity_obj.finish();
		} else {
			for (int i = 2; i <= getSupportFragmentManager().getBackStackEntryCount(); i++) {

				getSupportFragmentManager().popBackStack();
			}
		}
	}
}
