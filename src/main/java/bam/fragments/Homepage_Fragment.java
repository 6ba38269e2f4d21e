/*
 * Landing screen with two buttons: Login swaps in Login_Fragment in the home container, and Start
 * Here closes this activity and opens BuildingMenu_Activity to begin building a menu.
 */
package bam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;

/*
 * homepage fragment
 */

public class Homepage_Fragment extends Fragment implements View.OnClickListener {

	private View view;
	private Button loginButton, startButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.homepage_fragment, null);
		view_setup();
		return view;
	}

	private void view_setup() {
		loginButton = (Button) view.findViewById(R.id.login_button);

		startButton = (Button) view.findViewById(R.id.start_here);

		loginButton.setOnClickListener(this);
		startButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// The arguments bundle has no "login_afterrecipeselection" entry, so after a
			// successful login Login_Fragment goes on to the dashboard.
			Fragment login_fragment = new Login_Fragment();
			Bundle args = new Bundle();
			args.putString("login_key", "");
			BuildAMenu_AppDelegate.show_Fragment(getActivity(),R.id.homeactvities_container, "login", login_fragment, args);;

			break;

		case R.id.start_here:
			// finish() only schedules the close, so starting the new activity through this
			// fragment still works on the next lines.
			getActivity().finish();
			Intent startmenu_intent = new Intent (getActivity(), BuildingMenu_Activity.class);
			startmenu_intent.putExtra("startmenu_key","startmenu");
			startActivity(startmenu_intent);
			break;

		default:
			break;
		}
	}
}
