package com.Fenmevik.brewery_port;

import com.mojang.logging.LogUtils;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumables;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The mod ID passed here must match the string in the mods.toml file.
 */
@Mod(Brewery_Port.MODID)
public class Brewery_Port {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "brewery_port";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold Blocks which will all be registered under the "brewery_port" namespace
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "brewery_port" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "brewery_port" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    // Create a Deferred Register to hold Data Components Types which will all be registered under the "brewery_port" namespace
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);
    // Create a Deferred Register to hold Data Components which will all be registered under the "brewery_port" namespace
    public static final DeferredRegister.DataComponents DATA_COMPONENTS_REGISTRAR = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MODID);

    /**
     * The component is both persistent and network-synchronized, so its value is saved with the
     * item and also sent to clients. Both codecs must describe the same data.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BrewComponent>> BREW_DATA_COMPONENT = DATA_COMPONENTS_REGISTRAR.registerComponentType(
        "brew_data",
        builder -> builder
            .persistent(BrewComponent.CODEC)
            .networkSynchronized(BrewComponent.STREAM_CODEC)
    );

    /**
     * The item ID has to be set on the Properties before the item is constructed, and it must
     * match the name "brew_bottle" used in the registration below.
     */
    private static final ResourceKey<Item> BREW_BOTTLE_KEY = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath(MODID, "brew_bottle"));

    /**
     * Each bottle stacks to 1 because every bottle carries its own brew data. The consumable
     * component lets the bottle be drunk like a potion.
     */
    public static final DeferredHolder<Item, BrewItem> BREW_BOTTLE = ITEMS.register("brew_bottle", () -> new BrewItem(
        new Item.Properties()
            .stacksTo(1)
            .setId(BREW_BOTTLE_KEY)
            .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build())
    ));

    // Creates a creative tab with the id "brewery_port:example_tab" for the brew bottle, that is placed after the combat tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register("example_tab", () ->
        CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.brewery_port"))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> new ItemStack(BREW_BOTTLE.get()))
            .build());

    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public Brewery_Port(IEventBus modEventBus, ModContainer modContainer) {
        // Register the Deferred Registers to the mod event bus so data components and blocks get registered
        DATA_COMPONENTS_REGISTRAR.register(modEventBus);
        // Each deferred register must be attached to the mod bus inside this constructor. If a
        // register is left out, its entries are never created and the get() calls for them fail.
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so data component types get registered
        DATA_COMPONENT_TYPES.register(modEventBus);

        // Register the item to a creative tab
        modEventBus.addListener(this::addCreative);

        // Register this class for game events such as the server starting
        NeoForge.EVENT_BUS.register(this);
    }

    // Add the brew bottle to the mod's creative tab
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The tab is compared by key identity against this mod's own tab, so the bottle only
        // appears in that tab.
        if (event.getTabKey() == EXAMPLE_TAB.key()) {
            event.accept(BREW_BOTTLE.get());
        }
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // This log line runs on the game bus. The config itself is loaded by BreweryConfig's own
        // server-starting listener, not here.
        LOGGER.info("HELLO from server starting");
    }
}
