// Stand-in for the game: a block type with its properties, its fluid and its block entity.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block implements ItemLike {
    static final Map<Item, Block> BY_ITEM = new HashMap<>();
    private BlockState defaultState;
    private Fluid fluid = Fluids.EMPTY;
    private Function<BlockPos, BlockEntity> entity;

    public Block(Property<?>... properties) {
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            // Each property starts at its first listed value, so a water cauldron starts at level
            // 3 here, where the game's default is 1.
            values.put(property, property.getPossibleValues().get(0));
        }
        defaultState = new BlockState(this, values);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    Block withFluid(Fluid fluid) {
        this.fluid = fluid;
        return this;
    }

    Block withEntity(Function<BlockPos, BlockEntity> entity) {
        this.entity = entity;
        return this;
    }

    public Fluid fluid() {
        return fluid;
    }

    /** A new block entity for this block at pos, or null when it has none. */
    public BlockEntity newBlockEntity(BlockPos pos) {
        return entity == null ? null : entity.apply(pos);
    }

    /** The block an item places, or air. */
    public static Block byItem(Item item) {
        return BY_ITEM.getOrDefault(item, Blocks.AIR);
    }

    @Override
    public Item asItem() {
        for (Map.Entry<Item, Block> e : BY_ITEM.entrySet()) {
            if (e.getValue() == this) {
                return e.getKey();
            }
        }
        return Items.AIR;
    }
}
