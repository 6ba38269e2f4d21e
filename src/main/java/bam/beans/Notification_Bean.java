/*
 * A value holder for one reminder; its setters store their arguments unchanged.
 */
package bam.beans;

/** A reminder: the recipe scheduled on cal_date ("dd/MM/yyyy") in week 1-4. */
public class Notification_Bean {
	/**
	 * AlarmReceiver matches cal_date against today's date in the same format and builds the
	 * notification id from recipe_id.
	 */
	private String cal_date = "", recipe_name = "", recipe_id = "";
	/**
	 * 0 until set.
	 */
	private int week;

	public String getCal_date() {
		return cal_date;
	}

	public void setCal_date(String cal_date) {
		this.cal_date = cal_date;
	}

	public String getRecipe_name() {
		return recipe_name;
	}

	public void setRecipe_name(String recipe_name) {
		this.recipe_name = recipe_name;
	}

	public String getRecipe_id() {
		return recipe_id;
	}

	public void setRecipe_id(String recipe_id) {
		this.recipe_id = recipe_id;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
}
