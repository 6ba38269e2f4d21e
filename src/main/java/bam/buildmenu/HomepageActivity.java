/*
 * Chooses the first fragment of the app from the intent extras. "afterRecipes_login_key" opens
 * login and "home_page" opens the dashboard. Otherwise, the credentials saved in the "buildamenu"
 * preferences choose between the dashboard and the home page. On each back press, the saved
 * credentials are read again and the fragment on top of the back stack is found. From these two,
 * the activity decides whether to finish, show a fresh home page, or pop one entry.
 */
package bam.buildmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import bam.constant_keyStore.SharedPreference_Data;
import bam.fragments.Dashboard_Fragment;
import bam.fragments.Homepage_Fragment;
import bam.fragments.Login_Fragment;

import com.splunk.mint.Mint;

/**
 * <h><strong>buildmenu</strong></h>
 * <p>
 * Entry activity that shows the home page, login or dashboard fragment
 * </p>
 *
 */
public class HomepageActivity extends FragmentActivity {
	private HomepageActivity activity_obj;
	private String username = "", passwd = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Mint session starts before the layout is set and before any fragment is shown.
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		setContentView(R.layout.homepage_activity);
		activity_obj = this;
		// The login extra is checked first, so an intent that carries both keys opens login and
		// not the dashboard.
		if (getIntent() != null) {
			if (getIntent().getStringExtra("afterRecipes_login_key") != null) {
				Fragment login_fragment = new Login_Fragment();
				Bundle args = new Bundle();
				args.putString("login_afterrecipeselection", "login_tocreatemenu");
				BuildAMenu_AppDelegate.show_Fragment(activity_obj,
						R.id.homeactvities_container, "login", login_fragment, args);
			} else if (getIntent().getStringExtra("home_page") != null) {
				Fragment dashboard_fragment = new Dashboard_Fragment();
				Bundle args = new Bundle();
				args.putString("_key", "");
				BuildAMenu_AppDelegate.show_Fragment(activity_obj,
						R.id.homeactvities_container, "dashboard", dashboard_fragment, args);
			} else {
				load_fragment();

			}
		} else {
			load_fragment();
			
		}
	}
private void load_fragment(){
	fetchdata_frmSheredPreferences();
	// Either saved field being non-empty counts as logged in. For example, uname "a" with
	// pass_word "" still opens the dashboard. Only when both are empty does the home page open.
	if (!username.equalsIgnoreCase("") || !passwd.equalsIgnoreCase("")) {
		Fragment dashboard_fragment = new Dashboard_Fragment();
		Bundle args = new Bundle();
		args.putString("_key", "");
		BuildAMenu_AppDelegate.show_Fragment(activity_obj, R.id.homeactvities_container,
				"dashboard", dashboard_fragment, args);
	} else {
		Fragment homepage_fragment = new Homepage_Fragment();
		Bundle args = new Bundle();
		args.putString("homepage_key", "");
		BuildAMenu_AppDelegate.show_Fragment(activity_obj, R.id.homeactvities_container,
				"homepage", homepage_fragment, args);
	}

}
private void fetchdata_frmSheredPreferences() {

	// Also sets the shared static SharedPreference_Data.mAppPreferences, which later code can
	// read. A key that is missing comes back as "", which matches the checks for being logged out.
	SharedPreference_Data.mAppPreferences = getSharedPreferences("buildamenu",
			Context.MODE_PRIVATE);
	username = SharedPreference_Data.mAppPreferences.getString("uname", "");
	passwd = SharedPreference_Data.mAppPreferences.getString("pass_word", "");
}

	@Override
	public void onBackPressed() {
		Fragment currentfra = getCurrentFragment();
		fetchdata_frmSheredPreferences();
		// This branch handles the logged-out case, where both fields are empty. It is the exact
		// opposite of the logged-in test in load_fragment.
		if (username.equalsIgnoreCase("") && passwd.equalsIgnoreCase("")) { 
			if (getSupportFragmentManager().getBackStackEntryCount() == 1 || currentfra instanceof Dashboard_Fragment || currentfra instanceof Homepage_Fragment) { // back
				// stack
				BuildAMenu_AppDelegate.showLog("robin", "inside null hek="+currentfra, 2);
				activity_obj.finish();
			}else if (currentfra != null && currentfra instanceof Login_Fragment) { 
				Fragment homepage_fragment = new Homepage_Fragment();
				Bundle args = new Bundle();
				args.putString("homepage_key", "");
				BuildAMenu_AppDelegate.show_Fragment(activity_obj, R.id.homeactvities_container,
						"homepage", homepage_fragment, args);
			} else {
				getSupportFragmentManager().popBackStack();	
			}
		}else{
			// When logged in, the activity closes only from the dashboard or home page, whatever
			// the back-stack count is. Every other fragment is popped.
			if ((currentfra != null) && (currentfra instanceof Dashboard_Fragment || currentfra instanceof Homepage_Fragment) ) { 
				// back stack
				activity_obj.finish();
			} else {
				getSupportFragmentManager().popBackStack();	
			}
		}
	}
	
	/**
	 * Takes the name of the top back-stack entry and looks up the fragment with that tag, so each
	 * entry's name must match its fragment's tag. At least one entry is required, because with
	 * zero entries the index would be -1.
	 */
	private Fragment getCurrentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		String fragmentTag = fragmentManager
				.getBackStackEntryAt(
						fragmentManager.getBackStackEntryCount() - 1).getName();
		Fragment currentFragment = getSupportFragmentManager()
				.findFragmentByTag(fragmentTag);
		return currentFragment;
	}
}
