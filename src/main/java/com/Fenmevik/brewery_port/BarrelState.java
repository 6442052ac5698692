/*
 * Holds one barrel's type, wood, anchor, claimed block positions, last aging time and contents,
 * and serialises them through CODEC for the world's saved data. Contents live in storedBrews until
 * getContainer first builds a SavingContainer from copies of them. After that the container is the
 * live copy, and each setChanged writes it back into storedBrews and marks the saved data dirty.
 * dropContents reads whichever copy is current and empties both.
 */
package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Persistent state for one barrel: its type/wood, stored brews, occupied block positions,
 * and the game time it was last aged. A lightweight {@link SavingContainer} mirrors the stored
 * brews so the barrel can be opened as a vanilla chest menu.
 */
public class BarrelState {
    /**
     * type is stored by enum name and decoded with valueOf, which throws on an unknown name.
     * Positions are saved as a list and become a set on load, and lastAgedTime defaults to 0 when
     * absent.
     */
    public static final Codec<BarrelState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("type").xmap(BarrelShapes.BarrelType::valueOf, Enum::name).forGetter(BarrelState::getType),
            Codec.INT.fieldOf("woodId").forGetter(BarrelState::getWoodId),
            ItemStack.OPTIONAL_CODEC.listOf().fieldOf("storedBrews").forGetter(BarrelState::getStoredBrews),
            BlockPos.CODEC.listOf().fieldOf("occupiedPositions")
                    .<Set<BlockPos>>xmap(HashSet::new, ArrayList::new).forGetter(BarrelState::getOccupiedPositions),
            BlockPos.CODEC.fieldOf("anchorPos").forGetter(BarrelState::getAnchorPos),
            Codec.LONG.optionalFieldOf("lastAgedTime", 0L).forGetter(BarrelState::getLastAgedTime)
    ).apply(inst, BarrelState::new));

    private final BarrelShapes.BarrelType type;
    private int woodId;
    private final List<ItemStack> storedBrews;
    private final Set<BlockPos> occupiedPositions;
    private final BlockPos anchorPos;
    private long lastAgedTime;
    /**
     * Null until getContainer is first called; it is persisted only through storedBrews.
     */
    private SimpleContainer container;

    public BarrelState(BarrelShapes.BarrelType type, int woodId, BlockPos anchorPos) {
        this.type = type;
        this.woodId = woodId;
        this.storedBrews = new ArrayList<>();
        this.occupiedPositions = new HashSet<>();
        this.anchorPos = anchorPos.immutable();
        this.lastAgedTime = 0;
    }

    public BarrelState(BarrelShapes.BarrelType type, int woodId, List<ItemStack> storedBrews,
                       Set<BlockPos> occupiedPositions, BlockPos anchorPos, long lastAgedTime) {
        this.type = type;
        this.woodId = woodId;
        this.storedBrews = new ArrayList<>(storedBrews);
        this.occupiedPositions = new HashSet<>(occupiedPositions);
        this.anchorPos = anchorPos;
        this.lastAgedTime = lastAgedTime;
    }

    public void registerPosition(BlockPos pos) {
        occupiedPositions.add(pos.immutable());
    }

    public boolean occupiesPosition(BlockPos pos) {
        return occupiedPositions.contains(pos);
    }

    /** A SimpleContainer that runs a callback whenever it is marked changed. */
    private static class SavingContainer extends SimpleContainer {
        private Runnable onChange = () -> {
        };

        SavingContainer(int size) {
            super(size);
        }

        @Override
        public void setChanged() {
            super.setChanged();
            onChange.run();
        }
    }

    public SimpleContainer getContainer(Level level) {
        if (container == null) {
            // Sized by type, and only the first maxSlots stored stacks are loaded. The next
            // saveMenuContainer call replaces the list with just the container's slots.
            SavingContainer fresh = new SavingContainer(type.maxSlots);
            for (int i = 0; i < Math.min(storedBrews.size(), fresh.getContainerSize()); i++) {
                fresh.setItem(i, storedBrews.get(i).copy());
            }
            // The callback is installed after the items are placed, so the setItem calls above run
            // the no-op default instead of saving.
            fresh.onChange = () -> {
                saveMenuContainer(fresh);
                // level is captured from the first getContainer call, so every later save marks
                // that level's data dirty.
                BarrelSaveData.get(level).setDirty();
            };
            container = fresh;
        }
        return container;
    }

    /** The live container if it exists (no lazy load), otherwise null. */
    public SimpleContainer getContainerIfCreated() {
        return container;
    }

    /**
     * Replaces storedBrews with copies of every slot, empty ones included, so the list length
     * becomes the container size.
     */
    public void saveMenuContainer(SimpleContainer source) {
        storedBrews.clear();
        for (int i = 0; i < source.getContainerSize(); i++) {
            storedBrews.add(source.getItem(i).copy());
        }
    }

    public void dropContents(Level level) {
        List<ItemStack> items = new ArrayList<>();
        // Once the container exists it is the current copy; otherwise storedBrews is used.
        if (container != null) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                items.add(container.getItem(i).copy());
            }
        } else {
            for (ItemStack stack : storedBrews) {
                items.add(stack.copy());
            }
        }
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                // Each non-empty stack drops at the centre of the anchor block.
                Containers.dropItemStack(level, anchorPos.getX() + 0.5, anchorPos.getY() + 0.5,
                        anchorPos.getZ() + 0.5, stack);
            }
        }
        // Both copies are cleared after dropping, so a second call drops nothing.
        storedBrews.clear();
        if (container != null) {
            container.clearContent();
        }
    }

    public BarrelShapes.BarrelType getType() {
        return type;
    }

    public int getWoodId() {
        return woodId;
    }

    public void setWoodId(int woodId) {
        this.woodId = woodId;
    }

    public List<ItemStack> getStoredBrews() {
        return storedBrews;
    }

    public Set<BlockPos> getOccupiedPositions() {
        return occupiedPositions;
    }

    public BlockPos getAnchorPos() {
        return anchorPos;
    }

    public long getLastAgedTime() {
        return lastAgedTime;
    }

    public void setLastAgedTime(long lastAgedTime) {
        this.lastAgedTime = lastAgedTime;
    }
}
