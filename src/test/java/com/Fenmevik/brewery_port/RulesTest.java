/*
 * Checks the brewing rules by calling them directly: recipe scoring, names, lore tiers and
 * alcohol, recipe loading from JSON, cauldron and brew matching, barrel scans, aging and wood
 * shift, cauldron save data, drunk data, drunk chat and config loading. One Game is built for the
 * whole class and its level is shared by every test. Tests that need blocks place them with
 * game.run commands at their own coordinates. After each test the config file is deleted and
 * reloaded, so config written by one test does not reach the next.
 */
package com.Fenmevik.brewery_port;

import static com.Fenmevik.brewery_port.Game.has;
import static com.Fenmevik.brewery_port.Game.item;
import static com.Fenmevik.brewery_port.Game.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import com.Fenmevik.brewery_port.BarrelShapes.BarrelType;
import com.Fenmevik.brewery_port.BarrelShapes.ScanResult;
import com.Fenmevik.brewery_port.BrewRecipe.TieredLine;
import com.Fenmevik.brewery_port.BrewRecipeManager.Match;
import com.Fenmevik.brewery_port.CauldronRecipe.Stop;

/** The rules the jobs rest on, called directly with the mod loaded by the stand-in server. */
class RulesTest {
    /**
     * JUnit fills this static field once for the class, before start runs, so every test works in
     * the same directory.
     */
    @TempDir
    static Path dir;
    /**
     * Shared by all tests; level is cached from it for barrel scans and save-data lookups.
     */
    static Game game;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        game = new Game(dir);
        level = game.level();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** Back to the default config after each test. */
    @AfterEach
    void defaults() throws Exception {
        // Without the file, load falls back to defaults; the assertion also pins the value load
        // reports then, which the broken-file test expects to be 0 instead.
        Files.deleteIfExists(BreweryConfig.file());
        assertEquals(5, BreweryConfig.load());
    }

    /**
     * Looks up a recipe by its lowercase name through findByName, which matches more loosely than
     * recipeByName.
     */
    private static BrewRecipe recipe(String name) {
        return BrewRecipeManager.findByName(name);
    }

    /** "id", amount, "id", amount... */
    private static Map<Item, Integer> items(Object... pairs) {
        Map<Item, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(item((String) pairs[i]), (Integer) pairs[i + 1]);
        }
        return map;
    }

    @Test
    void brewRecipeEvalsQualityNamesTiersAndAlcohol() {
        BrewRecipe spirit = recipe("potato spirit");
        BrewRecipe ale = recipe("wheat ale");
        BrewRecipe punch = recipe("berry punch");
        // Eight potatoes give 8.4 for ingredients. A foreign sugar is fatal, and so is ale made
        // from wheat alone, which lacks the honeycomb used at calcQuality below.
        assertEquals(8.4f, spirit.ingredientEval(items("potato", 8)).quality(), 1e-4f);
        assertTrue(spirit.ingredientEval(items("potato", 10, "sugar", 1)).fatal());
        assertTrue(ale.ingredientEval(items("wheat", 8)).fatal());
        // Zero cooking minutes is fatal, and so are six minutes when the flag is false.
        assertTrue(spirit.cookingEval(0, true).fatal());
        assertTrue(spirit.cookingEval(6, false).fatal());
        assertEquals(6f, spirit.cookingEval(3, true).quality(), 1e-4f);
        // A wood of 0 on ale scores 0 but is not fatal; wood 2 scores the full 10 and wood 4
        // scores 4.
        assertEquals(new BrewRecipe.Eval(0f, false), ale.woodEval(0));
        assertEquals(10f, ale.woodEval(2).quality());
        assertEquals(4f, ale.woodEval(4).quality(), 1e-4f);
        assertEquals(10f, punch.ageEval(0.5f).quality());
        assertEquals(0f, punch.ageEval(1f).quality());
        assertEquals(7f, ale.ageEval(1f).quality(), 1e-4f);

        // Each call combines the five parts. Spirit cooked 3 minutes with no age gives 7, and ale
        // aged 3 in wood 2 gives 9. Ale missing its honeycomb gives 0, so one fatal part zeroes
        // the whole.
        assertEquals(7, spirit.calcQuality(items("potato", 8), 3, true, 0f, 0));
        assertEquals(9, ale.calcQuality(items("wheat", 8, "honeycomb", 1), 8, false, 3f, 2));
        assertEquals(8, punch.calcQuality(items("sweet_berries", 6, "sugar", 2), 4, false, 1f, 0));
        assertEquals(0, ale.calcQuality(items("wheat", 8), 8, false, 2f, 2));

        // Qualities 3, 4 and 8 pick the first, second and third name, and the third keeps its "§f"
        // colour prefix.
        assertEquals(List.of("Rough Potato Spirit", "Potato Spirit", "§fClear Potato Spirit"),
                List.of(spirit.getNameForQuality(3), spirit.getNameForQuality(4), spirit.getNameForQuality(8)));
        assertEquals("§5Chorus Liqueur", recipe("chorus liqueur").getNameForQuality(2));
        List<TieredLine> lore = punch.extras().lore();
        // The untiered line shows at every quality. "Thin and sour" appears at 3 but not at 4, and
        // "§aSweet and fruity" appears at 8.
        assertEquals(List.of("Made from fresh berries", "Thin and sour"), punch.linesFor(lore, 3));
        assertEquals(List.of("Made from fresh berries"), punch.linesFor(lore, 4));
        assertEquals(List.of("Made from fresh berries", "§aSweet and fruity"), punch.linesFor(lore, 8));
        // Command lines come back with their %player_name% placeholder unexpanded.
        assertEquals(List.of("brewery puke %player_name% 2"), spirit.linesFor(spirit.extras().serverCommands(), 0));

        assertEquals(12f, spirit.calcAlcohol(8, 1), 1e-4f);
        assertEquals(30f, spirit.calcAlcohol(10, 5), 1e-4f);
        // The same ale gives 3 at age 1 and 6 at age 4, so alcoholFor grows with the last
        // argument.
        assertEquals(3f, ale.alcoholFor(10, 0, 1f), 1e-4f);
        assertEquals(6f, ale.alcoholFor(10, 0, 4f), 1e-4f);
        assertEquals(20f, BrewRecipe.badAlcohol(2, 12f, true), 1e-4f);
    }

    @Test
    void recipeLoadingAlternativesTiersColoursWoodsAndBadRecipes() {
        // Covers "|" alternatives, "/count", "++" tier markers, "&" colours, wood given by name or
        // as a list, and four entries meant to be rejected: an unknown item, no cooking time,
        // enabled false and no ingredients.
        JsonObject recipes = JsonParser.parseString("""
                {"a": {"name": "Alpha/Beta/&aGamma", "ingredients": ["wheat|potato|minecraft:carrot/3", "wheat/2", "grass"],
                       "cookingtime": 2, "wood": "Dark Oak", "color": "ORANGE", "lore": ["++mid", "++++four", "&eplain"]},
                 "unknown": {"name": "Bad", "ingredients": ["no_such_item/1"], "cookingtime": 1},
                 "untimed": {"name": "No Time", "ingredients": ["apple"]},
                 "off": {"name": "Off", "ingredients": ["apple"], "cookingtime": 1, "enabled": false},
                 "empty": {"name": "Nothing", "ingredients": [], "cookingtime": 1},
                 "e": {"name": "&cRed", "ingredients": ["minecraft:apple/2"], "cookingtime": 1, "wood": ["7", "oak"],
                       "difficulty": 0}}
                """).getAsJsonObject();
        // Only "a" and "e" load.
        assertEquals(2, BrewRecipeManager.loadFrom(recipes));
        BrewRecipe a = BrewRecipeManager.findByName("gamma");
        // findByName ignores case, the "&c" colour and the surrounding quotes here, while
        // recipeByName below needs the exact "§cRed".
        BrewRecipe e = BrewRecipeManager.findByName("\"RED\"");
        assertEquals(List.of("Alpha", "Beta", "§aGamma"), a.names());
        // The three alternatives of count 3 and the plain wheat of 2 merge into wheat 5. "grass"
        // resolves to short_grass with a count of 1 when no "/count" is given.
        assertEquals(items("wheat", 5, "short_grass", 1), a.requiredIngredients());
        // Potato and carrot are counted as wheat, the first item of their alternative list.
        assertEquals(item("wheat"), BrewRecipeManager.canonical(item("potato")));
        assertEquals(item("wheat"), BrewRecipeManager.canonical(item("carrot")));
        assertTrue(BrewRecipeManager.isValidIngredient(item("carrot")));
        assertFalse(BrewRecipeManager.isValidIngredient(item("sugar")));
        // "++mid" becomes tier 2 "mid". "++++four" becomes tier 3 "+four", so at most three pluses
        // are read as the tier. An untiered line gets tier 0 and has "&" turned into "§".
        assertEquals(List.of(new TieredLine(2, "mid"), new TieredLine(3, "+four"), new TieredLine(0, "§eplain")), a.extras().lore());
        // The colour name ORANGE gives ffa500; with no colour the recipe gets ffffff.
        assertEquals("ffa500", a.colorHex());
        assertEquals("ffffff", e.colorHex());
        // "Dark Oak" resolves to 6; for the list, the result equals its first entry, 7.
        assertEquals(6, a.woodType());
        assertEquals(7, e.woodType());
        // Needing no aging, an aged brew scores 0 for its age and still matches.
        assertSame(e, BrewRecipeManager.findBest(items("apple", 2), 1, false, 3f, 7).recipe());
        assertNull(BrewRecipeManager.recipeByName("Red"));
        assertSame(e, BrewRecipeManager.recipeByName("§cRed"));
    }

    @Test
    void recipeMatching() {
        BrewRecipe punch = recipe("berry punch");
        // The exact punch ingredients cooked for 4 minutes score the full 10.
        Match exact = BrewRecipeManager.findCookRecipe(items("sweet_berries", 6, "sugar", 2), 4);
        assertSame(punch, exact.recipe());
        assertEquals(10, exact.quality());
        CauldronData berries = new CauldronData();
        // Glow berries are counted as sweet berries, giving 2 with the real ones.
        for (String id : List.of("glow_berries", "sugar", "sweet_berries")) {
            berries.addIngredient(new ItemStack(item(id)));
        }
        assertEquals(items("sweet_berries", 2, "sugar", 1), berries.getIngredientCounts());
        // Ale cannot be matched by cooking alone. With age 2 and wood 2, findAgeRecipe finds it at
        // quality 10.
        assertNull(BrewRecipeManager.findCookRecipe(items("wheat", 8, "honeycomb", 1), 8));
        Match ale = BrewRecipeManager.findAgeRecipe(items("wheat", 8, "honeycomb", 1), 8, 2f, 2, false);
        assertSame(recipe("wheat ale"), ale.recipe());
        assertEquals(10, ale.quality());
        Match spirit = BrewRecipeManager.findDistillRecipe(items("potato", 10), 6, 0f, 0);
        assertSame(recipe("potato spirit"), spirit.recipe());
        // Zero cooking minutes, or sugar alone, leaves findBest with nothing.
        assertNull(BrewRecipeManager.findBest(items("potato", 10), 0, true, 0f, 0));
        assertNull(BrewRecipeManager.findBest(items("sugar", 1), 5, false, 0f, 0));

        // The five components differ only in the values shown. once and twice differ in two
        // arguments, and sealed adds a trailing true. canDistill accepts once and mash and refuses
        // the other three.
        Map<String, Integer> potatoes = Map.of("minecraft:potato", 10);
        BrewComponent once = new BrewComponent("§fClear Potato Spirit", 6, 10, 15, "e8e8e8", 1, 0, potatoes, 0);
        BrewComponent twice = new BrewComponent("§fClear Potato Spirit", 6, 10, 30, "e8e8e8", 2, 0, potatoes, 0);
        BrewComponent sealed = new BrewComponent("§fClear Potato Spirit", 6, 10, 15, "e8e8e8", 1, 0, potatoes, 0, true);
        BrewComponent mash = new BrewComponent("Potato Mash", 6, 0, 0, "d8c9a3", 5, 0, potatoes, 0);
        BrewComponent murky = new BrewComponent("Murky Distillate", 6, 0, 0, "808080", 6, 0, Map.of("minecraft:sugar", 1), 0);
        assertTrue(BrewRecipeManager.canDistill(once));
        assertFalse(BrewRecipeManager.canDistill(twice));
        assertFalse(BrewRecipeManager.canDistill(sealed));
        assertTrue(BrewRecipeManager.canDistill(mash));
        assertFalse(BrewRecipeManager.canDistill(murky));
        assertEquals(600, BrewRecipeManager.distillTicks(once));
        assertEquals(600, BrewRecipeManager.distillTicks(mash));
        assertEquals(800, BrewRecipeManager.distillTicks(murky));
    }

    @Test
    void cauldronRecipeMatchingAndParticleColours() {
        CauldronRecipe mash = CauldronRecipeManager.getCauldronRecipe(items("potato", 10));
        assertEquals("Potato Mash", mash.name());
        // An exact match of 10 potatoes is expected to give 10 × (1 − 0.9 × e^−0.3) = 10 × (1 −
        // 0.6667) ≈ 3.333.
        float full = (float) (10 * (1 - 0.9 * Math.exp(-0.3)));
        assertEquals(full, mash.getIngredientMatch(items("potato", 10)), 1e-4f);
        // One foreign sugar divides the match by 10, to about 0.333; 1010 potatoes or no potatoes
        // give 0.
        assertEquals(full / 10, mash.getIngredientMatch(items("potato", 10, "sugar", 1)), 1e-5f);
        assertEquals(0f, mash.getIngredientMatch(items("potato", 1010)));
        assertEquals(0f, mash.getIngredientMatch(items("sugar", 10)));
        // The lowered match still selects the mash recipe.
        assertSame(mash, CauldronRecipeManager.getCauldronRecipe(items("potato", 10, "sugar", 1)));
        assertEquals("Fruit Must", CauldronRecipeManager.getCauldronRecipe(items("chorus_fruit", 8, "sugar", 2)).name());
        assertNull(CauldronRecipeManager.getCauldronRecipe(items("sugar", 1)));
        // At 0 minutes the bottle gets 0x80; at 3 minutes it takes the mash colour; with no recipe
        // it gets 0xffff.
        assertEquals(0x80, CauldronRecipeManager.bottleColor(items("potato", 10), 0));
        assertEquals(0xd8c9a3, CauldronRecipeManager.bottleColor(items("potato", 10), 3));
        assertEquals(0xffff, CauldronRecipeManager.bottleColor(items("sugar", 1), 3));

        // Minute 30 lies past the last stop and returns its colour. The message names the minute
        // that failed.
        List<Stop> grain = CauldronRecipeManager.getCauldronRecipe(items("wheat", 8)).particles();
        int[][] expected = {{0, 0x99ddff}, {1, 0xb0d3cf}, {3, 0xe0c070}, {5, 0xd6b663}, {30, 0xc8a951}};
        for (int[] e : expected) {
            assertEquals(e[1], CauldronRecipe.particleColorFor(grain, e[0]), "grain mash at minute " + e[0]);
        }
        assertEquals(0xb5b3a5, CauldronRecipe.particleColorFor(mash.particles(), 10));
        assertEquals(CauldronRecipe.GRAY_END, CauldronRecipe.particleColorFor(mash.particles(), 15));
        // An empty stop list yields 0x73c1ff.
        assertEquals(0x73c1ff, CauldronRecipe.particleColorFor(List.of(), 5));
        // Colour names ignore case, "#" hex is parsed, and anything else returns the fallback
        // argument.
        assertEquals(0xffa500, CauldronRecipe.parseColor("Orange", 1));
        assertEquals(0xc8a951, CauldronRecipe.parseColor("#C8A951", 1));
        assertEquals(7, CauldronRecipe.parseColor("nope", 7));
    }

    private static ScanResult scan(int x, int y, int z, Direction facing) {
        // Scans from the sign at the given position, facing the given direction.
        return BarrelShapes.scanBarrelStructure(level, new BlockPos(x, y, z), facing);
    }

    @Test
    void barrelShapesDetection() {
        game.run(Game.smallBarrel(0, "oak"));
        ScanResult small = scan(0, 64, 0, Direction.NORTH);
        assertEquals(BarrelType.SMALL, small.type());
        assertEquals(2, small.woodId());
        // The small oak barrel occupies 9 positions and is intact right after it is built.
        assertEquals(9, small.state().getOccupiedPositions().size());
        assertTrue(BarrelShapes.isIntact(level, small.state()));

        game.run(Game.smallBarrel(10, "spruce"));
        assertEquals(4, scan(10, 64, 0, Direction.NORTH).woodId());
        // Replacing one stair with a bottom-half west-facing one makes the scan return the shared
        // FAILED instance.
        game.run("block 11 65 2 minecraft:oak_stairs[half=bottom,facing=west]");
        assertSame(ScanResult.FAILED, scan(10, 64, 0, Direction.NORTH));

        // A small birch barrel running east from its sign.
        List<String> east = new ArrayList<>(List.of("block 20 64 0 minecraft:birch_wall_sign[facing=west]"));
        // Builds two columns, x 21 and 22, each with top-half stairs at y 64 and bottom-half
        // stairs at y 65, facing north at z 0 and south at z −1.
        for (int x = 21; x <= 22; x++) {
            east.add("block " + x + " 64 0 minecraft:birch_stairs[half=top,facing=north]");
            east.add("block " + x + " 64 -1 minecraft:birch_stairs[half=top,facing=south]");
            east.add("block " + x + " 65 0 minecraft:birch_stairs[half=bottom,facing=north]");
            east.add("block " + x + " 65 -1 minecraft:birch_stairs[half=bottom,facing=south]");
        }
        game.run(east);
        // The scanned state is nulled so that record equality compares only type and wood.
        assertEquals(new ScanResult(BarrelType.SMALL, 1, null), withoutState(scan(20, 64, 0, Direction.WEST)));
        // Turning one upper stair to face east breaks the shape.
        game.run("block 22 65 0 minecraft:birch_stairs[half=bottom,facing=east]");
        assertSame(ScanResult.FAILED, scan(20, 64, 0, Direction.WEST));

        game.run(Game.largeBarrel(40, "spruce"));
        // The large barrel is scanned from y 65; its anchor is reported one block lower, at y 64.
        ScanResult big = scan(40, 65, 0, Direction.NORTH);
        assertEquals(new ScanResult(BarrelType.LARGE, 4, null), withoutState(big));
        assertEquals(36, big.state().getOccupiedPositions().size());
        assertEquals(new BlockPos(40, 64, 0), big.state().getAnchorPos());
        // Removing a single block makes isIntact false.
        game.run("block 39 66 3 minecraft:air");
        assertFalse(BarrelShapes.isIntact(level, big.state()));

        // A vanilla barrel behind the sign anchors at the barrel block, not at the sign.
        game.run("block 60 64 1 minecraft:barrel", "block 60 64 0 minecraft:acacia_wall_sign[facing=north]");
        ScanResult vanilla = scan(60, 64, 0, Direction.NORTH);
        assertEquals(new ScanResult(BarrelType.VANILLA, 2, null), withoutState(vanilla));
        assertEquals(new BlockPos(60, 64, 1), vanilla.state().getAnchorPos());
    }

    private static ScanResult withoutState(ScanResult result) {
        return new ScanResult(result.type(), result.woodId(), null);
    }

    @Test
    void barrelAgingAndWoodShift() {
        BrewComponent mash = new BrewComponent("Grain Mash", 8, 0, 0, "c8a951", 0, 0,
                Map.of("minecraft:wheat", 8, "minecraft:honeycomb", 1), 0);
        // At 0.4 the mash keeps its name and wood 0. A further 1.6 in wood 2 turns it into the ale
        // at full quality.
        BrewComponent halfYear = BarrelAging.age(mash, 0.4f, 2);
        assertEquals(List.of("Grain Mash", 0), List.of(halfYear.name(), halfYear.woodId()));
        BrewComponent aged = BarrelAging.age(halfYear, 1.6f, 2);
        assertEquals(List.of("§6Golden Wheat Ale", 2, 10f), List.of(aged.name(), aged.woodId(), aged.quality()));
        // Each case fixes the wood id woodShift returns for a brew wood, a barrel wood and two
        // times. Going from 2 toward 9, it returns 3 twice and reaches 9 only when the first time
        // is 50.
        assertEquals(2, BarrelAging.woodShift(0, 2, 0.6f, 0.6f));
        assertEquals(4, BarrelAging.woodShift(4, 4, 9f, 9f));
        assertEquals(4, BarrelAging.woodShift(5, 2, 1f, 3f));
        assertEquals(2, BarrelAging.woodShift(5, 2, 10f, 3f));
        assertEquals(3, BarrelAging.woodShift(2, 9, 3f, 6f));
        assertEquals(3, BarrelAging.woodShift(2, 9, 6f, 20f));
        assertEquals(9, BarrelAging.woodShift(2, 9, 50f, 4f));
    }

    @Test
    void cauldronSaveDataRefillAndRemoval() {
        BlockPos pos = new BlockPos(0, 64, 30);
        // The same data survives the cauldron dropping from level 3 to 1. Raising it to 2 discards
        // the data and its map entry, and getOrCreate then builds a new object.
        game.run("block 0 64 30 minecraft:water_cauldron[level=3]");
        CauldronData data = CauldronSaveData.getOrCreate(level, pos);
        assertSame(data, CauldronSaveData.find(level, pos));
        game.run("block 0 64 30 minecraft:water_cauldron[level=1]");
        assertSame(data, CauldronSaveData.find(level, pos));
        game.run("block 0 64 30 minecraft:water_cauldron[level=2]");
        assertNull(CauldronSaveData.find(level, pos));
        assertFalse(CauldronSaveData.get(level).getCauldronMap().containsKey(pos));
        CauldronData fresh = CauldronSaveData.getOrCreate(level, pos);
        assertNotSame(data, fresh);
        fresh.incrementBoilTime();
        fresh.incrementBoilTime();
        fresh.addIngredient(new ItemStack(item("potato"), 5));
        // Two increments leave a boil time of 1, and a stack of 5 potatoes adds a count of only 1.
        assertEquals(1, fresh.getBoilTime());
        assertEquals(items("potato", 1), fresh.getIngredientCounts());
        // Emptying the cauldron also removes its data.
        game.run("block 0 64 30 minecraft:cauldron");
        assertNull(CauldronSaveData.find(level, pos));
        assertFalse(CauldronSaveData.get(level).getCauldronMap().containsKey(pos));
    }

    @Test
    void drunkDataDrainAndQuality() {
        DrunkSaveData.DrunkData drunk = new DrunkSaveData.DrunkData(40, 280);
        assertEquals(7, drunk.getQuality());
        // The quality stays 7 after draining 4; drain returns true once the drained amounts reach
        // 40, the first constructor argument.
        assertFalse(drunk.drain(4));
        assertEquals(7, drunk.getQuality());
        assertTrue(drunk.drain(36));
        assertEquals(4, new DrunkSaveData.DrunkData(2, 7).getQuality());
    }

    @Test
    void drunkChatBypassAndThresholds() {
        // The "o" rule has percentage 0 and the rule with an empty replace adds nothing to the
        // output, so only "s" to "sh" is visible at alcohol 30.
        DrunkChat.loadWords(JsonParser.parseString("""
                [{"replace": "s", "to": "sh", "alcohol": 30, "percentage": 100},
                 {"replace": "o", "to": "0", "alcohol": 30, "percentage": 0},
                 {"replace": "", "to": "x", "alcohol": 0, "percentage": 100},
                 {"replace": "a"}]""").getAsJsonArray());
        // A mutable list, so chat code can read or change it. Text between "<" and ">" is left as
        // typed.
        BreweryConfig.chatBypass = new ArrayList<>(List.<String[]>of(new String[]{"<", ">"}));
        // At 29 the "s" rule, which needs 30, does not apply.
        has(game.run("/brewery set Steve 29", "chat so ss"), "<Steve> so ss");
        String said = game.run("/brewery set Steve 30", "chat so ss", "chat <so ss>", "chat <so", "chat *so*");
        // A closed "<...>" is kept, an unclosed "<" is not protected, and "*" is not a bypass
        // pair.
        has(said, "<Steve> sho shsh", "<Steve> <so ss>", "<Steve> <sho", "<Steve> *sho*");
        // Resets drunkenness so later tests see a sober player.
        game.run("/brewery set Steve 0");
    }

    @Test
    void configFloorsAndBrokenFiles() throws Exception {
        Path file = BreweryConfig.file();
        // Every value is zero, negative or below its floor.
        Files.writeString(file, """
                {"settings": {"cauldron": {"minuteTicks": 0, "particleIntervalTicks": -5, "ingredientMinutePenalty": -1},
                  "barrels": {"agingYearMinutes": 0, "checkIntervalTicks": 0},
                  "distilling": {"defaultSeconds": 0, "maxRunsWithoutRecipe": 0},
                  "sealing": {"sealSeconds": 0},
                  "drinking": {"recoveryIntervalTicks": 1, "recoveryPerMinute": -3, "respawnDrain": -1},
                  "drunkEffects": {"nauseaMinSeconds": 0, "pukeDespawnTicks": 0, "stumblePercent": -10}}}""");
        // load reports 0 for this file, against 5 for defaults, and still applies floors.
        assertEquals(0, BreweryConfig.load());
        // In order: minute ticks 0 becomes 20, particle interval −5 becomes 1, penalty −1 becomes
        // 0, recovery interval 1 becomes 20, and recovery and respawn drain become 0.
        assertEquals(List.of(20, 1, 0, 1, 1, 1, 20, 0, 0, 2, 1), List.of(BreweryConfig.cauldronMinuteTicks,
                BreweryConfig.cauldronParticleTicks, BreweryConfig.ingredientMinutePenalty, BreweryConfig.barrelCheckTicks,
                BreweryConfig.distillDefaultSeconds, BreweryConfig.distillMaxRunsUnfinished, BreweryConfig.recoveryIntervalTicks,
                BreweryConfig.recoveryPerMinute, BreweryConfig.respawnDrain, BreweryConfig.nauseaMinSeconds,
                BreweryConfig.pukeDespawnTicks));
        assertEquals(120, BreweryConfig.agingYearTicks());
        assertEquals(1, BreweryConfig.sealTicks());
        // A negative stumble chance is clamped to 0.
        assertEquals(0f, BreweryConfig.stumblePercent);
        // Ticking for 40 ticks with these floored values must log no error.
        lacks(game.run("tick 40"), "error");
    }

    @Test
    void brewDataCodecKeepsEveryField() {
        // Uses distinct non-default values, including all three booleans, so a dropped or swapped
        // field breaks equality after the round trip.
        BrewComponent brew = new BrewComponent("Wheat Ale", 8, 7f, 4.2f, "d9a441", 1, 2.5f, Map.of("minecraft:wheat", 8), 2,
                true, false, true);
        assertEquals(brew, BrewComponent.CODEC.decode(BrewComponent.CODEC.encode(brew)));
    }
}
