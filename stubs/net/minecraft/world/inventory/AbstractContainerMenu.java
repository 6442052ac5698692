// Stand-in for the game: an open menu showing a container's slots (a block's own menu uses it as is).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> type;
    private final Container container;

    public AbstractContainerMenu(MenuType<?> type, int containerId, Container container) {
        this.type = type;
        this.containerId = containerId;
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public MenuType<?> getType() {
        return type;
    }
}
