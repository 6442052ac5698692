// Stand-in for the game: filling an empty container item.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    /**
     * Uses up one of the empty stack and hands the filled one over: as the new hand stack when
     * the empty one is used up, else into the inventory (dropped when it is full). With infinite
     * materials nothing is used up and the filled stack is only added.
     */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        // Ignores preventDuplicates; the game skips stacks already held.
        if (player.hasInfiniteMaterials()) {
            player.getInventory().add(filled);
            return empty;
        }
        empty.consume(1, player);
        if (empty.isEmpty()) {
            return filled;
        }
        if (!player.getInventory().add(filled)) {
            player.drop(filled);
        }
        return empty;
    }
}
