// Stand-in for the game: the kinds of menus.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>("generic_9x1");
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
    public static final MenuType<DispenserMenu> GENERIC_3x3 = new MenuType<>("generic_3x3");
    public static final MenuType<AbstractContainerMenu> BLOCK = new MenuType<>("block");

    private final String name;

    private MenuType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
