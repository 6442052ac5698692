// Stand-in for the game: a particle tinted by a colour (channels 0-1).
package net.minecraft.core.particles;

public record ColorParticleOption(ParticleType<ColorParticleOption> type, float red, float green, float blue)
        implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float red, float green, float blue) {
        return new ColorParticleOption(type, red, green, blue);
    }

    @Override
    public String toString() {
        return String.format("%s #%02x%02x%02x", type, Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
    }
}
