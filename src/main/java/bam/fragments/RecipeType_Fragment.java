/*
 * Shows the recipe types for one meal category and grocery store, then fills in how many people
 * each type serves. onCreate requests the types, and parseResponseof_getRecipeType appends them to
 * the shared Constant_ArrayList.recipe_typeArrayList and posts message 1 to mHandler. Message 1
 * starts a chain of per-type recipe requests on a worker thread: each parsed result advances
 * counter and posts message 4, and the main thread then starts the next request until counter
 * reaches the list size. Tapping a type records it in the current
 * BuildAMenu_AppDelegate.BAM_beanHashMap entry and opens Recipe_Fragment, while the step headers
 * lead to the store or menu screens.
 */
package bam.fragments;

import android.content.Context;
import bam.constant_keyStore.Api_keys;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import bam.adapter.RecipeType_Adapter;
import bam.asyncTasks.GetRecipeType_Async;
import bam.beans.RecipeType_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.BuildingMenu_Activity;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Constant_ArrayList;
import bam.constant_keyStore.Constant_keys;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;
import bam.iterfaces.getrunnableThread;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the host's step and back views, and as the GetApiResult callback
 * that both API calls report to.
 */
public class RecipeType_Fragment extends Fragment implements View.OnClickListener, getrunnableThread, GetApiResult {

	private View view;
	private Handler mHandler;
	private Thread thread;
	/**
	 * Both parsers write this, so it holds the status of whichever response was parsed last.
	 */
	private String status;
	/**
	 * Filled from a status-false response; message 2 shows it in an alert.
	 */
	private String message;
	private ImageView arrow_img;
	private RecipeType_Bean recipeTypeBean;
	private String recipe_typeId = "";
	/**
	 * Static, so it keeps its value across fragment instances; it feeds the header title and is
	 * passed on to Recipe_Fragment.
	 */
	public static String meal_categoryName = "";
	private String meal_categoryId = "";
	private String grocery_storeId = "";
	private ListView recipetype_list;
	RecipeType_Adapter recipetype_adapter;
	/**
	 * The bean created by the most recent tap on a type that had no entry in the map yet.
	 */
	public static RecipeType_Bean recipetype_bean_selected;
	/**
	 * Map key of the tapped type inside the current entry's recipe-type map, passed to
	 * Recipe_Fragment as position_key.
	 */
	private int key;
	/**
	 * Set true when message 1 has loaded the types, and set false again each time message 4 is
	 * handled.
	 */
	public static boolean recipeTypeSuccess;
	/**
	 * Key into BuildAMenu_AppDelegate.BAM_beanHashMap for the menu being built; it keeps its last
	 * value if the fragment is created without arguments.
	 */
	public static int hash_key_position = 0;
	protected boolean key_exists;
	/**
	 * Size of the type list taken at message 1; message 4 compares counter against it to decide
	 * whether to continue.
	 */
	private int sizeofRecipeType = 0;
	/**
	 * Index of the type whose serves are being fetched. It is written on the worker thread, read
	 * by the handler on the main thread, and only ever increases.
	 */
	private int counter = 0;
	private Integer max = 0;
	private Integer min = 0;
	RecipeType_Fragment recipetypeFragment_obj;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Handler has no handleMessage override, so anything sent to it before onCreateView
        // installs the real handler is dropped.
        mHandler = new Handler();
        this.recipetypeFragment_obj = this;
        if (getArguments() != null) {
	      	 meal_categoryId = getArguments().getString("mealcategoryId_key");
	 		  grocery_storeId =  getArguments().getString("grocerystoreId_key");
	 		  meal_categoryName = getArguments().getString("mealcategoryName_key");
	 		  hash_key_position = getArguments().getInt("hash_keyposition");
	      }
        recipeTypeSuccess = false;
        // The fetch runs only when the shared list exists; parsed types are appended to that same
        // list, not swapped in.
        if(Constant_ArrayList.recipe_typeArrayList != null)
        {
      	  execute_recipeTypeAsync();
        }
      
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recipetype_fragment, null);

		setup_view();
		// The adapter shares the list the parsers write to, so notifyDataSetChanged is enough to
		// show new types and their serves labels.
		recipetype_adapter  = new RecipeType_Adapter(getActivity(), Constant_ArrayList.recipe_typeArrayList,hash_key_position);
		recipetype_list.setAdapter(recipetype_adapter);
		setup_ViewAction();
		
		// 1: recipe types loaded, 2: API error message, 3: server error, 4: next recipe type's serves fetched
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
			
				// Every branch needs the activity, so messages that arrive after the fragment is
				// detached are ignored.
				if(getActivity() == null) return;
				if(msg.what == 1){
					
					BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
					// An empty list only triggers the alert; the size is still recorded and the
					// serves chain still starts.
					if(Constant_ArrayList.recipe_typeArrayList.size() == 0){
			    		   BuildAMenu_AppDelegate.ShowAlert(getActivity(),getResources().getString(R.string.app_name), "Subcategories not available,please try again.", false);
			    	   }
					BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).setRecipe_typeArraysize(Constant_ArrayList.recipe_typeArrayList.size());
					recipetype_adapter.notifyDataSetChanged();	
					sizeofRecipeType = Constant_ArrayList.recipe_typeArrayList.size();
						recipeTypeSuccess = true;
					// Starts the serves chain; the request picks its type from the counter field,
					// which begins at 0.
					execute_recipesAsync(0,getActivity());
				}else if(msg.what == 2)
				{
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name),
							message, false);
				}
				else if(msg.what == 3)
				{
 					
					BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources()
								.getString(R.string.app_name), getResources().getString(
										R.string.serverConnectionError), false);
				
				}else if (msg.what == 4){
				
					// Example with three types: after the first fetch counter is 1, so type 1 is
					// requested next; once counter reaches 3 the second branch stops the thread
					// and refreshes the list so every serves label appears.
					if(counter <sizeofRecipeType)
					{
						recipeTypeSuccess = false;
						execute_recipesAsync(counter,getActivity());
					}
					else if(counter == sizeofRecipeType )
					{ 
						stopThread();
						recipeTypeSuccess = false;
						recipetype_adapter.notifyDataSetChanged();

					}
				}
					
			}
			
		};
	
		
		return view;
	}
	
	/**
	 * The host must be a BuildingMenu_Activity, since each header view is reached by casting
	 * getActivity(). Step 2 is drawn as the current step, and steps 1 and 3 route their clicks to
	 * onClick.
	 */
	private void setup_view() {
		
		arrow_img = (ImageView) view.findViewById(R.id.arrowimg);
		recipetype_list = (ListView) view.findViewById(R.id.recipetype_list);
		
		((BuildingMenu_Activity)getActivity()).recipe_count_txtview.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).header_layout.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).header_title.setText(meal_categoryName+" "+getResources().getString(R.string.recipetype_header));
		((BuildingMenu_Activity)getActivity()).step1_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step1));
		((BuildingMenu_Activity)getActivity()).step1_layout.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).step2_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step2_selected));
		
		((BuildingMenu_Activity)getActivity()).step3_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.step3));
		((BuildingMenu_Activity)getActivity()).step3_layout.setOnClickListener(this);
		((BuildingMenu_Activity)getActivity()).view_xml.setVisibility(View.VISIBLE);
		
		((BuildingMenu_Activity)getActivity()).homebtn.setImageResource(R.drawable.back_icon);
		((BuildingMenu_Activity)getActivity()).homebtn.setVisibility(View.VISIBLE);
		((BuildingMenu_Activity)getActivity()).back_img.setOnClickListener(this);
		
		((BuildingMenu_Activity)getActivity()).cart_img.setVisibility(View.VISIBLE);
		BuildAMenu_AppDelegate.showLog("bam_debug", "BuildAMenu_AppDelegate.editMode_on"+BuildAMenu_AppDelegate.editMode_on, 2);
		// The cart can be tapped only in edit mode.
		if(BuildAMenu_AppDelegate.editMode_on)
			((BuildingMenu_Activity)getActivity()).cart_img.setClickable(true);
		else
			((BuildingMenu_Activity)getActivity()).cart_img.setClickable(false);
	}

	private void setup_ViewAction() {
		// A tap resolves which map key the chosen type uses, creating a bean when needed, then
		// opens Recipe_Fragment with that key and the category and store IDs.
		recipetype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				recipe_typeId = Constant_ArrayList.recipe_typeArrayList.get(position).getRecipeType_id();
			          // Outside edit mode the map is keyed by list position, so an existing entry
			          // at that position is reused and no new bean is made.
			          if((!BuildAMenu_AppDelegate.editMode_on)&&(BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().containsKey(position))) {
			        	    key = position ;
			        	    BuildAMenu_AppDelegate.showLog("bam_debug", "in contains position", 2);
			      			
			      		} else if(BuildAMenu_AppDelegate.editMode_on){
			      	    
					      		// In edit mode, reuse the slot of a recipe type that is already chosen
					      		key_exists = false;
					      		// Only keys 0 to size-1 are checked. IDs compare
					      		// case-insensitively and the last match wins. Example: keys 0 and
					      		// 1 hold IDs a and b; tapping b sets key to 1 and adds nothing.
					      		for(int i = 0 ; i < BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().size(); i++)
					      		{	
					      			if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().get(i) != null){
					      	    	if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().get(i).getRecipeType_id().equalsIgnoreCase(recipe_typeId)){
					      	    		
					      	    		key = i;
					  	    			key_exists = true ;

					      	    	}
					      			}
					      		}
					      		BuildAMenu_AppDelegate.showLog("bam_debug", "key_exists=="+key_exists, 2);
					      	    // With no matching ID, set_recipeTypeValues appends a new bean.
					      	    if(!key_exists){
					      		set_recipeTypeValues( position);
					      	    }
			      	
			      }else {
			      	    
			    	  set_recipeTypeValues( position);
			       }
				
				Fragment recipe_fragment = new Recipe_Fragment();
				Bundle args = new Bundle();
			    args.putString("recipetype_key", recipe_typeId);
			    args.putString("recipeTypeName_key", Constant_ArrayList.recipe_typeArrayList.get(position).getRecipeType_name());
			    args.putString("mealcat_key", meal_categoryId);
			    args.putString("store_key",grocery_storeId);
			    args.putString("mealcatName_key",meal_categoryName);
			    BuildAMenu_AppDelegate.showLog("bam_debug", "key is changed==="+key, 2);
			    args.putInt("position_key", key);
			    args.putInt("BAM_position_key", hash_key_position);
            	// Empties the shared recipe list so Recipe_Fragment starts from nothing.
            	Constant_ArrayList.recipe_ArrayList.clear(); 
			    BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "recipe", recipe_fragment, args);
				
					
			}

			// Builds a bean from the tapped row and stores it in the current entry's map, setting
			// key to where it went.
			private void set_recipeTypeValues( int pos) {
				
				recipetype_bean_selected = new RecipeType_Bean();
				recipetype_bean_selected.setRecipeType_id(recipe_typeId);
				recipetype_bean_selected.setRecipeType_name(Constant_ArrayList.recipe_typeArrayList.get(pos).getRecipeType_name());
				if(BuildAMenu_AppDelegate.editMode_on){
				// Edit mode appends at the next key: a map of size 2 gets the new bean at key 2.
				key = BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().size();
				 BuildAMenu_AppDelegate.showLog("bam_debug", "in true condition"+key, 2);
				BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().put(key, recipetype_bean_selected);
				 BuildAMenu_AppDelegate.showLog("bam_debug", "in true condition"+key, 2);
				}else{
				// Outside edit mode the key is the list position, matching the containsKey check
				// in onItemClick.
				key = pos;
				BuildAMenu_AppDelegate.showLog("bam_debug", "in false condition", 2);
				BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().put(key, recipetype_bean_selected);
				}
				BuildAMenu_AppDelegate.showLog("bam_debug", "size of hashmap"+BuildAMenu_AppDelegate.BAM_beanHashMap.get(hash_key_position).getrecipeType_hashMap().size(), 2);
			}
		});
	
	}

	private void execute_recipeTypeAsync() {
		String url = Api_keys.BaseUrl + Api_keys.getSubCategoryApi;
		// With no connection an alert is shown and no types are requested.
		if (CheckInternetConnection.checkconnection(getActivity())) {
			 BuildAMenu_AppDelegate.showLog("TABC", "Calling Api", 2);
			  // This fragment is passed as the GetApiResult callback for the subcategory request.
			  new GetRecipeType_Async(getActivity(), this,url, meal_categoryId, grocery_storeId).execute();
		} else{
 			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
	}
	}
	private void execute_recipesAsync( final int counterVal, FragmentActivity fragmentActivity) {
		BuildAMenu_AppDelegate.showLog("bam_debug", "counter val=="+getActivity(), 2);
	    
	    // The context comes from the inflated view, so this may run only after onCreateView.
	    if (checkconnection(view.getRootView().getContext())) {

			// Only one worker is kept: any earlier thread is interrupted and dropped before the
			// new one is created.
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
			thread = new Thread(new Runnable() {
				
				private String accessToken;

				@Override
				public void run() {
					
					try {
					

						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
						  // Reads the stored access token from the buildamenu preferences; a
						  // missing token is sent as an empty string.
						  SharedPreference_Data.mAppPreferences = getActivity().getSharedPreferences(
			                		"buildamenu",Context.MODE_PRIVATE);
					         accessToken = SharedPreference_Data.mAppPreferences.getString(
			                		"access_token", "");
						nameValuePairs.add(new BasicNameValuePair(
								"access_token",accessToken));
						nameValuePairs.add(new BasicNameValuePair("store_id", grocery_storeId));
						nameValuePairs.add(new BasicNameValuePair("category_id", meal_categoryId));
						
						// The type is chosen by counter, so counter must be advanced before the
						// next request is started.
						nameValuePairs.add(new BasicNameValuePair("recipe_type_id",Constant_ArrayList.recipe_typeArrayList.get(counter).getRecipeType_id()));
								/* Create the HTTP Client */
						HttpParams httpParameters = new BasicHttpParams();
						// Connect and read timeouts are both 30 seconds.
						int timeoutConnection = 30000;
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
						int timeoutSocket = 30000;
						HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
							HttpPost httpPost = new HttpPost(Api_keys.BaseUrl + Api_keys.getRecipesApi);
							   httpPost.setHeader("Authorization", Constant_keys.getB64Auth());
						httpPost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs));

							/* create a response handler */
							@SuppressWarnings("unused")
							BasicResponseHandler mResponseHandler = new BasicResponseHandler();
							final HttpResponse mHttpResponse = httpClient
									.execute(httpPost);
							if (mHttpResponse != null) {
								HttpEntity mHttpEntity = mHttpResponse.getEntity();
									InputStream inStream = mHttpEntity
											.getContent();
									if (inStream != null) {
										final String result = BuildAMenu_AppDelegate.convertStreamToString(inStream);
										// The connection manager is shut down once the body has
										// been read into a string.
										httpClient.getConnectionManager().shutdown();
										if (result != null && result.length() > 0) {
											BuildAMenu_AppDelegate.showLog(
													"bam_debug", "get recipes Result : "
															+ result, 2);
											
											// Parsed on this worker thread, so
											// parseResponseof_getRecipes updates the shared list
											// and counter off the main thread and hands control
											// back through message 4.
											onReciveApiResult("BuildAMenu_getRecipesResult", result);
										}
									}
							}
							// This second call passes null, which onReciveApiResult ignores.
							onReciveApiResult("BuildAMenu_getRecipesResult",null);
						}
					catch (Exception e) {
						// Any exception skips this type: counter advances and message 4 asks the
						// main thread for the next one.
						counter++;
						mHandler.sendEmptyMessage(4);
						onReciveApiResult("BuildAMenu_getRecipesResult",null);
					}

				}
			});

			thread.start();
		} else {
			// Without a connection the alert is shown and the serves chain stops at the current
			// counter.
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name),
					getResources().getString(R.string.noNetworkConnectd), false);
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_img:
			((BuildingMenu_Activity) getActivity()).onBackPressed();
			break;
			
			case R.id.step1_layout:
			{
		
				Fragment grocerystore_fragment= new GroceryStore_Fragment();
			    Bundle args = new Bundle();
			    // Goes back to step 1 with an empty grocery_key.
			    args.putString("grocery_key", "");
			    BuildAMenu_AppDelegate
				.show_Fragment(getActivity(),
						R.id.buildingmenu_container, "buildingmenu", grocerystore_fragment, args);
			}
			break;
			case R.id.step3_layout:
		
		
		// The menu step opens only when at least one recipe has been chosen; otherwise an alert
		// explains why.
		if(BuildingMenu_Activity.totalRecipes_choosen > 0)
		{
				Fragment buildamenu_fragment= new BuildMenu_Fragment();
				Bundle args = new Bundle();		
				args.putString("buildamenu_key", "recipe");
				args.putString("myMenu_storeclickEvent", "0");
				args.putString("after_login_BAMapi", "false");
				
				BuildAMenu_AppDelegate.show_Fragment(getActivity(), R.id.buildingmenu_container, "build_a_menu", buildamenu_fragment,args);
			
		}
		else
		{
			BuildAMenu_AppDelegate.ShowAlert(getActivity(), getResources().getString(R.string.app_name),
					getResources().getString(R.string.recipesnotchosen_error), false);
		}
			break;
		}
	}
	@Override
	public void onReciveApiResult(String ApiName, String ApiResult) {
		
		// Results are routed by API name, matched case-insensitively; null or empty results are
		// dropped without posting any message.
		if (ApiName
				.equalsIgnoreCase("BuildAMenu_getRecipeTypeResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {
				
				parseResponseof_getRecipeType(ApiResult);
				
			}
		}
		if (ApiName
				.equalsIgnoreCase("BuildAMenu_getRecipesResult")) {
			if (ApiResult != null && ApiResult.length() > 0) {
				
				parseResponseof_getRecipes(ApiResult);
				
			}
		}
	}

	/**
	 * Turns one recipe-type reply into a serves label for the type at counter, then advances
	 * counter and posts message 4 so the next type is fetched.
	 */
	private void parseResponseof_getRecipes(String apiResult) {
		
		try {
			JSONObject jobj = new JSONObject(apiResult);
			JSONArray jarr;
			
			ArrayList<Integer> recipesArrayList= new ArrayList<Integer>();
			recipesArrayList.clear();
			status = jobj.getString("status");
			
				if(status.equalsIgnoreCase("true")){
					
					if(jobj.has("recipes"))
					{
					 jarr = jobj.getJSONArray("recipes");
							for(int i = 0 ; i < jarr.length() ; i++){
								JSONObject innrobj = jarr.getJSONObject(i);
								
								if(innrobj.has("serves")){
								
									// serves must parse as an integer; a non-numeric value throws,
									// and the catch below treats that type as skipped.
									recipesArrayList.add(Integer.parseInt(innrobj.getString("serves")));
								
							}
							
					}
								// For serves 2, 4 and 4, min is 2 and max is 4, giving "2 - 4"; if
								// all were 4 the label is just "4", since "".trim() adds nothing.
								if(recipesArrayList.size() > 0){
									max = Collections.max(recipesArrayList);
									min = Collections.min(recipesArrayList);
							      if(min == max)
							      {
									   Constant_ArrayList.recipe_typeArrayList.get(counter).setRecipeType_serves(min+"".trim());
								}else
								{
									Constant_ArrayList.recipe_typeArrayList.get(counter).setRecipeType_serves(min+"" + " - " +max);
								}
									
							}else{
								// Used when no recipe in the reply carries a serves value.
								Constant_ArrayList.recipe_typeArrayList.get(counter).setRecipeType_serves("-NA-"); 
							}
								// Within a status-true reply, counter advances here only when a
								// recipes array is present.
								counter++;	
							
								
								mHandler.sendEmptyMessage(4);
							}
						
					}else if(status.equalsIgnoreCase("false")){
						
						// A status-false reply stores the message without showing it and moves on
						// to the next type.
						message = jobj.getString("message");
						counter++;
						mHandler.sendEmptyMessage(4);
					}
		
		}catch (Exception e) {
			e.printStackTrace();	
			counter++;
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Appends one bean per entry in recipe_types to the shared list and signals the handler. A
	 * missing id or name becomes an empty string.
	 */
	private void parseResponseof_getRecipeType(String apiResult) {
		
		try {
			JSONObject jobj = new JSONObject(apiResult);
			JSONArray jarr;
			status = jobj.getString("status");
			
				if(status.equalsIgnoreCase("true")){
					
					if(jobj.has("recipe_types"))
					{
					 jarr = jobj.getJSONArray("recipe_types");
							for(int i = 0 ; i < jarr.length() ; i++){
								JSONObject innrobj = jarr.getJSONObject(i);
								
								RecipeType_Bean	recipetypeBean = new RecipeType_Bean();
								if(innrobj.has("recipe_type_id")){
									recipetypeBean.setRecipeType_id(innrobj.getString("recipe_type_id"));
									
								}else{
									recipetypeBean.setRecipeType_id("");
								}
								if(innrobj.has("recipe_type_name")){
									recipetypeBean.setRecipeType_name(innrobj.getString("recipe_type_name"));
									
								}else{
									recipetypeBean.setRecipeType_name("");
								}
											Constant_ArrayList.recipe_typeArrayList.add(recipetypeBean);
							}
							// Message 1 is sent only when the recipe_types array exists.
							mHandler.sendEmptyMessage(1);
						}
						
					
					}else if(status.equalsIgnoreCase("false")){
						
						message = jobj.getString("message");
						mHandler.sendEmptyMessage(2);
					
					
					}
				
			
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the progress dialog is hidden here before message 3 shows the server
			// error alert.
			BuildAMenu_AppDelegate.hideProgressDialog(getActivity());
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void stopThread() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}		
	}
	/**
	 * Returns true only when there is active network info that reports itself connected; null info
	 * counts as offline.
	 */
	public static Boolean checkconnection(Context mActivity) {
		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null) && (info.isConnected())) {
			return true;
		} else
			return false;
	}
}
