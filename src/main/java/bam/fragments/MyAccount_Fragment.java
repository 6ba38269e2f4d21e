/*
 * Shows the user's account details, prefilled from the "buildamenu" shared preferences, and sends
 * the edited values to the account-update API. Save checks that all five fields are non-empty
 * after trimming and that the new and confirmed passwords match. Only then does it start
 * UpdateAccount_Async with the stored access token. The task reports back through
 * onReciveApiResult, whose parser posts a code to mHandler. Code 1 shows a non-cancelable success
 * dialog that opens the dashboard; code 2 shows the server's message; code 3 shows a generic
 * server-connection error.
 */
package bam.fragments;

import android.app.AlertDialog;
import bam.constant_keyStore.Api_keys;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bam.asyncTasks.UpdateAccount_Async;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import org.json.JSONObject;

public class MyAccount_Fragment extends Fragment implements GetApiResult{

	private View view;
	private EditText username, current_password, email_address, new_password,
			cnfrm_password;
	private Button save;
	private String currentpassword = "";
	private String newpassword = "";
	private String cnfrmpassword = "";
	private String user_name = "";
	private String emailaddress = "";
	private String accessToken;
	/**
	 * Assigned in onCreateView; receives code 1 for success, 2 for a "false" status and 3 for any
	 * parse exception.
	 */
	private Handler mHandler;
	private String status="";
	/**
	 * Server message read from the update response and shown by the handler for codes 1 and 2.
	 */
	private String message="";
	private String user_id;
	private TextView username_title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.myaccount_fragment, null);

		setup_view();
		
		mHandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Skips the message if the fragment has been detached, since getResources() and
				// the dialogs need an activity.
				if(getActivity()==null) return;
				if(msg.what==1)
				{
					AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
					// Not cancelable, so the user must press OK, which is the only way this dialog
					// leads on to the dashboard.
					dialog.setCancelable(false);
					dialog.setTitle(getResources().getString(R.string.app_name));
					dialog.setMessage(message);
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								Fragment dashboard_fragment = new Dashboard_Fragment();
								Bundle args = new Bundle();
								args.putString("_key", "");
									BuildAMenu_AppDelegate.show_Fragment(getActivity(),
											R.id.homeactvities_container, "dashboard",
											dashboard_fragment, args);
							}
						});
						
						dialog.show();
				}
				else if(msg.what==2)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), message, false);
				}
				else if(msg.what==3)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), 
							getResources().getString(R.string.serverConnectionError), false);
				}
			}
		};

		return view;
	}

	/**
	 * Binds the form fields, fills the username, its title, the email and the current password
	 * from stored preferences, and attaches the save handler.
	 */
	private void setup_view() {
		username = (EditText) view.findViewById(R.id.myacc_username);
		current_password = (EditText) view
				.findViewById(R.id.myacc_currentpassword);
		email_address = (EditText) view.findViewById(R.id.myacc_email);
		new_password = (EditText) view.findViewById(R.id.myacc_password);
		cnfrm_password = (EditText) view.findViewById(R.id.myacc_cnfrmpassword);
		username_title =(TextView) view.findViewById(R.id.username_title);

		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);

		user_name=SharedPreference_Data.mAppPreferences.getString(
				"uname", "");
		username.setText(user_name);
		username_title.setText(user_name);
		email_address.setText(SharedPreference_Data.mAppPreferences
				.getString("umail", ""));
		// The current-password field is prefilled from the value stored under "pass_word", or left
		// empty when none is stored.
		current_password.setText(SharedPreference_Data.mAppPreferences
				.getString("pass_word", ""));

		save = (Button) view.findViewById(R.id.myacc_saveButton);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// All values are trimmed here, so input made only of spaces counts as empty in the
				// check below.
				user_name = username.getText().toString().trim();
				emailaddress = email_address.getText().toString()
						.trim();
				currentpassword = current_password.getText()
						.toString().trim();
				newpassword = new_password.getText().toString().trim();
				cnfrmpassword = cnfrm_password.getText().toString()
						.trim();
				
				
				if (user_name.equalsIgnoreCase("") || user_name.equalsIgnoreCase(null)||
					user_name.trim().length()==0
					||emailaddress.equalsIgnoreCase("") || emailaddress.equalsIgnoreCase(null)
					||emailaddress.trim().length()==0
					||currentpassword.equalsIgnoreCase("") || currentpassword.equalsIgnoreCase(null)
					||currentpassword.trim().length()==0
					||newpassword.equalsIgnoreCase("") || newpassword.equalsIgnoreCase(null)
					||newpassword.trim().length()==0
					||cnfrmpassword.equalsIgnoreCase("") || cnfrmpassword.equalsIgnoreCase(null)
					||cnfrmpassword.trim().length()==0)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.fieldempty_alert),false);
				}
				else
				{
					// The comparison is exact and case-sensitive, unlike the case-insensitive
					// checks used elsewhere.
					if (!newpassword.equals(cnfrmpassword)) 
					{
						BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.pwdmatch_alert),false);
					}
					else
					{
						execute_UpdateAccountAsync();
					}
					
				}

			}

		});

	}

	private void execute_UpdateAccountAsync() {

		String url = Api_keys.BaseUrl + Api_keys.accountupdateApi;
		
		
		SharedPreference_Data.mAppPreferences = getActivity()
				.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
	
		// The token is read from preferences on each save; an empty string is used when none is
		// stored.
		accessToken = SharedPreference_Data.mAppPreferences.getString(
				"access_token", "");

		if (CheckInternetConnection
				.checkconnection(getActivity())) {
			
			
			// The request carries the new password only; the confirmed copy has already been
			// checked against it and is not sent.
			new UpdateAccount_Async(getActivity(), this, url, user_name,
					currentpassword, newpassword, 
					emailaddress, accessToken).execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(
					getActivity(),
					getActivity().getResources().getString(
							R.string.app_name),
					getActivity().getResources().getString(
							R.string.noNetworkConnectd), false);
		}
	}

	
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {

		// Only the account-update response is handled; null or empty results are ignored.
		if (ApiName.equalsIgnoreCase("BuildAMenu_updateAccountResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_UpdateAccount(ApiResult);
			}
		}

	}

	private void parseResponseof_UpdateAccount(String apiResult) {
		
		try {			
			JSONObject jobj=new JSONObject(apiResult);
			// A status of "true" or "false" both read "message"; any other status posts nothing.
			status=jobj.getString("status");
			if(status.equalsIgnoreCase("true"))
			{
				message=jobj.getString("message");
				mHandler.sendEmptyMessage(1);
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
