/*
 * Holds a section string and three lists of strings for cost, shopping category and ingredient
 * text, all created empty and returned live.
 */
package bam.beans;

import java.util.ArrayList;

public class getShoppingList_Bean {
	
	String section = "";
	/**
	 * The three lists have only getters; nothing here keeps them the same length or lines up their
	 * indexes.
	 */
	ArrayList<String> costArrayList = new ArrayList<String>(); 
	ArrayList<String> shpopping_catArrayList = new ArrayList<String>();
	ArrayList<String> recipebyingredient_ArrayList = new ArrayList<String>();
	
	
	
	
	public ArrayList<String> getRecipebyingredient_ArrayList() {
		return recipebyingredient_ArrayList;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public ArrayList<String> getCostArrayList() {
		return costArrayList;
	}
	public ArrayList<String> getShpopping_catArrayList() {
		return shpopping_catArrayList;
	}
	
	
}
