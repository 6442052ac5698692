/*
 * Applies the server-side effects of being drunk: each server tick it nudges drunk players
 * sideways at random intervals, spawns vomit items for players queued through addPuke, and
 * discards those items when their time runs out. Drunkenness values come from DrunkSaveData, while
 * per-player stumble timers, remaining vomit counts and tracked items live in three static
 * collections. Logout drops a player's timers and counts, and server shutdown clears all three
 * collections.
 */
package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "brewery_port")
public class DrunkEffects {
    /**
     * Per-player stumble state: the last horizontal position, used to tell whether the player is
     * walking, and the counter that drives each stumble cycle.
     */
    private static class Stumble {
        double lastX, lastZ;
        int time = 20; // ticks until the next push; negative values repeat the last push
        Vec3 push = Vec3.ZERO;

        /**
         * Starts from the current position so the first tick does not count as movement.
         */
        Stumble(ServerPlayer player) { lastX = player.getX(); lastZ = player.getZ(); }
    }

    /**
     * A spawned vomit item paired with the game time at which tickPukeItems discards it.
     */
    private record PukeItem(ItemEntity entity, long expiresAt) {}

    /**
     * Keyed by player UUID; entries are created lazily by stumble and removed only on logout or
     * server stop.
     */
    private static final Map<UUID, Stumble> STUMBLES = new HashMap<>();
    /**
     * Items still to spawn per player, one per server tick.
     */
    private static final Map<UUID, Integer> PUKING = new HashMap<>();
    private static final List<PukeItem> PUKE_ITEMS = new ArrayList<>();

    /**
     * Runs after each server tick; only online players with a saved drunk entry stumble, and the
     * player list is skipped entirely when the save holds no entries.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        DrunkSaveData save = DrunkSaveData.get(server);
        if (!save.all().isEmpty()) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                DrunkSaveData.DrunkData data = save.find(p.getUUID());
                if (data == null) continue;
                stumble(p, data);
            }
        }
        // Vomit queues and items are processed even when nobody is drunk, because addPuke is
        // public and spawned items must still expire.
        tickPuke(server);
        tickPukeItems();
    }

    private static void stumble(ServerPlayer player, DrunkSaveData.DrunkData data) {
        Stumble s = STUMBLES.computeIfAbsent(player.getUUID(), k -> new Stumble(player));

        // Detect whether the player actually moved since the last tick.
        boolean moved = player.getX() != s.lastX || player.getZ() != s.lastZ;
        // Position is recorded before the config checks, so moved stays accurate once stumbling
        // becomes possible.
        s.lastX = player.getX();
        s.lastZ = player.getZ();

        // Stumbling is off when disabled, below the start level, above 100, or with a push
        // strength of 0.1% or less.
        if (!BreweryConfig.stumble
                || data.drunkenness < BreweryConfig.stumbleStartsAt
                || data.drunkenness > 100
                || BreweryConfig.stumblePercent <= 0.1f) {
            return;
        }

        // Count down until the next stumble.
        if (s.time > 1) { s.time--; return; }

        // From here on, repeat shoves included, the cycle only advances on ticks where the player
        // walks on the ground.
        if (!moved || !player.onGround()) return;

        // Cycle trace: time 1 becomes 0 and picks a new push; -1 through -9 reuse it, giving ten
        // shoves over ten walking ticks; at -10 the else branch draws a wait of 0 to 200 - 2 ×
        // drunkenness ticks, so drunkenness 60 gives 0–80 and drunkenness 100 gives 0.
        s.time--;

        // Each axis is (random - 0.5) / 2, so within ±0.25 before scaling by stumblePercent / 100;
        // at 50 a shove moves up to 0.125 blocks per tick on each axis.
        if (s.time == 0) {
            // Pick the next random horizontal nudge and some repeat frames.
            s.push = new Vec3(
                    (Math.random() - 0.5) / 2.0,
                    0,
                    (Math.random() - 0.5) / 2.0
            ).scale(BreweryConfig.stumblePercent / 100.0);
            // A zero push skips its shove and sets the counter so the next walking tick falls
            // through to rescheduling.
            if (s.push.lengthSqr() <= 0) { s.time = -10; return; }
            shove(player, s.push);
        } else if (s.time < 0 && s.time > -10) {
            // Repeat motion on following ticks so the shove feels weighted.
            shove(player, s.push);
        } else {
            // Schedule a new stumble sooner when the player is highly intoxicated.
            s.time = (int) (Math.random() * (201 - data.drunkenness * 2));
        }
    }

    /**
     * Replaces the player's current velocity with the push rather than adding to it.
     */
    private static void shove(ServerPlayer player, Vec3 push) {
        if (push.lengthSqr() <= 0) return;
        player.setDeltaMovement(push);
        // Server-authoritative movement needs a velocity sync packet or the client ignores the change.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    /**
     * Queues times vomit items, replacing any count still pending for the player rather than
     * adding to it, and applies Hunger V for 80 ticks.
     */
    public static void addPuke(ServerPlayer player, int times) {
        if (!BreweryConfig.puke || times < 1) return;
        player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 80, 4));
        PUKING.put(player.getUUID(), times);
    }

    /** Occasional heavy drinking can trigger vomiting based on drunkenness and quality. */
    public static void drunkPuke(ServerPlayer player, DrunkSaveData.DrunkData data) {
        // q is the average drink quality, and higher quality lowers each chance, possibly to zero
        // or below. With pukeStartsAt 60 and quality 5: drunkenness 85 gives 0.2 - 0.05 = 15% for
        // 20–59 items, drunkenness 72 gives 0.15 - 0.076 ≈ 7% for 10–39, and drunkenness 65 gives
        // 0.1 - 0.083 ≈ 2% for 10–29.
        int q = data.getQuality();
        int start = BreweryConfig.pukeStartsAt;
        if (data.drunkenness >= start + 20) {
            if (Math.random() < 0.2f - q / 100f) addPuke(player, 20 + (int) (Math.random() * 40));
        } else if (data.drunkenness >= start + 10) {
            if (Math.random() < 0.15f - q / 66f) addPuke(player, 10 + (int) (Math.random() * 30));
        } else if (data.drunkenness >= start) {
            if (Math.random() < 0.1f - q / 60f) addPuke(player, 10 + (int) (Math.random() * 20));
        }
    }

    private static void tickPuke(MinecraftServer server) {
        if (PUKING.isEmpty()) return;
        Iterator<Map.Entry<UUID, Integer>> it = PUKING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            // Players who went offline or died lose their remaining count.
            if (p == null || !p.isAlive()) { it.remove(); continue; }
            puke(p);
            // The count is checked after puke, so a value of 3 yields three items on three
            // consecutive ticks.
            if (e.getValue() <= 1) it.remove();
            else e.setValue(e.getValue() - 1);
        }
    }

    /** Spawns a short-lived pseudo-item in front of the player. */
    public static void puke(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        RandomSource r = level.getRandom();
        // Pitch and yaw get -10 to +9 degrees of jitter; the unit direction is halved and used
        // both as the offset from a point 1.1 blocks above the feet and as the item's initial
        // velocity.
        float pitch = player.getXRot() - 10 + r.nextInt(20);
        float yaw = player.getYRot() - 10 + r.nextInt(20);
        Vec3 dir = Vec3.directionFromRotation(pitch, yaw).scale(0.5);
        Vec3 pos = player.position().add(0, 1.1, 0).add(dir);
        ItemEntity item = new ItemEntity(level, pos.x, pos.y, pos.z, new ItemStack(Items.SOUL_SAND));
        item.setDeltaMovement(dir);
        // Marked never-pickup so players cannot collect it.
        item.setNeverPickUp();
        level.addFreshEntity(item);
        // Lifetime is pukeDespawnTicks plus up to half that again: 40 gives 40–59 ticks; max(1, …)
        // keeps nextInt's bound positive when the setting is below 2.
        PUKE_ITEMS.add(new PukeItem(item, level.getGameTime() + BreweryConfig.pukeDespawnTicks
                + r.nextInt(Math.max(1, BreweryConfig.pukeDespawnTicks / 2))));
    }

    private static void tickPukeItems() {
        if (PUKE_ITEMS.isEmpty()) return;
        Iterator<PukeItem> it = PUKE_ITEMS.iterator();
        while (it.hasNext()) {
            PukeItem puke = it.next();
            // Items already removed by other means are just forgotten.
            if (puke.entity().isRemoved()) { it.remove(); continue; }
            // Expiry is compared against the item's own level clock, the same one used when it was
            // spawned.
            if (puke.entity().level().getGameTime() >= puke.expiresAt()) {
                puke.entity().discard();
                it.remove();
            }
        }
    }

    /** Kicks the player, or blinds and slows them, after drinking too much. */
    public static void blackOut(ServerPlayer player) {
        // Durations when not kicking: Blindness for 15 s, Slowness VII for 15 s and Nausea for 20
        // s.
        Component msg = Component.literal("You drank too much and passed out.");
        if (BreweryConfig.blackoutKicks) {
            player.connection.disconnect(msg);
        } else {
            player.sendSystemMessage(msg);
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 300, 0));
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 300, 6));
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 400, 0));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Spawned vomit items stay tracked so they still expire.
        STUMBLES.remove(event.getEntity().getUUID());
        PUKING.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The collections are static and would otherwise carry over into the next server started
        // in the same game process, such as a reopened single-player world.
        STUMBLES.clear();
        PUKING.clear();
        PUKE_ITEMS.clear();
    }
}
