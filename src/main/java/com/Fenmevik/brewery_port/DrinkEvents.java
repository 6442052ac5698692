/*
 * Handles server players finishing item use: brew bottles trigger drink bookkeeping and recipe
 * extras, while configured drain items lower drunkenness. Per-player drunkenness and weighted
 * quality live in DrunkSaveData, looked up by UUID. Each path that changes that data calls
 * setDirty, and an entry is removed once the player counts as sober. A server tick handler fires
 * delayed recipe commands from the static PENDING list, applies nausea and puke every 20 ticks,
 * and periodically sobers up every stored player. Status lines use section-sign colour codes built
 * by generateBars and generateStars.
 */
package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Handles drinking brews and drain items (alcohol/quality bookkeeping, effects, messages,
 * commands) and the periodic sober-up + drunk-effects game loop.
 */
@EventBusSubscriber(modid = "brewery_port")
public class DrinkEvents {

    /**
     * Nausea runs once per second at 20 ticks per second, and the 120-tick puke gate is a multiple
     * of it, so puke ticks always fall on nausea ticks.
     */
    private static final int NAUSEA_CHECK_TICKS = 20;

    @SubscribeEvent
    public static void onFinishUsing(LivingEntityUseItemEvent.Finish event) {
        // Only server-side players are handled, so client-side finish events do nothing here.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        ItemStack item = event.getItem();
        if (item.is(Brewery_Port.BREW_BOTTLE.get())) {
            BrewComponent brew = item.get(Brewery_Port.BREW_DATA_COMPONENT.get());
            if (brew == null)
                return;
            drink(player, brew);
            // The glass bottle replaces the result only when that result stack is empty, so a
            // stack that still holds items is never overwritten.
            if (BreweryConfig.returnBottle && event.getResultStack().isEmpty()) {
                event.setResultStack(new ItemStack(Items.GLASS_BOTTLE));
            }
        } else {
            // A missing map entry yields null, so unlisted items are ignored.
            Integer drain = BreweryConfig.drainItems.get(item.getItem());
            if (drain != null)
                drain(player, drain);
        }
    }

    /** Core bookkeeping when a brew is drunk by a player. Persists into DrunkSaveData. */
    public static void drink(ServerPlayer player, BrewComponent brew) {
        MinecraftServer server = player.level().getServer();
        if (server == null)
            return;
        // Values are rounded half up, so alcohol 2.5 counts as 3.
        int alcohol = Math.round(brew.alcohol());
        int quality = Math.round(brew.quality());
        // persistent-effect / message / command features from a recipe
        BrewRecipe recipe = BrewRecipeManager.recipeByName(brew.name());
        // Recipe extras run before the alcoholEnabled check, so they still apply when alcohol
        // tracking is off.
        if (recipe != null) applyRecipeFeatures(player, server, recipe, quality);
        if (!BreweryConfig.alcoholEnabled)
            return;

        DrunkSaveData data = DrunkSaveData.get(server);
        UUID id = player.getUUID();
        DrunkSaveData.DrunkData dr = data.getOrCreate(id);

        if (alcohol < 0) {
            // negative alcohol sobers the player up
            dr.drain(-alcohol);
        } else if (alcohol > 0) {
            dr.drunkenness += alcohol;
            // Quality accumulates as a sum weighted by alcohol: alcohol 10 at quality 8 adds 10
            // drunkenness and 80 quality, while quality 0 or below adds just the alcohol, as if
            // the quality were 1.
            dr.quality += quality > 0 ? quality * alcohol : alcohol;
            if (BreweryConfig.qualityEffects)
                applyQualityEffects(player, quality, alcohol);
        }

        // At the cap of 100, quality is rebuilt as getQuality() times 100 so it stays in step with
        // the clamped drunkenness.
        if (dr.drunkenness > 100) {
            dr.quality = dr.getQuality() * 100;
            dr.drunkenness = 100;
            if (BreweryConfig.passOutOnOverdrink) {
                DrunkEffects.blackOut(player);
            } else {
                player.sendSystemMessage(Component.literal("You can't drink any more."));
                // Puke lasts a random 60 to 119 ticks.
                DrunkEffects.addPuke(player, 60 + (int) (Math.random() * 60));
            }
        }
        if (BreweryConfig.showStatusOnDrink && (alcohol != 0 || dr.drunkenness > 0)) {
            showStatus(player, dr);
        }
        // The entry is dropped once drunkenness reaches zero or less, for example after a brew
        // with negative alcohol.
        if (dr.drunkenness <= 0)
            data.remove(id);
        data.setDirty();
    }

    // =================================================================== Commands

    // delayed commands are scheduled off the tick loop
    private record Scheduled(int dueTick, Runnable action) {
    }

    /**
     * Lives only in memory, so delayed commands are lost when the server stops; it is read and
     * changed only from server event handlers.
     */
    private static final List<Scheduled> PENDING = new ArrayList<>();

    /**
     * Applies a recipe's extras on drink, in this order: persistent effects, then player commands,
     * then server commands, then the drink message, then the title.
     */
    private static void applyRecipeFeatures(ServerPlayer player, MinecraftServer server, BrewRecipe recipe, int quality) {
        BrewRecipe.Extras extras = recipe.extras();
        for (RecipeEffect effect : extras.effects()) effect.apply(player, quality);
        // Player commands are scheduled before server commands; any command without a delay runs
        // immediately, in list order.
        for (String command : recipe.linesFor(extras.playerCommands(), quality)) scheduleCommand(player, server, command, quality, false);
        for (String command : recipe.linesFor(extras.serverCommands(), quality)) scheduleCommand(player, server, command, quality, true);
        if (extras.drinkMessage() != null)
            player.sendSystemMessage(Component.literal(placeholders(extras.drinkMessage(), player, quality)));
        if (extras.drinkTitle() != null) {
            // Timing is 10 ticks fade in, 90 ticks stay and 30 ticks fade out; the text goes in
            // the subtitle, and the empty title is sent last because the client shows the title
            // and subtitle when the title packet arrives.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 90, 30));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.literal(placeholders(extras.drinkTitle(), player, quality))));
            player.connection.send(new ClientboundSetTitleTextPacket(Component.empty()));
        }
    }

    private static String placeholders(String text, ServerPlayer player, int quality) {
        // Every occurrence of each placeholder is replaced, and the quality is the rounded int.
        return text.replace("%player_name%", player.getName().getString())
                .replace("%quality%", String.valueOf(quality));
    }

    /**
     * Runs a command with an optional "/" prefix and "cmd/delay" delay suffix (s = seconds, m =
     * minutes). {@code asServer} runs it from the server console, otherwise as the player.
     */
    private static void scheduleCommand(ServerPlayer player, MinecraftServer server, String command,
                                        int quality, boolean asServer) {
        // Example: "/give %player_name% apple/5s" loses the leading slash and splits into "give
        // %player_name% apple" and "5s", giving 100 ticks of delay; text after a second slash is
        // ignored.
        if (command.startsWith("/")) command = command.substring(1);
        int delayTicks = 0;
        if (command.contains("/")) {
            String[] sp = command.split("/");
            command = sp[0].trim();
            delayTicks = parseDelay(sp[1].trim());
        }
        final String finalCommand = placeholders(command, player, quality);
        final UUID playerId = player.getUUID();
        Runnable run = () -> {
            // The player is looked up again when the command runs, so a delayed command is skipped
            // if the player has logged off, even when it would run from the console.
            ServerPlayer target = server.getPlayerList().getPlayer(playerId);
            if (target == null) return;
            var source = asServer ? server.createCommandSourceStack() : target.createCommandSourceStack();
            server.getCommands().performPrefixedCommand(source, finalCommand);
        };
        // The due time is absolute, measured against the server tick counter.
        if (delayTicks > 0) PENDING.add(new Scheduled(server.getTickCount() + delayTicks, run));
        else run.run();
    }

    /**
     * "5s" gives 100 ticks and "2m" gives 2400; any other suffix or an unparsable number gives 0,
     * which means the command runs now.
     */
    private static int parseDelay(String delay) {
        try {
            if (delay.endsWith("s")) return Integer.parseInt(delay.substring(0, delay.length() - 1)) * 20;
            if (delay.endsWith("m")) return Integer.parseInt(delay.substring(0, delay.length() - 1)) * 1200;
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    /** Low quality drinks cause poison, strong drinks (alcohol above 10) cause blindness. */
    private static void applyQualityEffects(ServerPlayer player, int quality, int alcohol) {
        // Poison ticks: quality 0 gives 7*125 = 875, quality 3 gives 4*62 = 248, quality 5 gives
        // 124, and negative quality also falls in the 62 branch (-1 gives 496). Above 5, poison
        // lasts 25 ticks, and only when alcohol is over 10.
        int duration = 7 - quality;
        if (quality == 0) {
            duration *= 125;
        } else if (quality <= 5) {
            duration *= 62;
        } else { // quality above 5
            duration = 25;
            if (alcohol <= 10) {
                duration = 0;
            }
        }
        if (duration > 0) {
            player.addEffect(new MobEffectInstance(MobEffects.POISON, duration, 0));
        }
        if (alcohol > 10) {
            if (quality <= 5) {
                // Example: quality 4 with alcohol 20 gives (10-4+20)*15 = 390 ticks of blindness;
                // quality above 5 always gives 30.
                duration = 10 - quality;
                duration += alcohol;
                duration *= 15;
            } else { // quality above 5
                duration = 30;
            }
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, duration, 0));
        }
    }

    /** Non-brew item that sobers the player up by the configured amount. */
    private static void drain(ServerPlayer player, int amount) {
        MinecraftServer server = player.level().getServer();
        if (server == null)
            return;
        DrunkSaveData data = DrunkSaveData.get(server);
        // find does not create an entry, so a player with no entry gets no drain and no status
        // line.
        DrunkSaveData.DrunkData dr = data.find(player.getUUID());
        if (dr == null)
            return;
        boolean sober = dr.drain(amount);
        if (sober) {
            data.remove(player.getUUID());
            // This zeroed record only feeds the status display and is never stored.
            dr = new DrunkSaveData.DrunkData(0, 0);
        }
        data.setDirty();
        if (BreweryConfig.showStatusOnDrink)
            showStatus(player, dr);
    }

    // =================================================================== Respawn / drains

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        // Returning from the End is not a death, so no drain applies.
        if (event.isEndConquered())
            return;
        MinecraftServer server = player.level().getServer();
        if (server == null)
            return;
        DrunkSaveData data = DrunkSaveData.get(server);
        DrunkSaveData.DrunkData dr = data.find(player.getUUID());
        if (dr == null)
            return;
        // Drunkenness above respawnDrain is reduced by that amount and quality is zeroed;
        // otherwise the entry is removed entirely.
        if (dr.drunkenness > BreweryConfig.respawnDrain) {
            dr.drunkenness -= BreweryConfig.respawnDrain;
            dr.quality = 0; // reset quality on drain
        } else {
            data.remove(player.getUUID());
        }
        data.setDirty();
    }

    // =================================================================== Game loop

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int tick = server.getTickCount();

        // fire due delayed commands
        if (!PENDING.isEmpty()) {
            // The loop iterates over a copy so entries can be removed from PENDING without a
            // ConcurrentModificationException; due actions run in insertion order.
            for (Scheduled sc : new ArrayList<>(PENDING)) {
                if (tick >= sc.dueTick()) {
                    PENDING.remove(sc);
                    sc.action().run();
                }
            }
        }

        if (tick % NAUSEA_CHECK_TICKS == 0) {
            // Puke runs every sixth nausea check, which is every 6 seconds.
            boolean pukeThisTick = tick % 120 == 0;
            drunkEffects(server, pukeThisTick);
        }
        // Sobering fires once per interval at offset 650 modulo the interval; with 1200 that is
        // ticks 650, 1850 and so on. recoveryIntervalTicks must not be zero, or the modulo throws.
        if (BreweryConfig.recoveryPerMinute > 0 && tick % BreweryConfig.recoveryIntervalTicks == (650 % BreweryConfig.recoveryIntervalTicks)) {
            soberUp(server);
        }
    }

    private static void drunkEffects(MinecraftServer server, boolean puke) {
        DrunkSaveData data = DrunkSaveData.get(server);
        if (data.all().isEmpty())
            return;
        // Only online players get effects, but their stored entries are left in place.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            DrunkSaveData.DrunkData dr = data.find(player.getUUID());
            if (dr == null)
                continue;
            if (BreweryConfig.nausea && dr.drunkenness > BreweryConfig.nauseaStartsAt) {
                // Duration is in ticks: quality 6 at drunkenness 40 gives (4+20)*5 = 120. Past 240
                // it is multiplied by 5 again, so quality 2 at drunkenness 100 gives 290, then
                // 1450. The result is floored at nauseaMinSeconds*20.
                int duration = 10 - dr.getQuality();
                duration += dr.drunkenness / 2;
                duration *= 5;
                if (duration > 240)
                    duration *= 5;
                duration = Math.max(duration, BreweryConfig.nauseaMinSeconds * 20);
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, duration, 0));
            }
            if (puke && BreweryConfig.puke) {
                DrunkEffects.drunkPuke(player, dr);
            }
        }
    }

    private static void soberUp(MinecraftServer server) {
        DrunkSaveData data = DrunkSaveData.get(server);
        if (data.all().isEmpty())
            return;
        // The iterator removes entries in place, covering offline players too, as each one becomes
        // sober.
        Iterator<Map.Entry<UUID, DrunkSaveData.DrunkData>> it = data.all().entrySet().iterator();
        while (it.hasNext()) {
            DrunkSaveData.DrunkData dr = it.next().getValue();
            if (dr.drain(BreweryConfig.recoveryPerMinute)) {
                it.remove();
            }
        }
        data.setDirty();
    }

    // =================================================================== Status display

    /**
     * Sends the status line built from drunkenness + quality to the player's chat.
     */
    public static void showStatus(ServerPlayer player, DrunkSaveData.DrunkData data) {
        // A player with no drunkenness gets quality 0, which shows all filler stars instead of
        // reading getQuality.
        int quality = data.drunkenness > 0 ? data.getQuality() : 0;
        String msg = "Drunkenness: §7[" + generateBars(data.drunkenness) + "§7] §7[" + generateStars(quality)
                + "§7]";
        player.sendSystemMessage(Component.literal(msg));
    }

    /** 25 wide bar; bars past the 21st are red. */
    private static String generateBars(int strength) {
        // Strength 1 still shows one bar; otherwise each bar stands for about 4 points, so 10
        // gives round(2.5) = 3 bars and 100 fills all 25.
        int bars;
        if (strength <= 0)
            bars = 0;
        else if (strength == 1)
            bars = 1;
        else
            bars = Math.round(strength / 4f);
        int noBars = 25 - bars;

        StringBuilder b = new StringBuilder();
        if (bars > 0)
            b.append("§6");
        for (int i = 0; i < bars; i++) {
            b.append("|");
            // The colour switches after the 21st bar, so bars 22 to 25 are red; that needs
            // strength of about 86 or more.
            if (i == 20)
                b.append("§c"); // bars past the 21st are red
        }
        if (noBars > 0) {
            b.append("§0");
            for (int i = 0; i < noBars; i++)
                b.append("|");
        }
        return b.toString();
    }

    /** Five stars for quality: colour by bucket, half-star for odd values, black filler. */
    private static String generateStars(int quality) {
        // Quality 7 gives 3 full stars, one half star and 1 black star in yellow; up to 3 is red,
        // 4 to 7 yellow, and 8 and above green.
        int stars = quality / 2;
        boolean half = quality % 2 > 0;
        int noStars = 5 - stars - (half ? 1 : 0);

        StringBuilder b = new StringBuilder();
        b.append(quality <= 3 ? "§c" : (quality <= 7 ? "§e" : "§a"));
        for (int i = 0; i < stars; i++)
            b.append("\u2B51");
        if (half)
            b.append("\u2B52");
        if (noStars > 0) {
            b.append("§0");
            for (int i = 0; i < noStars; i++)
                b.append("\u2B51");
        }
        return b.toString();
    }
}
