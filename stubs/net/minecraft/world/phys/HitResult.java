// Stand-in for the host (Minecraft): what the crosshair is on.
package net.minecraft.world.phys;

public abstract class HitResult {
}
