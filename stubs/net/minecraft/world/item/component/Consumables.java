// Stand-in for the game: the default food and drink consumables.
package net.minecraft.world.item.component;

public final class Consumables {
    public static final Consumable DEFAULT_FOOD = new Consumable.Builder(false).build();
    public static final Consumable DEFAULT_DRINK = defaultDrink().build();

    public static Consumable.Builder defaultDrink() {
        return new Consumable.Builder(true);
    }
}
