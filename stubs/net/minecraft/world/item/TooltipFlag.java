// Stand-in for the game: whether advanced tooltips are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Offers no isAdvanced here, unlike the game's flag.
     */
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
