/*
 * Serializes the user's current menu selection into JSON and posts it from a background thread to
 * the given URL, together with user, store and access-token fields. The selection is read from the
 * shared static BuildAMenu_AppDelegate.BAM_beanHashMap, which is keyed by category index and whose
 * entries hold a map of recipe types to recipe lists. When the edit flag is set, the existing menu
 * id is sent as well. The response text, or null on failure or an empty body, goes to the
 * GetApiResult listener under "BuildAMenu_getBuildMenuResult". This task shows no progress dialog
 * itself.
 */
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
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetBuildMenu_Async extends AsyncTask<String, Void, String> {
	Context mContext;
	private GetApiResult mONGetApiResult;

	private String mUrl = "";
	private String mUserid = "", mStoreId = "", mAccessToken ="";
	String menu_id ;
	/**
	 * When true, doInBackground adds menu_id to the form.
	 */
	Boolean isCheckEdit ;
	public GetBuildMenu_Async(Context mCon, GetApiResult onGetApiResult,String url, String u_id, String grocerystoreId,
			String access_token,boolean editMode_on,String menu_id) {
		mContext = mCon;
		mUrl = url;
		mUserid = u_id;
		mONGetApiResult = onGetApiResult;
		mStoreId = grocerystoreId;
		mAccessToken = access_token;
		this.isCheckEdit = editMode_on;
		this.menu_id = menu_id;
	}

	/**
	 * Left empty, so no dialog is shown, though the catch block in doInBackground still calls
	 * hideProgressDialog.
	 */
	@Override
	protected void onPreExecute() {}

	@Override
	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			JSONObject category_Obj,recipes_Obj;
			JSONArray  categories_JSONArray,recipes_JSONArray;
			JSONObject categoriesMain_Obj = new JSONObject();
			categories_JSONArray = new JSONArray();
			// Collect the selected recipes (id and count) of each meal category
			for(int i =0;i<8;i++)
			{if(BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(i)){
				// Only category keys 0 to 7 are read. Each key present yields one object in the
				// categories array, and that object stays {} if none of its recipe types match.
				category_Obj = new JSONObject();
				recipes_JSONArray = new JSONArray();
				for(int j=0;j<BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getRecipe_typeArraysize();j++)
				{BuildAMenu_AppDelegate.showLog("devlog", "j="+j, 2);
				// Recipe types are probed by index from 0 up to getRecipe_typeArraysize() - 1, and
				// indexes missing from the map are skipped.
				if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getrecipeType_hashMap().containsKey(j)){
					BuildAMenu_AppDelegate.showLog("devlog", "contains j="+j, 2);
					for(int k=0;k<BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getrecipeType_hashMap().get(j).getrecipesbean_ArrayList().size();k++)
					{
						recipes_Obj = new JSONObject();
						recipes_Obj.put("id", 
								BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getrecipeType_hashMap().get(j).getrecipesbean_ArrayList().get(k).getRecipe_id());
						recipes_Obj.put("count",
								BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getrecipeType_hashMap().get(j).getrecipesbean_ArrayList().get(k).getSpinner_value());
						recipes_JSONArray.put(recipes_Obj);
					}
					// The key is the category name, and recipes_JSONArray is shared across types,
					// so each matching type rewrites the same key with the growing array. For
					// "Breakfast" with types 0 and 2 each holding one recipe (id 5 count 2, id 9
					// count 1), the result is
					// {"Breakfast":[{"id":5,"count":2},{"id":9,"count":1}]}.
					category_Obj.put(BuildAMenu_AppDelegate.BAM_beanHashMap.get(i).getMealCategory().getCat_name(), recipes_JSONArray);
				}
				}
				BuildAMenu_AppDelegate.showLog("devlog", "recipes_JSONArray length="+recipes_JSONArray.length(), 2);
				categories_JSONArray.put(category_Obj);

			}
			}
			BuildAMenu_AppDelegate.showLog("devlog", "categories_JSONArray length="+categories_JSONArray.length(), 2);
			// Final shape is {"categories":[{category name: [recipes]}, ...]}, sent as the text of
			// the single "categories" form field.
			categoriesMain_Obj.put("categories", categories_JSONArray);
			BuildAMenu_AppDelegate.showLog("devlog", "categories_JSON obj="+categoriesMain_Obj.toString(), 2);

			// menu_id is added first and only in edit mode; a new menu is posted without it.
			if(isCheckEdit){
				nameValuePairs.add(new BasicNameValuePair("menu_id", menu_id));
			}
			nameValuePairs.add(new BasicNameValuePair("user_id", mUserid));
			nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
			nameValuePairs.add(new BasicNameValuePair("access_token", mAccessToken));
			nameValuePairs.add(new BasicNameValuePair("categories", categoriesMain_Obj.toString()));
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Authorization", Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			BasicResponseHandler basicResponse = new BasicResponseHandler();
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						BuildAMenu_AppDelegate.showLog("devlog", "get build a Menu Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate
			.hideProgressDialog(mContext);
			// The alert is posted to the main looper because doInBackground runs off the UI
			// thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					BuildAMenu_AppDelegate.ShowAlert(mContext, mContext.getResources().getString(R.string.app_name),
							mContext.getResources().getString(R.string.serverConnectionError),false);
				}
			});

		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// No dialog is hidden here; only the listener is called, with null when nothing usable
		// came back.
		mONGetApiResult.onReciveApiResult("BuildAMenu_getBuildMenuResult", result);
	}
}
