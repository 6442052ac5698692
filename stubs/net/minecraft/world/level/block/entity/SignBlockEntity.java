// Stand-in for the game: a sign's text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SignBlockEntity extends BlockEntity {
    /**
     * No back text, unlike the game's sign.
     */
    private SignText front = new SignText();

    public SignBlockEntity(BlockPos pos) {
        super(pos);
    }

    public SignText getFrontText() {
        return front;
    }

    public void setText(SignText text) {
        front = text;
    }
}
