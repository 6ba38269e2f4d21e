/*
 * Pairs a recipe's name and id with a category string and a reminder category, as plain strings
 * with getters and setters.
 */
package bam.beans;

public class Cat_Recipes_Bean {
	
	String category = "";
	String recipes_name = "";
	String recipes_id = "";
	/**
	 * Unlike the three fields above, which start as empty strings, this one has no initializer and
	 * is null until set.
	 */
	String reminder_category;
	
	public String getReminder_category() {
		return reminder_category;
	}
	public void setReminder_category(String reminder_category) {
		this.reminder_category = reminder_category;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getRecipes_name() {
		return recipes_name;
	}
	public void setRecipes_name(String recipes_name) {
		this.recipes_name = recipes_name;
	}
	public String getRecipes_id() {
		return recipes_id;
	}
	public void setRecipes_id(String recipes_id) {
		this.recipes_id = recipes_id;
	}
	
	
}
