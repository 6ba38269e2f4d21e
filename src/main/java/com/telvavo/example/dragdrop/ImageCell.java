/*
 * A single cell of the drag-and-drop meal calendar: a TextView that is both drag source and drop
 * target in a grid of seven day columns by seven meal-category rows, numbered 0 to 48 row by row.
 * onDrop reads the drag state that DragDropCalendar_Fragment keeps in static fields (dragged
 * position, array type, week counter, count arrays). It then moves a recipe into this cell's day
 * and category of the current week, either from the side recipe list or out of another grid cell's
 * category list. A source grid cell holding more than one recipe opens a popup dialog instead. The
 * popup's Done handler finishes the move later through add_RecipesToCell and
 * delete_recipesfrmPopUp, using the row, day, week and list that onDrop left in this cell's
 * fields. Each completed move raises the cell's entry in countArray, which picks the checked or
 * empty background, and stores the week's date header on the day object.
 */
package com.telvavo.example.dragdrop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import bam.adapter.CalendarRecipes_Adapter;
import bam.beans.CalendarData_Bean;
import bam.beans.Cat_Recipes_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.fragments.DragDropCalendar_Fragment;
import bam.iterfaces.setAdapter;

import java.util.ArrayList;

/**
 * mCellNumber must be set to the cell's grid index before a drop; countArray and the row and day
 * ranges in onDrop are all read from it.
 */
public class ImageCell extends TextView implements DragSource, DropTarget {
	public GridView mGrid;
	/**
	 * Grid index of this cell, row-major over seven columns; it stays -1 until assigned, and
	 * acceptDrop refuses drops while it is negative.
	 */
	public int mCellNumber = -1;
	/**
	 * Static, so one flag is shared by every cell: acceptDrop needs it true, allowDrag,
	 * performClick and performLongClick need it false, and each drop path sets it true.
	 */
	public static boolean mEmpty = true;
	int day_ofweek = 0;
	/**
	 * Week index 0 to 3 copied from the fragment at drop time, kept in a field so the popup's Done
	 * handler writes into the same week that onDrop saw.
	 */
	int calendar_week=-1;
	int max_gridVal = 0;
	/**
	 * Row (meal category 0 to 6) of the dragged source cell, set only for grid drops;
	 * removeRecipe_frmSourceList and delete_recipesfrmPopUp read it later together with day.
	 */
	int row_num=-1;
	Boolean popupCalled=false;
	int droppedCell_num=-1;
	setAdapter adapter_notified;
	/**
	 * Date header of the target day, filled by get_dateHeaderfor_Bean and then stored on the day
	 * object in dragDrop_calendar.
	 */
	private String calendar_date;
	CalendarData_Bean calendar_beanObj;
	private int weekCounter;
	boolean drag_entered;
	/**
	 * Holds the seven date headers of the current week; onDrop replaces it by reference with one
	 * of the fragment's date_header lists.
	 */
	private ArrayList<String> weekDays_ArrayList = new ArrayList<String>();
	/**
	 * Recipes copied from the source grid cell's category list; the same list object is handed to
	 * the popup, so its contents are what the Done handler walks and shrinks.
	 */
	private ArrayList<Cat_Recipes_Bean> catgories_ArrayList = new ArrayList<Cat_Recipes_Bean>();
	private ArrayList<String> Cellinfo_ArrayList = new ArrayList<String>();
	/**
	 * Static; true only while a popup from show_CalendarPopup is open, and set back to false by
	 * Done, Cancel or a direct drop.
	 */
	public static boolean popUp_flag;
	/**
	 * Column (day 0 to 6) of the dragged source cell, derived alongside row_num.
	 */
	int day = -1;
	
	public static int dropped_position;
	
	public ImageCell(Context context) {
        super(context);
    }

    public ImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A drag may start only while the shared mEmpty flag is false.
     */
    @Override
    public boolean allowDrag() {
    	return !mEmpty;
    }

    /**
     * The controller is not stored; this cell never calls it.
     */
    @Override
    public void setDragController(DragController dragger) {
    }

    
    
    /**
     * Restores the source cell's background after its drag ends. If the source is this same cell,
     * the item came back home and the background follows that cell's count: nonzero gives the
     * checked grid, zero the empty grid. Otherwise, on success, a cell with a valid index is
     * restyled from its own count, and one with a negative index loses its background. A failed
     * drag onto another cell changes nothing.
     */
    @SuppressLint("NewApi")
	@Override
    public void onDropCompleted(View target, boolean success) {
        BuildAMenu_AppDelegate.showLog("bam_debug", "in drop completed dragged pos=="+DragDropCalendar_Fragment.dragged_position, 2);
        BuildAMenu_AppDelegate.showLog("bam_debug", "in drop completed dropped pos=="+mCellNumber, 2);
        if(DragDropCalendar_Fragment.dragged_position == mCellNumber){
        	mEmpty=true;
        	setBackgroundResource(DragDropCalendar_Fragment.countArray.get(DragDropCalendar_Fragment.dragged_position)!=0 ? R.drawable.cal_checkedgrid : R.drawable.cal_emptygrid);
        	}
        else if (success) {
        	mEmpty = true;
        	if(mCellNumber >= 0){
        	setBackgroundResource(DragDropCalendar_Fragment.countArray.get(mCellNumber)!=0 ? R.drawable.cal_checkedgrid : R.drawable.cal_emptygrid);
        	}
        	else{
        	BuildAMenu_AppDelegate.showLog("bam_debug", "onDropCompleted in else "+mCellNumber+success, 2);
        	setBackgroundResource(0);
        	}
        }
    }

    /**
     * Handles a drop in three cases: a grid item dropped on its own cell only restyles; a recipe
     * from the side list ("recipe_image") is added straight to this cell's category; a grid item
     * ("gridImage") moves at once when its source list holds at most one recipe, or through the
     * popup when it holds more.
     */
    @SuppressLint("ResourceAsColor")
	@Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    	if(DragDropCalendar_Fragment.dragged_position == mCellNumber && DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage"))
    	{
    		// a grid item dropped back on its own cell leaves the cell count unchanged
    		mEmpty = true;
    		setBackgroundResource(DragDropCalendar_Fragment.countArray.get(DragDropCalendar_Fragment.dragged_position)!=0 ? R.drawable.cal_checkedgrid : R.drawable.cal_emptygrid);
    	}
    	else{
		// Captured into a field so the popup path, which finishes later, still writes into this
		// week.
		calendar_week = DragDropCalendar_Fragment.calendar_week_counter;
	        Log.d("bam_debug","calendar week counter="+calendar_week);
	        // Picks this week's seven date headers; a counter outside 0 to 3 leaves the list from
	        // the previous drop in place.
	        if(calendar_week == 0){
	        	weekDays_ArrayList = DragDropCalendar_Fragment.date_header_week1;
	        }
	        else if(calendar_week == 1){
	        	weekDays_ArrayList = DragDropCalendar_Fragment.date_header_week2;
	        }
	        else if(calendar_week == 2){
	        	weekDays_ArrayList = DragDropCalendar_Fragment.date_header_week3;
	        }
		        else if(calendar_week == 3){
		        	weekDays_ArrayList = DragDropCalendar_Fragment.date_header_week4;

    		}
	        
	        // Side-list drop: the dragged view is hidden and taken out of the side layout before
	        // the recipe lists are rebuilt. catgories_ArrayList is emptied so the size check
	        // further down takes the direct path.
	        if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("recipe_image"))
	        {  catgories_ArrayList.clear();
	        	DragDropCalendar_Fragment.imageCell_ArrayList.get(DragDropCalendar_Fragment.dragged_position).setVisibility(View.GONE);
        	DragDropCalendar_Fragment.recipename_layout.removeView(DragDropCalendar_Fragment.imageCell_ArrayList.get(DragDropCalendar_Fragment.dragged_position));
        	
        	if(calendar_week == 0){
        		DragDropCalendar_Fragment.week1_recipesArraylist.clear();
        		// imageCell_week1 gathers every recipe dropped into this week. The get by
        		// dragged_position must run before removingDragged_recipes, which strips those
        		// recipes by name from recipesArrayList and shifts its indices. The week list is
        		// then rebuilt from what remains, since it was cleared first rather than appended
        		// to.
        		DragDropCalendar_Fragment.imageCell_week1.add(DragDropCalendar_Fragment.recipesArrayList.get(DragDropCalendar_Fragment.dragged_position));
        		removingDragged_recipes(DragDropCalendar_Fragment.imageCell_week1);
        		DragDropCalendar_Fragment.week1_recipesArraylist.addAll(DragDropCalendar_Fragment.recipesArrayList);
        	}
        	else if(calendar_week == 1){
        		DragDropCalendar_Fragment.week2_recipesArraylist.clear();
        		// Same steps as week 0, with the second week's lists.
        		DragDropCalendar_Fragment.imageCell_week2.add(DragDropCalendar_Fragment.recipesArrayList.get(DragDropCalendar_Fragment.dragged_position));
        		removingDragged_recipes(DragDropCalendar_Fragment.imageCell_week2);
        		DragDropCalendar_Fragment.week2_recipesArraylist.addAll(DragDropCalendar_Fragment.recipesArrayList);
        	}
        	else if(calendar_week == 2){
        		DragDropCalendar_Fragment.week3_recipesArraylist.clear();
        		DragDropCalendar_Fragment.imageCell_week3.add(DragDropCalendar_Fragment.recipesArrayList.get(DragDropCalendar_Fragment.dragged_position));
        		removingDragged_recipes(DragDropCalendar_Fragment.imageCell_week3);
        		DragDropCalendar_Fragment.week3_recipesArraylist.addAll(DragDropCalendar_Fragment.recipesArrayList);
        	}
        	else if(calendar_week == 3){
        		DragDropCalendar_Fragment.week4_recipesArraylist.clear();
        		DragDropCalendar_Fragment.imageCell_week4.add(DragDropCalendar_Fragment.recipesArrayList.get(DragDropCalendar_Fragment.dragged_position));
        		removingDragged_recipes(DragDropCalendar_Fragment.imageCell_week4);
        		DragDropCalendar_Fragment.week4_recipesArraylist.addAll(DragDropCalendar_Fragment.recipesArrayList);
        	}
        	}
	        BuildAMenu_AppDelegate.showLog("bam_debug", "DragDropCalendar_Fragment.dragged_position==="+DragDropCalendar_Fragment.dragged_position, 2);
	        BuildAMenu_AppDelegate.showLog("bam_debug", "DragDropCalendar_Fragment.arrayType==="+DragDropCalendar_Fragment.arrayType, 2);
	        if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
	        	// the grid has 7 day columns per meal category row
	        	row_num = (DragDropCalendar_Fragment.dragged_position / 7);
				
				// Column of the source cell, equal to dragged_position % 7; for example, position
				// 17 gives row 2 (dinner) and day 3.
				day =   DragDropCalendar_Fragment.dragged_position  - (row_num*7);
			    	
	        	// Each row maps to one meal-category list of the source day in the current week.
	        	// Its recipes are copied into catgories_ArrayList, so the source list itself is
	        	// not shared, before on_dragRecipes decides between a direct move and the popup.
	        	if(row_num == 0 ){
	        		catgories_ArrayList.clear();
	        		catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getBreakFastArayList());
	        		on_dragRecipes(day);
					}
				else if(row_num == 1 ){
	        				
	        		catgories_ArrayList.clear();
	        		catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getLunchArayList());
	        		on_dragRecipes(day);
	        	}
				else if(row_num == 2 ){
				catgories_ArrayList.clear();
				catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDinnerArayList());
				on_dragRecipes(day);
	        		
	        	}
	        	else if(row_num == 3 ){
				catgories_ArrayList.clear();
				catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSidesArayList());
	        		
				on_dragRecipes(day);
	        	}
	        	else if(row_num == 4){
					
				catgories_ArrayList.clear();
				catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSnacksArayList());
				on_dragRecipes(day);
	        		}
	        	else if(row_num == 5 ){
				catgories_ArrayList.clear();
				catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getKidsArayList());
				on_dragRecipes(day);
	        		
	        	}
	        	
	        	else if(row_num == 6 ){
				catgories_ArrayList.clear();
				catgories_ArrayList.addAll(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDessertArayList());
				on_dragRecipes(day);
					}
	        	}
	        // Zero or one recipe finishes the drop now. With more than one the popup is open and
	        // this block is skipped, so counts and lists change only when Done is pressed.
	        if(catgories_ArrayList.size()<=1){
	        	popUp_flag = false;
	    	    mEmpty = true;
	    	    // The count is read before it is written back, so a cell at 2 becomes 3;
	    	    // mCellNumber is non-negative here because acceptDrop demanded it.
	    	    int numberofItem = DragDropCalendar_Fragment.countArray.get(mCellNumber)+1; 
	
	    	    setGravity(Gravity.CENTER);
	    	    setTextColor(getResources().getColor(R.color.black));
	
	    	    invalidate();
	    	    
	            DragDropCalendar_Fragment.countArray.set(mCellNumber, numberofItem);
	            setBackgroundResource(DragDropCalendar_Fragment.countArray.get(mCellNumber)!=0 ? R.drawable.cal_checkedgrid : R.drawable.cal_emptygrid);
	 
	            // The target row picks the category and the column picks the day; for example,
	            // cell 23 falls in 21 to 27, giving day_ofweek 2 and the sides list.
	            if(mCellNumber>=0 && mCellNumber<7){
	        	day_ofweek= mCellNumber+0;
	        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
	        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
	        		// The single recipe is removed from the source cell's category and added to
	        		// the target's; an empty source list adds nothing.
	        		if(catgories_ArrayList.size()==1){	        		
	        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
	        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getBreakFastArayList().add(catgories_ArrayList.get(0));
	        		}
	        		else
	        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
	        	}
				else
				DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getBreakFastArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
				}
	        else	if(mCellNumber>=7 && mCellNumber<14){ 
		        	// Rows 1 to 6 repeat the row-0 steps, each with its own offset and category
		        	// list.
		        	day_ofweek = mCellNumber-7;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getLunchArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
		        		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getLunchArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
	        	}
	        	else if(mCellNumber>=14 && mCellNumber<21){
		        	day_ofweek =  mCellNumber-14;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDinnerArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
		        		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDinnerArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
		        	
	        	}
	        	else if(mCellNumber>=21 && mCellNumber<28){
		        	day_ofweek = mCellNumber - 21;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSidesArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
		        		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSidesArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
	        	}

	        	else if(mCellNumber>=28 && mCellNumber<35){
		        	day_ofweek = mCellNumber - 28;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSnacksArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
		        	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSnacksArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
	        	}
	        	else if(mCellNumber>=35 && mCellNumber<42){
		        	day_ofweek = mCellNumber - 35;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getKidsArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
	        		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getKidsArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
	        	}
	        	else if(mCellNumber>=42 && mCellNumber<49){
		        	day_ofweek = mCellNumber - 42;
		        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
		        	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
		        		if(catgories_ArrayList.size()==1){	        		
		        			removeRecipe_frmSourceList(catgories_ArrayList.get(0));
		        			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDessertArayList().add(catgories_ArrayList.get(0));
		        		}
		        		else
		        				 BuildAMenu_AppDelegate.showLog("bam_debug", "in dropped for single item category arraylist size is > 1", 2);
		        		
		        	}
		        	else 
		        		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDessertArayList().add(DragDropCalendar_Fragment.dragrred_recipe);
	        	}
	        	// Cleared on the direct path and when a side-list drop starts. The popup path keeps the
	        	// list, because the Done handler indexes it.
	        	catgories_ArrayList.clear();
	        	//saving the date in Dragdrop_Calendar day object
	        	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).setCalendar_date(calendar_date);
	        	}
    	}
	    // Raised after every drop, including a drop back on its own cell and a popup that is later
	    // cancelled.
	    DragDropCalendar_Fragment.dataTosave = true;
    }
    

/**
 * Removes from the fragment's recipesArrayList every recipe whose name matches, ignoring case, any
 * recipe in imageCellArray, then clears and redraws the side recipe layout. Names are the match
 * key, so all beans sharing a matched name go. The redraw runs even when imageCellArray is empty.
 */
private void removingDragged_recipes(ArrayList<Cat_Recipes_Bean> imageCellArray) {
	if(imageCellArray.size()>0){
		for(int j=0;j<imageCellArray.size();j++){
			for(int i =0;i<DragDropCalendar_Fragment.recipesArrayList.size();i++){
				if(DragDropCalendar_Fragment.recipesArrayList.get(i).getRecipes_name().equalsIgnoreCase(imageCellArray.get(j).getRecipes_name())){
					DragDropCalendar_Fragment.recipesArrayList.remove(i);
					// Steps back after a removal so the element that shifted into slot i is
					// checked too; without it, the second of two adjacent matches would survive.
					i--;
				}
			}
		}
	}
	DragDropCalendar_Fragment.recipename_layout.removeAllViews();
	DragDropCalendar_Fragment.Display_RecipesLIsts();
}



/**
 * Takes one recipe out of the source cell's category list, chosen by the row_num and day saved by
 * onDrop. List.remove(Object) drops only the first equal element, and a row outside 0 to 6 removes
 * nothing.
 */
private void removeRecipe_frmSourceList(Cat_Recipes_Bean categoryName_removed) {
	if(row_num == 0 ){
	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getBreakFastArayList().remove(categoryName_removed);
		}
	else if(row_num == 1)
		{
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getLunchArayList().remove(categoryName_removed);
		}
	else if(row_num == 2){
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDinnerArayList().remove(categoryName_removed);
	}
	else if(row_num == 3){
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSidesArayList().remove(categoryName_removed);
	}
	else if(row_num == 4){
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSnacksArayList().remove(categoryName_removed);
	}
	else if(row_num == 5){
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getKidsArayList().remove(categoryName_removed);
	}
	else if(row_num == 6){
		DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDessertArayList().remove(categoryName_removed);
	}
}


/**
 * Decides the grid-drop path from the copied list. More than one recipe opens the selection popup.
 * Otherwise the source cell's entry in the adapter's grid_CountArray is zeroed, since its only
 * recipe (or none) is leaving, and the grid and list are redrawn.
 */
private void on_dragRecipes(int day) {
	popUp_flag = false;
	for(int i =0;i<catgories_ArrayList.size();i++){
	}
	if(catgories_ArrayList.size()>1){
		show_CalendarPopup(catgories_ArrayList);
	}
	else{
		DragDropCalendar_Fragment.adapter.grid_CountArray.set(DragDropCalendar_Fragment.dragged_position, 0);
		DragDropCalendar_Fragment.adapter.notifyDataSetChanged();
		DragDropCalendar_Fragment.invalidate_Listview();
	}
	
}

/**
 * Shows a non-cancelable dialog listing the source cell's recipes so the user picks which ones to
 * move. The list passed in is catgories_ArrayList itself, so the Done handler shrinks that same
 * list.
 */
private void show_CalendarPopup(final ArrayList<Cat_Recipes_Bean> categoryArrayList) {
		popUp_flag = true;
		// Selections live in a static list on the adapter; clearing it first stops picks from an
		// earlier popup carrying over.
		CalendarRecipes_Adapter.selectd_recipesArrayList.clear();
		final View promptsView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_popup, null);
		// The inflated view only supplies a context for the dialog; setContentView inflates the
		// layout again for the dialog itself.
		final Dialog dialog = new Dialog(promptsView.getRootView().getContext());
       	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Include dialog.xml file
	    dialog.setContentView(R.layout.calendar_popup);
	    dialog.setCancelable(false);
	    dialog.setCancelable(false);
		  Button cancel = (Button) dialog.findViewById(R.id.cancelbutton);
          Button done = (Button) dialog.findViewById(R.id.donebtn1);
          final ListView recipesListItems = (ListView) dialog.findViewById(R.id.recipe_list_calendar);
          final CalendarRecipes_Adapter calendarRecipesAdapter = new CalendarRecipes_Adapter(getContext(), categoryArrayList);
          recipesListItems.setAdapter(calendarRecipesAdapter);
          done.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				
   				// With nothing selected, Done only refreshes and closes. Otherwise the first loop
   				// adds each selected recipe to this cell and removes it from the source day's
   				// list. That loop indexes categoryArrayList by i, so it must finish before the
   				// second loop removes the selected items from the list.
   				if(CalendarRecipes_Adapter.selectd_recipesArrayList.size()>0){
   					for(int i=0;i<categoryArrayList.size();i++){
   						if(CalendarRecipes_Adapter.selectd_recipesArrayList.contains(categoryArrayList.get(i))){
   							int indexof = CalendarRecipes_Adapter.selectd_recipesArrayList.indexOf(categoryArrayList.get(i));
   							// add_RecipesToCell raises this cell's count once per selected recipe;
   							// picking 3 of 4 raises it by 3.
   							add_RecipesToCell(CalendarRecipes_Adapter.selectd_recipesArrayList.get(indexof));
   							// delete_recipesfrmPopUp reads catgories_ArrayList.get(i), which is
   							// this same categoryArrayList, so i points at the recipe just added.
   							delete_recipesfrmPopUp(i);
   						}
   					}
   					
   					// Removal goes through indexOf, so each selected recipe takes out only its
   					// first equal entry.
   					for(int j=0;j<CalendarRecipes_Adapter.selectd_recipesArrayList.size();j++){
   							if(categoryArrayList.contains(CalendarRecipes_Adapter.selectd_recipesArrayList.get(j))){
   								int indexof = categoryArrayList.indexOf(CalendarRecipes_Adapter.selectd_recipesArrayList.get(j));
   								categoryArrayList.remove(indexof);
   							}
   						}
   					// The source cell's grid count is zeroed only once every recipe has left it; a
   					// partial move leaves that count as it was.
   					if(categoryArrayList.size()==0){
   						DragDropCalendar_Fragment.adapter.grid_CountArray.set(DragDropCalendar_Fragment.dragged_position, 0);
	   					}
   				     }
   				
   				calendarRecipesAdapter.notifyDataSetChanged();
   				DragDropCalendar_Fragment.adapter.notifyDataSetChanged();
   				DragDropCalendar_Fragment.invalidate_Listview();
   				dialog.dismiss();
   				popUp_flag = false;
   			}

   		});
          // Cancel closes without moving anything, so lists and counts stay as they were before
          // the drop.
          cancel.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    				popUp_flag = false;
    			}

    		});
	    dialog.show();

	
	}


/**
 * Removes the recipe at index i of catgories_ArrayList from the source cell's category list,
 * picked by the row_num and day saved by onDrop. It acts only for grid drops, and the contains
 * check turns a missing recipe into a no-op.
 */
protected void delete_recipesfrmPopUp(int i) {
	if(DragDropCalendar_Fragment.arrayType.equalsIgnoreCase("gridImage")){
	if(row_num == 0 ){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getBreakFastArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getBreakFastArayList().remove(catgories_ArrayList.get(i));
			}
		}
	else if(row_num == 1)
		{
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getLunchArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getLunchArayList().remove(catgories_ArrayList.get(i));
		}
		}
	else if(row_num == 2){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDinnerArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDinnerArayList().remove(catgories_ArrayList.get(i));
		}
	}
	else if(row_num == 3){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSidesArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSidesArayList().remove(catgories_ArrayList.get(i));
		}
	}
	else if(row_num == 4){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSnacksArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getSnacksArayList().remove(catgories_ArrayList.get(i));
		}
	}
	else if(row_num == 5){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getKidsArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getKidsArayList().remove(catgories_ArrayList.get(i));
		}
	}
	else if(row_num == 6){
		if(DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDessertArayList().contains(catgories_ArrayList.get(i))){
			
			DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day).getDessertArayList().remove(catgories_ArrayList.get(i));
		}
	}
	}
}


/**
 * Adds one recipe to this cell's day and category in the week saved by onDrop, mirroring the
 * direct-drop path: the count rises by one, the background follows it, the date header is looked
 * up and stored on the day object, and the grid adapter redraws.
 */
protected void add_RecipesToCell(Cat_Recipes_Bean recipe) {
    
	mEmpty = true;
	
    int numberofItem = DragDropCalendar_Fragment.countArray.get(mCellNumber)+1; 

    setGravity(Gravity.CENTER);
    

    invalidate();
    
    
    DragDropCalendar_Fragment.countArray.set(mCellNumber, numberofItem);
    setBackgroundResource(DragDropCalendar_Fragment.countArray.get(mCellNumber)!=0 ? R.drawable.cal_checkedgrid : R.drawable.cal_emptygrid);

    // Same row ranges as onDrop; for example, cell 9 is lunch on day 2.
    if(mCellNumber>=0 && mCellNumber<7){
	
	day_ofweek= mCellNumber+0;
	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getBreakFastArayList().add(recipe);
	}
   else	if(mCellNumber>=7 && mCellNumber<14){
        	day_ofweek = mCellNumber-7;
        	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
        	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getLunchArayList().add(recipe);
        	
    	}
	
	else if(mCellNumber>=14 && mCellNumber<21){
    	day_ofweek =  mCellNumber-14;
    	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
    	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDinnerArayList().add(recipe);
    	
	}
	else if(mCellNumber>=21 && mCellNumber<28){
    	day_ofweek = mCellNumber - 21;
    	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
    	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSidesArayList().add(recipe);
    	}

	else if(mCellNumber>=28 && mCellNumber<35){
    	day_ofweek = mCellNumber - 28;
    	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
    	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getSnacksArayList().add(recipe);
    	}
	else if(mCellNumber>=35 && mCellNumber<42){
    	day_ofweek = mCellNumber - 35;
    	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
    	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getKidsArayList().add(recipe);
    	}
	else if(mCellNumber>=42 && mCellNumber<49){
    	day_ofweek = mCellNumber - 42;
    	get_dateHeaderfor_Bean(day_ofweek,weekDays_ArrayList);
    	DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).getDessertArayList().add(recipe);
    	}
    DragDropCalendar_Fragment.adapter.notifyDataSetChanged();
    //saving the date in Dragdrop_Calendar day object
    DragDropCalendar_Fragment.dragDrop_calendar.get(calendar_week).get(day_ofweek).setCalendar_date(calendar_date);
	
	}

	/**
	 * Copies the header at index dayOfWeek for values 0 to 6 into calendar_date, so the list needs
	 * at least seven entries. Any other value keeps the previous date, which callers then store on
	 * the day object.
	 */
	private void get_dateHeaderfor_Bean(int dayOfWeek,ArrayList<String> dateArrayList) {
		switch (dayOfWeek) {
		case 0:
			calendar_date = dateArrayList.get(0);
			break;
		case 1:
			calendar_date =  dateArrayList.get(1);
			break;
		case 2:
			calendar_date =  dateArrayList.get(2);
			break;
		case 3:
			calendar_date =  dateArrayList.get(3);
			break;
		case 4:
			calendar_date =  dateArrayList.get(4);
			break;
		case 5:
			calendar_date =  dateArrayList.get(5);
			break;
		case 6:
			calendar_date =  dateArrayList.get(6);
			break;
		default:
			break;
	}
	}
    /**
     * Restyles only cells with no recipes; a cell with a nonzero count keeps its checked
     * background while a drag passes over it.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    	 if(DragDropCalendar_Fragment.countArray.get(mCellNumber)==0){
    		 setBackgroundResource(mEmpty ? R.drawable.cal_emptygrid : R.drawable.cal_checkedgrid);
    	 }
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    /**
     * Same restyle as onDragEnter, and it also records in drag_entered that a drag has left this
     * cell.
     */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    	drag_entered = true;
    	if(DragDropCalendar_Fragment.countArray.get(mCellNumber)==0){
   		 setBackgroundResource(mEmpty ? R.drawable.cal_emptygrid : R.drawable.cal_checkedgrid);
   	 }
    }

    /**
     * Accepts only while the shared mEmpty flag is true and this cell has a real grid index, which
     * keeps onDrop's countArray lookups from going below zero.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                DragView dragView, Object dragInfo) {
    	return  mEmpty && mCellNumber >= 0 ;
        }

    /**
     * Offers no estimated drop rectangle.
     */
    @Override
    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset,
                DragView dragView, Object dragInfo, Rect recycle) {
           return null;
    }
    
    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * Clicks go through only while mEmpty is false; otherwise they are reported as unhandled.
     */
    @Override
    public boolean performClick() {
            return !mEmpty ? super.performClick() : false;
    }

    /**
     * Long clicks follow the same mEmpty rule as performClick.
     */
    @Override
    public boolean performLongClick() {
        return !mEmpty ? super.performLongClick() : false;
    }

	
}
