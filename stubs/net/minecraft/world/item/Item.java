// Stand-in for the game: an item type with its default components, name and tooltip.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize;
    private final String descriptionId;

    public Item(Properties properties) {
        // A missing id throws IllegalStateException here; the game's check throws
        // NullPointerException with the same message.
        if (properties.id == null) {
            throw new IllegalStateException("Item id not set");
        }
        this.components = properties.components;
        this.maxStackSize = properties.maxStackSize;
        this.descriptionId = "item." + properties.id.location().getNamespace() + "." + properties.id.location().getPath();
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The name the game shows for a stack of this item. */
    public Component getName(ItemStack stack) {
        return Component.translatable(descriptionId);
    }

    /** Adds the tooltip lines shown under the name. */
    public void appendHoverText(ItemStack stack, TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private int maxStackSize = 64;
        private ResourceKey<Item> id;

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
