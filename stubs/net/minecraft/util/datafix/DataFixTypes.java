// Stand-in for the game: the kinds of saved data that data fixers upgrade (the stand-in upgrades nothing).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
