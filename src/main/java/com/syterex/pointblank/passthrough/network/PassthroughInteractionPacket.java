/*
 * Network payload asking the server to run one passthrough interaction, either on a block position
 * or on an entity id. The codec writes each field behind a presence flag so that either field can
 * be null. On the server, handle moves the work onto the main thread, requires a compatible
 * weapon, and dispatches to a block or an entity handler. Each handler checks InteractionManager
 * and grants ServerInteractionBlocker's temporary permission. It then performs the interaction and
 * revokes the permission in a finally block.
 */
package com.syterex.pointblank.passthrough.network;

import com.syterex.pointblank.passthrough.PassthroughMod;
import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.events.server.ServerInteractionBlocker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Both components are nullable; when both are set, only the block position is acted on.
 */
public record PassthroughInteractionPacket(
        BlockPos blockPos,
        Integer entityId
) implements CustomPacketPayload {

    // Le type du payload
    public static final Type<PassthroughInteractionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("pointblank_passthrough", "interaction"));

    // Le codec pour la sérialisation
    public static final StreamCodec<FriendlyByteBuf, PassthroughInteractionPacket> STREAM_CODEC =
            new StreamCodec<FriendlyByteBuf, PassthroughInteractionPacket>() {
                // Reads in exactly the order encode writes. A block-only packet reads true, a
                // block position, then false, and decodes with a null entityId.
                @Override
                public PassthroughInteractionPacket decode(FriendlyByteBuf buffer) {
                    boolean hasBlockPos = buffer.readBoolean();
                    BlockPos blockPos = hasBlockPos ? buffer.readBlockPos() : null;
                    boolean hasEntityId = buffer.readBoolean();
                    Integer entityId = hasEntityId ? buffer.readInt() : null;
                    return new PassthroughInteractionPacket(blockPos, entityId);
                }

                @Override
                public void encode(FriendlyByteBuf buffer, PassthroughInteractionPacket packet) {
                    // A null field costs only its one-byte false flag.
                    boolean hasBlockPos = packet.blockPos != null;
                    buffer.writeBoolean(hasBlockPos);
                    if (hasBlockPos) {
                        buffer.writeBlockPos(packet.blockPos);
                    }
                    boolean hasEntityId = packet.entityId != null;
                    buffer.writeBoolean(hasEntityId);
                    if (hasEntityId) {
                        buffer.writeInt(packet.entityId);
                    }
                }
            };

    // Implémentation obligatoire
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Gestion du packet côté SERVEUR
    public static void handle(PassthroughInteractionPacket packet, IPayloadContext context) {
        // enqueueWork defers the body to the main server thread, where reading and changing the
        // level is expected.
        context.enqueueWork(() -> {
            // The cast relies on this payload being registered for the server side only.
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) return;

            PassthroughMod.LOGGER.info("SERVER: Received passthrough interaction from {}",
                    player.getName().getString());

            // Vérifier si le joueur a une arme compatible
            if (!InteractionManager.hasCompatibleWeapon(player)) {
                PassthroughMod.LOGGER.warn("SERVER: Player {} tried passthrough without compatible weapon",
                        player.getName().getString());
                return;
            }

            // The block branch is checked first, so a packet carrying both fields never reaches
            // the entity handler; a packet with neither does nothing.
            if (packet.blockPos != null) {
                handleBlockInteraction(player, packet.blockPos);
            } else if (packet.entityId != null) {
                handleEntityInteraction(player, packet.entityId);
            }
        });
    }

    // Méthodes utilitaires côté SERVEUR
    private static void handleBlockInteraction(ServerPlayer player, BlockPos pos) {
        // A position out of the player's reach is dropped before the level is read there.
        if (!player.canInteractWithBlock(pos, 1.0)) return;
        BlockState blockState = player.level().getBlockState(pos);

        // Within reach, whether the position is acceptable is decided by canInteractWithBlock.
        if (!InteractionManager.canInteractWithBlock(player, player.level(), pos, blockState)) {
            PassthroughMod.LOGGER.warn("SERVER: Blocked unauthorized passthrough interaction at {}", pos);
            return;
        }

        PassthroughMod.LOGGER.info("SERVER: Executing passthrough block interaction at {}", pos);

        // Permettre temporairement l'interaction
        ServerInteractionBlocker.allowTemporaryInteraction(player.getUUID());

        try {
            // The synthetic hit is at the block's centre on the top face, whatever the player is
            // aiming at. For pos (10, 64, -3) this gives (10.5, 64.5, -2.5).
            Vec3 hitPos = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            BlockHitResult hitResult = new BlockHitResult(hitPos, Direction.UP, pos, false);

            // Logique d'interaction simplifiée
            InteractionResult result = blockState.useWithoutItem(player.level(), player, hitResult);
            // PASS means the block did not handle an empty-hand use, so the held item is tried on
            // the block through the game-mode path. That path can post RightClickBlock, where the
            // permission granted above lets it through.
            if (result == InteractionResult.PASS) {
                result = player.gameMode.useItemOn(player, player.level(),
                        player.getMainHandItem(), InteractionHand.MAIN_HAND, hitResult);
            }

            PassthroughMod.LOGGER.info("SERVER: Block interaction result: {}", result);

        } catch (Exception e) {
            // Only the exception message is logged; the permission is still revoked by the finally
            // block.
            PassthroughMod.LOGGER.warn("Block interaction failed: {}", e.getMessage());
        } finally {
            // Toujours révoquer l'autorisation temporaire
            ServerInteractionBlocker.revokeTemporaryInteraction(player.getUUID());
        }
    }

    /**
     * entityId arrives already unboxed, since handle calls this only when the packet's Integer is
     * non-null.
     */
    private static void handleEntityInteraction(ServerPlayer player, int entityId) {
        // The id is looked up only in the player's current level, so an id from another dimension
        // yields null.
        Entity entity = player.level().getEntity(entityId);
        if (entity == null) {
            PassthroughMod.LOGGER.warn("SERVER: Entity {} not found for interaction", entityId);
            return;
        }

        if (!InteractionManager.canInteractWithEntity(player, entity)) {
            PassthroughMod.LOGGER.warn("SERVER: Blocked unauthorized entity interaction with {}", entity.getType());
            return;
        }

        PassthroughMod.LOGGER.info("SERVER: Executing passthrough entity interaction with {}", entity.getType());
        // Grant and revoke bracket the interact call the same way as for blocks.
        ServerInteractionBlocker.allowTemporaryInteraction(player.getUUID());

        try {
            // The interaction is always made with the main hand.
            InteractionResult result = entity.interact(player, InteractionHand.MAIN_HAND);
            PassthroughMod.LOGGER.info("SERVER: Entity interaction result: {}", result);
        } catch (Exception e) {
            PassthroughMod.LOGGER.warn("Entity interaction failed: {}", e.getMessage());
        } finally {
            ServerInteractionBlocker.revokeTemporaryInteraction(player.getUUID());
        }
    }
}
