// Stand-in for the game: the brewing stand's recipes. The stand-in knows no vanilla potion mixes,
// only the recipes added through RegisterBrewingRecipesEvent.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;

public class PotionBrewing {
    private final List<IBrewingRecipe> recipes;

    private PotionBrewing(List<IBrewingRecipe> recipes) {
        this.recipes = recipes;
    }

    public boolean isInput(ItemStack stack) {
        return recipes.stream().anyMatch(recipe -> recipe.isInput(stack));
    }

    public boolean isIngredient(ItemStack stack) {
        return recipes.stream().anyMatch(recipe -> recipe.isIngredient(stack));
    }

    public static class Builder {
        private final List<IBrewingRecipe> recipes = new ArrayList<>();

        public void addRecipe(IBrewingRecipe recipe) {
            recipes.add(recipe);
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(recipes));
        }
    }
}
