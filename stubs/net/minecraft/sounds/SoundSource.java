// Stand-in for the game: the volume groups of sounds.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
