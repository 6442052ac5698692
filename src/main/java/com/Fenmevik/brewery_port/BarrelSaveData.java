/*
 * Keeps every barrel of a server world in one saved-data object, holding them in a list that is
 * written to disk and in a map from packed block position to barrel for lookups by position.
 * Static helpers resolve the instance for a level, so callers never hold it. Each mutation goes
 * through addInternal or removeInternal so the list and the index stay in step, and is followed by
 * setDirty so the world save picks it up. On a non-server level get returns a fresh empty
 * instance, so lookups there find nothing and additions are not kept.
 */
package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** World-level persistence for all barrels, with a position index for fast lookup. */
public class BarrelSaveData extends SavedData {
    /**
     * Only the barrel list is persisted; the index is rebuilt from each barrel's occupied
     * positions when the list constructor runs on load.
     */
    private static final Codec<BarrelSaveData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            BarrelState.CODEC.listOf().fieldOf("Barrels").forGetter(BarrelSaveData::getBarrels)
    ).apply(inst, BarrelSaveData::new));

    public static final SavedDataType<BarrelSaveData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("brewery_port", "barrel_persistence"),
            BarrelSaveData::new,
            BarrelSaveData.CODEC,
            DataFixTypes.LEVEL
    );

    private final List<BarrelState> barrels = new ArrayList<>();
    /**
     * Keyed by BlockPos.asLong; if two barrels register the same position, the later put wins.
     */
    private final Map<Long, BarrelState> index = new HashMap<>();

    public BarrelSaveData() {
    }

    public BarrelSaveData(List<BarrelState> loaded) {
        for (BarrelState barrel : loaded) {
            addInternal(barrel);
        }
    }

    public List<BarrelState> getBarrels() {
        return barrels;
    }

    private void addInternal(BarrelState barrel) {
        barrels.add(barrel);
        for (BlockPos pos : barrel.getOccupiedPositions()) {
            index.put(pos.asLong(), barrel);
        }
    }

    private void removeInternal(BarrelState barrel) {
        barrels.remove(barrel);
        for (BlockPos pos : barrel.getOccupiedPositions()) {
            // The value-checked remove leaves an entry alone when another barrel has since claimed
            // that position, so removing one barrel never unindexes another.
            index.remove(pos.asLong(), barrel);
        }
    }

    public static BarrelSaveData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            // computeIfAbsent loads the data through TYPE's codec or creates it with the
            // no-argument constructor, and hands back the same instance on later calls.
            return serverLevel.getDataStorage().computeIfAbsent(TYPE);
        }
        return new BarrelSaveData();
    }

    public static BarrelState getBarrelStateAt(Level level, BlockPos pos) {
        return get(level).index.get(pos.asLong());
    }

    /**
     * Returns true at the first position already in the index; an empty collection gives false.
     */
    public static boolean overlapsExisting(Level level, Collection<BlockPos> positions) {
        BarrelSaveData data = get(level);
        for (BlockPos pos : positions) {
            if (data.index.containsKey(pos.asLong())) {
                return true;
            }
        }
        return false;
    }

    public static void add(Level level, BarrelState barrel) {
        BarrelSaveData data = get(level);
        data.addInternal(barrel);
        data.setDirty();
    }

    public static void removeAndDrop(ServerLevel level, BarrelState barrel) {
        // Players with the barrel open have their menus closed first, so no menu keeps editing the
        // container once its contents are dropped and it is unindexed.
        if (barrel.getContainerIfCreated() != null) {
            for (ServerPlayer player : BarrelAging.getViewers(level, barrel.getContainerIfCreated())) {
                player.closeContainer();
            }
        }
        barrel.dropContents(level);

        BarrelSaveData data = get(level);
        data.removeInternal(barrel);
        data.setDirty();
    }
}
