// Stand-in for the game: the vanilla creative tabs the stand-in has.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /**
     * Only the combat tab exists here; the game has many more.
     */
    public static final ResourceKey<CreativeModeTab> COMBAT = register("combat", "Combat");

    private static ResourceKey<CreativeModeTab> register(String name, String title) {
        Identifier id = Identifier.parse(name);
        BuiltInRegistries.CREATIVE_MODE_TAB.register(id, CreativeModeTab.builder().title(Component.literal(title)).build());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
