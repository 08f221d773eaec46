/*
 * Before each test, JUnit supplies a new empty game directory, the mod is loaded into it as a
 * client, and a new example game is built, so every test gets its own loader and game. writeConfig
 * puts an [interaction] TOML section into the mod's config file in that directory. configure also
 * reloads the configs, which a loaded mod needs before it sees a change. zombie() adds a plain
 * living entity of the shared zombie type to the level and returns it.
 */
package com.syterex.pointblank.passthrough;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ExampleGame;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a new game with the mod loaded as a client into the example world. */
abstract class LoadedModTest {
    /**
     * Static, so it is registered once when the class loads, and every zombie() call in every test
     * uses this one type with the id minecraft:zombie.
     */
    static final EntityType<LivingEntity> ZOMBIE = BuiltInRegistries.ENTITY_TYPE.register("minecraft:zombie", new EntityType<>());

    @TempDir
    Path gameDir;
    StandInLoader loader;
    ExampleGame game;

    @BeforeEach
    void loadClient() throws Exception {
        loader = StandInLoader.load(Dist.CLIENT, gameDir);
        game = new ExampleGame();
    }

    /** Writes the [interaction] section of the mod's config file. */
    void writeConfig(String interaction) throws IOException {
        Path file = gameDir.resolve("config/pointblank_passthrough_interaction-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[interaction]\n" + interaction);
    }

    void configure(String interaction) throws IOException {
        writeConfig(interaction);
        loader.reloadConfigs();
    }

    LivingEntity zombie() {
        LivingEntity zombie = new LivingEntity(ZOMBIE, game.level) { };
        game.level.addFreshEntity(zombie);
        return zombie;
    }
}
