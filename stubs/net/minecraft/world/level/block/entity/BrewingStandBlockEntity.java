// Stand-in for the game: a brewing stand: bottle slots 0-2, slots 3 and 4, and its progress data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    private final int[] data = new int[1];
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return data[index];
        }

        @Override
        public void set(int index, int value) {
            data[index] = value;
        }
    };

    public BrewingStandBlockEntity(BlockPos pos) {
        super(pos, 5);
    }

    /** What the game lets into a slot: a bottle or a recipe's input (0-2), a recipe's ingredient (3), fuel (4). */
    public boolean canPlaceItem(int slot, ItemStack stack, PotionBrewing brewing) {
        return switch (slot) {
            case 3 -> brewing.isIngredient(stack);
            case 4 -> false; // the stand-in has no blaze powder
            // A bottle slot need not be empty here, unlike the game.
            default -> stack.is(Items.GLASS_BOTTLE) || brewing.isInput(stack);
        };
    }

    /** The progress bar's value, as the stand's screen shows it. */
    public int brewTime() {
        return dataAccess.get(0);
    }
}
