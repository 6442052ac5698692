package com.Fenmevik.brewery_port;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Distillation on the vanilla Brewing Stand. There is no custom block:
 * fill the stand's bottle slots with brewed bottles, put the configured catalyst
 * in the ingredient slot, and it distils. The run length is the longest distill time among
 * the stand's distillable inputs. Bottles that are not brews are ignored.
 *
 * A stand this mod sees (placed or right-clicked) gets ticked until it has stayed
 * empty for a while. Tracked positions are rechecked against the actual block
 * every tick, so a broken stand drops its entry. Tracking is not persisted:
 * it is cleared when the server stops.
 */
@EventBusSubscriber(modid = "brewery_port")
public class BrewingStandDistillation {

    /** Full scale of the brewing stand's progress bar. */
    private static final int BAR_SCALE = 400;

    /** A distillation currently running in one stand: the slot contents it started
     *  from (so a swapped or removed bottle restarts the run) and the ticks left,
     *  counting down from the snapshot's longest. */
    private static final class Run {
        /**
         * Slots 0 to 2 hold the bottles and slot 3 the catalyst; all four are copied so that a change
         * to any of them, catalyst included, makes stillMatches fail and restarts the run.
         */
        final ItemStack[] snapshot = new ItemStack[4];
        final int total;
        int remaining;

        Run(BrewingStandBlockEntity be, int total) {
            for (int i = 0; i < 4; i++) snapshot[i] = be.getItem(i).copy();
            this.total = total;
            this.remaining = total;
        }

        /**
         * ItemStack.matches compares item, count and components, so a bottle whose brew data
         * changed also counts as a different input.
         */
        boolean stillMatches(BrewingStandBlockEntity be) {
            for (int i = 0; i < 4; i++) {
                if (!ItemStack.matches(snapshot[i], be.getItem(i))) return false;
            }
            return true;
        }
    }

    /**
     * Per-stand state: the running distillation, or null, and the count of consecutive ticks seen
     * with no brew bottle.
     */
    private static final class Tracked {
        Run run;
        int emptyTicks;
    }

    /** Per-dimension tracked stands. Stands in unloaded chunks are skipped but
     *  kept; nothing survives a restart. */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Tracked>> TRACKED = new HashMap<>();

    /**
     * Stays null when the reflective lookup fails; setProgress then does nothing and distilling
     * runs without a moving bar.
     */
    private static Field dataAccessField = null;
    static {
        try {
            dataAccessField = BrewingStandBlockEntity.class.getDeclaredField("dataAccess");
            dataAccessField.setAccessible(true);
        } catch (Exception e) {
            Brewery_Port.LOGGER.warn("Could not find the brewing stand's progress data: distilling still works, but the progress bar won't move.");
        }
    }

    private static void track(Level level, BlockPos pos) {
        // The position is stored immutable because a mutable BlockPos used as a map key could
        // change after insertion and lose the entry.
        TRACKED.computeIfAbsent(level.dimension(), d -> new HashMap<>())
               .computeIfAbsent(pos.immutable(), p -> new Tracked());
    }

    /** Placing a stand auto-tracks it. */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // The event's level is an accessor type; only a real Level has a dimension to key the
        // tracking map by.
        if (!(event.getLevel() instanceof Level level)) return;
        if (!level.isClientSide && event.getPlacedBlock().is(Blocks.BREWING_STAND)) {
            track(level, event.getPos());
        }
    }

    /** Right-clicking a stand auto-tracks it too, so already-placed stands start working. */
    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (!level.isClientSide && level.getBlockState(event.getPos()).is(Blocks.BREWING_STAND)) {
            track(level, event.getPos());
        }
    }

    /**
     * The stand lets into its slots only what a brewing recipe names, so this recipe lets brews into
     * the bottle slots and the catalyst into slot 3. Its output is always empty: the stand never
     * brews brews itself, and distilling stays with this class.
     */
    @SubscribeEvent
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        event.getBuilder().addRecipe(new IBrewingRecipe() {
            @Override
            public boolean isInput(ItemStack input) {
                return input.is(Brewery_Port.BREW_BOTTLE.get());
            }

            @Override
            public boolean isIngredient(ItemStack ingredient) {
                // Read each time it is asked, so /brewery reload applies.
                return ingredient.is(BreweryConfig.distillCatalyst);
            }

            @Override
            public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
                return ItemStack.EMPTY;
            }
        });
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Tracking holds positions from the stopped server's levels; clearing it keeps them from
        // carrying over into the next server in the same process.
        TRACKED.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // With distilling switched off, tracked stands are neither ticked nor dropped, and they
        // resume when it is switched back on.
        if (!BreweryConfig.distillingEnabled || TRACKED.isEmpty()) {
            return;
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            Map<BlockPos, Tracked> stands = TRACKED.get(level.dimension());
            if (stands == null || stands.isEmpty()) {
                continue;
            }
            // Iterate a copy: entries are removed during the loop.
            for (BlockPos pos : new ArrayList<>(stands.keySet())) {
                // A position in an unloaded chunk is skipped rather than removed, so it resumes
                // once the chunk loads.
                if (!level.hasChunkAt(pos)) continue;
                if (!level.getBlockState(pos).is(Blocks.BREWING_STAND)
                        || !(level.getBlockEntity(pos) instanceof BrewingStandBlockEntity be)) {
                    stands.remove(pos); // no longer a brewing stand
                } else if (!tickStand(level, be, stands.get(pos))) {
                    stands.remove(pos); // stayed empty too long
                }
            }
        }
    }

    /** Returns false once the stand has stayed bottle-less long enough to drop its entry. */
    private static boolean tickStand(ServerLevel level, BrewingStandBlockEntity be, Tracked tracked) {
        boolean hasBrew = false;
        boolean anyDistillable = false;
        // Only slots 0 to 2 are bottle slots; slot 3 is the ingredient slot and is checked separately.
        for (int i = 0; i < 3; i++) {
            BrewComponent data = brewData(be.getItem(i));
            if (data == null) continue;
            hasBrew = true;
            if (BrewRecipeManager.canDistill(data)) anyDistillable = true;
        }

        if (!hasBrew) {
            tracked.run = null;
            // With 40 ticks, about two seconds, the entry survives while bottles are swapped out
            // and new ones put in; the run is discarded at once, though.
            return ++tracked.emptyTicks < 40; // allow a moment for refilling before dropping the entry
        }
        tracked.emptyTicks = 0;

        // Only the configured catalyst in the ingredient slot starts a distillation.
        boolean hasCatalyst = be.getItem(3).is(BreweryConfig.distillCatalyst);

        if (hasCatalyst && anyDistillable) {
            Run run = tracked.run;
            // A fresh Run also starts when the contents changed, so swapping bottles mid-run
            // restarts from the full time.
            if (run == null || !run.stillMatches(be)) {
                run = new Run(be, longestDistillTicks(be));
                tracked.run = run;
            }
            // The run finishes when remaining reaches 1, not 0, so a run of total ticks distils on
            // its total-th tick after starting.
            if (--run.remaining > 1) {
                // Maps the remaining ticks onto the 0 to 400 bar, plus 1 so the value stays above
                // 0 until the end. Example: total 600, remaining 300 gives 300 / 1.5 + 1 = 201.
                setProgress(be, (int) (run.remaining / (run.total / (float) BAR_SCALE)) + 1);
                return true;
            }
            // The bar is reset before the bottles change, and the run is cleared so the next tick
            // snapshots the distilled bottles and starts a new run.
            setProgress(be, 0);
            distillAll(level, be);
            tracked.run = null;
            return true;
        }

        // Not distilling: drop any run in progress.
        tracked.run = null;
        return true;
    }

    private static BrewComponent brewData(ItemStack stack) {
        // Only this mod's brew bottles count; any other item in a bottle slot yields null and is
        // ignored.
        if (!stack.is(Brewery_Port.BREW_BOTTLE.get())) return null;
        return stack.get(Brewery_Port.BREW_DATA_COMPONENT.get());
    }

    /** Longest distillation among the stand's distillable inputs - every
     *  bottle in the batch shares this run. */
    private static int longestDistillTicks(BrewingStandBlockEntity be) {
        int best = 0;
        for (int i = 0; i < 3; i++) {
            BrewComponent data = brewData(be.getItem(i));
            if (data != null && BrewRecipeManager.canDistill(data)) {
                best = Math.max(best, BrewRecipeManager.distillTicks(data));
            }
        }
        // Falls back to the configured default, in seconds times 20 ticks, when no input reports a
        // positive time. Example: 30 seconds gives 600 ticks.
        return best > 0 ? best : BreweryConfig.distillDefaultSeconds * 20;
    }

    private static void setProgress(BrewingStandBlockEntity be, int value) {
        if (dataAccessField == null) return;
        try {
            ContainerData data = (ContainerData) dataAccessField.get(be);
            // Writes the block entity's own progress data, which the stand's screen displays.
            data.set(0, value); // 0 = BREW_TIME
        } catch (Exception ignored) {
        }
    }

    private static void distillAll(ServerLevel level, BrewingStandBlockEntity be) {
        boolean changed = false;
        for (int i = 0; i < 3; i++) {
            ItemStack stack = be.getItem(i);
            BrewComponent data = brewData(stack);
            // Bottles that cannot distil stay untouched while the distillable ones in the same
            // batch are upgraded.
            if (data == null || !BrewRecipeManager.canDistill(data)) continue;
            // The slot's own stack is modified in place, so no item is put back into the
            // container.
            BrewItem.apply(stack, distill(data));
            changed = true;
        }
        // The block entity is marked changed and the sound plays only when at least one bottle was
        // actually upgraded.
        if (changed) {
            be.setChanged();
            level.playSound(null, be.getBlockPos(), SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /** Re-match the input against the distill recipes at distillRuns + 1;
     *  without a match the result is a murky distillate. */
    public static BrewComponent distill(BrewComponent data) {
        // The recipe is matched on ingredients, boil time, age and wood, while the new run count
        // is used only for the alcohol value.
        int runs = data.distillRuns() + 1;
        BrewRecipeManager.Match match = BrewRecipeManager.findDistillRecipe(
                BrewRecipeManager.toItemMap(data.ingredients()), data.boilTime(), data.ageYears(), data.woodId());
        if (match != null) {
            BrewRecipe recipe = match.recipe();
            int q = match.quality();
            return new BrewComponent(
                    recipe.getNameForQuality(q), data.boilTime(), q,
                    recipe.alcoholFor(q, runs, data.ageYears()), recipe.colorHex(),
                    runs, data.ageYears(), data.ingredients(), data.woodId(), data.sealed(), data.unlabeled(), data.frozen());
        } else {
            // Quality 0 and grey, and distillRuns still rises, so distilling a murky distillate
            // again raises its count too.
            return new BrewComponent(
                    "Murky Distillate", data.boilTime(), 0,
                    BrewRecipe.badAlcohol(runs, data.ageYears(), false), "808080",
                    runs, data.ageYears(), data.ingredients(), data.woodId(), data.sealed(), data.unlabeled(), data.frozen());
        }
    }
}
