// Stand-in for the game: an entry that a DeferredRegister creates when the loader registers.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> key() {
        return key;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Registry<R> registry, Supplier<? extends T> factory) {
        // This keeps the object the registry returned, whereas NeoForge's holder looks its key up
        // in the registry itself.
        value = registry.register(key.location(), factory.get());
    }
}
