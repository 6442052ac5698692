// Stand-in for the game: a server with one level (the overworld) and its players; what they see is printed.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Holds a single level, so getAllLevels yields only the overworld, while the game also runs the
 * Nether and the End.
 */
public class MinecraftServer {
    private final Path gameDir;
    private final PrintStream out;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private PotionBrewing potionBrewing;
    private int tickCount;

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.overworld = new ServerLevel(this, Level.OVERWORLD, gameDir.resolve("world").resolve("data"));
    }

    /** Posts the commands' and brewing recipes' registration and the server's start, as the game does. */
    public void start() {
        FMLPaths.setGameDir(gameDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        potionBrewing = brewing.build();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** Saves the level's data and posts the server's stop. */
    public void stop() {
        overworld.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /**
     * Only the Post tick events are posted, so handlers of LevelTickEvent.Pre and
     * ServerTickEvent.Pre, which the game posts before each tick, never run here.
     */
    public void tick() {
        tickCount++;
        overworld.tick();
        playerList.getPlayers().forEach(ServerPlayer::tickEffects);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(overworld));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * No PlayerLoggedInEvent is posted on login, unlike the game, though logout does post
     * PlayerLoggedOutEvent.
     */
    public ServerPlayer login(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, overworld, name, permissionLevel);
        playerList.getPlayers().add(player);
        show(name + " joined the game");
        return player;
    }

    public void logout(ServerPlayer player) {
        if (playerList.getPlayers().remove(player)) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            show(player.getName().getString() + " left the game");
        }
    }

    public void show(String line) {
        out.println(line);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public int getTickCount() {
        return tickCount;
    }

    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "Server", 4);
    }
}
