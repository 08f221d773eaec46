/*
 * Bootstraps the mod when the loader constructs it, handing in the mod event bus and container. It
 * registers the common config spec and a listener that drops InteractionManager's parsed-list
 * caches when that spec loads. It also registers the server-side event handlers and, on the
 * physical client only, the keybindings.
 */
package com.syterex.pointblank.passthrough;

import com.syterex.pointblank.passthrough.config.PassthroughConfig;
import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.events.server.ServerEventRegistry;
import com.syterex.pointblank.passthrough.input.ModKeybindings;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PassthroughMod.MODID)
public class PassthroughMod {
    public static final String MODID = "pointblank_passthrough_interaction";
    public static final Logger LOGGER = LoggerFactory.getLogger(PassthroughMod.class);

    public PassthroughMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Vic's Point Blank - passthrough interaction - Initializing");

        // Register config
        modContainer.registerConfig(ModConfig.Type.COMMON, PassthroughConfig.COMMON_SPEC);

        // Register config reload listener
        modEventBus.addListener(this::onConfigLoad);

        // Register server-side event handlers
        ServerEventRegistry.register(modEventBus);

        // Register client-side keybindings
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Runs only when the physical side is the client, so dedicated servers never register
            // keybindings.
            ModKeybindings.register(modEventBus);
        }

        LOGGER.info("Vic's Point Blank - passthrough interaction - Initialization complete");
    }

    private void onConfigLoad(ModConfigEvent event) {
        // Compares by reference against the single static spec, so config events for other specs
        // leave the caches alone. Clearing only nulls the sets; InteractionManager rebuilds them
        // from the new values on its next check.
        if (event.getConfig().getSpec() == PassthroughConfig.COMMON_SPEC) {
            LOGGER.info("Configuration loaded, clearing InteractionManager cache");
            InteractionManager.clearCache();
        }
    }
}
