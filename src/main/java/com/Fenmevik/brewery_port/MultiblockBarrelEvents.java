/*
 * Handles player interaction with multiblock barrels registered in BarrelSaveData. A main-hand
 * right-click on a registered barrel ages and opens it, or unregisters it and drops its contents
 * if the structure is broken; a right-click on a keyword sign scans from the sign's position and
 * facing and registers a new barrel. Opening a barrel and clicking a keyword sign both record the
 * game time in LAST_BARREL_CLICK, which the item-use handler reads to cancel item use in that tick
 * or the next. A level tick handler periodically rechecks loaded barrels, and closing a barrel's
 * menu plays the close sound.
 */
package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "brewery_port")
public class MultiblockBarrelEvents {
    /** Game time of each player's last barrel or barrel-sign click, used to suppress the follow-up item use. */
    private static final Map<UUID, Long> LAST_BARREL_CLICK = new HashMap<>();

    @SubscribeEvent
    public static void onBarrelBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        // Server side and main hand only; the off-hand click arrives as its own event and is
        // ignored, so one click is handled once.
        if (!BreweryConfig.barrelsEnabled) return;
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel sl)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        BlockPos pos = event.getPos();
        Player player = event.getEntity();
        BlockState clickedState = level.getBlockState(pos);
        ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);

        // Sneaking skips barrel handling unless a barrel block is clicked or a sign is held.
        if (player.isShiftKeyDown() && !clickedState.is(Blocks.BARREL) && !main.is(ItemTags.SIGNS)) return;

        // Clicking any registered barrel position opens it.
        BarrelState existing = BarrelSaveData.getBarrelStateAt(level, pos);
        if (existing != null) {
            // A broken structure is unregistered and its contents dropped.
            if (!BarrelShapes.isIntact(level, existing)) {
                // The click is not cancelled on this path, so vanilla handling of the block
                // continues.
                BarrelSaveData.removeAndDrop(sl, existing);
                return;
            }

            // Recorded so onRightClickItem can cancel the follow-up item use.
            LAST_BARREL_CLICK.put(player.getUUID(), level.getGameTime());
            openBarrel(sl, player, existing);
            cancel(event);
            return;
        }

        // Only a facing sign carrying the barrel keyword starts a scan.
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) return;
        // Standing signs carry a rotation property rather than a horizontal facing and are
        // ignored; the facing found here is the direction handed to the scan.
        if (!clickedState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return;
        if (!hasBarrelKeyword(sign)) return;

        // This block was a valid barrel sign; block the fallback when scanning fails.
        LAST_BARREL_CLICK.put(player.getUUID(), level.getGameTime());

        Direction facing = clickedState.getValue(BlockStateProperties.HORIZONTAL_FACING);
        BarrelShapes.ScanResult scan = BarrelShapes.scanBarrelStructure(level, pos, facing);
        // Each failure sends a red (§c) message and leaves nothing registered; the click is still
        // cancelled below in every outcome.
        if (scan.state() == null) {
            player.sendSystemMessage(Component.literal("\u00a7cThat is not a valid barrel."));
        } else if (!isTypeEnabled(scan.type())) {
            player.sendSystemMessage(Component.literal("\u00a7cThat kind of barrel is turned off."));
        } else if (BarrelSaveData.overlapsExisting(level, scan.state().getOccupiedPositions())) {
            player.sendSystemMessage(Component.literal("\u00a7cThis overlaps another barrel."));
        } else {
            // Setting the last aged time to now means the first aging run covers only time since
            // registration.
            scan.state().setLastAgedTime(level.getGameTime());
            BarrelSaveData.add(level, scan.state());
            player.sendSystemMessage(Component.literal("\u00a7aCustom multiblock barrel registered! You can now click the barrel directly."));
        }
        cancel(event);
    }

    /** Cancels item use in the tick right after a barrel or barrel-sign click. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // The click map is only filled on the server, so client events have nothing to match.
        if (event.getLevel().isClientSide()) return;
        Long clicked = LAST_BARREL_CLICK.get(event.getEntity().getUUID());
        // A gap of 0 or 1 ticks counts as the same click: a click at 1000 blocks item use at 1000
        // and 1001 but not 1002. Entries are overwritten, never removed, and simply fall out of
        // this window.
        if (clicked != null && event.getLevel().getGameTime() - clicked <= 1) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    /** Plays the barrel close sound when a barrel's chest menu is closed. */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!(event.getContainer() instanceof ChestMenu menu)) return;
        if (!(sp.level() instanceof ServerLevel level)) return;
        // The menu is matched to a barrel by object identity of its container, scanning every
        // barrel in the player's level; the first match plays the sound.
        for (BarrelState barrel : BarrelSaveData.get(level).getBarrels()) {
            if (BreweryConfig.barrelSounds && barrel.getContainerIfCreated() == menu.getContainer()) {
                // Volume 0.5 and pitch between 0.9 and 1.0, the same as in openBarrel.
                level.playSound(null, barrel.getAnchorPos(),
                        SoundEvents.BARREL_CLOSE, SoundSource.BLOCKS, 0.5f,
                        level.getRandom().nextFloat() * 0.1f + 0.9f);
                break;
            }
        }
    }

    /** Periodically unregisters loaded barrels whose structure is broken and drops their contents. */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Runs only when game time is a multiple of barrelCheckTicks, for example every 100 ticks
        // for a value of 100.
        if (!BreweryConfig.barrelsEnabled || level.getGameTime() % BreweryConfig.barrelCheckTicks != 0L) return;
        BarrelSaveData data = BarrelSaveData.get(level);
        if (data.getBarrels().isEmpty()) return;
        // Iterates a copy, so removeAndDrop can change the registry's list without disturbing the
        // loop.
        for (BarrelState barrel : new ArrayList<>(data.getBarrels())) {
            // Skip barrels that reach into unloaded chunks.
            if (!allLoaded(level, barrel)) continue;
            if (!BarrelShapes.isIntact(level, barrel)) {
                BarrelSaveData.removeAndDrop(level, barrel);
            }
        }
    }

    /**
     * True only when the chunk of every occupied position is loaded; a barrel with no positions
     * counts as loaded.
     */
    private static boolean allLoaded(ServerLevel level, BarrelState barrel) {
        for (BlockPos p : barrel.getOccupiedPositions()) {
            if (!level.hasChunkAt(p)) return false;
        }
        return true;
    }

    private static void openBarrel(ServerLevel level, Player player, BarrelState barrel) {
        // The menu below is built around this same container object, which onContainerClose later
        // matches by identity.
        SimpleContainer container = barrel.getContainer(level);

        // Age the contents right before opening so the displayed brew state is current.
        BarrelAging.ageBarrel(level, barrel);

        if (BreweryConfig.barrelSounds) {
            level.playSound(null, barrel.getAnchorPos(),
                    SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.5f,
                    level.getRandom().nextFloat() * 0.1f + 0.9f);
        }

        // Small barrels get a one-row menu and every other type a three-row one; ChestMenu
        // requires the container to hold at least rows × 9 slots, that is 9 or 27.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> barrel.getType() == BarrelShapes.BarrelType.SMALL
                        ? new ChestMenu(MenuType.GENERIC_9x1, id, inv, container, 1)
                        : ChestMenu.threeRows(id, inv, container),
                Component.literal("Barrel")));
    }

    /**
     * Only consulted when registering, so barrels already registered keep opening after their type
     * is turned off; any other type counts as disabled.
     */
    private static boolean isTypeEnabled(BarrelShapes.BarrelType type) {
        return switch (type) {
            case SMALL -> BreweryConfig.smallBarrels;
            case LARGE -> BreweryConfig.largeBarrels;
            case VANILLA -> BreweryConfig.vanillaBarrels;
            default -> false;
        };
    }

    private static boolean hasBarrelKeyword(SignBlockEntity sign) {
        // An empty keyword makes any sign start registration.
        String keyword = BreweryConfig.barrelSignKeyword;
        if (keyword.isEmpty()) return true;
        // Only the front face is read, as unfiltered text; a line matches when, trimmed, it equals
        // the keyword ignoring case, so with keyword barrel the line "  BARREL " matches.
        SignText text = sign.getFrontText();
        for (Component line : text.getMessages(false)) {
            if (line.getString().trim().equalsIgnoreCase(keyword)) return true;
        }
        return false;
    }

    private static void cancel(PlayerInteractEvent.RightClickBlock event) {
        // Cancelling stops vanilla handling of the block, such as the vanilla barrel's own menu or
        // sign editing, and SUCCESS reports the click as handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
