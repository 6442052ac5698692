// Stand-in for the game: a survival player with an inventory, hands and an open menu.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private boolean shiftKeyDown;
    private int menuCount;
    /** The open menu, or null when none is open. */
    public AbstractContainerMenu containerMenu;

    /** An offline player's id follows from the name, so a player is the same after a restart. */
    protected Player(Level level, String name) {
        super(level, 0.5, 64, 0.5, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public abstract void sendSystemMessage(Component message);

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** The stand-in's players play in survival. */
    public boolean isCreative() {
        return false;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getOffhand();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        // The offhand is ignored here, where the game sets the offhand stack.
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Throws the stack to the ground at the player's feet. */
    public void drop(ItemStack stack) {
        Containers.dropItemStack(level(), getX(), getY(), getZ(), stack);
    }

    public void openMenu(MenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        // Ids keep counting up here, where the game cycles them through 1 to 100.
        containerMenu = provider.createMenu(++menuCount, inventory, this);
        onMenuOpened(provider.getDisplayName());
    }

    protected void onMenuOpened(Component title) {
    }

    /** Closes the open menu and tells the game bus. */
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu != null) {
            containerMenu = null;
            NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        }
    }
}
