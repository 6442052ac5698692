// Stand-in for the game: the vanilla sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent BARREL_OPEN = new SoundEvent("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = new SoundEvent("block.barrel.close");
    public static final SoundEvent BOTTLE_FILL = new SoundEvent("item.bottle.fill");
    public static final SoundEvent BOTTLE_FILL_DRAGONBREATH = new SoundEvent("item.bottle.fill_dragonbreath");
    public static final SoundEvent BREWING_STAND_BREW = new SoundEvent("block.brewing_stand.brew");
    public static final SoundEvent FIRE_EXTINGUISH = new SoundEvent("block.fire.extinguish");
}
