// Stand-in for the host (Minecraft): block states, block entities and entities by numeric id.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions give null, unlike Minecraft, which gives air.
        return blocks.get(pos);
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Only stores; Minecraft also updates neighbours and clients.
        blocks.put(pos, state);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }
}
