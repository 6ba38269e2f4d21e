package bam.beans;

import java.util.ArrayList;

public class Recipes_infoViewRecipes {
	
	/**
	 * The strings start empty rather than null. diet and viewRecipesIngredient are created with
	 * the bean and returned live; there are no setters for them.
	 */
	String id = "";
	String serves = "";
	String type = "";
	String category = "";
	String directions = "";
	String recipe_name = "";
	ArrayList <String> diet = new ArrayList<String>();
	ArrayList <Ingredient> viewRecipesIngredient = new ArrayList<Ingredient>();
	
	public void setId(String id) {
		this.id = id;
	}
	public String getServes() {
		return serves;
	}
	public void setServes(String serves) {
		this.serves = serves;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDirections() {
		return directions;
	}
	public void setDirections(String directions) {
		this.directions = directions;
	}
	public void setRecipe_name(String recipe_name) {
		this.recipe_name = recipe_name;
	}
	public ArrayList<String> getDiet() {
		return diet;
	}
	public ArrayList<Ingredient> getViewRecipesIngredient() {
		return viewRecipesIngredient;
	}
	
	
}
