// Stand-in for the host (Minecraft): what a use did; PASS means nothing.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS, FAIL
}
