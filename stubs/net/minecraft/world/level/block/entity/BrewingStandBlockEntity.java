// Stand-in for the game: a brewing stand: bottle slots 0-2, slots 3 and 4, and its progress data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerData;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    private final int[] data = new int[1];
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return data[index];
        }

        @Override
        public void set(int index, int value) {
            data[index] = value;
        }
    };

    public BrewingStandBlockEntity(BlockPos pos) {
        super(pos, 5);
    }

    /** The progress bar's value, as the stand's screen shows it. */
    public int brewTime() {
        return dataAccess.get(0);
    }
}
