/*
 * Keeps a per-player, single-use permission that lets one passthrough interaction get past this
 * mod's own click and interaction checks. The packet handler grants it just before it runs a block
 * or entity interaction and revokes it in a finally block. The right-click and entity listeners
 * consume a valid permission and return without cancelling. Otherwise they ask InteractionManager
 * and cancel the event when it refuses. Left clicks never look at the permission. Permissions live
 * in a ConcurrentHashMap keyed by player UUID and valued by the grant time in milliseconds.
 */
package com.syterex.pointblank.passthrough.events.server;

import com.syterex.pointblank.passthrough.PassthroughMod;
import com.syterex.pointblank.passthrough.core.InteractionManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerInteractionBlocker {

    // Map pour tracker les autorisations temporaires
    private static final Map<UUID, Long> TEMPORARILY_ALLOWED = new ConcurrentHashMap<>();
    /**
     * Lifetime of a permission in milliseconds, so five seconds, measured against
     * System.currentTimeMillis.
     */
    private static final long TEMPORARY_PERMISSION_TIMEOUT = 5000;
    
    /**
     * A repeated grant overwrites the stored timestamp, which restarts the five-second window
     * rather than stacking permissions.
     */
    public static void allowTemporaryInteraction(UUID playerId) {
        TEMPORARILY_ALLOWED.put(playerId, System.currentTimeMillis());
        PassthroughMod.LOGGER.info("SERVER: Temporary interaction allowed for player {}", playerId);
    }
    /**
     * Removing a player with no entry does nothing, so revoking twice (once by a listener, once by
     * the packet handler's finally) is harmless.
     */
    public static void revokeTemporaryInteraction(UUID playerId) {
        TEMPORARILY_ALLOWED.remove(playerId);
    }
    
    /**
     * Expired entries are removed lazily, only when they are checked here. With a grant at t=1000,
     * a check at 6000 gives a gap of 5000, which is not greater than the timeout, so it is still
     * valid; a check at 6001 removes it and returns false.
     */
    private static boolean hasValidTemporaryPermission(UUID playerId) {
        Long permissionTime = TEMPORARILY_ALLOWED.get(playerId);
        if (permissionTime == null) return false;
        
        if (System.currentTimeMillis() - permissionTime > TEMPORARY_PERMISSION_TIMEOUT) {
            TEMPORARILY_ALLOWED.remove(playerId);
            return false;
        }
        
        return true;
    }
    
    /**
     * Runs at the highest priority so the mod decides before normal-priority listeners on the same
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // An event that another listener has already cancelled is left alone.
        if (event.isCanceled()) {
            return;
        }
        
        // Left clicks skip the temporary permission entirely and always go through
        // InteractionManager's block rule.
        if (!InteractionManager.canInteractWithBlock(
            event.getEntity(),
            event.getLevel(),
            event.getPos(),
            event.getLevel().getBlockState(event.getPos()))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.isCanceled()) {
            return;
        }
        
        // SI le joueur a une permission temporaire valide → AUTORISER
        if (hasValidTemporaryPermission(event.getEntity().getUUID())) {
            // The permission is spent on the first event that sees it, so a later event for the
            // same player in the same window falls back to the normal check.
            PassthroughMod.LOGGER.info("SERVER: Allowing passthrough interaction for player {}",
                    event.getEntity().getName().getString());

            // Consommer la permission (une seule utilisation)
            revokeTemporaryInteraction(event.getEntity().getUUID());

            return;
        }

        // SINON, vérifier normalement
        if (!InteractionManager.canInteractWithBlock(
                event.getEntity(),
                event.getLevel(),
                event.getPos(),
                event.getLevel().getBlockState(event.getPos()))) {
            // Cancelling here stops the right click whenever InteractionManager rejects this
            // player, position and block state.
            event.setCanceled(true);
        }
    }

    /**
     * Same permission-then-rule logic as right clicks, but the rule is the entity check against
     * the event's target.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.isCanceled()) {
            return;
        }
        
        // SI le joueur a une permission temporaire valide → AUTORISER
        if (hasValidTemporaryPermission(event.getEntity().getUUID())) {
            PassthroughMod.LOGGER.info("SERVER: Allowing passthrough entity interaction for player {}",
                    event.getEntity().getName().getString());
            
            // Consommer la permission (une seule utilisation)
            revokeTemporaryInteraction(event.getEntity().getUUID());
            
            return;
        }
        
        // SINON, vérifier normalement
        if (!InteractionManager.canInteractWithEntity(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /**
     * When this event and EntityInteract both fire for one action, whichever runs first consumes
     * the permission and the other gets the normal entity check.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.isCanceled()) {
            return;
        }
        
        // SI le joueur a une permission temporaire valide → AUTORISER
        if (hasValidTemporaryPermission(event.getEntity().getUUID())) {
            PassthroughMod.LOGGER.info("SERVER: Allowing passthrough specific entity interaction for player {}",
                    event.getEntity().getName().getString());
            
            // Consommer la permission (une seule utilisation)
            revokeTemporaryInteraction(event.getEntity().getUUID());
            
            return;
        }
        
        // SINON, vérifier normalement
        if (!InteractionManager.canInteractWithEntity(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
        }
    }
}
