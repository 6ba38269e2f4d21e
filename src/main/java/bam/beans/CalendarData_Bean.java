/*
 * Describes one calendar cell: a date string, a grid position, a flag for whether it has data, and
 * seven recipe lists, one per meal category. Each list is created empty at construction and
 * returned live by its getter, so callers add recipes straight into the cell.
 */
package bam.beans;

import java.util.ArrayList;

public class CalendarData_Bean {
	
	/**
	 * Starts false and changes only through the setter; nothing here sets it when recipes are
	 * added to the lists, so callers must keep it in step themselves.
	 */
	private boolean data_exists =false;
	private String calendar_date;
	/**
	 * Defaults to 0 until set, so an unset cell and the cell at position 0 look the same.
	 */
	private int grid_position;
	
	/**
	 * None of the seven lists has a setter, so each is never null and stays the same instance for
	 * the life of the cell.
	 */
	private ArrayList <Cat_Recipes_Bean> breakFastArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> lunchArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> dinnerArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> sidesArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> snacksArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> kidsArayList = new ArrayList <Cat_Recipes_Bean> ();
	private ArrayList <Cat_Recipes_Bean> dessertArayList = new ArrayList <Cat_Recipes_Bean> ();
	

	public ArrayList<Cat_Recipes_Bean> getBreakFastArayList() {
		return breakFastArayList;
	}

	public ArrayList<Cat_Recipes_Bean> getLunchArayList() {
		return lunchArayList;
	}
	
	public ArrayList<Cat_Recipes_Bean> getDinnerArayList() {
		return dinnerArayList;
	}

	public ArrayList<Cat_Recipes_Bean> getSidesArayList() {
		return sidesArayList;
	}

	public ArrayList<Cat_Recipes_Bean> getSnacksArayList() {
		return snacksArayList;
	}

	public ArrayList<Cat_Recipes_Bean> getKidsArayList() {
		return kidsArayList;
	}
	
	public ArrayList<Cat_Recipes_Bean> getDessertArayList() {
		return dessertArayList;
	}
	
	
	public String getCalendar_date() {
		return calendar_date;
	}

	public void setCalendar_date(String calendar_date) {
		this.calendar_date = calendar_date;
	}

	public int getGrid_position() {
		return grid_position;
	}

	public void setGrid_position(int grid_position) {
		this.grid_position = grid_position;
	}

	public boolean isData_exists() {
		return data_exists;
	}

	public void setData_exists(boolean data_exists) {
		this.data_exists = data_exists;
	}
	
	
	
}
