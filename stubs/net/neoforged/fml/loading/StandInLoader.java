// Stand-in for the host (FML's loader): starts one game and loads the mod that the classpath's metadata declares.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class StandInLoader {
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final Path configDir;

    private StandInLoader(String modId, Path gameDir) {
        this.container = new ModContainer(modId);
        this.configDir = gameDir.resolve("config");
    }

    /** Starts a new game on the given side, with its files under gameDir, and loads the mod into it. */
    public static StandInLoader load(Dist dist, Path gameDir) throws Exception {
        FMLEnvironment.dist = dist;
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        PayloadRegistrar.PLAY_TO_SERVER.clear();
        if (dist == Dist.CLIENT) {
            new Minecraft();
        }
        ClassLoader classLoader = StandInLoader.class.getClassLoader();
        URL metadata = classLoader.getResource("META-INF/neoforge.mods.toml");
        List<Config> mods = new TomlParser().parse(metadata).get("mods");
        // Only the first mods entry is loaded, whereas FML loads every entry in the file.
        String modId = mods.get(0).get("modId");
        StandInLoader loader = new StandInLoader(modId, gameDir);
        try (Reader lang = new InputStreamReader(classLoader.getResourceAsStream(
                "assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(lang,
                    new TypeToken<Map<String, String>>() { }.getType()));
        }
        Path classes = Path.of(metadata.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Only this exact constructor is accepted, whereas FML also takes other
                    // combinations of bus, container and side.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(loader.modBus, loader.container);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? loader.modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
        loader.modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            loader.modBus.post(new RegisterKeyMappingsEvent());
        }
        loader.readConfigs(ModConfigEvent.Loading::new);
        return loader;
    }

    /** Reads each config file again, as when it changes on disk. */
    public void reloadConfigs() {
        readConfigs(ModConfigEvent.Reloading::new);
    }

    private void readConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : container.getConfigs()) {
            // A missing file leaves every value at its default and nothing is written, whereas
            // NeoForge creates the file with the defaults.
            config.getSpec().acceptConfig(new TomlParser().parse(configDir.resolve(config.getFileName()),
                    FileNotFoundAction.READ_NOTHING));
            modBus.post(event.apply(config));
        }
    }
}
