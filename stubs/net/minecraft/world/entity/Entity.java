// Stand-in for the game: something in the world with a position and motion.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;

    protected Entity(Level level, double x, double y, double z) {
        this(level, x, y, z, UUID.randomUUID());
    }

    protected Entity(Level level, double x, double y, double z, UUID uuid) {
        this.uuid = uuid;
        this.level = level;
        this.position = new Vec3(x, y, z);
    }

    public abstract Component getName();

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /**
     * Rotation is fixed at zero here, while the game tracks the entity's facing.
     */
    public float getXRot() {
        return 0f;
    }

    public float getYRot() {
        return 0f;
    }

    /**
     * Always true here; the game reports whether the entity rests on a block.
     */
    public boolean onGround() {
        return true;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
