// Stand-in for the host (Minecraft): a block state property and the value a block starts with.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name, T defaultValue) {
}
