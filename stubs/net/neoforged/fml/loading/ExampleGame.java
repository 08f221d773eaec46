// Stand-in for the host: a small world for the mod, and the README's example that plays its jobs once.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.lwjgl.glfw.GLFW;

public class ExampleGame {
    public static final TagKey<Block> DOORS = TagKey.create(Registries.BLOCK, ResourceLocation.parse("minecraft:doors"));
    public static final Block OAK_DOOR = BuiltInRegistries.BLOCK.register("minecraft:oak_door", new DoorBlock(), DOORS);
    public static final Block STONE = BuiltInRegistries.BLOCK.register("minecraft:stone", new Block());
    public static final Block CHEST = BuiltInRegistries.BLOCK.register("minecraft:chest",
            new Block(BlockStateProperties.FACING));
    public static final EntityType<Entity> ITEM_FRAME =
            BuiltInRegistries.ENTITY_TYPE.register("minecraft:item_frame", new EntityType<>());
    public static final BlockPos DOOR_POS = new BlockPos(10, 64, -3);
    public static final BlockPos STONE_POS = new BlockPos(11, 64, -3);
    public static final BlockPos CHEST_POS = new BlockPos(12, 64, -3);

    public final Level level = new Level();
    public final ServerPlayer player = new ServerPlayer(level, "Dev");
    public final Entity itemFrame = new Entity(ITEM_FRAME, level) { };

    /** The world, with the player near the blocks holding a weapon; a client shows this player and level. */
    public ExampleGame() {
        level.setBlockAndUpdate(DOOR_POS, OAK_DOOR.defaultBlockState());
        level.setBlockAndUpdate(STONE_POS, STONE.defaultBlockState());
        level.setBlockAndUpdate(CHEST_POS, CHEST.defaultBlockState());
        level.setBlockEntity(new BlockEntity(CHEST_POS));
        level.addFreshEntity(itemFrame);
        player.setPos(11.5, 64, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item("pointblank:rifle")));
        if (Minecraft.getInstance() != null) {
            Minecraft.getInstance().level = level;
            Minecraft.getInstance().player = player;
        }
    }

    public static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos, false);
    }

    /** The player's right-click on a block with what the main hand holds. */
    public InteractionResult rightClick(BlockPos pos) {
        return player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, hit(pos));
    }

    public boolean isOpen(BlockPos pos) {
        return level.getBlockState(pos).getValue(BlockStateProperties.OPEN);
    }

    /** Presses and releases the key, as a player's tap. */
    public static void tap(int keyCode) {
        Minecraft.getInstance().keyPress(keyCode, true);
        Minecraft.getInstance().keyPress(keyCode, false);
    }

    public static void main(String[] args) throws Exception {
        StandInLoader.load(Dist.CLIENT, Path.of("run"));
        ExampleGame game = new ExampleGame();
        Minecraft mc = Minecraft.getInstance();

        mc.hitResult = hit(DOOR_POS);
        System.out.println("GUI frame, looking at the door: " + mc.renderGui().drawn);
        System.out.println("Door open before F: " + game.isOpen(DOOR_POS));
        tap(GLFW.GLFW_KEY_F);
        System.out.println("Door open after F: " + game.isOpen(DOOR_POS));

        InteractionResult stone = game.rightClick(STONE_POS);
        System.out.println("Right-click on stone with the weapon: " + (stone == InteractionResult.FAIL ? "cancelled" : stone));

        mc.hitResult = new EntityHitResult(game.itemFrame);
        tap(GLFW.GLFW_KEY_F);
        System.out.println("Item frame used by: " + (game.itemFrame.interactedBy == null ? "nobody"
                : game.itemFrame.interactedBy.getName().getString()));
    }
}
