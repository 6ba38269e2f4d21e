/*
 * Saves the drag-and-drop meal calendar to the server off the UI thread. onPreExecute shows a
 * progress dialog. doInBackground walks four weeks of seven days in the static data of
 * DragDropCalendar_Fragment, builds one JSON object from it and posts it as a form field.
 * onPostExecute hides the dialog and hands the response text to the GetApiResult callback. Each
 * recipe placed on a day becomes a field item tagged with its 1-based week, day and a category
 * label, and each week's separate recipe list goes into its own array. On an exception an error
 * alert is posted to the main thread, and the callback still runs, with null.
 */
package bam.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import bam.beans.Cat_Recipes_Bean;
import bam.beans.FieldItems;
import bam.beans.SaveCalendar_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_keys;
import bam.constant_keyStore.SharedPreference_Data;
import bam.fragments.DragDropCalendar_Fragment;
import bam.iterfaces.GetApiResult;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Savecalendar_Async extends AsyncTask<String, Void, String> {
	/**
	 * Sent to the server as the "uid" form field.
	 */
	private String mUserid = "";
	/**
	 * Sent to the server as the "nid" form field.
	 */
	private String mMenuid = "";
	/**
	 * Endpoint that the form-encoded POST is sent to.
	 */
	private String mUrl = "";
	private String mAccessToken = "";
	/**
	 * Formatted once in doInBackground and sent as "startDate"; a null value makes the formatting
	 * throw, which ends in the catch block and its error alert.
	 */
	private Date startdate = null;
	Calendar calendar = null;
	Date newDate = null;
	/**
	 * Used for the progress dialog, string resources, shared preferences and the error alert, so
	 * it must stay usable until onPostExecute has run.
	 */
	Context mContext;
	/**
	 * Receives the response text, or null on failure, from onPostExecute on the UI thread.
	 */
	private GetApiResult mONGetApiResult;
	/**
	 * Gets one SaveCalendar_Bean per week index 0 to 3 during doInBackground; an AsyncTask
	 * instance runs only once, so the list starts empty for that run.
	 */
	ArrayList<SaveCalendar_Bean> saveCalendar;


	/**
	 * Only stores its arguments; no data is read from DragDropCalendar_Fragment until
	 * doInBackground, so calendar edits made between construction and execution are included.
	 */
	public Savecalendar_Async(Context mCon,GetApiResult mONGetApiResult,String url,String userid,String menuid, Date date) {
		mContext=mCon;
		mUserid=userid;
		mMenuid=menuid;
		mUrl = url;
	
	    this.mONGetApiResult = mONGetApiResult;
		startdate = date;
		saveCalendar = new ArrayList<SaveCalendar_Bean>();
		
		
		
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground; the dialog is hidden again in
		// onPostExecute, and also in the catch block when the request fails.
		BuildAMenu_AppDelegate.showProgressDialog(mContext,
                mContext.getResources().getString(R.string.app_name),
                mContext.getResources()
						.getString(R.string.ProgressDialogMessage));

	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		
		
		try {
			
			BuildAMenu_AppDelegate.showLog("devlog","startdate== "+startdate, 2);
			// The pattern gives local date and time, a literal T, then the zone offset, in the
			// device's default time zone and locale; the same string is stored in every weekly
			// bean.
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

			String headerDate=mFormat.format(startdate);
			BuildAMenu_AppDelegate.showLog("devlog","headerDate== "+headerDate, 2);
				
			
			
			// Week indices 0 to 3 are fixed here, and a fresh bean is made for each, so
			// saveCalendar always ends with exactly four beans whose list position equals the week
			// index.
			for (int i = 0; i <4; i++){
			
				SaveCalendar_Bean saveCalendarbean=new SaveCalendar_Bean();
				// A week with no key in the map gets no field items and no copied week recipes,
				// but its bean is still dated and added below, so later code can index beans 0 to
				// 3 safely.
				if(DragDropCalendar_Fragment.dragDrop_calendar.containsKey(i))
				{
				// For a week that is present, every day index 0 to 6 must have an entry, because
				// get(j) is dereferenced without a check.
				for (int j = 0; j < 7; j++) {
					
					// Each category block follows the same pattern: for every recipe in that day's
					// list, fetch_scheduledDates gets the day index, week index and recipe, then a
					// FieldItems copy is appended. Blocks run in a fixed order: Breakfast, Lunch,
					// Dinner, Sides, Snack Attack, Kids, Dessert.
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().size()>0)
					{
					
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().size();li++)
							{
							
								
								// Note the argument order: day index j comes before week index i.
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								BuildAMenu_AppDelegate.showLog("devlog","breakfast"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li).getReminder_category(), 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li), 2);
						
						
								// Indices become 1-based here: a recipe at i = 0, j = 2 is sent as
								// week 1, day 3, so the server never sees week 0 or day 0.
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								// These literal labels are what the server receives as "category",
								// independent of which list the recipe came from.
								fieldItems_obj.setCategory("Breakfast");
								// Only reminder category, name and id are copied from the recipe;
								// other fields of the source object are not sent.
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getBreakFastArayList().get(li).getRecipes_id());
								
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
						
							}
							
					}
					// Lunch items go through the same steps as breakfast, labelled "Lunch", and
					// are appended after that day's breakfast items.
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().size()>0)
					{
					
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().size();li++)
							{
								
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().get(li));
								
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","lunch", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Lunch");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getLunchArayList().get(li).getRecipes_id());
								
								BuildAMenu_AppDelegate.showLog("devlog","value of  i==="+i, 2);
								
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					// Dinner items, labelled "Dinner"; the day's items stay in the block order, so
					// two breakfasts and one dinner on week 1, day 3 appear as Breakfast,
					// Breakfast, Dinner.
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().size()>0)
					{
						BuildAMenu_AppDelegate.showLog("devlog","week"+i, 2);
						BuildAMenu_AppDelegate.showLog("devlog","day=="+j, 2);
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().size();li++)
							{
								
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","dinner", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Dinner");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDinnerArayList().get(li).getRecipes_id());
								
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					
					//Sides
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().size()>0)
					{
						BuildAMenu_AppDelegate.showLog("devlog","week"+i, 2);
						BuildAMenu_AppDelegate.showLog("devlog","day=="+j, 2);
							// Side dishes follow the same steps and are labelled "Sides".
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().size();li++)
							{
								
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","sides", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Sides");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSidesArayList().get(li).getRecipes_id());
								
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					
					//Snacks
					
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().size()>0)
					{
						BuildAMenu_AppDelegate.showLog("devlog","week"+i, 2);
						BuildAMenu_AppDelegate.showLog("devlog","day=="+j, 2);
							// Items from the snacks list are sent under the label "Snack Attack",
							// not "Snacks".
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().size();li++)
							{
								
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","snacks", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Snack Attack");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getSnacksArayList().get(li).getRecipes_id());
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					
					
					//Kids
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().size()>0)
					{
						BuildAMenu_AppDelegate.showLog("devlog","week"+i, 2);
						BuildAMenu_AppDelegate.showLog("devlog","day=="+j, 2);
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().size();li++)
							{
								
								// Kids items follow the same steps, labelled "Kids".
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","kids", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Kids");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getKidsArayList().get(li).getRecipes_id());
								
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					//Desserts
					if(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().size()>0)
					{
						BuildAMenu_AppDelegate.showLog("devlog","week"+i, 2);
						BuildAMenu_AppDelegate.showLog("devlog","day=="+j, 2);
							// Dessert is the last block, so dessert items close each day's run of
							// field items before the next day starts.
							for(int li=0;li<DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().size();li++)
							{
								
								DragDropCalendar_Fragment.fetch_scheduledDates(j, i, DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().get(li));
								FieldItems fieldItems_obj=new FieldItems();
								
								BuildAMenu_AppDelegate.showLog("devlog","dessert", 2);
								BuildAMenu_AppDelegate.showLog("devlog","recipe"+DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().get(li), 2);
						
						
								fieldItems_obj.setWeek(i+1);
								fieldItems_obj.setDay(j+1);
								fieldItems_obj.setCategory("Dessert");
								fieldItems_obj.setReminder_category(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().get(li).getReminder_category());
								fieldItems_obj.setRecipe_name(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().get(li).getRecipes_name());
								fieldItems_obj.setRecipe_id(DragDropCalendar_Fragment.dragDrop_calendar.get(i).get(j).getDessertArayList().get(li).getRecipes_id());
								
								BuildAMenu_AppDelegate.showLog("devlog","save calendar size=="+saveCalendar.size(), 2);
								saveCalendarbean.getCalendarFielditems().add(fieldItems_obj);
								
						
							}
							
					}
					
				}
				
				// These logs print all four static week lists on every pass of the week loop, not
				// only the one copied below.
				BuildAMenu_AppDelegate.showLog("devlog","week1_recipesArraylist.=="+DragDropCalendar_Fragment.week1_recipesArraylist.size(), 2);
				
				BuildAMenu_AppDelegate.showLog("devlog","week2_recipesArraylist=="+DragDropCalendar_Fragment.week2_recipesArraylist.size(), 2);
				
				BuildAMenu_AppDelegate.showLog("devlog","week3_recipesArraylist=="+DragDropCalendar_Fragment.week3_recipesArraylist.size(), 2);
				
				BuildAMenu_AppDelegate.showLog("devlog","week4_recipesArraylist=="+DragDropCalendar_Fragment.week4_recipesArraylist.size(), 2);
				
				
				// Only the list that matches the current week index is copied, and only into the
				// matching getWeekN list of this bean; bean 0 fills only
				// getWeek1_undraggedRecipes, bean 1 only getWeek2, and so on.
				if(i==0)
				{
					
				for(int i1=0;i1<DragDropCalendar_Fragment.week1_recipesArraylist.size();i1++)
				{
					BuildAMenu_AppDelegate.showLog("devlog","recipe name 1=="+DragDropCalendar_Fragment.week1_recipesArraylist.get(i1).getRecipes_name(), 2);
					// A new Cat_Recipes_Bean is built from four fields, so the payload holds its
					// own objects rather than the fragment's list entries.
					Cat_Recipes_Bean catrecipes_beanObj=new Cat_Recipes_Bean();
					
					catrecipes_beanObj.setCategory(DragDropCalendar_Fragment.week1_recipesArraylist.get(i1).getCategory());
					catrecipes_beanObj.setRecipes_name(DragDropCalendar_Fragment.week1_recipesArraylist.get(i1).getRecipes_name());
					catrecipes_beanObj.setRecipes_id(DragDropCalendar_Fragment.week1_recipesArraylist.get(i1).getRecipes_id());
					catrecipes_beanObj.setReminder_category(DragDropCalendar_Fragment.week1_recipesArraylist.get(i1).getReminder_category());
					saveCalendarbean.getWeek1_undraggedRecipes().add(catrecipes_beanObj);
				}
					
				}
				else if(i==1)
				{
					
					// Week index 1: same copy from week2_recipesArraylist into
					// getWeek2_undraggedRecipes.
					for(int i1=0;i1<DragDropCalendar_Fragment.week2_recipesArraylist.size();i1++)
					{
						BuildAMenu_AppDelegate.showLog("devlog","recipe name 2=="+DragDropCalendar_Fragment.week2_recipesArraylist.get(i1).getRecipes_name(), 2);
						Cat_Recipes_Bean catrecipes_beanObj=new Cat_Recipes_Bean();
					
						catrecipes_beanObj.setCategory(DragDropCalendar_Fragment.week2_recipesArraylist.get(i1).getCategory());
						catrecipes_beanObj.setRecipes_name(DragDropCalendar_Fragment.week2_recipesArraylist.get(i1).getRecipes_name());
						catrecipes_beanObj.setRecipes_id(DragDropCalendar_Fragment.week2_recipesArraylist.get(i1).getRecipes_id());
						catrecipes_beanObj.setReminder_category(DragDropCalendar_Fragment.week2_recipesArraylist.get(i1).getReminder_category());
						saveCalendarbean.getWeek2_undraggedRecipes().add(catrecipes_beanObj);
					}
					
				}

				else if(i==2)
				{
					
					// Week index 2: same copy from week3_recipesArraylist into
					// getWeek3_undraggedRecipes.
					for(int i1=0;i1<DragDropCalendar_Fragment.week3_recipesArraylist.size();i1++)
					{
						BuildAMenu_AppDelegate.showLog("devlog","recipe name 3=="+DragDropCalendar_Fragment.week3_recipesArraylist.get(i1).getRecipes_name(), 2);
						Cat_Recipes_Bean catrecipes_beanObj=new Cat_Recipes_Bean();
						
						catrecipes_beanObj.setCategory(DragDropCalendar_Fragment.week3_recipesArraylist.get(i1).getCategory());
						catrecipes_beanObj.setRecipes_name(DragDropCalendar_Fragment.week3_recipesArraylist.get(i1).getRecipes_name());
						catrecipes_beanObj.setRecipes_id(DragDropCalendar_Fragment.week3_recipesArraylist.get(i1).getRecipes_id());
						catrecipes_beanObj.setReminder_category(DragDropCalendar_Fragment.week3_recipesArraylist.get(i1).getReminder_category());
						saveCalendarbean.getWeek3_undraggedRecipes().add(catrecipes_beanObj);
					}
				}

				else if(i==3)
				{
					
					// Week index 3: same copy from week4_recipesArraylist into
					// getWeek4_undraggedRecipes.
					for(int i1=0;i1<DragDropCalendar_Fragment.week4_recipesArraylist.size();i1++)
					{
						BuildAMenu_AppDelegate.showLog("devlog","recipe name 4=="+DragDropCalendar_Fragment.week4_recipesArraylist.get(i1).getRecipes_name(), 2);
						Cat_Recipes_Bean catrecipes_beanObj=new Cat_Recipes_Bean();
						
						catrecipes_beanObj.setCategory(DragDropCalendar_Fragment.week4_recipesArraylist.get(i1).getCategory());
						catrecipes_beanObj.setRecipes_name(DragDropCalendar_Fragment.week4_recipesArraylist.get(i1).getRecipes_name());
						catrecipes_beanObj.setRecipes_id(DragDropCalendar_Fragment.week4_recipesArraylist.get(i1).getRecipes_id());
						catrecipes_beanObj.setReminder_category(DragDropCalendar_Fragment.week4_recipesArraylist.get(i1).getReminder_category());
						saveCalendarbean.getWeek4_undraggedRecipes().add(catrecipes_beanObj);
					}
					
				}
			}

			
			
			// Every bean gets the same formatted date, but only bean 0's value is read when the
			// JSON is built.
			saveCalendarbean.setStart_date(headerDate);
			
		
			// This runs for every week index, including weeks skipped by the containsKey check,
			// which keeps the count at four.
			saveCalendar.add(saveCalendarbean);
			
			}
			
			
			BuildAMenu_AppDelegate.showLog("devlog","---------------------------------------------------", 2);
			
			// All four beans are merged into one object: field items from every week go into a
			// single flat array, and the per-week recipe lists go into four separate arrays.
			JSONObject calendar_json_data = new JSONObject();
			JSONObject json_data = new JSONObject();
			JSONArray fieldItem_JSONArray = new JSONArray();
			JSONArray week1_JSONArray = new JSONArray();
			JSONArray week2_JSONArray = new JSONArray();
			JSONArray week3_JSONArray = new JSONArray();
			JSONArray week4_JSONArray = new JSONArray();
			
			
			
			BuildAMenu_AppDelegate.showLog("devlog", "saveCalendar size=="+saveCalendar.size(), 2);
			// The bean index stands for the week here, which holds because beans were added in
			// week order 0 to 3.
			for(int week=0;week<saveCalendar.size();week++)
			{
				
				// Field items from all weeks are appended to the same array in week, day and
				// category order; the 1-based "week" and "day" values inside each object are what
				// keep them apart.
				if(saveCalendar.get(week).getCalendarFielditems().size()>0)
				{
					for(int field=0;field<saveCalendar.get(week).getCalendarFielditems().size();field++)
					{
						JSONObject fielditem_JSONobj = new JSONObject();
						// Keys sent per field item: week, day, category, recipe (the recipe name),
						// recipe_id and reminder_category.
						fielditem_JSONobj.put("week", saveCalendar.get(week).getCalendarFielditems().get(field).getWeek());
						fielditem_JSONobj.put("day", saveCalendar.get(week).getCalendarFielditems().get(field).getDay());
						fielditem_JSONobj.put("category", saveCalendar.get(week).getCalendarFielditems().get(field).getCategory());
						fielditem_JSONobj.put("recipe", saveCalendar.get(week).getCalendarFielditems().get(field).getRecipe_name());
						fielditem_JSONobj.put("recipe_id", saveCalendar.get(week).getCalendarFielditems().get(field).getRecipe_id());
						fielditem_JSONobj.put("reminder_category", saveCalendar.get(week).getCalendarFielditems().get(field).getReminder_category());
					  

						fieldItem_JSONArray.put(fielditem_JSONobj);
						
					}
					
				}
				
				// Bean 0 is the only bean whose getWeek1 list was filled, so reading that list
				// only here loses nothing; the same pairing holds for weeks 2 to 4 below.
				if(week==0)
				{
					
					BuildAMenu_AppDelegate.showLog("devlog", "getWeek1_undraggedRecipes size=="+saveCalendar.get(week).getWeek1_undraggedRecipes().size(), 2);
					for(int field=0;field<saveCalendar.get(week).getWeek1_undraggedRecipes().size();field++)
					{
						// Week recipe objects carry the same keys as field items except week and
						// day.
						JSONObject week1_JSONobj = new JSONObject();
						week1_JSONobj.put("category", saveCalendar.get(week).getWeek1_undraggedRecipes().get(field).getCategory());
						week1_JSONobj.put("recipe", saveCalendar.get(week).getWeek1_undraggedRecipes().get(field).getRecipes_name());
						week1_JSONobj.put("recipe_id", saveCalendar.get(week).getWeek1_undraggedRecipes().get(field).getRecipes_id());
						week1_JSONobj.put("reminder_category", saveCalendar.get(week).getWeek1_undraggedRecipes().get(field).getReminder_category());
						BuildAMenu_AppDelegate.showLog("devlog", "category on save calendar==" + saveCalendar.get(week).getWeek1_undraggedRecipes().get(field).getCategory(), 2);
					
						week1_JSONArray.put(week1_JSONobj);
						
					}
				}
				else if(week==1)
				{
					
					BuildAMenu_AppDelegate.showLog("devlog", "week2  size=="+saveCalendar.get(week).getWeek2_undraggedRecipes().size(), 2);
					for(int field=0;field<saveCalendar.get(week).getWeek2_undraggedRecipes().size();field++)
					{
						JSONObject week2_JSONobj = new JSONObject();
						week2_JSONobj.put("category", saveCalendar.get(week).getWeek2_undraggedRecipes().get(field).getCategory());
						week2_JSONobj.put("recipe", saveCalendar.get(week).getWeek2_undraggedRecipes().get(field).getRecipes_name());
						week2_JSONobj.put("recipe_id", saveCalendar.get(week).getWeek2_undraggedRecipes().get(field).getRecipes_id());
						week2_JSONobj.put("reminder_category", saveCalendar.get(week).getWeek2_undraggedRecipes().get(field).getReminder_category());
				
						week2_JSONArray.put(week2_JSONobj);
						
					}
				}
				else if(week==2)
				{
					
					BuildAMenu_AppDelegate.showLog("devlog", "week3 size=="+saveCalendar.get(week).getWeek3_undraggedRecipes().size(), 2);
					for(int field=0;field<saveCalendar.get(week).getWeek3_undraggedRecipes().size();field++)
					{
						JSONObject week3_JSONobj = new JSONObject();
						week3_JSONobj.put("category", saveCalendar.get(week).getWeek3_undraggedRecipes().get(field).getCategory());
						week3_JSONobj.put("recipe", saveCalendar.get(week).getWeek3_undraggedRecipes().get(field).getRecipes_name());
						week3_JSONobj.put("recipe_id", saveCalendar.get(week).getWeek3_undraggedRecipes().get(field).getRecipes_id());
						week3_JSONobj.put("reminder_category", saveCalendar.get(week).getWeek3_undraggedRecipes().get(field).getReminder_category());
				
						week3_JSONArray.put(week3_JSONobj);
						
					}
				}
				else if(week==3)
				{
					
					BuildAMenu_AppDelegate.showLog("devlog", "week 4 size=="+saveCalendar.get(week).getWeek4_undraggedRecipes().size(), 2);
					for(int field=0;field<saveCalendar.get(week).getWeek4_undraggedRecipes().size();field++)
					{
						JSONObject week4_JSONobj = new JSONObject();
						week4_JSONobj.put("category", saveCalendar.get(week).getWeek4_undraggedRecipes().get(field).getCategory());
						week4_JSONobj.put("recipe", saveCalendar.get(week).getWeek4_undraggedRecipes().get(field).getRecipes_name());
						week4_JSONobj.put("recipe_id", saveCalendar.get(week).getWeek4_undraggedRecipes().get(field).getRecipes_id());
						week4_JSONobj.put("reminder_category", saveCalendar.get(week).getWeek4_undraggedRecipes().get(field).getReminder_category());
						week4_JSONArray.put(week4_JSONobj);
						
					}
				}
			}
			
			
					
			// get(0) is always present because the week loop adds four beans. The sent shape is
			// {"startDate": ..., "fieldItems": [...], "week_one": [...], "week_two": [...],
			// "week_three": [...], "week_four": [...]}, and any array may be empty.
			json_data.put("startDate",saveCalendar.get(0).getStart_date());
			json_data.put("fieldItems", fieldItem_JSONArray);
					
			json_data.put("week_one", week1_JSONArray);
			json_data.put("week_two", week2_JSONArray);
			json_data.put("week_three", week3_JSONArray);
			json_data.put("week_four", week4_JSONArray);
			
			
			calendar_json_data.put("calendar_json_data", json_data);
			
			BuildAMenu_AppDelegate.showLog("devlog", "calendar_json_data=="+json_data.toString(), 2);

			
			// The number given is only an initial capacity; the list grows to hold the four pairs
			// added below.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			

			// This replaces the static preferences handle shared through SharedPreference_Data
			// with the private "buildamenu" file before reading from it.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences(
					"buildamenu", Context.MODE_PRIVATE);

			 // When no token has been stored, an empty string is sent as access_token rather than
			 // leaving the field out.
			 String accessToken = (SharedPreference_Data.mAppPreferences
					.getString("access_token", ""));

			
			nameValuePairs.add(new BasicNameValuePair("access_token",
					accessToken));
			nameValuePairs.add(new BasicNameValuePair("uid", mUserid));
			nameValuePairs.add(new BasicNameValuePair("nid", mMenuid));
			// The JSON goes as one form field holding the text of json_data, alongside
			// access_token, uid and nid.
			nameValuePairs.add(new BasicNameValuePair("calendar_json_data",json_data.toString()));

		
			
			BuildAMenu_AppDelegate.showLog("devlog","uid"+mUserid, 2);
			BuildAMenu_AppDelegate.showLog("devlog","mid"+mMenuid, 2);

			// Request parameters and other properties.
			HttpParams httpParameters = new BasicHttpParams();
			
			// Both limits are in milliseconds: 30 seconds to connect and 30 seconds of read
			// inactivity; going past either throws an exception, which ends in the catch block.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
			
			int  timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(
					httpParameters);

			// The Authorization header and the URL-encoded form body are both attached before
			// execute, which sends them together as one POST.
			HttpPost httpPost = new HttpPost(mUrl);
			
			// added header for the htt post.
			httpPost.setHeader("Authorization", Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute the request.
			HttpResponse mHttpResponse = httpClient	.execute(httpPost);

			if (mHttpResponse != null) {
				// The body is read in full into a String, and only on this path is the client's
				// connection manager shut down.
				InputStream inStream = mHttpResponse.getEntity().getContent();
				if (inStream != null) {
					result = BuildAMenu_AppDelegate.convertStreamToString(inStream);
					httpClient.getConnectionManager().shutdown();
					// Only a non-empty body is returned from here; a missing stream or an empty
					// body falls through to the final return null.
					if (result != null && result.length() > 0) {
						BuildAMenu_AppDelegate.showLog("devlog","Save CAlendar Aync: "+ result, 2);
						return result;
					}
				}
			}

		} catch (Exception e)
		{
				// Catches any exception from the date formatting, JSON building, preference access
				// or network call, so a failure at any step ends the same way.
				e.printStackTrace();
				
                // Hides the dialog at once rather than waiting for onPostExecute, which will also
                // hide it.
                BuildAMenu_AppDelegate.hideProgressDialog(mContext);
				
				// display alert with error message.
			    Handler handler = new Handler(Looper.getMainLooper());
				// The alert is a UI action, so it is posted to the main looper instead of being
				// shown from the background thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						
						BuildAMenu_AppDelegate.showLog("devlog", "show alert : ", 2);
	                   BuildAMenu_AppDelegate.ShowAlert(mContext, mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.serverConnectionError),false);
						
					}
				});

       
		}
        // Reached after a failure or an empty response; onPostExecute then delivers null, so
        // callers must handle a null result as well as a response string.
        return null;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		BuildAMenu_AppDelegate.hideProgressDialog(mContext);
		// The fixed tag "BuildAMenu_savecalendarResult" lets a receiver that handles several
		// requests tell which one this result belongs to.
		mONGetApiResult.onReciveApiResult("BuildAMenu_savecalendarResult", result);
		
	}
}
