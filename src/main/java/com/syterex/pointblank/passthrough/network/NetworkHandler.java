/*
 * Registers the mod's single client-to-server payload when NeoForge asks for payload handlers on
 * the mod bus, routing received packets to PassthroughInteractionPacket.handle. sendToServer is
 * the client-side entry point for sending one.
 */
package com.syterex.pointblank.passthrough.network;

import com.syterex.pointblank.passthrough.PassthroughMod;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = PassthroughMod.MODID, bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    /**
     * Version string given to the payload registrar; client and server register the same channel
     * under it.
     */
    private static final String PROTOCOL_VERSION = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // playToServer accepts this payload only in the client-to-server direction.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Enregistrer le packet CLIENT → SERVEUR
        registrar.playToServer(
                PassthroughInteractionPacket.TYPE,
                PassthroughInteractionPacket.STREAM_CODEC,
                (payload, context) -> PassthroughInteractionPacket.handle(payload, context)
        );

        PassthroughMod.LOGGER.info("Network packets registered successfully");
    }

    // Méthode simple pour envoyer un packet AU SERVEUR
    public static void sendToServer(PassthroughInteractionPacket packet) {
        // Only meaningful on a client connected to a server.
        PacketDistributor.sendToServer(packet);
    }
}
