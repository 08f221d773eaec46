// Stand-in for the host (Minecraft): something that opens a menu.
package net.minecraft.world;

public interface MenuProvider {
}
