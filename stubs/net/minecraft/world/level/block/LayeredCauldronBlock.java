// Stand-in for the game: the water cauldron's fill level.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LayeredCauldronBlock extends Block {
    /**
     * Listed first, 3 is the default here; the game's is 1.
     */
    public static final Property<Integer> LEVEL = new Property<>("level", List.of(3, 1, 2));

    public LayeredCauldronBlock() {
        super(LEVEL);
    }

    /** One level less; level 1 leaves an empty cauldron. */
    public static void lowerFillLevel(BlockState state, Level level, BlockPos pos) {
        int fill = state.getValue(LEVEL) - 1;
        level.setBlockAndUpdate(pos, fill == 0 ? Blocks.CAULDRON.defaultBlockState() : state.setValue(LEVEL, fill));
    }
}
