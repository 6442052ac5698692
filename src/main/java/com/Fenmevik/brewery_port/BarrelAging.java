package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Aging pass for a single {@link BarrelState}: pushes each unsealed, unfrozen brew item
 * forward by the time elapsed since the barrel was last aged. Aged brews are matched
 * against recipes via {@link BrewRecipeManager#findAgeRecipe}; the brew's wood drifts
 * toward the barrel's wood over time.
 */
public final class BarrelAging {
    private BarrelAging() {
    }

    /**
     * Advances every unsealed, unfrozen brew in the barrel by the years since the last aging pass.
     * The timestamp is always reset at the end, so time that passes while the barrel is open, or
     * in a non-positive interval, is never made up later.
     */
    public static void ageBarrel(ServerLevel level, BarrelState barrel) {
        long gameTime = level.getGameTime();
        // Years are ticks divided by the configured ticks per year; a year-tick value of 3000 and
        // a 1500-tick gap give 0.5 years.
        float elapsedYears = (gameTime - barrel.getLastAgedTime()) / (float) BreweryConfig.agingYearTicks();

        SimpleContainer container = barrel.getContainer(level);
        // Skip aging while a player has the barrel open.
        if (elapsedYears > 0 && getViewers(level, container).isEmpty()) {
            // The container is only marked changed when at least one brew was rewritten, which
            // avoids a save callback on barrels holding no agable brews.
            boolean changed = false;
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack stack = container.getItem(i);
                if (stack.is(Brewery_Port.BREW_BOTTLE.get())) {
                    BrewComponent brew = stack.get(Brewery_Port.BREW_DATA_COMPONENT.get());
                    if (brew != null && !brew.sealed() && !brew.frozen()) {
                        BrewItem.apply(stack, age(brew, elapsedYears, barrel.getWoodId()));
                        changed = true;
                    }
                }
            }
            if (changed) {
                container.setChanged();
            }
        }

        // Runs even when aging was skipped, so the next pass measures from now rather than from
        // the older time.
        barrel.setLastAgedTime(gameTime);
        BarrelSaveData.get(level).setDirty();
    }

    /** Returns a brew advanced by {@code elapsedYears} of aging in a barrel of {@code barrelWood}. */
    public static BrewComponent age(BrewComponent brew, float elapsedYears, int barrelWood) {
        float newAge = brew.ageYears() + elapsedYears;
        // Up to half a year only the age changes; quality and wood stay as they are.
        if (newAge <= 0.5f) {
            return new BrewComponent(brew.name(), brew.boilTime(), brew.quality(), brew.alcohol(), brew.colorHex(),
                    brew.distillRuns(), newAge, brew.ingredients(), brew.woodId(), brew.sealed(), brew.unlabeled(), brew.frozen());
        }
        // The wood shift uses the brew's new total age, so the slowdown applies as soon as the
        // threshold is crossed within this pass.
        int woodId = woodShift(brew.woodId(), barrelWood, elapsedYears, newAge);
        Map<Item, Integer> ingredientMap = BrewRecipeManager.toItemMap(brew.ingredients());
        BrewRecipeManager.Match match = BrewRecipeManager.findAgeRecipe(ingredientMap, brew.boilTime(), newAge,
                woodId, brew.distillRuns() > 0);
        // A matching recipe sets name, quality, alcohol and color; otherwise the brew becomes a
        // ruined brew with quality 0.
        if (match != null) {
            BrewRecipe recipe = match.recipe();
            int quality = match.quality();
            return new BrewComponent(recipe.getNameForQuality(quality), brew.boilTime(), quality,
                    recipe.alcoholFor(quality, brew.distillRuns(), newAge), recipe.colorHex(),
                    brew.distillRuns(), newAge, brew.ingredients(), woodId, brew.sealed(), brew.unlabeled(), brew.frozen());
        }
        return new BrewComponent("Ruined Brew", brew.boilTime(), 0f,
                BrewRecipe.badAlcohol(brew.distillRuns(), newAge, false), "808080",
                brew.distillRuns(), newAge, brew.ingredients(), woodId, brew.sealed(), brew.unlabeled(), brew.frozen());
    }

    /** Drifts the brew's wood toward the barrel's wood, slower as the brew ages. */
    public static int woodShift(int brewWood, int barrelWood, float elapsedYears, float newAge) {
        // Result always lies between brewWood and barrelWood inclusive; overshoot is clamped to
        // barrelWood.
        if (brewWood == barrelWood) {
            return brewWood;
        }
        if (brewWood == 0) {
            return barrelWood; // no wood yet -> absorb the barrel's
        }
        // Divisor: 1 up to 5 years, 2 above 5, and 2 + age/10 above 10. At age 20, 6 elapsed years
        // give 6 / 4 = 1 step.
        float slower = 1f;
        if (newAge > 5f) {
            slower = 2f;
        }
        if (newAge > 10f) {
            slower += newAge / 10f;
        }
        if (brewWood > barrelWood) {
            // The cast truncates, so a pass shorter than the divisor moves the wood by nothing;
            // frequent short passes can leave the wood unchanged.
            brewWood -= (int) (elapsedYears / slower);
            if (brewWood < barrelWood) {
                return barrelWood;
            }
        } else {
            brewWood += (int) (elapsedYears / slower);
            if (brewWood > barrelWood) {
                return barrelWood;
            }
        }
        return brewWood;
    }

    /**
     * Returns players whose open chest menu shows exactly this container instance; an empty list
     * when there is no server.
     */
    public static List<ServerPlayer> getViewers(ServerLevel level, Container container) {
        List<ServerPlayer> viewers = new ArrayList<>();
        if (level.getServer() == null) {
            return viewers;
        }
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.containerMenu instanceof ChestMenu chestMenu && chestMenu.getContainer() == container) {
                viewers.add(player);
            }
        }
        return viewers;
    }
}
