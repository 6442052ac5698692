// Stand-in for the game: shows a subtitle.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetSubtitleTextPacket(Component text) implements Packet {
    @Override
    public String toString() {
        return "subtitle: " + text.getString();
    }
}
