// Stand-in for the game: the component that lets an item be eaten or drunk.
package net.minecraft.world.item.component;

/**
 * Only a drink flag here; the game's also holds eating time, animation and effects.
 */
public record Consumable(boolean drink) {
    public static final class Builder {
        private final boolean drink;

        Builder(boolean drink) {
            this.drink = drink;
        }

        public Consumable build() {
            return new Consumable(drink);
        }
    }
}
