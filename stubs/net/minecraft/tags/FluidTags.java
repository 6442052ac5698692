// Stand-in for the game: the fluid tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> LAVA = new TagKey<>();

    static {
        LAVA.bind(Fluids.LAVA);
    }
}
