// Stand-in for the game: the upper or lower half of a stair.
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
