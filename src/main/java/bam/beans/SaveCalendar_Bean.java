/*
 * Gathers what a calendar save needs: a start date, a list of FieldItems, and four lists of
 * Cat_Recipes_Bean, one for each of weeks 1 to 4. The lists are created empty and returned live,
 * so callers fill them in place.
 */
package bam.beans;

import java.util.ArrayList;

public class SaveCalendar_Bean {
	
	/**
	 * Has no initializer, so it is null until setStart_date is called.
	 */
	String start_date;
	/**
	 * Only a getter exists for this list and the week lists, so each stays the instance created
	 * here and is never null.
	 */
	ArrayList <FieldItems> calendarFielditems = new ArrayList<FieldItems>();
	/**
	 * The number of weeks is fixed by these four fields; covering a fifth week would need a new
	 * field and getter.
	 */
	ArrayList <Cat_Recipes_Bean> week1_undraggedRecipes = new ArrayList<Cat_Recipes_Bean>();
	ArrayList <Cat_Recipes_Bean> week2_undraggedRecipes = new ArrayList<Cat_Recipes_Bean>();
	ArrayList <Cat_Recipes_Bean> week3_undraggedRecipes = new ArrayList<Cat_Recipes_Bean>();
	ArrayList <Cat_Recipes_Bean> week4_undraggedRecipes = new ArrayList<Cat_Recipes_Bean>();
	
	
	
	public ArrayList<Cat_Recipes_Bean> getWeek1_undraggedRecipes() {
		return week1_undraggedRecipes;
	}
	public ArrayList<Cat_Recipes_Bean> getWeek2_undraggedRecipes() {
		return week2_undraggedRecipes;
	}
	public ArrayList<Cat_Recipes_Bean> getWeek3_undraggedRecipes() {
		return week3_undraggedRecipes;
	}
	public ArrayList<Cat_Recipes_Bean> getWeek4_undraggedRecipes() {
		return week4_undraggedRecipes;
	}
	
	
	
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public ArrayList<FieldItems> getCalendarFielditems() {
		return calendarFielditems;
	}
	
	


	
}
