// Stand-in for the host (NeoForge): the connection between the client and the server of one game.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** The client's player is the server's player in the stand-in game. */
    public static void sendToServer(CustomPacketPayload payload) {
        receiveOnServer((ServerPlayer) Minecraft.getInstance().player, payload);
    }

    /** Encodes the payload, decodes a new one from the bytes and hands it to its registered handler. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receiveOnServer(ServerPlayer sender, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PLAY_TO_SERVER.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}
