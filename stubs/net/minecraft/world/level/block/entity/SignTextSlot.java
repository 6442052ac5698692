// Stand-in for the game: the faces of a sign.
package net.minecraft.world.level.block.entity;

public enum SignTextSlot {
    FRONT
}
