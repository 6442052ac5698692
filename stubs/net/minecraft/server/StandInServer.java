// Stand-in for the game's server and client: loads the mod as the game does, runs a server with one
// level and takes one line at a time from standard input as a player's actions, printing what the
// player would see or hear. `help` lists the verbs.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class StandInServer {
    private static final String VERBS = """
            /COMMAND | op LEVEL | login NAME | logout | block X Y Z ID[PROP=VALUE,...] | sign X Y Z TEXT | look X Y Z
            give ITEM [COUNT] | select SLOT | sneak on|off | move X Y Z | use X Y Z | useitem | drink | place X Y Z | break X Y Z
            put SLOT | take SLOT | close | tick N | chat TEXT | respawn | inv | menu | effects | entities | creative
            complete TEXT | restart""";

    private final Path gameDir;
    private final PrintStream out;
    private MinecraftServer server;
    /** Online players by joining order; the last one acts. */
    private final List<ServerPlayer> players = new ArrayList<>();

    public StandInServer(Path gameDir, PrintStream out) throws Exception {
        this.gameDir = gameDir;
        this.out = out;
        ModLoader.load();
        start(List.of("Steve"), List.of(4));
    }

    public static void main(String[] args) throws Exception {
        StandInServer game = new StandInServer(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.run(line);
        }
        game.stop();
    }

    private void start(List<String> names, List<Integer> levels) {
        server = new MinecraftServer(gameDir, out);
        server.start();
        for (int i = 0; i < names.size(); i++) {
            players.add(server.login(names.get(i), levels.get(i)));
        }
    }

    /** Saves the level's data and stops the server. */
    public void stop() {
        server.stop();
    }

    /** Runs one line; a bad line is answered with what was wrong. */
    public void run(String line) {
        // complete keeps a trailing space: it asks for what may follow.
        line = line.stripLeading();
        line = line.startsWith("complete ") ? line : line.stripTrailing();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            act(line);
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
    }

    private ServerPlayer player() {
        players.retainAll(server.getPlayerList().getPlayers());
        if (players.isEmpty()) {
            throw new IllegalStateException("no player is online");
        }
        return players.get(players.size() - 1);
    }

    private void act(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
            return;
        }
        String[] w = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        if (w[0].equals("login")) {
            players.add(server.login(w[1], 0));
            return;
        }
        ServerPlayer player = player();
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "op" -> player.setPermissionLevel(Integer.parseInt(w[1]));
            case "logout" -> {
                players.remove(player);
                server.logout(player);
            }
            case "block" -> level.setBlockAndUpdate(pos(w, 1), parseState(w[4]));
            case "sign" -> {
                BlockPos pos = pos(w, 1);
                if (!(level.getBlockEntity(pos) instanceof SignBlockEntity sign)) {
                    throw new IllegalArgumentException("no sign at " + pos);
                }
                String text = line.split(" ", 5).length == 5 ? line.split(" ", 5)[4] : "";
                sign.setText(sign.getFrontText().setMessage(0, Component.literal(text)));
            }
            case "look" -> look(level, pos(w, 1));
            case "give" -> {
                ItemStack stack = new ItemStack(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (!player.getInventory().add(stack)) {
                    out.println("inventory full");
                }
            }
            // No range check is made here, while the game keeps the selected slot among the nine
            // hotbar slots, 0 to 8.
            case "select" -> player.getInventory().selected = Integer.parseInt(w[1]);
            case "sneak" -> player.setShiftKeyDown(w[1].equals("on"));
            case "move" -> player.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "use" -> use(player, level, pos(w, 1));
            case "useitem" -> {
                // Only the event is posted: the item's own use code, which the game runs when the
                // event is not cancelled, never runs here.
                var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
                out.println(event.isCanceled() ? "item use cancelled" : "using " + describe(player.getMainHandItem()));
            }
            case "drink" -> drink(player);
            case "place" -> place(player, level, pos(w, 1));
            case "break" -> {
                BlockPos pos = pos(w, 1);
                if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, player)).isCanceled()) {
                    return;
                }
                BlockState state = level.getBlockState(pos);
                if (level.getBlockEntity(pos) instanceof Container container) {
                    Containers.dropContents(level, pos, container);
                }
                // One item of the block itself is dropped, where the game rolls the block's loot
                // table instead (stone, for one, drops cobblestone).
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock()));
                level.destroyBlock(pos, true);
            }
            case "put" -> {
                Container menu = menu(player);
                int slot = Integer.parseInt(w[1]);
                ItemStack held = player.getMainHandItem();
                if (!held.isEmpty() && menu instanceof BrewingStandBlockEntity stand
                        && !stand.canPlaceItem(slot, held, server.potionBrewing())) {
                    out.println("that item doesn't go there");
                    return;
                }
                player.setItemInHand(InteractionHand.MAIN_HAND, menu.getItem(slot));
                menu.setItem(slot, held);
                menu.setChanged();
            }
            case "take" -> {
                Container menu = menu(player);
                int slot = Integer.parseInt(w[1]);
                ItemStack taken = menu.getItem(slot);
                menu.setItem(slot, ItemStack.EMPTY);
                if (!player.getInventory().add(taken)) {
                    menu.setItem(slot, taken);
                }
                menu.setChanged();
            }
            case "close" -> player.closeContainer();
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    server.tick();
                }
            }
            case "chat" -> {
                ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, rest));
                if (!event.isCanceled()) {
                    out.println("<" + player.getName().getString() + "> " + event.getMessage().getString());
                }
            }
            case "respawn" -> {
                // The same player object is kept and only its effects are cleared, while the game
                // builds a new player on respawn and posts PlayerEvent.Clone for it before
                // PlayerRespawnEvent.
                player.removeAllEffects();
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
                out.println(player.getName().getString() + " respawned");
            }
            case "inv" -> {
                for (int i = 0; i < Inventory.SIZE; i++) {
                    showStack((i == player.getInventory().selected ? "*" : "") + i, player.getInventory().getItem(i));
                }
            }
            case "menu" -> {
                Container menu = menu(player);
                for (int i = 0; i < menu.getContainerSize(); i++) {
                    showStack(String.valueOf(i), menu.getItem(i));
                }
            }
            case "effects" -> player.getActiveEffects().forEach(e -> out.println("effect " + e));
            case "entities" -> {
                for (Entity e : level.getEntities()) {
                    out.println(e.getName().getString() + (e instanceof net.minecraft.world.entity.item.ItemEntity item
                            ? " x" + item.getItem().getCount() : "") + " at " + e.position());
                }
            }
            case "creative" -> {
                for (var tab : ModLoader.creativeTabs().entrySet()) {
                    out.println(BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(tab.getKey().location()).orElseThrow()
                            .getDisplayName().getString() + ": " + tab.getValue().stream().map(this::describe).toList());
                }
            }
            case "complete" -> {
                String input = rest.startsWith("/") ? rest.substring(1) : rest;
                var parse = server.getCommands().getDispatcher().parse(input, player.createCommandSourceStack());
                out.println(server.getCommands().getDispatcher().getCompletionSuggestions(parse).join()
                        .getList().stream().map(Suggestion::getText).toList());
            }
            case "restart" -> {
                List<ServerPlayer> before = List.copyOf(players);
                ServerLevel old = server.overworld();
                server.stop();
                players.clear();
                start(before.stream().map(p -> p.getName().getString()).toList(),
                        before.stream().map(ServerPlayer::getPermissionLevel).toList());
                // The stand-in keeps the world (blocks and game time) and the players' inventories in memory.
                server.overworld().takeWorldFrom(old);
                for (int i = 0; i < players.size(); i++) {
                    for (int slot = 0; slot < Inventory.SIZE; slot++) {
                        players.get(i).getInventory().setItem(slot, before.get(i).getInventory().getItem(slot));
                    }
                    players.get(i).getInventory().selected = before.get(i).getInventory().selected;
                }
            }
            case "help" -> out.println(VERBS);
            default -> throw new IllegalArgumentException("unknown verb '" + w[0] + "', see help");
        }
    }

    private static BlockPos pos(String[] w, int at) {
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    /** id[prop=value,...] */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState parseState(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown block " + id));
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = null;
                for (Property<?> p : List.of(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING,
                        net.minecraft.world.level.block.StairBlock.HALF, net.minecraft.world.level.block.LayeredCauldronBlock.LEVEL,
                        net.minecraft.world.level.block.CampfireBlock.LIT)) {
                    if (p.getName().equals(kv[0]) && state.hasProperty(p)) {
                        property = p;
                    }
                }
                Object value = property == null ? null : property.parse(kv[1]);
                if (value == null) {
                    throw new IllegalArgumentException("bad property " + pair + " for " + id);
                }
                state = state.setValue(property, (Comparable) value);
            }
        }
        return state;
    }

    private void look(ServerLevel level, BlockPos pos) {
        out.println(pos + ": " + level.getBlockState(pos));
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity instanceof SignBlockEntity sign) {
            for (Component line : sign.getFrontText().getMessages(false)) {
                out.println("  sign: " + line.getString());
            }
        }
        if (entity instanceof BrewingStandBlockEntity stand) {
            out.println("  progress: " + stand.brewTime());
        }
        if (entity instanceof Container container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                showStack("  " + i, container.getItem(i));
            }
        }
    }

    private Container menu(ServerPlayer player) {
        if (player.containerMenu == null) {
            throw new IllegalStateException("no menu is open");
        }
        return player.containerMenu.getContainer();
    }

    /**
     * Any container block entity opens as one plain menu titled with its block id's path, and no
     * block use code runs; the game runs the block's own use code, which opens that block's own
     * menu under its translated name.
     */
    private void use(ServerPlayer player, ServerLevel level, BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        if (!event.isCanceled() && level.getBlockEntity(pos) instanceof Container container) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new AbstractContainerMenu(container),
                    Component.literal(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath())));
        }
    }

    /**
     * Finishes at once: the game posts LivingEntityUseItemEvent.Start and Tick over the item's use
     * time before Finish, and those never fire here.
     */
    private void drink(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (held.get(DataComponents.CONSUMABLE) == null) {
            out.println("nothing to eat or drink in the main hand");
            return;
        }
        out.println("[" + player.getName().getString() + "] finished using " + held.getHoverName().getString());
        ItemStack used = held.copy();
        held.consume(1, player);
        var event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, used, held));
        player.setItemInHand(InteractionHand.MAIN_HAND, event.getResultStack());
    }

    /**
     * The block's default state is set wherever asked, without the game's check that the old block
     * can be replaced or the state the game picks from the player's facing.
     */
    private void place(ServerPlayer player, ServerLevel level, BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        Block block = Block.byItem(held.getItem());
        if (block == net.minecraft.world.level.block.Blocks.AIR) {
            throw new IllegalArgumentException("not a block in the main hand");
        }
        BlockState old = level.getBlockState(pos);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState(), player)).isCanceled()) {
            level.setBlockAndUpdate(pos, old);
        } else {
            held.consume(1, player);
        }
    }

    /** "1 brewery_port:brew_bottle "Name"" and what the client draws: tint, glint, model data. */
    private String describe(ItemStack stack) {
        StringBuilder b = new StringBuilder(stack + " \"" + stack.getHoverName().getString() + "\"");
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null && potion.customColor().isPresent()) {
            b.append(String.format(" tint #%06x", potion.customColor().get() & 0xFFFFFF));
        }
        if (Boolean.TRUE.equals(stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE))) {
            b.append(" glint");
        }
        CustomModelData model = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (model != null) {
            b.append(" model ").append(model.floats());
        }
        return b.toString();
    }

    private void showStack(String slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        out.println(slot + ": " + describe(stack));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, line -> out.println("    " + line.getString()), TooltipFlag.NORMAL);
    }
}
