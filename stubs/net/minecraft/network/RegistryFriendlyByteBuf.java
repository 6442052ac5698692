// Stand-in for the game: a network buffer, here a queue of written strings.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class RegistryFriendlyByteBuf {
    private final Deque<String> data = new ArrayDeque<>();

    public void writeUtf(String text) {
        data.addLast(text);
    }

    public String readUtf() {
        return data.removeFirst();
    }
}
