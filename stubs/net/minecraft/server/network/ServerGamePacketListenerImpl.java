// Stand-in for the game: a player's connection; what is sent is shown as the client would.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        player.getServer().show("[" + player.getName().getString() + "] " + packet);
    }

    public void disconnect(Component reason) {
        player.getServer().show("[" + player.getName().getString() + "] kicked: " + reason.getString());
        player.getServer().logout(player);
    }
}
