// Stand-in for the game: numbers a menu shows, such as a brewing stand's progress.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);
}
