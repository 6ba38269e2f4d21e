/*
 * Bundles a meal category, a list of recipe type ids, a count and a map of RecipeType_Bean entries
 * keyed by integer. The map and list are created empty at construction and returned live, so
 * callers add to them directly.
 */
package bam.beans;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildAMenu_Bean {
	
	private MealCategories_Beans mealCategory = new MealCategories_Beans();
	/**
	 * Held apart from the list and map, so nothing here keeps this count equal to either of their
	 * sizes; it stays 0 until set.
	 */
	private int recipe_typeArraysize;
	private ArrayList <String> recipetypeId = new ArrayList<String>();
	
	//	new Hashmap
	private HashMap <Integer, RecipeType_Bean> recipeType_hashMap = new HashMap <Integer, RecipeType_Bean> ();

	public MealCategories_Beans getMealCategory() {
		return mealCategory;
	}

	public void setMealCategory(MealCategories_Beans mealCategory) {
		this.mealCategory = mealCategory;
	}


	/**
	 * There is no setter for this map, so the one created at construction is the only instance and
	 * callers change it in place.
	 */
	public HashMap <Integer, RecipeType_Bean> getrecipeType_hashMap() {
		return recipeType_hashMap;
	}

	public int getRecipe_typeArraysize() {
		return recipe_typeArraysize;
	}

	public void setRecipe_typeArraysize(int recipe_typeArraysize) {
		this.recipe_typeArraysize = recipe_typeArraysize;
	}

	public ArrayList<String> getRecipetypeId() {
		return recipetypeId;
	}
	
	public void setRecipetypeId(ArrayList<String> recipetypeId) {
		this.recipetypeId = recipetypeId;
	}
	
	
}
