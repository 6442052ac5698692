// Stand-in for the game: the item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SIGNS = new TagKey<>();
}
