/*
 * Registers the /brewery Brigadier command tree when NeoForge fires RegisterCommandsEvent, and
 * implements each subcommand as a static handler that returns 1 on success and 0 on refusal.
 * Commands that act on the held bottle first go through heldBrew, build a new BrewComponent from
 * the old one, then write it back onto the same main-hand stack with BrewItem.apply. Drunkenness
 * is read and written through DrunkSaveData, keyed by player UUID. The create and drink
 * subcommands share one argument tree and differ only in the RecipeAction they are given.
 */
package com.Fenmevik.brewery_port;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Every <code>/brewery</code> command.
 *
 * <p>Open to everyone: the help list, the sealing inventory and the player's own
 * drunkenness check. All other commands need OP level 2.
 */
@EventBusSubscriber(modid = "brewery_port")
public class BrewCommands {

    /**
     * Barrel wood names typed in /brewery age, mapped to the numeric wood id passed to
     * BarrelAging.age; a LinkedHashMap keeps tab suggestions in insertion order, birch first.
     */
    private static final Map<String, Integer> WOODS = new LinkedHashMap<>();

    static {
        WOODS.put("birch", 1);
        WOODS.put("oak", 2);
        WOODS.put("jungle", 3);
        WOODS.put("spruce", 4);
        WOODS.put("acacia", 5);
        WOODS.put("dark_oak", 6);
        WOODS.put("crimson", 7);
        WOODS.put("warped", 8);
        WOODS.put("mangrove", 9);
        WOODS.put("cherry", 10);
        WOODS.put("bamboo", 11);
        WOODS.put("cut_copper", 12);
        WOODS.put("pale_oak", 13);
    }

    /**
     * Help lines using § formatting codes (gold command, white description); help sends them in
     * this order, one chat line each.
     */
    private static final String[] HELP;

    static {
        HELP = new String[]{
                "§6/brewery help §f- this list",
                "§6/brewery info [player] §f- how drunk you (or a player) are",
                "§6/brewery seal §f- open the sealing inventory",
                "§6/brewery create <recipe> [quality] [player] §f- give a brew",
                "§6/brewery drink <recipe> [quality] [player] §f- drink a brew without having one",
                "§6/brewery set <player> <drunkenness> [quality] §f- set how drunk a player is",
                "§6/brewery puke [player] [count] §f- make a player puke",
                "§6/brewery age <wood> <years> §f- age the brew in your hand",
                "§6/brewery distill [runs] §f- distill the brew in your hand",
                "§6/brewery static §f- toggle: the brew in your hand never ages or distills",
                "§6/brewery unlabel §f- hide the details of the brew in your hand",
                "§6/brewery copy [count] §f- copy the brew in your hand",
                "§6/brewery delete §f- delete the brew in your hand",
                "§6/brewery sealingtable [player] §f- give a sealing table",
                "§6/brewery reload §f- reload the config file (settings and recipes)",
        };
    }

    /**
     * Runs on every command registration, so the whole tree is rebuilt from scratch each time the
     * event fires.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("brewery");

        // A bare /brewery with no subcommand shows the same list as /brewery help.
        root.executes(BrewCommands::help);
        root.then(Commands.literal("help").executes(BrewCommands::help));
        root.then(infoCommand());

        root.then(Commands.literal("seal").executes(ctx -> {
            // The flag is checked when the command runs, not at registration, so a config reload
            // switches sealing on or off without rebuilding the tree.
            if (!BreweryConfig.sealingEnabled) {
                return fail(ctx, "Sealing is turned off in the config.");
            }
            SealingTable.open(ctx.getSource().getPlayerOrException());
            return 1;
        }));

        // OP level 2
        root.then(admin(Commands.literal("reload").executes(ctx -> {
            // A negative count means loading failed; in that case the reply says the previous
            // settings stay active.
            int recipes = BreweryConfig.load();
            if (recipes < 0) {
                return fail(ctx, "The config could not be read, see the log. The old settings are still in use.");
            }
            return send(ctx, "§aReloaded the config (" + recipes + " brew recipes) from config/brewery_port/config.json5.");
        })));
        // Each admin-wrapped node is hidden from, and refused for, sources below permission level
        // 2.
        root.then(admin(setCommand()));
        root.then(admin(pukeCommand()));
        root.then(admin(recipeCommand("create", BrewCommands::create)));
        root.then(admin(recipeCommand("drink", BrewCommands::drinkRecipe)));
        root.then(admin(ageCommand()));
        root.then(admin(distillCommand()));
        root.then(admin(Commands.literal("static").executes(BrewCommands::toggleStatic)));
        root.then(admin(Commands.literal("unlabel").executes(BrewCommands::unlabel)));
        root.then(admin(copyCommand()));
        root.then(admin(Commands.literal("delete").executes(BrewCommands::delete)));
        root.then(admin(sealingTableCommand()));

        // Registration happens once, after every child is attached, because the dispatcher takes
        // the finished root.
        event.getDispatcher().register(root);
    }

    /**
     * Adds a level-2 (gamemaster) permission check to the node and returns the same builder, so it
     * can wrap any literal inline.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> admin(LiteralArgumentBuilder<CommandSourceStack> node) {
        return node.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
    }

    // ======================= helpers =======================

    private static int send(CommandContext<CommandSourceStack> ctx, String message) {
        // The false argument keeps the message from being echoed to other operators; the 1
        // returned is Brigadier's success count.
        ctx.getSource().sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    private static int fail(CommandContext<CommandSourceStack> ctx, String message) {
        // Prefixes §c so the text is red, and returns 0 so callers can write return fail(...) to
        // end with a failed result.
        ctx.getSource().sendFailure(Component.literal("§c" + message));
        return 0;
    }

    private static int help(CommandContext<CommandSourceStack> ctx) {
        // Sends the header and then every HELP line as separate messages; the result is 1
        // regardless of how many lines there are.
        send(ctx, "§6Brewery Port commands:");
        for (String line : HELP) {
            send(ctx, line);
        }
        return 1;
    }

    /** The brew in the player's main hand, or null (with a failure message) if there is none. */
    private static BrewComponent heldBrew(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player,
        // such as the server console.
        ItemStack stack = ctx.getSource().getPlayerOrException().getMainHandItem();
        // Both the bottle item and a BREW_DATA_COMPONENT must be present; a bottle without the
        // component counts as no brew.
        if (stack.is(Brewery_Port.BREW_BOTTLE.get())) {
            BrewComponent data = stack.get(Brewery_Port.BREW_DATA_COMPONENT.get());
            if (data != null) {
                return data;
            }
        }
        // The failure message is already sent here, so callers only return 0 when they get null
        // and must not add another message.
        fail(ctx, "You need a brew in your main hand.");
        return null;
    }

    private static ItemStack heldStack(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Returns the stack the player is holding rather than a copy, so BrewItem.apply on it
        // changes the held item.
        return ctx.getSource().getPlayerOrException().getMainHandItem();
    }

    /**
     * Copies every field of the brew except the unlabeled and frozen flags; the argument order
     * must match BrewComponent's twelve-value constructor.
     */
    private static BrewComponent withFlags(BrewComponent d, boolean unlabeled, boolean frozen) {
        return new BrewComponent(d.name(), d.boilTime(), d.quality(), d.alcohol(), d.colorHex(),
                d.distillRuns(), d.ageYears(), d.ingredients(), d.woodId(), d.sealed(), unlabeled, frozen);
    }

    /**
     * Uses the recipe's required age as the brew's age, so a created brew already counts as aged
     * as its recipe needs.
     */
    private static BrewComponent componentFor(BrewRecipe r, int quality) {
        float age = r.requiredAge();
        // Alcohol is computed for the requested quality together with the recipe's distill runs
        // and that age; name, color and ingredients also come from the recipe.
        return new BrewComponent(r.getNameForQuality(quality), r.cookingTime(), quality,
                r.alcoholFor(quality, r.distillRuns(), age), r.colorHex(), r.distillRuns(), age,
                BrewRecipeManager.toIdMap(r.requiredIngredients()), r.woodType());
    }

    // ======================= recipe name suggestions =======================

    /** Recipe names without color codes, quoted when they contain spaces. */
    private static CompletableFuture<Suggestions> suggestRecipes(CommandContext<CommandSourceStack> ctx,
                                                                 SuggestionsBuilder builder) {
        // Every id variant of every recipe becomes a separate suggestion.
        List<String> names = new ArrayList<>();
        for (BrewRecipe recipe : BrewRecipeManager.getRecipes()) {
            for (String variant : recipe.idVariants()) {
                String clean = BrewRecipeManager.stripColors(variant);
                // StringArgumentType.string() reads only one unquoted word, so a name with a space
                // is suggested inside double quotes to be read as one argument.
                names.add(clean.contains(" ") ? "\"" + clean + "\"" : clean);
            }
        }
        return SharedSuggestionProvider.suggest(names, builder);
    }

    // ======================= /brewery info =======================

    private static LiteralArgumentBuilder<CommandSourceStack> infoCommand() {
        // The no-argument form is open to everyone and always reports on the caller.
        return Commands.literal("info")
                .executes(ctx -> info(ctx, ctx.getSource().getPlayerOrException(), true))
                .then(Commands.argument("player", EntityArgument.player())
                        // OP-only; everyone can still check themselves
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ctx -> info(ctx, EntityArgument.getPlayer(ctx, "player"), false)));
    }

    /**
     * Checking yourself shows the full drunk status; checking someone else is a
     * one-line summary.
     */
    private static int info(CommandContext<CommandSourceStack> ctx, ServerPlayer target, boolean self) {
        // Reads the stored record instead of the player entity, so the result depends only on
        // DrunkSaveData.
        MinecraftServer server = ctx.getSource().getServer();
        DrunkSaveData.DrunkData data = DrunkSaveData.get(server).find(target.getUUID());
        String name = target.getName().getString();
        // A missing record and a drunkenness of 0 or less both count as sober.
        if (data == null || data.drunkenness <= 0) {
            return send(ctx, name + " is not drunk");
        }
        if (self) {
            // DrinkEvents.showStatus produces the output itself, so nothing is sent from here.
            DrinkEvents.showStatus(target, data);
            return 1;
        }
        return send(ctx, name + " is §6" + data.drunkenness + "% §fdrunk, with a quality of §6" + data.getQuality());
    }

    // ======================= /brewery set =======================

    private static LiteralArgumentBuilder<CommandSourceStack> setCommand() {
        // Drunkenness is limited to 0 to 100 and quality to 0 to 10; quality defaults to 10 when
        // left out.
        return Commands.literal("set")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("drunkenness", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> set(ctx, 10))
                                .then(Commands.argument("quality", IntegerArgumentType.integer(0, 10))
                                        .executes(ctx -> set(ctx, IntegerArgumentType.getInteger(ctx, "quality"))))));
    }

    private static int set(CommandContext<CommandSourceStack> ctx, int quality) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        int drunkenness = IntegerArgumentType.getInteger(ctx, "drunkenness");

        DrunkSaveData save = DrunkSaveData.get(ctx.getSource().getServer());
        // Zero clears the record and also removes nausea, so the player is fully sober rather than
        // kept at 0%.
        if (drunkenness == 0) {
            save.remove(target.getUUID());
            target.removeEffect(MobEffects.NAUSEA);
        } else {
            DrunkSaveData.DrunkData data = save.getOrCreate(target.getUUID());
            data.drunkenness = drunkenness;
            // Quality is stored multiplied by drunkenness: /brewery set Steve 40 7 stores 280,
            // while the reply still shows 7.
            data.quality = quality * drunkenness;
        }
        // Marks the save data changed on both paths so the new value or the removal gets written
        // to disk.
        save.setDirty();
        return send(ctx, "§aSuccessfully set " + target.getName().getString()
                + "'s drunkenness to " + drunkenness + " with a quality of " + quality + ".");
    }

    // ======================= /brewery puke =======================

    private static LiteralArgumentBuilder<CommandSourceStack> pukeCommand() {
        // Without a player the caller pukes; count 0 is passed as the signal for a random count,
        // since an explicit count is at least 1.
        return Commands.literal("puke")
                .executes(ctx -> puke(ctx, ctx.getSource().getPlayerOrException(), 0))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> puke(ctx, EntityArgument.getPlayer(ctx, "player"), 0))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 500))
                                .executes(ctx -> puke(ctx, EntityArgument.getPlayer(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "count")))));
    }

    /** With no count: a random count from 20 to 59. */
    private static int puke(CommandContext<CommandSourceStack> ctx, ServerPlayer target, int count) {
        // Math.random() is in [0, 1), so times 40 and cut to an int gives 0 to 39, and adding 20
        // gives 20 to 59.
        if (count <= 0) {
            count = 20 + (int) (Math.random() * 40);
        }
        // Nothing is sent back to the caller, so a successful puke gives no chat feedback.
        DrunkEffects.addPuke(target, count);
        return 1;
    }

    // ======================= /brewery create + drink =======================

    @FunctionalInterface
    private interface RecipeAction {
        /**
         * Lets create and drink reuse one argument tree; recipeCommand has already resolved the
         * recipe, quality and target.
         */
        int run(CommandContext<CommandSourceStack> ctx, BrewRecipe recipe, int quality, ServerPlayer player)
                throws CommandSyntaxException;
    }

    /**
     * Quality defaults to 10 and the target to the caller; the player argument sits under quality,
     * so naming a player also requires a quality.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> recipeCommand(String name, RecipeAction action) {
        return Commands.literal(name)
                .then(Commands.argument("recipe", StringArgumentType.string())
                        .suggests(BrewCommands::suggestRecipes)
                        .executes(ctx -> runRecipe(ctx, 10, ctx.getSource().getPlayerOrException(), action))
                        .then(Commands.argument("quality", IntegerArgumentType.integer(1, 10))
                                .executes(ctx -> runRecipe(ctx, IntegerArgumentType.getInteger(ctx, "quality"),
                                        ctx.getSource().getPlayerOrException(), action))
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> runRecipe(ctx, IntegerArgumentType.getInteger(ctx, "quality"),
                                                EntityArgument.getPlayer(ctx, "player"), action)))));
    }

    private static int runRecipe(CommandContext<CommandSourceStack> ctx, int quality, ServerPlayer target,
                                 RecipeAction action) throws CommandSyntaxException {
        // The raw argument is looked up as typed; an unknown name fails before the action runs.
        String recipeName = StringArgumentType.getString(ctx, "recipe");
        BrewRecipe recipe = BrewRecipeManager.findByName(recipeName);
        if (recipe == null) {
            return fail(ctx, "There is no brew recipe called \"" + recipeName + "\".");
        }
        return action.run(ctx, recipe, quality, target);
    }

    private static int create(CommandContext<CommandSourceStack> ctx, BrewRecipe recipe, int quality,
                              ServerPlayer target) {
        // A new bottle gets its data from the recipe through componentFor, as if freshly brewed to
        // the requested quality.
        ItemStack brew = new ItemStack(Brewery_Port.BREW_BOTTLE.get());
        BrewItem.apply(brew, componentFor(recipe, quality));
        // When the inventory has no room the command fails and the new bottle is not dropped in
        // the world.
        if (!target.getInventory().add(brew)) {
            return fail(ctx, "The brew did not fit into the inventory.");
        }
        return send(ctx, "§aBrew Created");
    }

    /** Lets the target drink the recipe's brew without a bottle. */
    private static int drinkRecipe(CommandContext<CommandSourceStack> ctx, BrewRecipe recipe, int quality,
                                   ServerPlayer target) {
        // Builds the same component create would put in a bottle, but only passes it to
        // DrinkEvents.drink, so no item is made or used up.
        BrewComponent brew = componentFor(recipe, quality);
        DrinkEvents.drink(target, brew);
        // This line goes to the command source even when the target is another player.
        send(ctx, "§aYou drank one " + brew.name());
        // For a console source getEntity() is null, so equals is false and the second line is also
        // sent.
        if (!target.equals(ctx.getSource().getEntity())) {
            send(ctx, "§a" + target.getName().getString() + " drinks one " + brew.name());
        }
        return 1;
    }

    // ======================= /brewery age + distill =======================

    private static LiteralArgumentBuilder<CommandSourceStack> ageCommand() {
        // word() keeps the wood name to one token such as dark_oak; years must be at least 0.01
        // and has no upper limit.
        return Commands.literal("age")
                .then(Commands.argument("wood", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(WOODS.keySet(), builder))
                        .then(Commands.argument("years", FloatArgumentType.floatArg(0.01f))
                                .executes(BrewCommands::age)));
    }

    private static int age(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Lower-casing lets OAK or Oak match the map's lower-case keys.
        String woodName = StringArgumentType.getString(ctx, "wood").toLowerCase();
        Integer woodId = WOODS.get(woodName);
        // The wood name is checked before the hand, so a bad wood fails even with nothing held.
        if (woodId == null) {
            return fail(ctx, "Invalid barrel type \"" + woodName + "\"");
        }
        float years = FloatArgumentType.getFloat(ctx, "years");
        BrewComponent brew = heldBrew(ctx);
        if (brew == null) {
            return 0;
        }
        // Sealed and static brews are both refused, so sealing always stops aging here.
        if (brew.sealed() || brew.frozen()) {
            return fail(ctx, "That brew is sealed or static and can't be aged.");
        }
        // BarrelAging.age returns the aged component, which replaces the old data on the held
        // stack.
        BrewItem.apply(heldStack(ctx), BarrelAging.age(brew, years, woodId));
        return send(ctx, "§aAged brew for " + years + " years");
    }

    private static LiteralArgumentBuilder<CommandSourceStack> distillCommand() {
        // Without a number one run is done; an explicit count is limited to 1 to 100.
        return Commands.literal("distill")
                .executes(ctx -> distill(ctx, 1))
                .then(Commands.argument("runs", IntegerArgumentType.integer(1, 100))
                        .executes(ctx -> distill(ctx, IntegerArgumentType.getInteger(ctx, "runs"))));
    }

    private static int distill(CommandContext<CommandSourceStack> ctx, int runs) throws CommandSyntaxException {
        BrewComponent brew = heldBrew(ctx);
        if (brew == null) {
            return 0;
        }
        if (brew.sealed() || brew.frozen()) {
            return fail(ctx, "That brew is sealed or static and can't be distilled.");
        }
        // Each run feeds the previous result back in, so three runs equal three single
        // distillations in a row.
        for (int i = 0; i < runs; i++) {
            brew = BrewingStandDistillation.distill(brew);
        }
        // Only the final result is written, once, after all runs.
        BrewItem.apply(heldStack(ctx), brew);
        return send(ctx, "§aDistilled brew " + runs + " times");
    }

    // ======================= /brewery static + unlabel =======================

    private static int toggleStatic(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BrewComponent brew = heldBrew(ctx);
        if (brew == null) {
            return 0;
        }
        // Sealed brews are refused because the reply counts them as static already, so the flag is
        // not changed on them.
        if (brew.sealed()) {
            return fail(ctx, "Sealed brews are always static.");
        }
        // Flips the frozen flag and keeps the unlabeled flag as it was.
        boolean nowStatic = !brew.frozen();
        BrewItem.apply(heldStack(ctx), withFlags(brew, brew.unlabeled(), nowStatic));
        return send(ctx, nowStatic
                ? "§aPotion is now static and will not change in barrels or brewing stands."
                : "§ePotion is not static anymore and will normally age in barrels.");
    }

    private static int unlabel(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        BrewComponent brew = heldBrew(ctx);
        if (brew == null) {
            return 0;
        }
        // A sealed brew is treated like one already unlabeled and is refused with the same
        // message.
        if (brew.unlabeled() || brew.sealed()) {
            return fail(ctx, "That brew is already unlabeled.");
        }
        // Sets unlabeled and keeps the static flag as it was.
        BrewItem.apply(heldStack(ctx), withFlags(brew, true, brew.frozen()));
        return send(ctx, "§aLabel removed!");
    }

    // ======================= /brewery copy =======================

    private static LiteralArgumentBuilder<CommandSourceStack> copyCommand() {
        // Without a number one copy is made; at most 36 copies per command.
        return Commands.literal("copy")
                .executes(ctx -> copy(ctx, 1))
                .then(Commands.argument("count", IntegerArgumentType.integer(1, 36))
                        .executes(ctx -> copy(ctx, IntegerArgumentType.getInteger(ctx, "count"))));
    }

    private static int copy(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        // Only a held brew may be copied; heldBrew sends the failure for anything else.
        if (heldBrew(ctx) == null) {
            return 0;
        }
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // Counts down so that on failure i is the number still missing: asking for 5 when the
        // third add fails reports 3.
        for (int i = count; i > 0; i--) {
            // A fresh copy of the held stack is made each time, so the held stack is never handed
            // to the inventory and each copy carries its count and data.
            if (!player.getInventory().add(player.getMainHandItem().copy())) {
                return fail(ctx, i + " potions did not fit into your inventory");
            }
        }
        // A full success returns 1 without sending any message.
        return 1;
    }

    // ======================= /brewery delete =======================

    private static int delete(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Only a held brew can be deleted, so this command never clears another item from the
        // hand.
        if (heldBrew(ctx) == null) {
            return 0;
        }
        // Replacing the main hand with ItemStack.EMPTY removes the whole stack and sends no
        // message.
        ctx.getSource().getPlayerOrException().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return 1;
    }

    // ======================= /brewery sealingtable =======================

    private static LiteralArgumentBuilder<CommandSourceStack> sealingTableCommand() {
        // Without a player the table goes to the caller; the player form names another recipient.
        return Commands.literal("sealingtable")
                .executes(ctx -> giveSealingTable(ctx, ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> giveSealingTable(ctx, EntityArgument.getPlayer(ctx, "player"))));
    }

    private static int giveSealingTable(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        // A fresh item is created for each call; when it does not fit, the command fails and
        // nothing is dropped.
        if (!target.getInventory().add(SealingTable.createItem())) {
            return fail(ctx, "The sealing table did not fit into the inventory.");
        }
        return send(ctx, "§aGave a Brew Sealing Table to " + target.getName().getString());
    }
}
