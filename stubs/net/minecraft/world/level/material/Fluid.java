// Stand-in for the game: a fluid.
package net.minecraft.world.level.material;

public final class Fluid {
}
