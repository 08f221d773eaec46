// Stand-in for the host (Minecraft's client): a fixed-width font, 6 pixels a character and 9-pixel lines.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return 6 * text.getString().length();
    }
}
