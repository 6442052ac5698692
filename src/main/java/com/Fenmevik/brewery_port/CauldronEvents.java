/*
 * Handles main-hand right-clicks on water cauldrons, on the server only. A clock reports the boil
 * time stored in the cauldron's CauldronData, a glass bottle draws a brew bottle built from that
 * data and lowers the fill level, and a valid ingredient is recorded into the saved data,
 * optionally only over heat, handing back any empty container. Each handled case ends in cancel;
 * the other paths return without cancelling and leave the click to normal handling.
 */
package com.Fenmevik.brewery_port;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Event-based handling of right-clicks on water cauldrons, resolved server-side:
 * a clock shows the boil time, a glass bottle draws a brew bottle, and valid
 * ingredients are added to the cauldron.
 */
@EventBusSubscriber(modid = "brewery_port")
public class CauldronEvents {

    /** Empty containers handed back for ingredients that come in one. */
    private static final Map<Item, Item> CONTAINERS = Map.of(
            Items.MILK_BUCKET, Items.BUCKET,
            Items.HONEY_BOTTLE, Items.GLASS_BOTTLE,
            Items.MUSHROOM_STEW, Items.BOWL,
            Items.BEETROOT_SOUP, Items.BOWL,
            Items.RABBIT_STEW, Items.BOWL,
            Items.SUSPICIOUS_STEW, Items.BOWL
    );

    @SubscribeEvent
    public static void onCauldronRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!BreweryConfig.cauldronEnabled) return;

        Level level = event.getLevel();
        // The event can fire once for each hand; keeping only the main hand makes one click act
        // once.
        if (level.isClientSide || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.WATER_CAULDRON)) {
            return;
        }

        Player player = event.getEntity();
        InteractionHand hand = event.getHand();
        ItemStack held = player.getItemInHand(hand);

        // Clock and bottle are tested before ingredient validity, so they are never added as
        // ingredients even if a recipe lists them.
        if (held.is(Items.CLOCK)) {
            CauldronData data = CauldronSaveData.find(level, pos);
            // With no stored data or no ingredients the clock does nothing and the event is not
            // cancelled.
            if (data == null || data.getIngredients().isEmpty()) return;
            int boil = data.getBoilTime();
            // A boil time of 0 or 1 minute gives the "just started" message.
            if (boil > 1) {
                player.sendSystemMessage(Component.literal("This cauldron has been boiling for " + boil + " minutes."));
            } else {
                player.sendSystemMessage(Component.literal("This cauldron has just started boiling."));
            }
            cancel(event);
            return;
        }

        if (held.is(Items.GLASS_BOTTLE)) {
            CauldronData data = CauldronSaveData.find(level, pos);
            if (data == null || data.getIngredients().isEmpty()) return; // plain water -> vanilla fill
            // Any ingredient in the cauldron means the pour yields a brew bottle
            ItemStack brewBottle = createBrewBottle(data);
            player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, brewBottle, false));
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0f, 1.0f);
            // Takes one level of water; in vanilla the last level leaves an empty cauldron.
            LayeredCauldronBlock.lowerFillLevel(state, level, pos);
            CauldronSaveData.find(level, pos);
            cancel(event);
            return;
        }

        // Items that neither recipe manager accepts are left to normal handling.
        if (held.isEmpty() || (!BrewRecipeManager.isValidIngredient(held.getItem())
                && !CauldronRecipeManager.isValidIngredient(held.getItem()))) {
            return;
        }

        // Heat is checked before getOrCreate, so a cold attempt neither creates saved data nor
        // uses the item, yet still cancels the click.
        if (BreweryConfig.requireHeat && !isHeated(level, pos)) {
            player.sendSystemMessage(Component.literal("The cauldron needs a fire underneath."));
            cancel(event);
            return;
        }

        CauldronData data = CauldronSaveData.getOrCreate(level, pos);
        data.addIngredient(held);
        // Marks the saved data changed so the new ingredient is written out with the world.
        CauldronSaveData.setDirty(level);
        // Hand back the empty container of the used ingredient
        Item container = CONTAINERS.get(held.getItem());
        // The container was looked up before this: consuming the last item empties the stack, and
        // its item would then no longer match the map.
        held.consume(1, player);
        // Players with infinite materials keep the ingredient, so they get no container either.
        if (container != null && !player.hasInfiniteMaterials()) {
            ItemStack empty = new ItemStack(container);
            // With a full inventory the container drops at the player's position.
            if (!player.getInventory().add(empty)) {
                Containers.dropItemStack(level, player.getX(), player.getY(), player.getZ(), empty);
            }
        }
        if (BreweryConfig.cauldronEffects) {
            playAddEffects(level, pos, state);
        }
        cancel(event);
    }

    /** Whether a heat source enabled in the config sits directly below the
     *  cauldron: fire, lava, a magma block or a lit campfire. */
    public static boolean isHeated(Level level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (BreweryConfig.heatFire && below.is(BlockTags.FIRE)) return true;
        if (BreweryConfig.heatLava && below.getFluidState().is(FluidTags.LAVA)) return true;
        if (BreweryConfig.heatMagma && below.is(Blocks.MAGMA_BLOCK)) return true;
        // The lit property is read only after the campfire tag check, since a state without that
        // property cannot supply it.
        return BreweryConfig.heatCampfire
                && below.is(BlockTags.CAMPFIRES)
                && below.getValue(CampfireBlock.LIT);
    }

    /** Bottle the cauldron's current contents as a brew. */
    private static ItemStack createBrewBottle(CauldronData data) {
        int boilTimeMinutes = data.getBoilTime();
        Map<Item, Integer> ingredientCounts = data.getIngredientCounts();

        String brewName;
        int quality;
        float alcohol;
        int color;

        // A cook match gives the recipe's name, quality and alcohol at age 0; otherwise the bottle
        // is uncooked.
        BrewRecipeManager.Match cook = BrewRecipeManager.findCookRecipe(ingredientCounts, boilTimeMinutes);
        if (cook != null) { // finished cooking
            quality = cook.quality();
            brewName = cook.recipe().getNameForQuality(quality);
            alcohol = cook.recipe().calcAlcohol(quality, 0);
            color = CauldronRecipe.parseColor(cook.recipe().colorHex(), CauldronRecipe.DEFAULT_COLOR);
        } else { // unknown combination, or too little heat
            quality = 0;
            alcohol = 0.0f;
            // Names the uncooked bottle: boil 0 gives "Muddy Brew" without a recipe lookup; boil 5
            // with a recipe found for these counts gives that recipe's name, else "Cauldron Brew".
            CauldronRecipe colourRecipe = boilTimeMinutes <= 0
                    ? null
                    : CauldronRecipeManager.getCauldronRecipe(ingredientCounts);
            if (boilTimeMinutes <= 0) brewName = "Muddy Brew";
            else if (colourRecipe != null) brewName = colourRecipe.name();
            else brewName = "Cauldron Brew";
            // The same formula CauldronData uses for the fluid colour, so the bottle matches the
            // cauldron.
            color = CauldronRecipeManager.bottleColor(ingredientCounts, boilTimeMinutes);
        }

        // A fresh bottle has no distill runs and no age, and stores its ingredient counts by id.
        BrewComponent brewData = new BrewComponent(
                brewName, boilTimeMinutes, quality, alcohol, String.format("%06x", color),
                0, 0.0f, BrewRecipeManager.toIdMap(ingredientCounts), 0);

        ItemStack bottle = new ItemStack(Brewery_Port.BREW_BOTTLE.get());
        BrewItem.apply(bottle, brewData);
        return bottle;
    }

    private static void playAddEffects(Level level, BlockPos pos, BlockState state) {
        level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0f, 1.0f);
        if (level instanceof ServerLevel server) {
            // particles at the fluid surface, which rises with the fill level
            double y = pos.getY() + (6 + 3 * state.getValue(LayeredCauldronBlock.LEVEL)) / 16.0;
            // Twelve particles, spread 0.2 sideways and 0.05 vertically, with speed 0.05.
            server.sendParticles(ParticleTypes.FIREWORK, pos.getX() + 0.5, y, pos.getZ() + 0.5,
                    12, 0.2, 0.05, 0.2, 0.05);
        }
    }

    private static void cancel(PlayerInteractEvent.RightClickBlock event) {
        event.setCanceled(true);
        // Reports the click as handled, so the cancelled event does not count as a failed
        // interaction.
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
