package com.syterex.pointblank.passthrough.events.server;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public class ServerEventRegistry {

    public static void register(IEventBus modEventBus) {
        // Enregistrer le bloqueur d'interaction avec priorité élevée
        NeoForge.EVENT_BUS.register(ServerInteractionBlocker.class);
    }
}
