// Stand-in for the game: a smoker's three slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SmokerBlockEntity extends BaseContainerBlockEntity {
    public SmokerBlockEntity(BlockPos pos) {
        super(pos, 3);
    }
}
