// Stand-in for the game: loads the mod as the game's loader does, once per run.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final IEventBus MOD_BUS = new EventBus();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static String modId;

    /**
     * Reads the mod id from the mods.toml, constructs the @Mod class of that id with its mod bus
     * and container, registers its @EventBusSubscriber classes on the game bus, creates the
     * registry entries and fills the creative tabs.
     */
    public static synchronized void load() throws Exception {
        if (modId != null) {
            return;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        String id;
        try (InputStream in = toml.openStream()) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) {
                throw new IllegalStateException("No modId in " + toml);
            }
            id = m.group(1);
        }
        Language.load(id);
        for (Class<?> type : classesBeside(loader, toml)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) {
                construct(type, id);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(id)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        // RegisterEvent is posted for these four registries only, whereas NeoForge posts one for
        // every registry.
        for (var registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.CREATIVE_MODE_TAB)) {
            MOD_BUS.post(new RegisterEvent(registry));
        }
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().keySet()) {
            var key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, tab);
            TABS.put(key, MOD_BUS.post(new BuildCreativeModeTabContentsEvent(key)).getContents());
        }
        modId = id;
    }

    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs() {
        return TABS;
    }

    /** Every class compiled into the folder that holds the mods.toml, in name order, not yet initialised. */
    private static List<Class<?>> classesBeside(ClassLoader loader, URL toml) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(root::relativize).map(Path::toString).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name, false, loader));
        }
        return classes;
    }

    private static void construct(Class<?> type, String id) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> p = constructor.getParameterTypes()[i];
            // Any other parameter type, such as Dist, gets null here, whereas NeoForge supplies a
            // Dist and fails on parameter types it does not support.
            args[i] = p == IEventBus.class ? MOD_BUS : p == ModContainer.class ? new ModContainer(id) : null;
        }
        constructor.newInstance(args);
    }
}
