// Stand-in for the host (Minecraft's client): a named action bound to a key, rebindable.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * The name and category are dropped here, unlike Minecraft's KeyMapping, which keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** Each press also queues one click for consumeClick. */
    public void setDown(boolean down) {
        if (down) {
            clickCount++;
        }
        isDown = down;
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }
}
