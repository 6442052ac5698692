/*
 * Stores the positions of sealing tables for one level as saved data, written as a list of block
 * positions under "Tables". get returns the level's stored instance and creates it if it is
 * absent; add and remove mark it dirty so that the level storage saves the change.
 */
package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class SealingTableSaveData extends SavedData {

    private static final Codec<SealingTableSaveData> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                            BlockPos.CODEC.listOf().fieldOf("Tables").forGetter(SealingTableSaveData::toList))
                    .apply(instance, SealingTableSaveData::new));

    public static final SavedDataType<SealingTableSaveData> TYPE =
            new SavedDataType<>(Identifier.fromNamespaceAndPath("brewery_port", "sealing_tables"),
                    SealingTableSaveData::new, CODEC, DataFixTypes.LEVEL);

    private final Set<BlockPos> tables = new HashSet<>();

    public SealingTableSaveData() {
    }

    private SealingTableSaveData(List<BlockPos> positions) {
        // Immutable copies keep the set's hashes stable if a caller later changes a mutable
        // position.
        for (BlockPos pos : positions) tables.add(pos.immutable());
    }

    private List<BlockPos> toList() {
        return new ArrayList<>(tables);
    }

    public static SealingTableSaveData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getDataStorage().computeIfAbsent(TYPE);
        }
        // Levels that are not server levels get a throwaway empty instance, and changes made to it
        // are never saved.
        return new SealingTableSaveData();
    }

    public boolean contains(BlockPos pos) {
        return tables.contains(pos);
    }

    public void add(BlockPos pos) {
        tables.add(pos.immutable());
        setDirty();
    }

    public void remove(BlockPos pos) {
        // The data is marked dirty only when a position was actually present.
        if (tables.remove(pos)) setDirty();
    }

    public Set<BlockPos> all() {
        // Returns the live set; callers that remove entries while looping copy it first, as the
        // tick cleanup does.
        return tables;
    }
}
