// Stand-in for the game: a player on the server; what they see is shown by the server.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /**
     * The permission level is held on the player here, while the game looks it up from the
     * server's operator list.
     */
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getName().getString(), permissionLevel);
    }

    /** Only a player still online sees anything. */
    private void show(String text) {
        if (server.getPlayerList().getPlayers().contains(this)) {
            server.show("[" + getName().getString() + "] " + text);
        }
    }

    @Override
    public void sendSystemMessage(Component message) {
        show(message.getString());
    }

    @Override
    public boolean addEffect(MobEffectInstance effect) {
        show("effect " + effect);
        return super.addEffect(effect);
    }

    @Override
    protected void onMenuOpened(Component title) {
        show("menu opened: " + title.getString() + " (" + containerMenu.getContainer().getContainerSize() + " slots)");
    }
}
