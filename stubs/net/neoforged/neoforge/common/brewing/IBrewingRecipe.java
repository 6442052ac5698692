// Stand-in for the game: a brewing stand recipe a mod adds; the stand lets in only what a recipe names.
package net.neoforged.neoforge.common.brewing;

import net.minecraft.world.item.ItemStack;

public interface IBrewingRecipe {
    /** Whether the stack may go into a bottle slot. */
    boolean isInput(ItemStack input);

    /** Whether the stack may go into the ingredient slot. */
    boolean isIngredient(ItemStack ingredient);

    /** What the stand brews from the two; the stand-in's stand brews nothing itself. */
    ItemStack getOutput(ItemStack input, ItemStack ingredient);
}
