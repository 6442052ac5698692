package com.Fenmevik.brewery_port;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;

/**
 * The brew bottle. Its name is the brew's name and its tooltip shows the brew, each line behind
 * its tooltip setting in the config.
 */
public class BrewItem extends Item {

    public BrewItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Puts the brew on the bottle: the brew data, the liquid colour, and from the brew's recipe
     * the glint and the custom model data (both taken off again when the recipe has none).
     */
    public static void apply(ItemStack stack, BrewComponent brew) {
        // The brew data goes on first. getName and the tooltip read only this component, so a
        // stack without it shows the plain item name and no brew lines.
        stack.set(Brewery_Port.BREW_DATA_COMPONENT.get(), brew);
        int color = CauldronRecipe.parseColor(brew.colorHex(), CauldronRecipe.DEFAULT_COLOR);
        // No potion and no effect list, only the custom colour, which gives the bottle its tint.
        stack.set(DataComponents.POTION_CONTENTS,
                new PotionContents(Optional.empty(), Optional.of(color), List.of(), Optional.empty()));
        BrewRecipe recipe = BrewRecipeManager.recipeByName(brew.name());
        // Null removes the override, so re-applying a brew whose recipe has no glint also clears a
        // glint set before; false would instead force the glint off.
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, recipe != null && recipe.extras().glint() ? true : null);
        // A brew whose name matches no recipe gets an empty list here, so any model data is
        // removed.
        List<Integer> model = recipe != null ? recipe.extras().customModelData() : List.of();
        // The ints are stored as floats, so 101 shows as 101.0. An empty list removes the
        // component instead of storing an empty one.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, model.isEmpty() ? null
                : new CustomModelData(model.stream().map(Integer::floatValue).toList(), List.of(), List.of(), List.of()));
    }

    @Override
    public Component getName(ItemStack stack) {
        BrewComponent brew = stack.get(Brewery_Port.BREW_DATA_COMPONENT.get());
        // Literal, so the stored name is shown as it is, not translated.
        return brew != null ? Component.literal(brew.name()) : super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag) {
        BrewComponent brew = stack.get(Brewery_Port.BREW_DATA_COMPONENT.get());
        if (brew == null) {
            return;
        }
        // Rounded once and used for both the stars and the lore bucket. For example, 7.5 rounds to
        // 8, which is the top bucket.
        int quality = Math.round(brew.quality());
        if (BreweryConfig.tipStars && quality > 0) {
            tooltip.accept(Component.literal(stars(quality)));
        }
        BrewRecipe recipe = BrewRecipeManager.recipeByName(brew.name());
        // Stars and lore still show on sealed and unlabeled brews because they come before the
        // check below.
        if (BreweryConfig.tipRecipeLore && recipe != null) {
            for (String line : recipe.linesFor(recipe.extras().lore(), quality)) {
                tooltip.accept(Component.literal(line));
            }
        }
        // Unlabeled and sealed brews keep how they were made to themselves.
        if (brew.unlabeled() || brew.sealed()) {
            return;
        }
        if (BreweryConfig.tipIngredients && !brew.ingredients().isEmpty()) {
            StringJoiner names = new StringJoiner(", ", "§7Ingredients: ", "");
            // Amount first, then the item's display name, for example "12 Apple, 2 Sugar".
            for (Map.Entry<Item, Integer> e : BrewRecipeManager.toItemMap(brew.ingredients()).entrySet()) {
                names.add(e.getValue() + " " + e.getKey().getName(new ItemStack(e.getKey())).getString());
            }
            tooltip.accept(Component.literal(names.toString()));
        }
        if (BreweryConfig.tipCookTime && brew.boilTime() > 0) {
            tooltip.accept(Component.literal("§7Cooked for " + brew.boilTime() + " minutes"));
        }
        if (BreweryConfig.tipDistilling && brew.distillRuns() > 0) {
            tooltip.accept(Component.literal("§7Distilled " + brew.distillRuns() + " times"));
        }
        if (BreweryConfig.tipAging && brew.ageYears() > 0) {
            tooltip.accept(Component.literal(String.format("§7Aged for %.1f years", brew.ageYears())));
        }
        if (BreweryConfig.tipWood && brew.woodId() > 0) {
            tooltip.accept(Component.literal("§7Wood: " + BrewRecipeManager.woodName(brew.woodId())));
        }
    }

    /** Five stars for quality 10, a half star for an odd quality; coloured by the tooltip settings. */
    private static String stars(int quality) {
        // At or above tipPerfect the stars are green, at or above tipClose yellow, and red below
        // that. For example, quality 5 gives two stars and a half star.
        String color = quality >= BreweryConfig.tipPerfect ? "§a" : quality >= BreweryConfig.tipClose ? "§e" : "§c";
        return color + BreweryConfig.starGlyph.repeat(Math.max(0, quality / 2))
                + (quality % 2 == 1 ? BreweryConfig.halfStarGlyph : "");
    }
}
