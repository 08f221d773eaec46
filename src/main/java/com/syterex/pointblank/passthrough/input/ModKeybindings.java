/*
 * Defines a client-only key mapping, bound to F by default, that triggers a passthrough
 * interaction. It also wires the listeners that drive it. register must receive the mod event bus
 * so that the mapping is registered during RegisterKeyMappingsEvent, while key presses and the HUD
 * overlay are handled on the game bus. Each press is turned into one call to InteractionManager
 * once its conditions are met. The overlay reads the current key name from here.
 */
package com.syterex.pointblank.passthrough.input;

import com.mojang.blaze3d.platform.InputConstants;
import com.syterex.pointblank.passthrough.PassthroughMod;
import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.events.client.InteractionHudOverlay;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class ModKeybindings {

    /**
     * The translation key and category appear in the controls screen, where players can rebind it
     * away from GLFW_KEY_F.
     */
    public static final KeyMapping PASSTHROUGH_INTERACT = new KeyMapping(
            "key.pointblank_passthrough.interact",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F,
            "key.categories.pointblank"
    );
    /**
     * Must be called before mod-bus registration events fire, or the mapping listener is added too
     * late.
     */
    public static void register(IEventBus modEventBus) {
        // Enregistrer les keybindings sur le bus mod
        modEventBus.addListener(ModKeybindings::onRegisterKeyMappings);

        // Enregistrer le listener pour les inputs sur le bus jeu
        NeoForge.EVENT_BUS.addListener(ModKeybindings::onKeyInput);

        // Enregistrer l'overlay
        NeoForge.EVENT_BUS.register(InteractionHudOverlay.class);

        PassthroughMod.LOGGER.info("Keybindings and HUD overlay registered successfully");
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(PASSTHROUGH_INTERACT);
        // Logs the default key, not the key the player may have rebound it to.
        PassthroughMod.LOGGER.info("Key mappings registered: Interact={}",
                PASSTHROUGH_INTERACT.getDefaultKey().getDisplayName().getString());
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // consumeClick returns true once per pending click and decrements the count, so one press
        // yields one interaction even though key events also fire on release.
        if (PASSTHROUGH_INTERACT.consumeClick()) {
            handlePassthroughInteraction();
        }
    }
    private static void handlePassthroughInteraction() {

        // Any exception is logged and swallowed so it does not escape into the input event
        // dispatch.
        try {
            PassthroughMod.LOGGER.info("=== PASSTHROUGH INTERACTION TRIGGERED ===");

            // The conditions are checked again at press time, because the HUD hint may have been
            // drawn under different conditions.
            if (!InteractionManager.canPerformPassthroughInteraction()) {
                PassthroughMod.LOGGER.info("Cannot perform passthrough interaction - conditions not met");
                return;
            }

            PassthroughMod.LOGGER.info("Conditions met, performing interaction...");
            InteractionManager.performPassthroughInteraction();
            PassthroughMod.LOGGER.info("Interaction completed");

        } catch (Exception e) {
            PassthroughMod.LOGGER.error("Error during passthrough interaction", e);
        }
    }
    /**
     * Vérifie si la touche d'interaction est actuellement enfoncée.
     */
    public static boolean isPassthroughKeyPressed() {
        // Reports whether the key is held right now, unlike consumeClick, which counts discrete
        // presses.
        return PASSTHROUGH_INTERACT.isDown();
    }

    public static String getInteractKeyDisplayName() {
        // Reflects the current, possibly rebound key in translated form, which is what the HUD
        // hint shows.
        return PASSTHROUGH_INTERACT.getTranslatedKeyMessage().getString();
    }
}
