/*
 * Decides where the app goes after the splash screen: it reads stored credentials from the
 * "buildamenu" preferences and, when all three are present and the device is online, runs
 * Login_Async with itself as the GetApiResult callback. The JSON reply arrives in
 * onReciveApiResult, is parsed, and the outcome is passed as a numbered message to a main-thread
 * Handler that saves the access token or shows an alert. Each outcome handled here ends in
 * moveTo_HomePage, which opens HomepageActivity after a three-second delay.
 */
package bam.buildmenu;

import android.app.Activity;
import bam.constant_keyStore.Api_keys;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.widget.Button;

import bam.asyncTasks.Login_Async;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import org.json.JSONObject;

public class BuildAMenu_splashActivity extends Activity implements GetApiResult
{

	BuildAMenu_splashActivity activityObj;
	/**
	 * Filled from the login response; accessToken is the value the handler later saves.
	 */
	private String status = "", user_id = "", u_name = "", u_mail = "", accessToken = "";
	private String username, passwd, message;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buildmenu_splashscreen);
		activityObj = this;

		splash_text = (Button) findViewById(R.id.infotext_splash);
		splash_text.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.black) + ">" + getResources().getString(R.string.splashtext1) + "</font><br><br><font color="+ getResources().getColor(R.color.red )+ ">" + getResources().getString(R.string.splashtext2) + "</font><font color="+ getResources().getColor(R.color.black )+ ">"+ getResources().getString(R.string.splashtext3) + "</font>"));

		fetch_frmSharedPreferences();

		// Any missing stored credential skips the login request and goes straight to the delayed
		// home navigation.
		if (username.equalsIgnoreCase("") || passwd.equalsIgnoreCase("") || user_id.equalsIgnoreCase(""))
		{
			moveTo_HomePage();
		}
		else
		{
			execute_loginAysnc();
		}

		// Created in onCreate on the main thread, so its messages run there; code 1 saves the
		// token, 2 shows the server message, 3 shows a connection error, and each then navigates
		// home.
		mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{

				if (msg.what == 1)
				{
					// Writes into the same "buildamenu" file the credentials were read from;
					// commit writes synchronously before navigation starts.
					SharedPreference_Data.mAppEditor = activityObj.getSharedPreferences("buildamenu", Activity.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("access_token", accessToken);
					SharedPreference_Data.mAppEditor.commit();						

					BuildAMenu_AppDelegate.showLog("splash", "access token splash on success"+accessToken, 2);
					
					moveTo_HomePage();
					
				}

				else if (msg.what == 2)
				{
					BuildAMenu_AppDelegate.ShowAlert(activityObj, getResources().getString(R.string.app_name), message, false);
					moveTo_HomePage();
				}
				else if (msg.what == 3)
				{
					BuildAMenu_AppDelegate.ShowAlert(activityObj, getResources().getString(R.string.app_name), getResources().getString(
							R.string.serverConnectionError), false);
					moveTo_HomePage();
				}
			}
		};

	}

	private Button splash_text;

	private void fetch_frmSharedPreferences()
	{
		SharedPreference_Data.mAppPreferences = activityObj.getSharedPreferences("buildamenu", Activity.MODE_PRIVATE);
		username = SharedPreference_Data.mAppPreferences.getString("uname", "");
		passwd = SharedPreference_Data.mAppPreferences.getString("pass_word", "");
		user_id = SharedPreference_Data.mAppPreferences.getString("uid", "");

	}

	private void moveTo_HomePage()
	{
		// Waits 3000 ms in total, with a tick every 1000 ms that does nothing, then opens the home
		// page and finishes this activity so Back does not return to the splash.
		new CountDownTimer(3000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
			}

			public void onFinish()
			{

				startActivity(new Intent(BuildAMenu_splashActivity.this, HomepageActivity.class));
				finish();
			}
		}.start();
	}

	private void execute_loginAysnc()
	{
		String url = Api_keys.BaseUrl + Api_keys.loginApi;
		// Offline, the alert is shown and the app still moves on after the delay instead of
		// retrying.
		if (CheckInternetConnection.checkconnection(activityObj))
			new Login_Async(activityObj, this, url, username, passwd, 1).execute();
		else
		{
			BuildAMenu_AppDelegate.ShowAlert(activityObj, activityObj.getResources().getString(R.string.app_name), activityObj.getResources().getString(R.string.noNetworkConnectd),
					false);
			moveTo_HomePage();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.buildmenu_splash, menu);
		return true;
	}	
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult)
	{
		// Only a non-empty result tagged as the login call is parsed; anything else goes home
		// without saving a token.
		if (ApiName.equalsIgnoreCase("BuildAMenu_loginResult") && ApiResult != null && ApiResult.length() > 0)
		{
			parseResponseof_Login(ApiResult);
		}
		else
			moveTo_HomePage();
	}


	private void parseResponseof_Login(String apiResult)
	{
		
		try
		{
			JSONObject jobj = new JSONObject(apiResult);
			status = jobj.getString("status");

			// A status other than "true" or "false" sends no message, so no navigation starts from
			// this method.
			if (status.equalsIgnoreCase("true"))
			{
				user_id = jobj.getString("uid");
				u_name = jobj.getString("uname");
				u_mail = jobj.getString("umail");
				accessToken = jobj.getString("access_token");
				
				mHandler.sendEmptyMessage(1);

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
