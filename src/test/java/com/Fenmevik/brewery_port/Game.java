/*
 * Drives a StandInServer on a test folder for JobsTest. Each typed line goes to server.run, and
 * everything the server prints lands in one byte buffer. run() empties that buffer first, so its
 * result holds only the output of those lines. The static helpers build lists of typed lines
 * (cauldron setups, barrel structures, repeated lines) and check printed output. config() rewrites
 * the config file on disk, so the change only takes effect at a later reload or restart.
 */
package com.Fenmevik.brewery_port;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.StandInServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

/** The stand-in game on a folder, with player "Steve"; run() returns what the typed lines printed. */
final class Game {
    /**
     * Shared by every run() call; the PrintStream flushes on each write and encodes UTF-8, which
     * matches the decoding in run().
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final StandInServer server;
    final Path dir;

    Game(Path dir) throws Exception {
        this.dir = dir;
        server = new StandInServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    String run(String... lines) {
        // Cleared first so that output from earlier calls never leaks into this result.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    String run(List<String> lines) {
        return run(lines.toArray(String[]::new));
    }

    void stop() {
        server.stop();
    }

    /**
     * Reads the StandInServer's private field named server by reflection, so a renamed field fails
     * here with a ReflectiveOperationException.
     */
    ServerLevel level() throws ReflectiveOperationException {
        Field field = StandInServer.class.getDeclaredField("server");
        field.setAccessible(true);
        return ((MinecraftServer) field.get(server)).overworld();
    }

    /** Edits the config file's text; the change counts after a reload or restart. */
    void config(UnaryOperator<String> edit) throws IOException {
        Path file = dir.resolve("config/brewery_port/config.json5");
        Files.writeString(file, edit.apply(Files.readString(file)));
    }

    /**
     * A water cauldron at POS over a lit campfire, with each "item count" added from the slot it
     * was given to (the inventory must start empty).
     */
    String cauldron(String pos, String... ingredients) {
        // The fire goes one block below POS, as worked out by below(); for "0 64 0" the campfire
        // lands at "0 63 0".
        List<String> lines = new ArrayList<>(List.of("block " + pos + " minecraft:water_cauldron[level=3]",
                "block " + below(pos) + " minecraft:campfire[lit=true]"));
        // Every give comes before any use, so with an empty inventory ingredient i fills slot i:
        // "potato 9" goes to slot 0 and "honey_bottle 1" to slot 1.
        for (String ingredient : ingredients) {
            lines.add("give minecraft:" + ingredient);
        }
        for (int slot = 0; slot < ingredients.length; slot++) {
            lines.add("select " + slot);
            // The number after the space sets how many times the cauldron is used: "potato 9"
            // selects slot 0 and adds nine uses of POS.
            lines.addAll(times(Integer.parseInt(ingredients[slot].split(" ")[1]), "use " + pos));
        }
        return run(lines);
    }

    private static String below(String pos) {
        String[] p = pos.split(" ");
        return p[0] + " " + (Integer.parseInt(p[1]) - 1) + " " + p[2];
    }

    static List<String> times(int n, String line) {
        // Copied into an ArrayList because nCopies returns an immutable list, and callers such as
        // cauldron() add to the result.
        return new ArrayList<>(java.util.Collections.nCopies(n, line));
    }

    /** Lines building a small barrel of WOOD stairs at x X..X+1, z 1..2, its sign at X 64 0 reading "barrel", and the click registering it. */
    static List<String> smallBarrel(int x, String wood) {
        List<String> lines = new ArrayList<>();
        // For each of z 1 and 2, top-half stairs at y 64 and bottom-half stairs at y 65 face
        // inward from both x columns, making a 2x2x2 block.
        for (int z = 1; z <= 2; z++) {
            lines.add("block " + x + " 64 " + z + " minecraft:" + wood + "_stairs[half=top,facing=east]");
            lines.add("block " + (x + 1) + " 64 " + z + " minecraft:" + wood + "_stairs[half=top,facing=west]");
            lines.add("block " + x + " 65 " + z + " minecraft:" + wood + "_stairs[half=bottom,facing=east]");
            lines.add("block " + (x + 1) + " 65 " + z + " minecraft:" + wood + "_stairs[half=bottom,facing=west]");
        }
        lines.add("block " + x + " 64 0 minecraft:oak_wall_sign[facing=north]");
        lines.add("sign " + x + " 64 0 barrel");
        lines.add("use " + x + " 64 0");
        return lines;
    }

    /** Lines building a large barrel of WOOD, its fence spigot at X 64 0 with the "barrel" sign above, and the click registering it. */
    static List<String> largeBarrel(int x, String wood) {
        List<String> lines = new ArrayList<>(List.of("block " + x + " 64 0 minecraft:" + wood + "_fence",
                "block " + x + " 65 0 minecraft:" + wood + "_wall_sign[facing=north]", "sign " + x + " 65 0 barrel",
                "block " + x + " 65 1 minecraft:" + wood + "_planks", "block " + x + " 65 4 minecraft:" + wood + "_planks"));
        for (int z = 1; z <= 4; z++) {
            // Each cell is an x offset, a y and a block suffix; together they form a ring three
            // wide and three high around the air at X 65. The planks added above at z 1 and z 4
            // close both ends of that ring.
            for (String cell : List.of("-1 64 stairs[half=top,facing=east]", "1 64 stairs[half=top,facing=west]", "0 64 planks",
                    "-1 65 planks", "1 65 planks", "0 66 planks", "-1 66 stairs[half=bottom,facing=east]",
                    "1 66 stairs[half=bottom,facing=west]")) {
                String[] c = cell.split(" ");
                lines.add("block " + (x + Integer.parseInt(c[0])) + " " + c[1] + " " + z + " minecraft:" + wood + "_" + c[2]);
            }
        }
        lines.add("use " + x + " 65 0");
        return lines;
    }

    static Item item(String id) {
        // Throws when the id is not registered, so a typo fails the test right away.
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow();
    }

    static void has(String output, String... parts) {
        for (String part : parts) {
            // The failure message is only built when the check fails, and it shows the whole
            // output.
            assertTrue(output.contains(part), () -> "expected \"" + part + "\" in:\n" + output);
        }
    }

    static void lacks(String output, String... parts) {
        for (String part : parts) {
            assertFalse(output.contains(part), () -> "did not expect \"" + part + "\" in:\n" + output);
        }
    }
}
