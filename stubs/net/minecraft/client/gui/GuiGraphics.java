// Stand-in for the host (Minecraft's client): records what is drawn instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d color %08X", minX, minY, maxX, maxY, color));
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d color %06X", text.getString(), x, y, color));
    }
}
