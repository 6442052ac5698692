// Stand-in for the game: the vanilla blocks the stand-in has, with their items and tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /** The wood kinds of planks, stairs, fences and signs. */
    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
            "cherry", "pale_oak", "bamboo", "crimson", "warped"};

    /** Items are made first, so a block finds its item already registered when it has one there. */
    private static final Item FIRST = Items.AIR;
    public static final Block AIR = register("air", new Block(), false);
    public static final Block CAULDRON = register("cauldron", new Block(), true);
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(), false);
    /**
     * The barrel has no block entity and faces only sideways here; the game's barrel keeps 27
     * slots in one and can also face up or down, with an open property.
     */
    public static final Block BARREL = register("barrel", new Block(BlockStateProperties.HORIZONTAL_FACING), true);
    public static final Block BREWING_STAND = register("brewing_stand",
            new Block().withEntity(BrewingStandBlockEntity::new), true);
    public static final Block SMOKER = register("smoker",
            new Block(BlockStateProperties.HORIZONTAL_FACING).withEntity(SmokerBlockEntity::new), true);
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(), true);
    public static final Block LAVA = register("lava", new Block().withFluid(Fluids.LAVA), false);

    static {
        register("stone", new Block(), true);
        tag(BlockTags.FIRE, register("fire", new Block(), false));
        tag(BlockTags.CAMPFIRES, register("campfire", new CampfireBlock(), true));
        for (String wood : WOODS) {
            tag(BlockTags.PLANKS, register(wood + "_planks", new Block(), true));
            tag(BlockTags.WOODEN_STAIRS, register(wood + "_stairs", new StairBlock(), true));
            tag(BlockTags.FENCES, register(wood + "_fence", new Block(), true));
            // The standing sign has no rotation or waterlogged property, and the wall sign below
            // only its facing.
            Block sign = register(wood + "_sign", new Block().withEntity(SignBlockEntity::new), true);
            ItemTags.SIGNS.bind(sign.asItem());
            tag(BlockTags.WALL_SIGNS, register(wood + "_wall_sign",
                    new Block(BlockStateProperties.HORIZONTAL_FACING).withEntity(SignBlockEntity::new), false));
        }
        register("cut_copper", new Block(), true);
        register("cut_copper_stairs", new StairBlock(), true);
    }

    private static Block register(String name, Block block, boolean withItem) {
        BuiltInRegistries.BLOCK.register(Identifier.parse(name), block);
        if (withItem) {
            Block.BY_ITEM.put(BuiltInRegistries.ITEM.getOptional(Identifier.parse(name))
                    .orElseGet(() -> Items.register(name, new Item.Properties())), block);
        }
        return block;
    }

    private static void tag(TagKey<Block> tag, Block block) {
        tag.bind(block);
    }
}
