// Stand-in for the game: the vanilla items the stand-in has (block items are added by Blocks).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.Consumables;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item BREAD = register("bread", food());
    public static final Item MILK_BUCKET = register("milk_bucket", drink().stacksTo(1));
    public static final Item HONEY_BOTTLE = register("honey_bottle", drink().stacksTo(16));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", food().stacksTo(1));
    public static final Item BEETROOT_SOUP = register("beetroot_soup", food().stacksTo(1));
    public static final Item RABBIT_STEW = register("rabbit_stew", food().stacksTo(1));
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", food().stacksTo(1));
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item CLOCK = register("clock", new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
    public static final Item SOUL_SAND = register("soul_sand", new Item.Properties());
    public static final Item SMOKER = register("smoker", new Item.Properties());

    static {
        // Potatoes, sweet berries and glow berries get no consumable here, though the game lets
        // players eat them.
        for (String name : new String[]{"wheat", "sugar", "potato", "sweet_berries", "glow_berries", "short_grass",
                "honeycomb"}) {
            register(name, new Item.Properties());
        }
        for (String name : new String[]{"apple", "carrot", "chorus_fruit"}) {
            register(name, food());
        }
    }

    /**
     * Gives only the consumable; the game's foods also carry a food component with nutrition.
     */
    private static Item.Properties food() {
        return new Item.Properties().component(DataComponents.CONSUMABLE, Consumables.DEFAULT_FOOD);
    }

    private static Item.Properties drink() {
        return new Item.Properties().component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK);
    }

    public static Item register(String name, Item.Properties properties) {
        Identifier id = Identifier.parse(name);
        return BuiltInRegistries.ITEM.register(id, new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
