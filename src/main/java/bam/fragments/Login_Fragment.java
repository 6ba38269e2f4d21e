/*
 * Logs the user in with a username and password and handles the link to password recovery. A valid
 * form triggers Login_Async, which hands the JSON reply to onReciveApiResult.
 * parseResponseof_Login stores the fields and posts a numbered message to mHandler. On the UI
 * thread, the handler then saves the session to shared preferences and moves on, or it shows an
 * alert.
 */
package bam.fragments;

import android.content.Context;
import bam.constant_keyStore.Api_keys;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bam.asyncTasks.Login_Async;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import org.json.JSONObject;

public class Login_Fragment extends Fragment implements GetApiResult,
		View.OnClickListener {

	private View view;
	private EditText username, password;
	private Button loginButton;
	private String pass_word = "";
	/**
	 * Public and static, so the last entered username stays readable after this fragment is gone;
	 * onClick sets it on every click.
	 */
	public static String user_name = "";
	private String accessToken, status = "";
	private String message = "";
	private String user_id = "";
	private String u_name = "";
	private String u_mail = "";
	private TextView forgot_pwd;
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.login_fragment, null);
		setup_view();
		

		// Message codes: 1 is a successful login, 2 is a server refusal carrying its own message
		// text, and 3 is a reply that could not be parsed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (getActivity() == null) return;
				if (msg.what == 1) {
					// The session fields are written to the "buildamenu" preferences file, and
					// commit() writes them synchronously before the screen changes.
					SharedPreference_Data.mAppEditor = getActivity()
							.getSharedPreferences(
									"buildamenu",
									Context.MODE_PRIVATE).edit();
					SharedPreference_Data.mAppEditor.putString("uid", user_id);
					SharedPreference_Data.mAppEditor.putString("uname", u_name);
					SharedPreference_Data.mAppEditor.putString("umail", u_mail);
					SharedPreference_Data.mAppEditor.putString("pass_word", pass_word);
					SharedPreference_Data.mAppEditor.putString("access_token", accessToken);
					SharedPreference_Data.mAppEditor.commit();

					// When the caller did not pass "login_afterrecipeselection", as
					// Homepage_Fragment does not, the dashboard is shown. Otherwise the activity
					// is finished, which returns the user to whatever screen lies beneath it.
					if (getArguments().getString("login_afterrecipeselection") == null) {
					Fragment dashboard_fragment = new Dashboard_Fragment();
					Bundle args = new Bundle();
					args.putString("_key", "");
					BuildAMenu_AppDelegate.show_Fragment(getActivity(),R.id.homeactvities_container, "dashboard", dashboard_fragment, args);;
					}else{
						getActivity().finish();
					}

				} else if (msg.what == 2) {

					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							message, false);
				} else if (msg.what == 3) {

					BuildAMenu_AppDelegate.ShowAlert(getActivity(),
							getResources().getString(R.string.app_name),
							getResources()
									.getString(R.string.serverConnectionError),
							false);
				}

			}
		};

		return view;
	}

	private void setup_view() {
		username = (EditText) view.findViewById(R.id.username_edittext);
		password = (EditText) view.findViewById(R.id.password_edittext);
		forgot_pwd=(TextView) view.findViewById(R.id.forgotpwd_txt);
		forgot_pwd.setText(Html.fromHtml("<U>" + getResources().getString(R.string.forgotpwd_link) + "</U>"));
		forgot_pwd.setOnClickListener(this);

		loginButton = (Button) view.findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so tapping the forgot-password link also updates the static
		// user_name.
		user_name = username.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_button:
			BuildAMenu_AppDelegate.hideSoftKeyboard(getActivity(), v);
			pass_word = password.getText().toString().trim();
			// Both fields are already trimmed, so input made only of spaces counts as empty and
			// gets the alert instead of a request.
			if (user_name.equalsIgnoreCase("")
					|| user_name.equalsIgnoreCase(null)
					|| user_name.trim().length() == 0
					|| pass_word.equalsIgnoreCase("")
					|| pass_word.equalsIgnoreCase(null)
					|| pass_word.trim().length() == 0) {

				BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
						.getString(R.string.app_name), getResources()
						.getString(R.string.loginfieldempty_alert), false);

			} else {
				execute_LoginAsync();
			}
			break;
			
		case R.id.forgotpwd_txt:
			Fragment forgotpwd_fragment = new ForgotPassword_Fragment();
			Bundle args = new Bundle();
			args.putString("forget_passwd_key", "");
			BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.homeactvities_container, "forgotpwd", forgotpwd_fragment, args);
			
			
			break;
		default:
			break;
		}

	}

	/*
	 * To login
	 */
	public void execute_LoginAsync() {

		String login_url = Api_keys.BaseUrl + Api_keys.loginApi;
		if (CheckInternetConnection
				.checkconnection(getActivity())) {
			// The progress dialog opened here is closed at the start of parseResponseof_Login, so
			// it stays up until a non-empty login result arrives.
			BuildAMenu_AppDelegate
					.showProgressDialog(
							getActivity(),
							getActivity().getResources().getString(
									R.string.app_name),
							getActivity()
									.getResources()
									.getString(
											R.string.ProgressDialogMessage));

			Login_Async login_asycTask = new Login_Async(getActivity(),
					Login_Fragment.this, login_url, user_name, pass_word, 0);
			login_asycTask.execute();
		} else {
			BuildAMenu_AppDelegate.ShowAlert(getActivity(),
					getActivity().getResources().getString(R.string.app_name),
					getActivity().getResources().getString(
							R.string.noNetworkConnectd), false);
		}
	}

	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		// Only the login API name with a non-empty result is parsed; in any other case the dialog
		// is left open.
		if (ApiName.equalsIgnoreCase("BuildAMenu_loginResult")) {
			/*
			 * To parse Result of login
			 */
			if (ApiResult != null && ApiResult.length() > 0) {
				parseResponseof_Login(ApiResult);

			}
		}
	}

	private void parseResponseof_Login(String apiResult) {
		BuildAMenu_AppDelegate.hideProgressDialog(getActivity());

		try {
			JSONObject jobj = new JSONObject(apiResult);
			// getString throws if "status" or any success field is missing, which leads to message
			// 3.
			status = jobj
					.getString("status");
			if (status.equalsIgnoreCase("true")) {
				user_id = jobj.getString("uid");
				u_name = jobj.getString("uname");
				u_mail = jobj.getString("umail");
				accessToken = jobj
						.getString("access_token");

				mHandler.sendEmptyMessage(1);

			} else if (status.equalsIgnoreCase("false")) {

				message = jobj
						.getString("message");
				mHandler.sendEmptyMessage(2);

			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}

	}
}
