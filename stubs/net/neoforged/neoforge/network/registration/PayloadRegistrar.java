// Stand-in for the host (NeoForge): keeps the codec and handler of each client-to-server payload.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** By payload type; the stand-in loader empties it for each new game. */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> PLAY_TO_SERVER = new HashMap<>();

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PLAY_TO_SERVER.put(type, new Registration<>(codec, handler));
        return this;
    }
}
