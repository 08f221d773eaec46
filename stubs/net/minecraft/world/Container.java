// Stand-in for the host (Minecraft): something with an inventory.
package net.minecraft.world;

public interface Container {
}
