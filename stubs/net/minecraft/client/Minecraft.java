// Stand-in for the host (Minecraft's client): its state, a GUI frame and the keyboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public Level level;
    public HitResult hitResult;
    public Screen screen;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window(1920, 1080, 4);

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Presses (down) or releases a key: the mappings bound to it follow, then InputEvent.Key is posted. */
    public void keyPress(int keyCode, boolean down) {
        InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey().equals(key)) {
                mapping.setDown(down);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** One GUI frame; returns what was drawn after the game's own GUI. */
    public GuiGraphics renderGui() {
        return NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics())).getGuiGraphics();
    }
}
