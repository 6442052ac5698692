// Stand-in for the game: the campfire's lit property.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class CampfireBlock extends Block {
    public static final Property<Boolean> LIT = new Property<>("lit", List.of(true, false));

    public CampfireBlock() {
        super(LIT);
    }
}
