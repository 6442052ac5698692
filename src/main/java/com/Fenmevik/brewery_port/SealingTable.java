/*
 * Turns a specially tagged smoker into a "Brew Sealing Table" that seals brew bottles. Placing the
 * tagged item records the position in per-level saved data, and breaking a recorded smoker drops
 * its contents and gives the tagged item back. Right-clicking a recorded smoker opens a nine-slot
 * dispenser-style menu backed by a per-player session container, not by the smoker's own
 * inventory. Each server tick counts how long each unsealed bottle has sat in a session slot and
 * seals it once the configured time has passed. Closing the menu or logging out drops any items
 * left in the session at the player's feet.
 */
package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "brewery_port")
public class SealingTable {

    private static final String TAG = "brewery_port_sealing_table";
    private static final int SLOT_COUNT = 9;

    /**
     * Builds a smoker stack with a yellow, non-italic custom name and a custom-data byte under
     * TAG; this marker is what the place handler looks for.
     */
    public static ItemStack createItem() {
        ItemStack s = new ItemStack(Items.SMOKER);
        s.set(DataComponents.CUSTOM_NAME, Component.literal("Brew Sealing Table")
                .withStyle(x -> x.withColor(ChatFormatting.YELLOW).withItalic(false)));
        CompoundTag tag = new CompoundTag();
        tag.putByte(TAG, (byte) 1);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return s;
    }

    private static boolean isSealingTableItem(ItemStack stack) {
        if (!stack.is(Items.SMOKER)) return false;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        // Only the presence of the key is checked, not its value.
        return cd != null && cd.contains(TAG);
    }

    // ---------- Placement / Pickup ----------

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!BreweryConfig.sealingEnabled) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getPlacedBlock().is(Blocks.SMOKER)) return;
        if (!(event.getEntity() instanceof Player player)) return;
        // The place event does not say which hand placed the block; the game tries the main hand
        // first, so a smoker there is the one placed, else the off hand's.
        if (!isSealingTableItem(player.getMainHandItem().is(Items.SMOKER) ? player.getMainHandItem() : player.getOffhandItem())) return;
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // Turns the placed smoker to face the other way; flag 3 both updates neighbours and sends
        // the change to clients.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            level.setBlock(pos, state.setValue(BlockStateProperties.HORIZONTAL_FACING, state.getValue(BlockStateProperties.HORIZONTAL_FACING).getOpposite()), 3);
        }
        SealingTableSaveData.get(level).add(pos);
    }

    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        SealingTableSaveData data = SealingTableSaveData.get(level);
        // Only recorded positions are handled here, so ordinary smokers break as usual.
        if (!data.contains(pos)) return;

        // Cancelling the vanilla break prevents its normal drops, so this method supplies the
        // drops itself: the smoker's inventory, then the tagged item unless the player is in
        // creative.
        event.setCanceled(true);
        event.setNotifyClient(true);
        data.remove(pos);

        if (level.getBlockEntity(pos) instanceof Container container) {
            Containers.dropContents(level, pos, container);
        }
        // The false argument means the block drops no plain smoker item.
        level.destroyBlock(pos, false);
        if (!event.getPlayer().isCreative()) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, createItem());
        }
    }

    // ---------- Right click opens UI ----------

    private static final class Session {
        /**
         * A fresh, empty container is made on each open, so items never stay in the table between
         * uses.
         */
        final SimpleContainer container = new SimpleContainer(SLOT_COUNT);
        /**
         * Per-slot tick counter; -1 means no unsealed bottle is being timed in that slot.
         */
        final int[] slotTime = new int[SLOT_COUNT];
        Session() { Arrays.fill(slotTime, -1); }
    }

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Game time of each player's last table opening, read by onRightClickItem to block the same
     * click from also using the held item.
     */
    private static final Map<UUID, Long> LAST_CLICK = new HashMap<>();

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!BreweryConfig.sealingEnabled) return;
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel lvl)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(Blocks.SMOKER)) return;
        if (!SealingTableSaveData.get(level).contains(pos)) return;

        Player player = event.getEntity();
        // Don't open when player is shift-holding an item (e.g. sneak-placing blocks)
        if (player.isShiftKeyDown() && !player.getMainHandItem().isEmpty()) return;

        if (player instanceof ServerPlayer sp) {
            LAST_CLICK.put(player.getUUID(), level.getGameTime());
            openTable(lvl, sp);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // Suppress using the held item right after the player opened a Sealing Table
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide()) return;
        Long last = LAST_CLICK.get(event.getEntity().getUUID());
        // A gap of zero or one tick counts as the same click: with the table opened at tick 1000,
        // item use at 1000 or 1001 is cancelled and at 1002 is allowed.
        if (last != null && event.getLevel().getGameTime() - last <= 1) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    public static void open(ServerPlayer player) {
        if (!BreweryConfig.sealingEnabled) return;
        if (!(player.level() instanceof ServerLevel lvl)) return;
        openTable(lvl, player);
    }

    private static void openTable(ServerLevel level, ServerPlayer player) {
        // Any earlier session is closed first so that its items are dropped rather than lost when
        // the map entry is replaced.
        closeSession(player);
        Session session = new Session();
        SESSIONS.put(player.getUUID(), session);
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new DispenserMenu(id, inv, session.container),
                Component.literal("Brew Sealing Table")));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (!SESSIONS.isEmpty()) {
            // Iterates over a copy so a change to SESSIONS during the loop cannot break the
            // iteration; sessions of players not found are skipped but kept.
            for (Map.Entry<UUID, Session> entry : new ArrayList<>(SESSIONS.entrySet())) {
                ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
                if (player == null) continue;
                checkSession(player, entry.getValue());
            }
        }
        // Clean up removed tables
        if (server.getTickCount() % 20 == 0) {
            for (ServerLevel level : server.getAllLevels()) {
                SealingTableSaveData data = SealingTableSaveData.get(level);
                if (data.all().isEmpty()) continue;
                for (BlockPos pos : new ArrayList<>(data.all())) {
                    if (level.hasChunkAt(pos) && !level.getBlockState(pos).is(Blocks.SMOKER)) {
                        data.remove(pos);
                    }
                }
            }
        }
    }

    private static void checkSession(ServerPlayer player, Session session) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack item = session.container.getItem(i);
            BrewComponent comp = item.is(Brewery_Port.BREW_BOTTLE.get())
                    ? item.get(Brewery_Port.BREW_DATA_COMPONENT.get()) : null;
            // Empty slots, other items and already sealed bottles reset the slot's counter, so
            // taking a bottle out restarts its timing.
            if (comp == null || comp.sealed()) {
                session.slotTime[i] = -1;
                continue;
            }
            // With sealTicks at 40, the first tick sets 0, the next 41 ticks raise it to 41, and
            // the 43rd tick the bottle is seen seals it.
            if (session.slotTime[i] < 0) {
                session.slotTime[i] = 0;
            } else if (session.slotTime[i] > BreweryConfig.sealTicks()) {
                session.slotTime[i] = -1;
                seal(item, comp);
                // The stack is changed in place, so the container is marked changed to push the
                // update to the open menu.
                session.container.setChanged();
                player.level().playSound(null, player.blockPosition(), SoundEvents.BOTTLE_FILL_DRAGONBREATH, SoundSource.PLAYERS,
                        1.0f, 1.5f + (float) (Math.random() * 0.2));
            } else {
                session.slotTime[i]++;
            }
        }
    }

    // Odd qualities round down to the next even number, except 1 which becomes 2
    public static void seal(ItemStack bottle, BrewComponent comp) {
        if (comp.sealed()) return;
        int q = Math.round(comp.quality());
        if (q == 1) q = 2;
        else if (q % 2 == 1) q -= 1;
        BrewRecipe recipe = BrewRecipeManager.recipeByName(comp.name());
        float alcohol = recipe != null
                ? recipe.alcoholFor(q, comp.distillRuns(), comp.ageYears())
                : comp.alcohol();
        BrewItem.apply(bottle, new BrewComponent(comp.name(), comp.boilTime(), q, alcohol, comp.colorHex(),
                comp.distillRuns(), 0f, Map.of(), 0, true));
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Any dispenser menu close reaches here; closeSession returns at once when the player has
        // no session.
        if (!(event.getContainer() instanceof DispenserMenu)) return;
        closeSession(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            closeSession(sp);
        }
        // Runs for every logged-out player, even if no click was recorded.
        LAST_CLICK.remove(event.getEntity().getUUID());
    }

    private static void closeSession(ServerPlayer player) {
        // The session is removed before dropping so that a second close call finds nothing.
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) return;
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack item = session.container.getItem(i);
            if (!item.isEmpty()) {
                Containers.dropItemStack(player.level(), player.getX(), player.getY(), player.getZ(), item.copy());
            }
        }
        // Copies were dropped, so the container is cleared to keep the same stacks from surviving
        // in the discarded session.
        session.container.clearContent();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The maps are static, so they are cleared to keep entries from one server from carrying
        // into a later one started in the same process.
        SESSIONS.clear();
        LAST_CLICK.clear();
    }
}
