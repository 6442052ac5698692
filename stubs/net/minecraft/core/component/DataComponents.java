// Stand-in for the game: the vanilla data component types the mod uses.
package net.minecraft.core.component;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            Codec.STRING.xmap(Component::literal, Component::getString));
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);
    /**
     * Only a custom colour int is saved here; the game saves potion contents as a potion id or an
     * object with potion, colour, effects and name.
     */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents",
            Codec.INT.xmap(color -> new PotionContents(Optional.empty(), Optional.of(color), List.of(), Optional.empty()),
                    contents -> contents.customColor().orElse(-1)));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", Codec.BOOL);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data",
            Codec.FLOAT.listOf().xmap(floats -> new CustomModelData(floats, List.of(), List.of(), List.of()), CustomModelData::floats));

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.parse(name),
                DataComponentType.<T>builder().persistent(codec).build());
    }
}
