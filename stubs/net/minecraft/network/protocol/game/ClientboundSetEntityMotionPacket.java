// Stand-in for the game: tells the client an entity's new motion.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no entity id, unlike the game's packet.
 */
public record ClientboundSetEntityMotionPacket(Vec3 motion) implements Packet {
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.getDeltaMovement());
    }

    @Override
    public String toString() {
        return "pushed " + motion;
    }
}
