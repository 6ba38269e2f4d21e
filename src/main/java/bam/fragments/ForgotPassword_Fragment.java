/*
 * Sends a password reset request for an entered email address and reports the server's answer. A
 * click on submit checks the address and the network and then starts ForgotPassword_Async. Its
 * reply comes back through onReciveApiResult, is parsed into status and message, and is posted to
 * mHandler as code 1, 2 or 3. On success, the OK button of the alert returns the user to
 * Login_Fragment.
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

import bam.asyncTasks.ForgotPassword_Async;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.CheckEmail;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import org.json.JSONObject;

public class ForgotPassword_Fragment extends Fragment implements GetApiResult
{
	private View view;
	private EditText email_address;
	private Button submit;
	private String emailaddress="",status="",message="",accessToken="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.forgotpwd_fragment, null);
		setup_view();

		// 1: success, back to login; 2: API error message; 3: server error
		mHandler=new Handler()
		{
			// Runs on the UI thread where onCreateView created it; a reply that arrives after the
			// fragment detaches is dropped.
			public void handleMessage(Message msg)
			{
				if(getActivity()==null) return;
				if(msg.what==1)
				{
					// Success uses its own dialog that cannot be cancelled, instead of ShowAlert,
					// so that pressing OK can move on to the login screen.
					final AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
					dialog.setCancelable(false);
					dialog.setTitle(getResources().getString(R.string.app_name));
					dialog.setMessage(message);
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();

							Fragment login_fragment=new Login_Fragment();
							Bundle args=new Bundle();
							args.putString("_key", "");
							BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.homeactvities_container, "login", login_fragment, args);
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
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.serverConnectionError), false);
				}
			}
		};

		return view;
	}

	private void setup_view()
	{
		email_address=(EditText)view.findViewById(R.id.email_edittext);
		submit=(Button)view.findViewById(R.id.submit_button);
		submit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{
				emailaddress=email_address.getText().toString();
				// The address must be non-empty, not only spaces, and accepted by CheckEmail, or
				// else only the invalid-email alert is shown. For example "  " fails the trim
				// check.
				if(!emailaddress.equalsIgnoreCase("") && !emailaddress.equalsIgnoreCase(null) 
						&& emailaddress.trim().length() != 0 && new CheckEmail().checkEmail(emailaddress))
				{
					execute_ForgotPwdAsync();
				}
				else
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.invalidemail_alert), false);
				}
			}
		});
	}

	private void execute_ForgotPwdAsync() 
	{
		String url=Api_keys.BaseUrl + Api_keys.forgotpasswordApi;

		SharedPreference_Data.mAppPreferences=getActivity().getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
		accessToken=SharedPreference_Data.mAppPreferences.getString("access_token", "");

		// When offline no task is started and only the no-network alert appears.
		if(CheckInternetConnection.checkconnection(getActivity()))
		{
			new ForgotPassword_Async(getActivity(), this, url,emailaddress).execute();
		}else
		{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.noNetworkConnectd), false);
		}
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		// Only the forgot-password reply is handled; a null or empty result shows nothing.
		if(ApiName.equalsIgnoreCase("BuildAMenu_ForgotPasswordResult"))
		{
			if(ApiResult!=null&&ApiResult.length()>0)
			{
				parseResponseof_ForgotPassword(ApiResult);
			}
		}
	}
	JSONObject jobj;
	private Handler mHandler;

	/**
	 * A true status maps to message 1 and false maps to 2. A missing key or invalid JSON throws
	 * and maps to 3, and any other status sends nothing.
	 */
	private void parseResponseof_ForgotPassword(String apiResult) {
		try
		{
			jobj=new JSONObject(apiResult);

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
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}
}
