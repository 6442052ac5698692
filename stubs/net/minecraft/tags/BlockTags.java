// Stand-in for the game: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> PLANKS = new TagKey<>();
    public static final TagKey<Block> WOODEN_STAIRS = new TagKey<>();
    public static final TagKey<Block> FENCES = new TagKey<>();
    public static final TagKey<Block> WALL_SIGNS = new TagKey<>();
    public static final TagKey<Block> FIRE = new TagKey<>();
    public static final TagKey<Block> CAMPFIRES = new TagKey<>();
}
