// Stand-in for the game: an open menu showing a container's slots (a block's own menu uses it as is).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class AbstractContainerMenu {
    private final Container container;

    public AbstractContainerMenu(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
