package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CauldronData {
    
    /**
     * LastFillLevel is optional with default 0, so saved data without that field still decodes.
     */
    public static final MapCodec<CauldronData> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            ItemStack.CODEC.listOf().fieldOf("IngredientsList").forGetter(CauldronData::getIngredients),
            Codec.INT.fieldOf("BoilTime").forGetter(CauldronData::getBoilTime),
            Codec.STRING.fieldOf("FluidColor").forGetter(CauldronData::getCurrentFluidColorHex),
            Codec.INT.optionalFieldOf("LastFillLevel", 0).forGetter(CauldronData::getLastFillLevel)
            
        ).apply(instance, (ingredientsList, boilTimeValue, fluidColorHex, fillLevel) -> 
            new CauldronData(ingredientsList, boilTimeValue, fluidColorHex, fillLevel)
        )
    );

    private final List<ItemStack> ingredients = new ArrayList<>();
    private int boilTimeMinutes = 0;
    /**
     * The hex string is stored without a leading '#', matching the %06x format used when it is
     * recomputed.
     */
    private String currentFluidColorHex = "2d8686"; // Starter color
    private int lastFillLevel = 0; 

    public CauldronData() {
        // Empty constructor for new cauldrons
    }

    // Constructor used by MAP_CODEC
    private CauldronData(List<ItemStack> ingredients, int boilTimeMinutes, String currentFluidColorHex, int lastFillLevel) {
        // The ingredients are copied into the final list so the codec's decoded list is not kept
        // as the backing store.
        this.ingredients.addAll(ingredients);
        this.boilTimeMinutes = boilTimeMinutes;
        this.currentFluidColorHex = currentFluidColorHex;
        this.lastFillLevel = lastFillLevel;
    }

    /** Add an ingredient. Each addition sets a running boil back by the
     *  configured minute penalty. */
    public void addIngredient(ItemStack stack) {
        // Exactly one item is recorded per addition, whatever the held stack's count.
        this.ingredients.add(stack.copyWithCount(1));
        if (this.boilTimeMinutes > 0) {
            // Clamped at 0 so the penalty never drives the boil time negative; a boil that has not
            // started takes no penalty.
            this.boilTimeMinutes = Math.max(0,
                    this.boilTimeMinutes - BreweryConfig.ingredientMinutePenalty);
        }
        this.updateRecipeState();
    }
    
    /** This method increments the boil time. */
    public void incrementBoilTime() {
        this.boilTimeMinutes++;
        this.updateRecipeState();
    }
    
    /** This method updates the cauldron's fluid color from its ingredients and boil time. */
    private void updateRecipeState() {
        Map<Item, Integer> ingredientCounts = this.getIngredientCounts();

        // Same formula (CauldronRecipeManager) as the colour of an uncooked brew bottle.
        int effectiveColor = CauldronRecipeManager.bottleColor(ingredientCounts, this.boilTimeMinutes);

        // Lower-case and zero-padded to six digits. Example: 0x0a1b2c gives "0a1b2c".
        this.currentFluidColorHex = String.format("%06x", effectiveColor);
    }
    
    /** This method returns the amount of each ingredient item. */
    public Map<Item, Integer> getIngredientCounts() {
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (ItemStack stack : this.ingredients) {
            // Canonical items, so variants of an ingredient are counted together
            counts.merge(BrewRecipeManager.canonical(stack.getItem()), stack.getCount(), Integer::sum);
        }
        return counts;
    }


    /**
     * A hex string that does not parse, such as one loaded from bad saved data, falls back to the
     * starter colour.
     */
    public int getColorInt() {
        try {
            return Integer.parseInt(this.currentFluidColorHex, 16);
        } catch (NumberFormatException e) {
            return 0x2d8686; // Fallback to starter color
        }
    }

    // --- Getters --- 
    public List<ItemStack> getIngredients() { return ingredients; }
    public int getBoilTime() { return boilTimeMinutes; }
    public String getCurrentFluidColorHex() { return currentFluidColorHex; }
    public int getLastFillLevel() { return lastFillLevel; }

    public void setLastFillLevel(int level) { this.lastFillLevel = level; }
}
