// Stand-in for the host (Minecraft): opens and closes on use (see Block).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {
    public DoorBlock() {
        super(BlockStateProperties.OPEN);
    }
}
