/*
 * Plays each game feature through Game, typing lines as player Steve and asserting on the printed
 * text and on static config and recipe state. start() gives every test a fresh temporary folder
 * and server, and stop() shuts it down, so config edits and world state never carry over between
 * tests. Config changes are made by editing the file text and then reloading or restarting.
 * Several tests depend on the default 1200 ticks per minute.
 */
package com.Fenmevik.brewery_port;

import static com.Fenmevik.brewery_port.Game.has;
import static com.Fenmevik.brewery_port.Game.lacks;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** One test for each job of ../shared/JOBS.md, played through the stand-in server. */
class JobsTest {
    /**
     * RELOAD_OK is only a prefix, because the recipe count and the file path follow it.
     */
    private static final String RELOAD_OK = "§aReloaded the config (";
    private static final String RELOAD_FAILED = "§cThe config could not be read, see the log.";
    private static final String NO_BREW = "§cYou need a brew in your main hand.";

    /**
     * JUnit gives each test a new empty folder, so the first start always writes the config anew.
     */
    @TempDir
    Path dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    @Test
    void job1LoadTheMod() {
        assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.parse("brewery_port:brew_bottle")).isPresent());
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse("brewery_port:brew_data")).isPresent());
        String tabs = game.run("creative");
        has(tabs, "Brewery Port: [1 brewery_port:brew_bottle \"Brew\"]");
        // With limit -1, split keeps trailing empty strings, so the number of pieces minus one
        // counts every occurrence, even one at the very end; exactly one is expected.
        assertEquals(1, tabs.split("brew_bottle", -1).length - 1, tabs);
    }

    @Test
    void job2ConfigOnFirstStart() throws Exception {
        Path file = dir.resolve("config/brewery_port/config.json5");
        // The first start must write the bundled default config byte for byte.
        try (InputStream in = BreweryConfig.class.getResourceAsStream("/data/brewery_port/default_config.json5")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file));
        }
        assertEquals(5, BrewRecipeManager.getRecipes().size());
        game.config(t -> t.replace("\"minuteTicks\": 1200", "\"minuteTicks\": 600"));
        game.run("restart");
        assertEquals(600, BreweryConfig.cauldronMinuteTicks);
        // A value of the wrong type is rejected, the last good value of 600 stays, and the server
        // still starts.
        game.config(t -> t.replace("\"minuteTicks\": 600", "\"minuteTicks\": \"six\""));
        has(game.run("restart"), "Steve joined the game");
        assertEquals(600, BreweryConfig.cauldronMinuteTicks);
        // A cut-off file likewise leaves the settings, all five recipes and the valid ingredients
        // as they were.
        Files.writeString(file, "{ \"settings\": ");
        has(game.run("restart"), "Steve joined the game");
        assertEquals(600, BreweryConfig.cauldronMinuteTicks);
        assertEquals(5, BrewRecipeManager.getRecipes().size());
        assertTrue(CauldronRecipeManager.isValidIngredient(Game.item("potato")));
    }

    @Test
    void job3ReloadTheConfig() throws Exception {
        has(game.run("/brewery reload"), RELOAD_OK + "5 brew recipes) from config/brewery_port/config.json5.");
        game.config(t -> t.replace("\"agingYearMinutes\": 20", "\"agingYearMinutes\": 5"));
        has(game.run("/brewery reload"), RELOAD_OK);
        assertEquals(5f, BreweryConfig.agingYearMinutes);
        // The double comma makes the file unreadable, so the reload fails and 5 stays.
        game.config(t -> t.replace("\"agingYearMinutes\": 5", "\"agingYearMinutes\": 7,,"));
        has(game.run("/brewery reload"), RELOAD_FAILED);
        assertEquals(5f, BreweryConfig.agingYearMinutes);
        // With the comma fixed, replacing an ingredient string with an object still fails the
        // reload.
        game.config(t -> t.replace("7,,", "7").replace("\"minecraft:bread/4\"", "{}"));
        has(game.run("/brewery reload"), RELOAD_FAILED);
        // At op level 0 the command prints neither message.
        lacks(game.run("op 0", "/brewery reload"), RELOAD_OK, RELOAD_FAILED);
    }

    @Test
    void job4CauldronBrewing() {
        game.run("block 0 64 0 minecraft:water_cauldron[level=3]", "give minecraft:potato 10");
        // With no campfire below, using the cauldron only prints the fire hint.
        has(game.run("use 0 64 0"), "[Steve] The cauldron needs a fire underneath.");
        String added = game.cauldron("0 64 0", "potato 9", "honey_bottle 1");
        has(added, "sound block.fire.extinguish at 0 64 0");
        has(game.run("inv"), "1: 1 minecraft:glass_bottle");
        game.run("select 0", "use 0 64 0");
        // At 1200 ticks per minute, 7200 ticks are six minutes, which the clock then reports.
        String boiling = game.run("tick 7200");
        has(boiling, "particles minecraft:entity_effect #99ddff", "particles minecraft:entity_effect #d8c9a3");
        game.run("give minecraft:clock", "select 2");
        has(game.run("use 0 64 0"), "[Steve] This cauldron has been boiling for 6 minutes.");
        // After the fire is replaced by stone, another 1200 ticks add nothing, and the time stays
        // at 6 minutes.
        has(game.run("block 0 63 0 minecraft:stone", "tick 1200", "use 0 64 0"), "boiling for 6 minutes.");
        // Lowering the water to level 2 and raising it back resets the cauldron, so no boiling
        // time is reported afterward.
        game.run("block 0 64 0 minecraft:water_cauldron[level=2]", "tick 5", "block 0 64 0 minecraft:water_cauldron[level=3]");
        lacks(game.run("use 0 64 0"), "boiling");
    }

    @Test
    void job5BottleACauldronBrew() {
        game.cauldron("0 64 0", "sweet_berries 6", "sugar 2");
        game.cauldron("5 64 0", "sugar 1");
        game.run("give minecraft:glass_bottle 3", "select 0", "use 0 64 0");
        // After 4 minutes of boiling, bottling must give the tinted punch and the other brews'
        // names, the cook-time line, and a cauldron lowered to level 1.
        has(game.run("tick 4800", "use 0 64 0", "use 5 64 0", "inv", "look 0 64 0"),
                "\"Muddy Brew\"", "\"§dSweet Berry Punch\" tint #c2185b", "\"Cauldron Brew\"",
                "§7Cooked for 4 minutes", "water_cauldron[level=1]");
        // Drinking one bottle must leave Steve 4% drunk with quality 10.
        has(game.run("select 2", "drink", "/brewery info Steve"), "Steve is §64% §fdrunk, with a quality of §610");
    }

    @Test
    void job6Barrels() throws Exception {
        has(game.run(Game.smallBarrel(0, "oak")), "[Steve] §aCustom multiblock barrel registered!");
        game.cauldron("0 64 5", "wheat 8", "honeycomb 1");
        // 9600 ticks are 8 minutes of boiling; the second bottle is a created berry punch, to be
        // aged next to the mash.
        game.run("tick 9600", "give minecraft:glass_bottle", "select 0", "use 0 64 5", "/brewery create \"berry punch\"");
        has(game.run("inv"), "\"Grain Mash\"");
        // The small barrel opens with 9 slots.
        has(game.run("use 0 64 0"), "sound block.barrel.open at 0 64 0", "menu opened: Barrel (9 slots)");
        has(game.run("put 0", "select 1", "put 1", "close"), "sound block.barrel.close at 0 64 0");
        // 48000 ticks age both bottles two years in oak: the mash becomes Golden Wheat Ale and the
        // punch is ruined. Together with job17 this fixes one aging year at 24000 ticks.
        has(game.run("tick 48000", "use 1 65 2", "menu"), "0: 1 brewery_port:brew_bottle \"§6Golden Wheat Ale\"",
                "§7Aged for 2.0 years", "§7Wood: oak", "1: 1 brewery_port:brew_bottle \"Ruined Brew\"");
        // Breaking one barrel block drops its contents as item entities.
        has(game.run("close", "break 0 65 1", "tick 20", "entities"), "Golden Wheat Ale x1", "Ruined Brew x1");
        has(game.run(Game.largeBarrel(40, "spruce")), "[Steve] §aCustom multiblock barrel registered!");
        // Clicking inside the large barrel opens 27 slots.
        has(game.run("use 41 66 3", "close"), "menu opened: Barrel (27 slots)");

        // A vanilla barrel with a sign reading "Barrel" in front registers, so the capital letter
        // is accepted. A second sign on its side then overlaps it, and a lone sign at 9 64 9 has
        // no barrel.
        game.run("block 5 64 5 minecraft:barrel", "block 5 64 4 minecraft:spruce_wall_sign[facing=north]", "sign 5 64 4 Barrel",
                "block 4 64 5 minecraft:spruce_wall_sign[facing=west]", "sign 4 64 5 barrel",
                "block 9 64 9 minecraft:oak_wall_sign[facing=north]", "sign 9 64 9 barrel");
        has(game.run("use 5 64 4", "use 5 64 5"), "§aCustom multiblock barrel registered!", "menu opened: Barrel (27 slots)");
        has(game.run("close", "use 4 64 5"), "§cThis overlaps another barrel.");
        has(game.run("use 9 64 9"), "§cThat is not a valid barrel.");
        // With vanillaBarrels off after a reload, the same setup is refused as turned off.
        game.config(t -> t.replace("\"vanillaBarrels\": true", "\"vanillaBarrels\": false"));
        game.run("/brewery reload", "block 20 64 20 minecraft:barrel", "block 20 64 19 minecraft:oak_wall_sign[facing=north]",
                "sign 20 64 19 barrel");
        has(game.run("use 20 64 19"), "§cThat kind of barrel is turned off.");
    }

    @Test
    void job7Distilling() {
        game.cauldron("0 64 0", "potato 10");
        game.run("give minecraft:glass_bottle 2", "select 0", "use 0 64 0", "tick 7200", "use 0 64 0",
                "/brewery create \"berry punch\"", "give minecraft:glowstone_dust", "block 3 64 3 minecraft:brewing_stand",
                "use 3 64 3", "put 0", "select 1", "put 1", "select 2", "put 2", "select 3", "put 3");
        // Sugar is refused in the stand's slot 3.
        has(game.run("give minecraft:sugar", "select 0", "put 3", "close"), "that item doesn't go there");
        // After 400 ticks the run is about halfway (progress 201), and the bottle is still mash.
        has(game.run("tick 400", "look 3 64 3"), "progress: 201", "0: 1 brewery_port:brew_bottle \"Potato Mash\"");
        // After 800 ticks one run finishes: the mash becomes the spirit with one distill run,
        // while the berry punch in slot 2 is unchanged.
        has(game.run("tick 400", "look 3 64 3"), "sound block.brewing_stand.brew at 3 64 3",
                "0: 1 brewery_port:brew_bottle \"§fClear Potato Spirit\"", "§7Distilled 1 times",
                "1: 1 brewery_port:brew_bottle \"Murky Distillate\"", "2: 1 brewery_port:brew_bottle \"§dSweet Berry Punch\"");
    }

    @Test
    void job8SealingTable() {
        has(game.run("/brewery sealingtable", "inv"), "0: 1 minecraft:smoker \"Brew Sealing Table\"");
        game.run("place 2 64 2", "/brewery create \"wheat ale\" 7", "select 0");
        has(game.run("use 2 64 2"), "menu opened: Brew Sealing Table (9 slots)");
        // After 20 ticks the brew is not sealed yet and still lists its ingredients; 5 more ticks
        // seal it.
        game.run("put 0", "tick 20");
        has(game.run("menu"), "\"Wheat Ale\"", "§7Ingredients");
        String sealed = game.run("tick 5", "menu");
        has(sealed, "0: 1 brewery_port:brew_bottle \"Wheat Ale\"", "★★★\n", "A decent ale");
        // The sealed brew keeps its stars and lore but hides its ingredients and cook time,
        // because appendHoverText returns before those lines.
        lacks(sealed, "§7Ingredients", "§7Cooked");
        game.run("close");
        // Breaking the table drops the brew inside it and the table itself, centred on its block.
        has(game.run("break 2 64 2", "entities"), "Wheat Ale x1 at", "Brew Sealing Table x1 at (2.50, 64.50, 2.50)");
    }

    @Test
    void job9Drinking() {
        game.run("/brewery create \"berry punch\"", "/brewery create \"potato spirit\" 3", "/brewery create \"wheat ale\"",
                "give minecraft:bread");
        // The punch gives speed and a drink message naming the player, fills 1 of the 25
        // drunkenness marks, and leaves an empty bottle behind.
        has(game.run("drink", "inv"), "effect minecraft:speed 1 for 1200 ticks", "[Steve] §dA sweet punch, Steve!",
                "Drunkenness: §7[§6|§0||||||||||||||||||||||||§7] §7[§a⭑⭑⭑⭑⭑§7]", "*0: 1 minecraft:glass_bottle");
        has(game.run("select 1", "drink"), "effect minecraft:nausea 2 for 320 ticks", "effect minecraft:hunger 5 for 80 ticks",
                "subtitle: §cThat burns!", "effect minecraft:poison 1 for 248 ticks");
        game.run("select 2", "drink");
        // Within 200 ticks a drunkenness status line is sent to the player.
        has(game.run("tick 200"), "[Steve] Drunkenness:");
        has(game.run("select 3", "drink", "/brewery info Steve"), "Steve is §615% §fdrunk");
        // At 95%, one more drink makes Steve pass out, with blindness and slowness, and
        // drunkenness ends at 100%.
        has(game.run("/brewery set Steve 95 8", "/brewery drink \"apple brandy\""), "effect minecraft:blindness 1 for 30 ticks",
                "[Steve] You drank too much and passed out.", "effect minecraft:slowness 7 for 300 ticks");
        has(game.run("/brewery info Steve"), "Steve is §6100% §fdrunk");
    }

    @Test
    void job10BeingDrunkOverTime() {
        // At 50% drunkenness, nausea appears within 20 ticks.
        has(game.run("/brewery set Steve 50 6", "tick 20"), "[Steve] effect minecraft:nausea 1 for 200 ticks");
        game.run("/brewery puke Steve 3", "tick 3");
        // Three Soul Sand items are dropped, and all are gone again within 100 ticks.
        assertEquals(3, game.run("entities").split("Soul Sand").length - 1);
        lacks(game.run("tick 100", "entities"), "Soul Sand");
        // 527 ticks lower drunkenness from 50% to 48%.
        has(game.run("tick 527", "/brewery info Steve"), "Steve is §648% §fdrunk");
        // Respawning lowers drunkenness to 28% and resets the quality to 0.
        has(game.run("respawn", "/brewery info Steve"), "Steve is §628% §fdrunk, with a quality of §60");
        List<String> walk = new ArrayList<>();
        // Steve moves one block per tick along x for 25 ticks until a push is printed.
        for (int i = 0; i < 25; i++) {
            walk.add("move " + i + " 64 0");
            walk.add("tick 1");
        }
        has(game.run(walk), "[Steve] pushed (");
    }

    @Test
    void job11DrunkChat() throws Exception {
        // Setting every percentage to 100 makes each replacement certain, since Math.random() *
        // 100 is always below 100 in DrunkChat.distort.
        game.config(t -> t.replaceAll("\"percentage\": \\d+", "\"percentage\": 100"));
        game.run("/brewery reload");
        String said = "this is the thing i was saying!";
        // Sober Steve has no drunkenness entry, so the message is unchanged.
        has(game.run("chat " + said), "<Steve> " + said);
        // At 25, the words reached turn "thing" and "saying" into "thin'" and "sayin'"; at 40, "s"
        // to "sh" also applies.
        has(game.run("/brewery set Steve 25", "chat " + said), "<Steve> this is the thin' i was sayin'!");
        // The *...* and [...] messages match bypass pairs and are left unchanged.
        has(game.run("/brewery set Steve 40", "chat " + said, "chat *" + said + "*", "chat [" + said + "]"),
                "<Steve> thish ish the thin' i wash shayin'!", "<Steve> *" + said + "*", "<Steve> [" + said + "]");
    }

    @Test
    void job12BrewBottleNameAndTooltip() throws Exception {
        // At quality 10 the tooltip shows five green stars, both lore lines and every detail line,
        // in the order appendHoverText adds them.
        has(game.run("/brewery create \"apple brandy\"", "inv"),
                "0: 1 brewery_port:brew_bottle \"§6Fine Apple Brandy\" tint #8b3a0f glint model [101.0, 102.0, 103.0]\n"
                        + "    §a★★★★★\n    Distilled three times\n    §6Smooth and warm\n"
                        + "    §7Ingredients: 12 Apple, 2 Sugar\n    §7Cooked for 10 minutes\n    §7Distilled 3 times\n"
                        + "    §7Aged for 5.0 years\n    §7Wood: spruce\n");
        // Quality 5 gives 5 / 2 = 2 stars plus a half star for the odd value, in red because 5 is
        // below the close threshold.
        has(game.run("/brewery create \"apple brandy\" 5", "inv"), "\"Apple Brandy\" tint #8b3a0f glint", "§c★★½\n");
        // With ingredient and aging lines off and perfect lowered to 4, quality 4 shows two green
        // stars. "Smooth and warm" shows at 10 but not at 4 (bucket 1), so it is a tier 3 line.
        // "Distilled three times" shows at both, so it is tier 0.
        game.config(t -> t.replace("\"ingredients\": true", "\"ingredients\": false").replace("\"aging\": true", "\"aging\": false")
                .replace("\"perfectQuality\": 10", "\"perfectQuality\": 4"));
        String tip = game.run("/brewery reload", "/brewery create \"apple brandy\" 4", "inv");
        has(tip, "2: 1 brewery_port:brew_bottle \"Apple Brandy\" tint #8b3a0f glint model [101.0, 102.0, 103.0]\n    §a★★\n"
                + "    Distilled three times\n    §7Cooked for 10 minutes\n    §7Distilled 3 times\n    §7Wood: spruce\n");
        lacks(tip, "Ingredients", "Aged");
    }

    @Test
    void job13DrunkStatusCommands() {
        // Without a drunkenness entry, info reports that Steve is not drunk.
        has(game.run("/brewery info"), "[Steve] Steve is not drunk");
        // At 40% the bar fills 10 of its 25 marks, 4% each, and quality 7 shows three and a half
        // of five stars.
        has(game.run("/brewery set Steve 40 7", "/brewery info Steve", "/brewery info"),
                "§aSuccessfully set Steve's drunkenness to 40 with a quality of 7.", "Steve is §640% §fdrunk, with a quality of §67",
                "[Steve] Drunkenness: §7[§6||||||||||§0|||||||||||||||§7] §7[§e⭑⭑⭑⭒§0⭑§7]");
        game.run("tick 20");
        // Setting 0 makes Steve sober and also removes the nausea gained during the 20 ticks.
        String sober = game.run("/brewery set Steve 0", "/brewery info Steve", "effects");
        has(sober, "Steve is not drunk");
        lacks(sober, "nausea");
        game.run("/brewery set Steve 30");
        // At op level 0, info only sends the player's own status line, and set prints no success
        // message.
        String player = game.run("op 0", "/brewery info", "/brewery info Steve", "/brewery set Steve 5");
        has(player, "[Steve] Drunkenness:");
        lacks(player, "Steve is §6", "Successfully set");
    }

    @Test
    void job14RecipeCommands() {
        // Completion lists the quoted recipe names that start with W.
        has(game.run("complete /brewery create \"W"), "[\"Watery Berry Punch\", \"Wheat Ale\"]");
        // The underscore in "Wheat_Ale" still matches the recipe "Wheat Ale".
        has(game.run("/brewery create \"Wheat_Ale\" 5", "inv"), "§aBrew Created", "0: 1 brewery_port:brew_bottle \"Wheat Ale\"",
                "§7Aged for 2.0 years");
        has(game.run("/brewery create mead"), "§cThere is no brew recipe called \"mead\".");
        // After login Alex, the typed lines come from Alex, as the [Alex] prefixes show; the
        // bottle and the drink both go to Steve.
        game.run("login Alex", "op 2", "/brewery create \"berry punch\" 2 Steve");
        has(game.run("/brewery drink \"berry punch\" 10 Steve"), "[Alex] §aYou drank one §dSweet Berry Punch",
                "[Alex] §aSteve drinks one §dSweet Berry Punch", "[Steve] §dA sweet punch, Steve!");
        // Alex's own inventory holds no brew.
        lacks(game.run("inv"), "brew_bottle");
        // Back as Steve, the quality-2 bottle carries the Watery name, and the drink made Steve 4%
        // drunk.
        has(game.run("logout", "inv", "/brewery info Steve"), "1: 1 brewery_port:brew_bottle \"Watery Berry Punch\"",
                "Steve is §64% §fdrunk");
    }

    @Test
    void job15HeldBrewCommands() {
        // Each held-brew command needs a brew in the main hand.
        for (String command : List.of("age oak 1", "distill", "static", "unlabel", "copy", "delete")) {
            has(game.run("/brewery " + command), NO_BREW);
        }
        game.run("/brewery create \"potato spirit\"");
        has(game.run("/brewery distill", "inv"), "§aDistilled brew 1 times", "§7Distilled 3 times");
        // A static brew refuses both aging and distilling.
        has(game.run("/brewery static", "/brewery age oak 2", "/brewery distill"), "§aPotion is now static",
                "§cThat brew is sealed or static and can't be aged.", "§cThat brew is sealed or static and can't be distilled.");
        // Turning static off again allows aging, and the wood name "Oak" is accepted despite its
        // capital.
        has(game.run("/brewery static", "/brewery age Oak 2", "inv"), "§ePotion is not static anymore", "§aAged brew for 2.0 years",
                "§7Aged for 2.0 years", "§7Wood: oak");
        // A second unlabel is refused, and the unlabeled tooltip also drops the aging line.
        has(game.run("/brewery unlabel", "/brewery unlabel", "inv"), "§aLabel removed!", "§cThat brew is already unlabeled.");
        lacks(game.run("inv"), "§7Aged");
        // Copying twice leaves three bottles: the held one and two copies.
        String copies = game.run("/brewery copy 2", "inv");
        assertEquals(3, copies.split("brew_bottle").length - 1, copies);
        game.run("/brewery delete");
        assertEquals(2, game.run("inv").split("brew_bottle").length - 1);
        // The brew is sealed in a sealing table over 25 ticks; a sealed brew can then never leave
        // static.
        game.run("/brewery seal", "select 1", "put 0", "tick 25", "take 0", "close", "select 0");
        has(game.run("/brewery static", "/brewery age oak 1"), "§cSealed brews are always static.", "§cThat brew is sealed or static");
    }

    @Test
    void job16OtherCommands() {
        String help = game.run("/brewery");
        has(help, "[Steve] §6Brewery Port commands:", "§6/brewery reload §f- reload the config file");
        // The help text is 16 lines, and "/brewery help" prints exactly the same.
        assertEquals(16, help.lines().count());
        assertEquals(help, game.run("/brewery help"));
        // Puking gives hunger and drops Soul Sand.
        has(game.run("/brewery puke Steve 2", "tick 5", "entities"), "effect minecraft:hunger 5 for 80 ticks", "Soul Sand x1");
        has(game.run("/brewery puke"), "effect minecraft:hunger 5 for 80 ticks");
        has(game.run("/brewery sealingtable Steve", "inv"), "§aGave a Brew Sealing Table to Steve", "minecraft:smoker \"Brew Sealing Table\"");
    }

    /**
     * Sets up a boiling cauldron, an oak barrel holding a created wheat ale, a sealing table and
     * drunkenness, then runs 24000 ticks and restarts. The cauldron must then report 20 minutes
     * (24000 / 1200), and drunkenness and the table must survive. Another 24000 ticks must add a
     * year to the ale, which was created at 2 years.
     */
    @Test
    void job17SavedWithTheWorld() {
        game.cauldron("0 64 5", "potato 10");
        game.run(Game.smallBarrel(0, "oak"));
        game.run("use 0 64 0", "/brewery create \"wheat ale\"", "select 0", "put 0", "close", "/brewery sealingtable",
                "place 8 64 8", "tick 24000", "use 0 64 0", "close", "/brewery set Steve 40 7");
        has(game.run("restart", "give minecraft:clock", "select 0", "use 0 64 5"), "This cauldron has been boiling for 20 minutes.");
        has(game.run("/brewery info Steve"), "Steve is §640% §fdrunk, with a quality of §67");
        has(game.run("use 8 64 8"), "menu opened: Brew Sealing Table (9 slots)");
        String kept = game.run("close", "tick 24000", "use 0 64 0", "menu");
        has(kept, "0: 1 brewery_port:brew_bottle \"§6Golden Wheat Ale\" tint #d9a441");
        // Aged 3 years before the restart; the year after it must count too.
        has(kept, "§7Aged for 4.0 years");
    }
}
