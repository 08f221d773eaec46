// Stand-in for the host (Minecraft): a block with its properties; door, trapdoor and fence gate open on use.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class Block {
    private final BlockState defaultState;

    public Block(Property<?>... properties) {
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // Every door, trapdoor and gate toggles here; Minecraft leaves iron ones shut and also
        // plays a sound.
        if (!(this instanceof DoorBlock || this instanceof TrapDoorBlock || this instanceof FenceGateBlock)) {
            return InteractionResult.PASS;
        }
        level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.OPEN, !state.getValue(BlockStateProperties.OPEN)));
        return InteractionResult.SUCCESS;
    }
}
