/*
 * Keeps each player's drunkenness and accumulated drink quality in one SavedData attached to the
 * overworld, so the values are shared across dimensions and persist with the world. On save the
 * map is flattened into a list of id, drunkenness and quality rows under "Players", and loading
 * rebuilds the map from those rows.
 */
package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Persistent drunkenness and drink quality per player. */
public class DrunkSaveData extends SavedData {
    /**
     * quality holds the quality summed over all drunkenness points, not an average.
     */
    public static class DrunkData {
        public int drunkenness;
        public int quality;

        public DrunkData(int drunkenness, int quality) {
            this.drunkenness = drunkenness;
            this.quality = quality;
        }

        /** Returns the average quality per point of drunkenness, rounded. */
        public int getQuality() {
            // With no drunkenness there is nothing to divide by, so the raw total is returned;
            // otherwise drunkenness 30 and quality 210 give 7.
            if (drunkenness <= 0) return quality;
            return Math.round((float) quality / drunkenness);
        }

        /**
         * Removes amount points plus the matching share of total quality, keeping the average
         * about the same: 30/210 drained by 10 becomes 20/140, still 7. Returns true once
         * drunkenness is zero or below.
         */
        public boolean drain(int amount) {
            if (drunkenness > 0) {
                quality -= getQuality() * amount;
            }
            drunkenness -= amount;
            return drunkenness <= 0;
        }
    }

    /**
     * Serialized form of one map entry.
     */
    private record Row(UUID id, int drunkenness, int quality) {
        static final Codec<Row> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(Row::id),
                Codec.INT.fieldOf("drunkenness").forGetter(Row::drunkenness),
                Codec.INT.fieldOf("quality").forGetter(Row::quality)
        ).apply(i, Row::new));
    }

    private static final Codec<DrunkSaveData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Row.CODEC.listOf().fieldOf("Players").forGetter(DrunkSaveData::toRows)
    ).apply(i, DrunkSaveData::new));

    /**
     * Stored under brewery_port:drunk_players; the no-argument constructor supplies an empty
     * instance when nothing is saved yet.
     */
    public static final SavedDataType<DrunkSaveData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("brewery_port", "drunk_players"),
            DrunkSaveData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final Map<UUID, DrunkData> players = new HashMap<>();

    public DrunkSaveData() {}

    private DrunkSaveData(List<Row> rows) {
        for (Row row : rows) {
            players.put(row.id(), new DrunkData(row.drunkenness(), row.quality()));
        }
    }

    private List<Row> toRows() {
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<UUID, DrunkData> entry : players.entrySet()) {
            rows.add(new Row(entry.getKey(), entry.getValue().drunkenness, entry.getValue().quality));
        }
        return rows;
    }

    // Drunkenness is stored globally rather than per dimension.
    public static DrunkSaveData get(MinecraftServer server) {
        // Always reads the overworld's storage, so every dimension sees the same instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns null for players without an entry, whereas getOrCreate inserts a 0/0 entry.
     */
    public DrunkData find(UUID id) { return players.get(id); }

    public DrunkData getOrCreate(UUID id) {
        return players.computeIfAbsent(id, ignored -> new DrunkData(0, 0));
    }

    public void remove(UUID id) { players.remove(id); }

    /**
     * Hands out the map itself, not a copy.
     */
    public Map<UUID, DrunkData> all() { return players; }
}
