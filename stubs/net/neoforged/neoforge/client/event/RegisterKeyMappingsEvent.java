// Stand-in for the host (NeoForge): posted on the mod bus of a client; a registered mapping gets key presses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        Minecraft.getInstance().keyMappings.add(key);
    }
}
