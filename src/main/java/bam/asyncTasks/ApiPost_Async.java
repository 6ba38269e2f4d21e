package bam.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_keys;
import bam.iterfaces.GetApiResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The request every task in this package makes: the form fields that a subclass
 * adds in addFormFields are POSTed to mUrl with the Authorization header and 30 s connect and read
 * timeouts, and the raw body (null after an exception, a missing stream or an empty body) goes to
 * the callback under mTag in onPostExecute. Arguments passed to execute() are ignored.
 * 
 * Progress, by constructor:
 * - own dialog (GetStores_Async): shown in onPreExecute, hidden in the catch block and in
 *   onPostExecute;
 * - caller's dialog (Login_Async): nothing shown; only progress flag 0 hides it in the catch
 *   block, the posted alert runnable always hides it, and onPostExecute leaves it.
 * On an exception the serverConnectionError alert is posted to the main looper.
 */
public abstract class ApiPost_Async extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "";
	private String mTag = "";
	private boolean mOwnProgress;
	private int hideProgress;

	/**
	 * The task shows and hides its own progress dialog.
	 */
	protected ApiPost_Async(Context mCon, GetApiResult onGetApiResult, String url, String tag) {
		this.mContext = mCon;
		this.mONGetApiResult = onGetApiResult;
		this.mUrl = url;
		this.mTag = tag;
		this.mOwnProgress = true;
	}

	/**
	 * The caller shows the progress dialog; progress_flag is treated as in Login_Async.
	 */
	protected ApiPost_Async(Context mCon, GetApiResult onGetApiResult, String url, String tag,
			int progress_flag) {
		this(mCon, onGetApiResult, url, tag);
		this.mOwnProgress = false;
		this.hideProgress = progress_flag;
	}

	/**
	 * Adds the request's form fields; runs on the worker thread.
	 */
	protected abstract void addFormFields(List<NameValuePair> nameValuePairs);

	/**
	 * A value stored in the "buildamenu" preferences, or "" when it is missing (the request is
	 * still sent).
	 */
	protected String getPreference(String key) {
		return mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE).getString(key, "");
	}

	@Override
	protected void onPreExecute() {
		if (mOwnProgress) {
			BuildAMenu_AppDelegate.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),
					mContext.getResources().getString(R.string.ProgressDialogMessage));
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			addFormFields(nameValuePairs);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Authorization", Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					httpClient.getConnectionManager().shutdown();
					// The status code is not checked; any non-empty body is passed on.
					if (s != null && s.length() > 0) {
						BuildAMenu_AppDelegate.showLog("alex", mTag + " : " + s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mOwnProgress || hideProgress == 0) {
				BuildAMenu_AppDelegate.hideProgressDialog(mContext);
			}
			// doInBackground runs on a worker thread, so the alert is posted to the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					if (!mOwnProgress) {
						BuildAMenu_AppDelegate.hideProgressDialog(mContext);
					}
					BuildAMenu_AppDelegate.ShowAlert(mContext, mContext.getResources().getString(R.string.app_name),
							mContext.getResources().getString(R.string.serverConnectionError), false);
				}
			});
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mOwnProgress) {
			BuildAMenu_AppDelegate.hideProgressDialog(mContext);
		}
		mONGetApiResult.onReciveApiResult(mTag, result);
	}
}
