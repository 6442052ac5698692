package com.Fenmevik.brewery_port;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Drives cauldron brews forward in game time:
 * every configured minute interval: advance boil time;
 * every configured particle interval: emit brew particles.
 */
@EventBusSubscriber(modid = "brewery_port")
public class CauldronTicker {

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level))
            return;
        if (!BreweryConfig.cauldronEnabled)
            return;
        long time = level.getGameTime();
        // Intervals come from config and are used as modulo divisors, so they must be above zero.
        boolean particleTick = BreweryConfig.cauldronParticles
                && time % BreweryConfig.cauldronParticleTicks == 0;
        boolean minuteTick = time % BreweryConfig.cauldronMinuteTicks == 0;
        // cheap early-out: only run on minute ticks, particle ticks, or every
        // 5th tick for validation
        if (!minuteTick && !particleTick && time % 5 != 0)
            return;

        CauldronSaveData saveData = CauldronSaveData.get(level);
        if (saveData.getCauldronMap().isEmpty())
            return;
        boolean dirty = false;

        // Iterates over a copy because find() can remove entries from the map during the loop.
        for (BlockPos pos : new ArrayList<>(saveData.getCauldronMap().keySet())) {
            CauldronData data = saveData.getCauldronMap().get(pos);
            if (data == null)
                continue;
            // Unloaded positions skip find(), since reading their block state would report a
            // missing cauldron and purge a valid brew.
            if (!level.hasChunkAt(pos)) {
                // Unloaded chunks can't be validated — minutes still accrue.
                if (minuteTick) {
                    data.incrementBoilTime();
                    dirty = true;
                }
                continue; // no particles into unloaded chunks
            }

            // find() also purges entries whose cauldron vanished or was refilled.
            data = CauldronSaveData.find(level, pos);
            if (data == null)
                continue;
            // With requireHeat off every loaded cauldron counts as heated, so boil time and
            // particles never pause.
            boolean heated = !BreweryConfig.requireHeat || CauldronEvents.isHeated(level, pos);
            if (minuteTick && heated) {
                data.incrementBoilTime();
                dirty = true;
            }
            // Particles need ingredients, since an empty brew has nothing to tint.
            if (particleTick && heated && !data.getIngredients().isEmpty())
                spawnBrewParticles(level, pos, data);
        }

        // Marked dirty once per pass rather than per cauldron; find() marks its own removals.
        if (dirty)
            saveData.setDirty();
    }

    /**
     * Emits tinted particles from the live liquid surface.
     * Color comes from the brew's time-keyed particle track.
     */
    private static void spawnBrewParticles(ServerLevel level, BlockPos pos, CauldronData data) {
        BlockState state = level.getBlockState(pos);
        int liquidLevel = state.getValue(LayeredCauldronBlock.LEVEL);
        // Follow the real liquid surface.
        double y = pos.getY() + (6 + 3 * liquidLevel) / 16.0 + 0.05;

        int color = CauldronRecipeManager.particleColor(data.getIngredientCounts(), data.getBoilTime());

        // Unpacks a 0xRRGGBB int into 0–1 channels; any alpha bits are ignored.
        float red = ((color >> 16) & 0xFF) / 255f;
        float green = ((color >> 8) & 0xFF) / 255f;
        float blue = (color & 0xFF) / 255f;

        level.sendParticles(
                ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, red, green, blue),
                pos.getX() + 0.5, y, pos.getZ() + 0.5,
                3, 0.25, 0.0, 0.25, 0.02);
    }
}
