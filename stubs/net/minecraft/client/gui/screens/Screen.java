// Stand-in for the host (Minecraft's client): an open menu.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
