// Stand-in for the game: the 3x3 dispenser menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int containerId, Inventory inventory, Container container) {
        // The game requires nine slots, but nothing checks it here.
        super(container);
    }
}
