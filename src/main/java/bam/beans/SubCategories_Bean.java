/*
 * Holds one list of RecipeType_Bean and one list of Recipes_Bean, each set and read as a whole
 * through its accessors.
 */
package bam.beans;

import java.util.ArrayList;

public class SubCategories_Bean {
	
	/**
	 * Neither list has an initializer, so both getters return null until the matching setter is
	 * called.
	 */
	private ArrayList <RecipeType_Bean> recipeTypebean_obj;
	private ArrayList <Recipes_Bean> recipesbean_Obj;
	
	public ArrayList<Recipes_Bean> getRecipesbean_Obj() {
		return recipesbean_Obj;
	}
	public void setRecipesbean_Obj(ArrayList<Recipes_Bean> recipesbean_Obj) {
		this.recipesbean_Obj = recipesbean_Obj;
	}
	public ArrayList<RecipeType_Bean> getRecipeTypebean_obj() {
		return recipeTypebean_obj;
	}
	public void setRecipeTypebean_obj(ArrayList<RecipeType_Bean> recipeTypebean_obj) {
		this.recipeTypebean_obj = recipeTypebean_obj;
	}
	
	
}
