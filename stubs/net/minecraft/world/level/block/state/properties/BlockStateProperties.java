// Stand-in for the host (Minecraft): the block state properties that the mod's rules test for.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final Property<Boolean> OPEN = new Property<>("open", false);
    public static final Property<Boolean> POWERED = new Property<>("powered", false);
    public static final Property<Boolean> OCCUPIED = new Property<>("occupied", false);
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);
}
