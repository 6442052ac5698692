// Stand-in for the game: a stack of items with its data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /** Saved as {"id", "count", "components"}, with every set component that has a persistent codec. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::encode, ItemStack::decode);
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        if (stack.isEmpty()) {
            throw new IllegalStateException("Empty stack not allowed");
        }
        return encode(stack);
    }, json -> {
        ItemStack stack = decode(json);
        if (stack.isEmpty()) {
            throw new JsonParseException("Empty stack not allowed");
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public void grow(int amount) {
        count += amount;
    }

    public int getMaxStackSize() {
        // Reads the item's own size, so a stack-size component set on this stack has no effect,
        // unlike the game, which reads that component.
        return item.maxStackSize;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(getItem());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) (patch.containsKey(type) ? patch.get(type) : item.components.get(type));
    }

    /** Sets the component on this stack; null takes it off. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        // Null only drops this stack's own value, so an item default such as a food's CONSUMABLE
        // shows through again on get; the game's stack instead records a removal that keeps the
        // default hidden.
        return (T) (value == null ? patch.remove(type) : patch.put(type, value));
    }

    /** Uses up items, unless the entity has infinite materials (creative). */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    /** The custom name if set, else the item's own name for this stack. */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : item.getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonElement encode(ItemStack stack) {
        JsonObject json = new JsonObject();
        if (stack.isEmpty()) {
            return json;
        }
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        json.addProperty("count", stack.count);
        JsonObject components = new JsonObject();
        for (Map.Entry<DataComponentType<?>, Object> e : stack.patch.entrySet()) {
            Codec codec = e.getKey().codec();
            if (codec != null) {
                components.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), codec.encode(e.getValue()));
            }
        }
        json.add("components", components);
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack decode(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        if (!json.has("id")) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(json.get("id").getAsString()))
                .orElseThrow(() -> new JsonParseException("Unknown item " + json.get("id")));
        // A missing count field fails here, where the game's codec takes it as 1.
        ItemStack stack = new ItemStack(item, json.get("count").getAsInt());
        if (json.has("components")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("components").entrySet()) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse(e.getKey()))
                        .orElseThrow(() -> new JsonParseException("Unknown component " + e.getKey()));
                stack.patch.put(type, type.codec().decode(e.getValue()));
            }
        }
        return stack;
    }
}
