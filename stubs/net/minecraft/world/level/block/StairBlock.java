// Stand-in for the game: the stair properties.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Property<Half> HALF = new Property<>("half", List.of(Half.BOTTOM, Half.TOP));

    public StairBlock() {
        // No shape or waterlogged property, unlike the game's stairs.
        super(FACING, HALF);
    }
}
