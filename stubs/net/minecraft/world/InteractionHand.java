// Stand-in for the host (Minecraft): the hand that is used.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
