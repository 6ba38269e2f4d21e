/*
 * A plain value holder for one calendar placement: each setter stores its argument unchanged, with
 * no range or null checks, and each getter returns the stored value.
 */
package bam.beans;

/** One recipe placed on the calendar: week 1-4, day 1-7, the grid row's category and the recipe. */
public class FieldItems {
	/**
	 * Both are 0 until set, which lies outside the week and day ranges, since the setters never
	 * check them.
	 */
	private int week, day;
	/**
	 * These start empty rather than null, so a field never set reads as "".
	 */
	private String category = "", recipe_name = "", recipe_id = "", reminder_category = "";

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public String getReminder_category() {
		return reminder_category;
	}

	public void setReminder_category(String reminder_category) {
		this.reminder_category = reminder_category;
	}
}
