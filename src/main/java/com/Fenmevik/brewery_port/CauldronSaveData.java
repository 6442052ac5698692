package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World-attached store of every active cauldron brew, keyed by position.
 */
public class CauldronSaveData extends SavedData {

    // One entry per active cauldron position in save data.
    public record Entry(BlockPos pos, CauldronData data) {
        /**
         * Stored as a list of pos/data pairs because the codec writes a list, not a map keyed by
         * position.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockPos.CODEC.fieldOf("pos").forGetter(Entry::pos),
                CauldronData.MAP_CODEC.codec().fieldOf("data").forGetter(Entry::data)).apply(i, Entry::new));
    }

    private static final Codec<CauldronSaveData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Entry.CODEC.listOf().fieldOf("Cauldrons")
                    .forGetter(CauldronSaveData::toEntries)).apply(i, CauldronSaveData::new));

    /**
     * computeIfAbsent uses the no-arg constructor when the level has no saved file yet.
     */
    public static final SavedDataType<CauldronSaveData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("brewery_port", "cauldron_persistence"),
            CauldronSaveData::new,
            CODEC,
            DataFixTypes.LEVEL);

    private final Map<BlockPos, CauldronData> cauldronMap = new HashMap<>();

    public CauldronSaveData() {
    }

    public CauldronSaveData(List<Entry> entries) {
        // Keys are made immutable so a mutable position passed in later cannot change a map key in
        // place.
        for (Entry e : entries)
            this.cauldronMap.put(e.pos().immutable(), e.data());
    }

    private List<Entry> toEntries() {
        List<Entry> list = new ArrayList<>();
        for (Map.Entry<BlockPos, CauldronData> e : cauldronMap.entrySet()) {
            list.add(new Entry(e.getKey(), e.getValue()));
        }
        return list;
    }

    public Map<BlockPos, CauldronData> getCauldronMap() {
        return cauldronMap;
    }

    /**
     * Client levels get a fresh, detached empty store each call; writes to it are never saved or
     * seen again.
     */
    public static CauldronSaveData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getDataStorage().computeIfAbsent(TYPE);
        }
        return new CauldronSaveData(); // fallback for client-side calls
    }

    /**
     * Resolves the brew tracked at {@code pos}, validating it along the way.
     * Returns null if nothing is registered there, if the block is no longer a
     * water cauldron, or if its fill level rose above the last level seen.
     */
    public static CauldronData find(Level level, BlockPos pos) {
        // Only the server store is authoritative, so client calls always see no brew.
        if (!(level instanceof ServerLevel)) {
            return null;
        }
        CauldronSaveData saveData = get(level);
        // Lookups use an immutable key so they match the immutable keys stored on insert and load.
        BlockPos key = pos.immutable();
        CauldronData data = saveData.cauldronMap.get(key);
        if (data == null) {
            return null;
        }
        BlockState state = level.getBlockState(key);
        if (!state.is(Blocks.WATER_CAULDRON)) {
            // cauldron is gone—remove it so it doesn't stay in the dataset
            saveData.cauldronMap.remove(key);
            saveData.setDirty();
            return null;
        }
        int blockLevel = state.getValue(LayeredCauldronBlock.LEVEL);
        // A higher level than last seen means water was added, which resets the brew; equal levels
        // keep it unchanged.
        if (blockLevel > data.getLastFillLevel()) {
            // cauldron was refilled, so the old brew is stale
            saveData.cauldronMap.remove(key);
            saveData.setDirty();
            return null;
        }
        // Tracking only ever lowers the stored level, so any later rise is detected as a refill.
        if (blockLevel < data.getLastFillLevel()) {
            // bottle dipped—update the info (never above what an earlier tick saw)
            data.setLastFillLevel(blockLevel);
            saveData.setDirty();
        }
        return data;
    }

    /**
     * Finds active brew data for this cauldron or creates it.
     */
    public static CauldronData getOrCreate(Level level, BlockPos pos) {
        CauldronData data = find(level, pos);
        if (data != null) {
            return data;
        }
        data = new CauldronData();
        // Seeding with the current fill level means a new brew starts valid at this height.
        data.setLastFillLevel(level.getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
        CauldronSaveData saveData = get(level);
        saveData.cauldronMap.put(pos.immutable(), data);
        saveData.setDirty();
        return data;
    }

    /** Marks the level's cauldron data dirty. */
    public static void setDirty(Level level) {
        if (level instanceof ServerLevel) {
            get(level).setDirty();
        }
    }

    // Fully removes this brew from the stored data.
    public static void clearCauldron(Level level, BlockPos pos) {
        // Works on any level, but on a client it edits a detached store and has no lasting effect.
        CauldronSaveData saveData = get(level);
        if (saveData.cauldronMap.remove(pos.immutable()) != null) {
            saveData.setDirty();
        }
    }
}
