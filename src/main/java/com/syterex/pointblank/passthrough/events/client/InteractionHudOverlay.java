package com.syterex.pointblank.passthrough.events.client;

import com.syterex.pointblank.passthrough.config.PassthroughConfig;
import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.input.ModKeybindings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Client-only overlay. ModKeybindings.register puts it on the NeoForge game bus, and its handler
 * is static so the class itself can be registered.
 */
@OnlyIn(Dist.CLIENT)
public class InteractionHudOverlay {
    
    // Configuration de l'affichage
    private static final int TEXT_COLOR = 0xFFFFFF;
    /**
     * ARGB value: the 0x80 alpha byte makes the black backing about half transparent.
     */
    private static final int BACKGROUND_COLOR = 0x80000000; // Semi-transparent black
    private static final int BACKGROUND_PADDING = 4;
    
    /**
     * This runs after the vanilla GUI is drawn each frame, so the hint appears on top of it.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Vérifier si l'affichage du HUD est activé
        if (!PassthroughConfig.SHOW_INTERACTION_HUD.get()) {
            return;
        }
        
        Minecraft mc = Minecraft.getInstance();
        
        // Ne pas afficher dans les menus, ni sans joueur ou monde chargé
        if (mc.player == null || mc.level == null || mc.screen != null) {
            return;
        }
        
        // Vérifier si le joueur peut interagir à travers
        if (!InteractionManager.canPerformPassthroughInteraction()) {
            return;
        }
        
        // Obtenir la touche configurée
        String keyName = ModKeybindings.getInteractKeyDisplayName();
        
        // Créer le texte traduit
        Component hintText = Component.translatable("pointblank_passthrough.interaction.hint", keyName);
        
        GuiGraphics guiGraphics = event.getGuiGraphics();
        
        // Calculer la position (centré horizontalement, sous le centre de l'écran)
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        
        int textWidth = mc.font.width(hintText);
        int textHeight = mc.font.lineHeight;
        
        // Centred horizontally. For example, a 480x270 scaled screen and a 100-pixel text give
        // x=190 and y=165. With a 9-pixel line height, the backing then spans x 186..294 and y
        // 161..178.
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight / 2 + 30; // 30 pixels en dessous du centre
        
        // Dessiner le fond
        guiGraphics.fill(
            x - BACKGROUND_PADDING,
            y - BACKGROUND_PADDING,
            x + textWidth + BACKGROUND_PADDING,
            y + textHeight + BACKGROUND_PADDING,
            BACKGROUND_COLOR
        );
        
        // Dessiner le texte
        guiGraphics.drawString(
            mc.font,
            hintText,
            x,
            y,
            TEXT_COLOR
        );
    }
}
