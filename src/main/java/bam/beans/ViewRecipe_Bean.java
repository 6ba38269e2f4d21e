/*
 * Collects what is shown for one recipe: category, name, serves, directions, approximate cost, id,
 * favorite flag, a Recipes_infoViewRecipes object and an ingredient list. The ingredient list is
 * created empty and returned live for callers to add to.
 */
package bam.beans;

import java.util.ArrayList;

public class ViewRecipe_Bean {
	
	String category="";
	/**
	 * Has no initializer, so it is null until setRecipesInfo is called.
	 */
	Recipes_infoViewRecipes recipesInfo;
	/**
	 * Only a getter exists, so this list is never null and is filled in place.
	 */
	ArrayList <Ingredient> viewRecipesIngredient = new ArrayList<Ingredient>();
	String name="";
	String serves="";
	String directions = "";
	/**
	 * recipe_id and is_favorite start as null, while the other string fields here start as "".
	 */
	private String recipe_id;
	/**
	 * The approximate cost is kept as text and is not parsed here.
	 */
	String approximatecost = "";
	private String is_favorite;
	
	
	
	
	public ArrayList<Ingredient> getViewRecipesIngredient() {
		return viewRecipesIngredient;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getServes() {
		return serves;
	}
	public void setServes(String serves) {
		this.serves = serves;
	}
	public String getDirections() {
		return directions;
	}
	public void setDirections(String directions) {
		this.directions = directions;
	}
	public String getApproximatecost() {
		return approximatecost;
	}
	public void setApproximatecost(String approximatecost) {
		this.approximatecost = approximatecost;
	}
	public Recipes_infoViewRecipes getRecipesInfo() {
		return recipesInfo;
	}
	public void setRecipesInfo(Recipes_infoViewRecipes recipesInfo) {
		this.recipesInfo = recipesInfo;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getRecipe_id() {
		return recipe_id;
	}
	public void setRecipe_id(String recipe_id) {
		this.recipe_id = recipe_id;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	
	
}
