/*
 * Tests the mod's rules on which blocks and entities it lets through, which held item counts as a
 * weapon, how the server treats each packet, the packet's wire format, and how long a one-use pass
 * lasts. The test blocks and entity types are registered once in static fields. Each has a state
 * property, a menu or container interface, a base class, a block entity or a use override that
 * auto-detection is expected to notice. Each block check places its block at a fresh x, so no two
 * checks in one test share a position.
 */
package com.syterex.pointblank.passthrough;

import static net.neoforged.fml.loading.ExampleGame.CHEST;
import static net.neoforged.fml.loading.ExampleGame.DOOR_POS;
import static net.neoforged.fml.loading.ExampleGame.OAK_DOOR;
import static net.neoforged.fml.loading.ExampleGame.STONE;
import static net.neoforged.fml.loading.ExampleGame.STONE_POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.events.server.ServerInteractionBlocker;
import com.syterex.pointblank.passthrough.network.PassthroughInteractionPacket;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class RulesTest extends LoadedModTest {
    /**
     * A plain block with no properties; allowed() gives it a block entity, and that is the only
     * thing that marks it as interactive.
     */
    static final Block SAFE = block("test:safe", new Block());
    static final Block HATCH = block("test:hatch", new Block(BlockStateProperties.OPEN));
    static final Block SWITCH = block("test:switch", new Block(BlockStateProperties.POWERED));
    static final Block BUNK = block("test:bunk", new Block(BlockStateProperties.OCCUPIED));
    /**
     * Carries the same FACING property as OBSERVER, yet the auto-detection test expects this block
     * allowed and the observer refused, so the property alone can't decide.
     */
    static final Block CRAFTING_TABLE = block("test:crafting_table", new Block(BlockStateProperties.FACING));
    static final Block OBSERVER = block("test:observer", new Block(BlockStateProperties.FACING));
    /**
     * Has no properties and no interface, yet auto-detection is expected to allow it.
     */
    static final Block LEVER = block("test:lever", new Block());
    static final Block TERMINAL = block("test:terminal", new MenuBlock());
    /**
     * Counts calls to CRANK's use method; the auto-detection test needs it to stay 0, so judging a
     * block must never use it.
     */
    static int crankTurns;
    static final Block CRANK = block("test:crank", new Block() {
        @Override
        public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                BlockHitResult hitResult) {
            crankTurns++;
            return InteractionResult.SUCCESS;
        }
    });

    static class MenuBlock extends Block implements MenuProvider {
    }

    static class Kiosk extends Entity implements MenuProvider {
        Kiosk(EntityType<?> type, Level level) {
            super(type, level);
        }
    }

    static class Crate extends Entity implements Container {
        Crate(EntityType<?> type, Level level) {
            super(type, level);
        }
    }

    static class Cart extends AbstractMinecart {
        Cart(EntityType<?> type, Level level) {
            super(type, level);
        }
    }

    private static Block block(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(id, block);
    }

    private static <T extends Entity> EntityType<T> type(String id) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>());
    }

    /**
     * Each allowed(Block) call takes the next x: 100, then 101, and so on, all at y 64 and z 0.
     */
    private int nextX = 100;

    /** Places the block on its own and asks the rules; a safe gets a block entity. */
    private boolean allowed(Block block) {
        BlockPos pos = new BlockPos(nextX++, 64, 0);
        game.level.setBlockAndUpdate(pos, block.defaultBlockState());
        // Only SAFE gets a block entity.
        if (block == SAFE) {
            game.level.setBlockEntity(new BlockEntity(pos));
        }
        return InteractionManager.canInteractWithBlock(game.player, game.level, pos, block.defaultBlockState());
    }

    private boolean allowed(Entity entity) {
        return InteractionManager.canInteractWithEntity(game.player, entity);
    }

    @Test
    void forbiddenIdsAndTagsWinOverAllowed() throws Exception {
        // Every entry is in both lists and auto-detection is off, so only the forbidden list can
        // decide, and it refuses both the id and the tag.
        configure("""
                allowed_blocks = ["minecraft:stone", "#minecraft:doors"]
                forbidden_blocks = ["minecraft:stone", "#minecraft:doors"]
                enable_auto_detection = false
                """);
        assertFalse(allowed(STONE));
        assertFalse(allowed(OAK_DOOR));
    }

    @Test
    void invalidEntriesAreSkippedAndTheOthersStillApply() throws Exception {
        // Uppercase letters and spaces fail the id pattern. The valid entries are still expected
        // to apply: stone and the doors tag are allowed, and the chest is forbidden.
        configure("""
                allowed_blocks = ["Not Valid:id", "#Not Valid:tag", "minecraft:stone", "#minecraft:doors"]
                forbidden_blocks = ["Not Valid:id", "minecraft:chest"]
                """);
        assertTrue(allowed(STONE));
        assertTrue(allowed(OAK_DOOR));
        assertFalse(allowed(CHEST));
    }

    @Test
    void withoutAutoDetectionAnUnlistedBlockIsRefused() throws Exception {
        // Neither block is listed, so with auto-detection off both are refused, even SAFE with its
        // block entity.
        configure("enable_auto_detection = false");
        assertFalse(allowed(LEVER));
        assertFalse(allowed(SAFE));
    }

    @Test
    void autoDetectionLetsEachInteractiveKindOfBlockThroughAndRefusesPlainOnes() {
        // The failure message names the block by its registry id.
        for (Block block : List.of(SAFE, HATCH, SWITCH, BUNK, CRAFTING_TABLE, LEVER, TERMINAL, CRANK)) {
            assertTrue(allowed(block), BuiltInRegistries.BLOCK.getKey(block).toString());
        }
        assertFalse(allowed(OBSERVER));
        assertFalse(allowed(STONE));
        // 0 proves that checking CRANK never ran its use method.
        assertEquals(0, crankTurns);
    }

    @Test
    void forbiddenEntityWinsOverAllowed() throws Exception {
        configure("forbidden_entities = [\"minecraft:item_frame\"]");
        assertFalse(allowed(game.itemFrame));
    }

    @Test
    void autoDetectionLetsEachInteractiveKindOfEntityThroughAndRefusesAPlainLivingOne() {
        Level level = game.level;
        // One of each kind: menu provider, container, minecart, boat, horse, a bare Entity
        // registered as test:painting, an animal and a villager. The zombie, a plain LivingEntity,
        // is expected to be refused.
        List<Entity> interactive = List.of(
                new Kiosk(type("test:kiosk"), level),
                new Crate(type("test:crate"), level),
                new Cart(type("test:rail_car"), level),
                new Boat(type("test:raft"), level),
                new AbstractHorse(type("test:steed"), level) { },
                new Entity(type("test:painting"), level) { },
                new Animal(type("test:cow"), level) { },
                new AbstractVillager(type("test:npc"), level) { });
        for (Entity entity : interactive) {
            assertTrue(allowed(entity), entity.getType().toString());
        }
        assertFalse(allowed(zombie()));
    }

    @Test
    void weaponIsAnItemWhoseIdContainsALowerCasedConfiguredEntry() throws Exception {
        // The default main-hand item is a weapon. An empty hand is not, and minecraft:stick is not
        // until "STICK" is listed, which the test expects to be lower-cased and matched as a part
        // of the item id.
        assertTrue(InteractionManager.hasCompatibleWeapon(game.player));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertFalse(InteractionManager.hasCompatibleWeapon(game.player));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item("minecraft:stick")));
        assertFalse(InteractionManager.hasCompatibleWeapon(game.player));
        configure("compatible_weapon_mods = [\"STICK\"]");
        assertTrue(InteractionManager.hasCompatibleWeapon(game.player));
    }

    @Test
    void serverDoesNothingForARefusedPacketAndUsesOnlyTheBlockWhenBothAreSet() throws Exception {
        // A door far along z; the server refuses the packet for it, so the door stays shut.
        BlockPos farDoor = new BlockPos(10, 64, 300);
        game.level.setBlockAndUpdate(farDoor, OAK_DOOR.defaultBlockState());
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(farDoor, null));
        assertFalse(game.isOpen(farDoor));

        // With only a weapon mod listed that doesn't match the held item, the packet is refused
        // and the door stays shut.
        configure("compatible_weapon_mods = [\"othermod\"]");
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(DOOR_POS, null));
        assertFalse(game.isOpen(DOOR_POS));

        configure("forbidden_blocks = [\"minecraft:oak_door\"]");
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(DOOR_POS, null));
        assertFalse(game.isOpen(DOOR_POS));

        // An empty section keeps nothing from the earlier settings. Packets with entity id -1 or
        // no target change nothing visible, and a packet naming both the door and the item frame
        // uses only the door.
        configure("");
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(null, -1));
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(null, null));
        PacketDistributor.sendToServer(new PassthroughInteractionPacket(DOOR_POS, game.itemFrame.getId()));
        assertTrue(game.isOpen(DOOR_POS));
        assertNull(game.itemFrame.interactedBy);
    }

    @Test
    void wireFormatRoundTripsANegativePositionAndAnEntityId() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Negative coordinates and a large negative z check that signs survive encoding; the
        // record's equality compares the decoded position and id.
        PassthroughInteractionPacket packet = new PassthroughInteractionPacket(new BlockPos(-5, -60, -300000), 42);
        PassthroughInteractionPacket.STREAM_CODEC.encode(buffer, packet);
        assertEquals(packet, PassthroughInteractionPacket.STREAM_CODEC.decode(buffer));
    }

    @Test
    @SuppressWarnings("unchecked")
    void leftClickLeavesThePassAndAnOldPassIsIgnored() throws Exception {
        UUID id = game.player.getUUID();
        ServerInteractionBlocker.allowTemporaryInteraction(id);
        // A left click is refused even with a pass, and it does not use up the pass: the right
        // click after it gets PASS.
        assertFalse(game.player.gameMode.handleBlockBreakAction(STONE_POS));
        assertEquals(InteractionResult.PASS, game.rightClick(STONE_POS));

        // Reaches the private map of passes by reflection; it maps a player's UUID to a time in
        // milliseconds. The right click above used up the pass, and putting it back as 5001 ms old
        // makes the next right click fail.
        Field passes = ServerInteractionBlocker.class.getDeclaredField("TEMPORARILY_ALLOWED");
        passes.setAccessible(true);
        ((Map<UUID, Long>) passes.get(null)).put(id, System.currentTimeMillis() - 5001);
        assertEquals(InteractionResult.FAIL, game.rightClick(STONE_POS));
    }
}
