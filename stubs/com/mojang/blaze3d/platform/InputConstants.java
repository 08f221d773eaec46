// Stand-in for the host (Mojang's blaze3d): key codes and their names.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            return new Key(this, keyCode);
        }
    }

    public record Key(Type type, int value) {
        /** GLFW codes of printable keys are their characters, so F (70) is named "F". */
        public Component getDisplayName() {
            return Component.literal(Character.toString(value));
        }
    }
}
