/*
 * Home screen with four buttons. Two of them restart BuildingMenu_Activity in a mode chosen by an
 * intent extra, one swaps in the account screen, and one asks for confirmation before logging out.
 * Logout clears the stored session keys and replaces this screen with Login_Fragment in the same
 * container.
 */
package bam.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bam.beans.GroceryStore_Beans;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.SharedPreference_Data;

public class Dashboard_Fragment extends Fragment implements View.OnClickListener
{
	private View view;
	private Button start_here,my_account,my_menus,logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.dashboard_fragment, null);

		setup_view();

		return view;
	}

	private void setup_view() {
		start_here=(Button)view.findViewById(R.id.start_button);
		my_account=(Button)view.findViewById(R.id.myaccount_button);
		my_menus=(Button)view.findViewById(R.id.mymenu_button);
		logout=(Button)view.findViewById(R.id.logout_button);

		start_here.setOnClickListener(this);
		my_account.setOnClickListener(this);
		my_menus.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_button:
		{
			// The extra key tells BuildingMenu_Activity which flow to open; finishing the current
			// activity keeps it off the back stack.
			Intent startmenu_intent=new Intent(getActivity(),BuildingMenu_Activity.class);
			startmenu_intent.putExtra("startmenu_key","startmenu");
			startActivity(startmenu_intent);
			getActivity().finish();
		}
		break;
		case R.id.mymenu_button:
		{
			// Cleared so the my-menus screen starts from an empty list instead of showing entries
			// from an earlier visit.
			Constant_ArrayList.myMenu_ArrayList.clear();
			Intent mymenu_intent=new Intent(getActivity(),BuildingMenu_Activity.class);
			mymenu_intent.putExtra("mymenu_key","mymenu");
			startActivity(mymenu_intent);
			getActivity().finish();
		}
		break;
		case R.id.myaccount_button:
		{
			Fragment myAccount_fragment=new MyAccount_Fragment();
			Bundle args=new Bundle();
			args.putString("myaccount_key", "");
			// Replaces the content of homeactvities_container and tags the new fragment
			// "my_account".
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.homeactvities_container, "my_account", myAccount_fragment, args);
		}
		break;
		case R.id.logout_button:
		{
			String mTitle=getActivity().getResources().getString(R.string.app_name);
			String mMessage=getActivity().getResources().getString(R.string.Alert_Logout);
			showLogoutAlert(getActivity(),mTitle,mMessage);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick Logout or Cancel; it is built from
	 * getActivity() rather than from the activity parameter.
	 */
	private void showLogoutAlert(FragmentActivity activity, String mTitle,String mMessage)
	{
		final AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle(mTitle);
		dialog.setMessage(mMessage);
		dialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{

				// Clear the stored login data
				SharedPreference_Data.mAppEditor=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit();
				SharedPreference_Data.mAppEditor.remove("uid");
				SharedPreference_Data.mAppEditor.remove("uname");
				SharedPreference_Data.mAppEditor.remove("pass_word");
				SharedPreference_Data.mAppEditor.remove("access_token");
				// commit writes synchronously, so the keys are gone before the login screen
				// appears; other keys in the file, such as menuid, are kept.
				SharedPreference_Data.mAppEditor.commit();

				// Resets the grocery store selection index to -1 so that no store starts out
				// selected after the next login.
				GroceryStore_Fragment.selectedindex_grocery=-1;
				GroceryStore_Beans bean=new GroceryStore_Beans();
				bean.setIscheck(false);

				Fragment login_fragment=new Login_Fragment();
				Bundle args=new Bundle();
				args.putString("logoutKey", "logged_out");
				BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.homeactvities_container, "login", login_fragment, args);

				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
