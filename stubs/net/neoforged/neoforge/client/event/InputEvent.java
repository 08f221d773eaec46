// Stand-in for the host (NeoForge): posted on the game bus after a key is pressed or released.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
