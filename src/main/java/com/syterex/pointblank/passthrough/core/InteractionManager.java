/*
 * Client-side rules that decide whether a player holding a weapon from a listed mod may still use
 * the block or entity under the crosshair. performPassthroughInteraction reads the current target
 * and sends a PassthroughInteractionPacket to the server when canInteractWithBlock or
 * canInteractWithEntity agrees. Both checks run in a fixed order: forbidden lists, allow lists,
 * allowed block tags, then optional auto-detection. Auto-detection looks at block entities, state
 * properties, id substrings, class types and finally reflection. Plain ids from the config lists
 * are parsed into four static sets on first use and kept until clearCache nulls them, while tag
 * entries are re-read from the config on every call.
 */
package com.syterex.pointblank.passthrough.core;

import com.syterex.pointblank.passthrough.PassthroughMod;
import com.syterex.pointblank.passthrough.config.PassthroughConfig;
import com.syterex.pointblank.passthrough.network.NetworkHandler;
import com.syterex.pointblank.passthrough.network.PassthroughInteractionPacket;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Manages interaction logic and validation with automatic detection
 */
@OnlyIn(Dist.CLIENT)
public class InteractionManager {

    // Cached collections for performance
    private static Set<ResourceLocation> CACHED_ALLOWED_BLOCKS = null;
    /**
     * A null set means it has not been built yet. The update methods fill a set only while it is
     * null, and clearCache resets all four, so config changes reach the checks on the next call.
     */
    private static Set<ResourceLocation> CACHED_FORBIDDEN_BLOCKS = null;
    private static Set<ResourceLocation> CACHED_ALLOWED_ENTITIES = null;
    private static Set<ResourceLocation> CACHED_FORBIDDEN_ENTITIES = null;

    /**
     * Builds each block set lazily from the config and keeps only non-tag entries. A malformed id
     * is logged and skipped, so one bad entry does not stop the rest of the list from loading.
     */
    private static void updateCachedBlocks() {
        if (CACHED_ALLOWED_BLOCKS == null) {
            CACHED_ALLOWED_BLOCKS = new HashSet<>();
            for (String blockName : PassthroughConfig.ALLOWED_BLOCKS.get()) {
                if (!blockName.startsWith("#")) { // Skip tags for direct caching
                    try {
                        // An entry without a namespace, such as 'oak_door', parses into the
                        // minecraft namespace. Characters outside the id alphabet make parse
                        // throw, and the catch turns that into a warning.
                        CACHED_ALLOWED_BLOCKS.add(ResourceLocation.parse(blockName));
                    } catch (Exception e) {
                        PassthroughMod.LOGGER.warn("Invalid block name in config: {}", blockName);
                    }
                }
            }
        }

        // Tag entries in forbidden_blocks are skipped here and checked per call by isInForbiddenTag.
        if (CACHED_FORBIDDEN_BLOCKS == null) {
            CACHED_FORBIDDEN_BLOCKS = new HashSet<>();
            for (String blockName : PassthroughConfig.FORBIDDEN_BLOCKS.get()) {
                if (!blockName.startsWith("#")) {
                    try {
                        CACHED_FORBIDDEN_BLOCKS.add(ResourceLocation.parse(blockName));
                    } catch (Exception e) {
                        PassthroughMod.LOGGER.warn("Invalid forbidden block name in config: {}", blockName);
                    }
                }
            }
        }
    }

    /**
     * Entity sets are built the same lazy way, but every entry is parsed as an id, so an entry
     * starting with '#' fails to parse and is only logged.
     */
    private static void updateCachedEntities() {
        if (CACHED_ALLOWED_ENTITIES == null) {
            CACHED_ALLOWED_ENTITIES = new HashSet<>();
            for (String entityName : PassthroughConfig.ALLOWED_ENTITIES.get()) {
                try {
                    CACHED_ALLOWED_ENTITIES.add(ResourceLocation.parse(entityName));
                } catch (Exception e) {
                    PassthroughMod.LOGGER.warn("Invalid entity name in config: {}", entityName);
                }
            }
        }

        if (CACHED_FORBIDDEN_ENTITIES == null) {
            CACHED_FORBIDDEN_ENTITIES = new HashSet<>();
            for (String entityName : PassthroughConfig.FORBIDDEN_ENTITIES.get()) {
                try {
                    CACHED_FORBIDDEN_ENTITIES.add(ResourceLocation.parse(entityName));
                } catch (Exception e) {
                    PassthroughMod.LOGGER.warn("Invalid forbidden entity name in config: {}", entityName);
                }
            }
        }
    }

    /**
     * Only nulls the four sets; the next check rebuilds them from whatever the config holds at
     * that time. PassthroughMod calls this when the common spec's config event fires.
     */
    public static void clearCache() {
        CACHED_ALLOWED_BLOCKS = null;
        CACHED_FORBIDDEN_BLOCKS = null;
        CACHED_ALLOWED_ENTITIES = null;
        CACHED_FORBIDDEN_ENTITIES = null;
    }

    /**
     * Check if the current context allows passthrough interactions
     */
    public static boolean canPerformPassthroughInteraction() {
        // Query on the current client target with no side effects. It returns false when there is
        // no player, level or hit result, or when the main hand holds no listed weapon. Unlike
        // canInteractWithBlock, it never answers true for an unarmed player.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.hitResult == null) {
            return false;
        }

        // Check if player has compatible weapon
        if (!hasCompatibleWeapon(mc.player)) {
            return false;
        }

        // Check if looking at interactable block/entity
        if (mc.hitResult instanceof BlockHitResult blockHit) {
            // Blocks are judged by the state the client level currently holds at the hit position.
            BlockPos pos = blockHit.getBlockPos();
            BlockState state = mc.level.getBlockState(pos);
            return isBlockInteractiveWithWeapon(mc.player, mc.level, pos, state);
        } else if (mc.hitResult instanceof EntityHitResult entityHit) {
            // Entity targets go straight to the entity check; any other hit result type falls
            // through to false.
            return isEntityInteractiveWithWeapon(mc.player, entityHit.getEntity());
        }

        return false;
    }

    /**
     * Enhanced block interaction check with automatic detection
     */
    private static boolean isBlockInteractiveWithWeapon(Player player, Level level, BlockPos pos, BlockState state) {
        // Uses the same decision order as canInteractWithBlock: forbidden ids and tags, allowed
        // ids, allowed tags, then auto-detection. It skips logging and the no-weapon shortcut
        // because the caller has already checked the weapon. Keep the two methods in step, or
        // their answers can disagree.
        ResourceLocation blockId = getBlockId(state.getBlock());

        // Must run before either block set is read, since after clearCache both are null until
        // rebuilt here.
        updateCachedBlocks();

        // Check forbidden blocks first
        if (CACHED_FORBIDDEN_BLOCKS.contains(blockId) || isInForbiddenTag(state)) {
            return false;
        }

        // Check config whitelist
        if (CACHED_ALLOWED_BLOCKS.contains(blockId)) {
            return true;
        }

        // Check tag whitelist
        for (String configEntry : PassthroughConfig.ALLOWED_BLOCKS.get()) {
            if (configEntry.startsWith("#")) {
                try {
                    ResourceLocation tagLocation = ResourceLocation.parse(configEntry.substring(1));
                    TagKey<Block> tag = TagKey.create(Registries.BLOCK, tagLocation);
                    if (state.is(tag)) {
                        return true;
                    }
                } catch (Exception e) {
                    PassthroughMod.LOGGER.warn("Invalid tag in config: {}", configEntry);
                }
            }
        }

        // Auto-detection if enabled
        if (PassthroughConfig.ENABLE_AUTO_DETECTION.get()) {
            return isBlockAutomaticallyInteractive(player, level, pos, state);
        }

        return false;
    }

    /**
     * Enhanced entity interaction check with automatic detection
     */
    private static boolean isEntityInteractiveWithWeapon(Player player, Entity entity) {
        // Uses the same order as canInteractWithEntity but without logging or the weapon check.
        // Entities have no tag step, only exact ids and then auto-detection.
        ResourceLocation entityId = getEntityId(entity);

        updateCachedEntities();

        // Check forbidden entities first
        if (CACHED_FORBIDDEN_ENTITIES.contains(entityId)) {
            return false;
        }

        // Check config whitelist
        if (CACHED_ALLOWED_ENTITIES.contains(entityId)) {
            return true;
        }

        // Auto-detection if enabled
        if (PassthroughConfig.ENABLE_AUTO_DETECTION.get()) {
            return isEntityAutomaticallyInteractive(entity);
        }

        return false;
    }

    /**
     * Perform the passthrough interaction
     */
    public static void performPassthroughInteraction() {
        // Sends at most one packet per call. A block packet carries the position with a null
        // entity id, and an entity packet carries a null position with the id from getId.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.hitResult == null) {
            return;
        }

        if (mc.hitResult instanceof BlockHitResult blockHit) {
            BlockPos pos = blockHit.getBlockPos();
            BlockState state = mc.level.getBlockState(pos);

            // canInteractWithBlock answers true when no listed weapon is held, so a packet is sent
            // for unarmed players as well.
            if (canInteractWithBlock(mc.player, mc.level, pos, state)) {
                debugLog("Sending block interaction packet for: {}", pos);
                NetworkHandler.sendToServer(new PassthroughInteractionPacket(pos, null));
            }
        } else if (mc.hitResult instanceof EntityHitResult entityHit) {
            Entity entity = entityHit.getEntity();

            if (canInteractWithEntity(mc.player, entity)) {
                debugLog("Sending entity interaction packet for: {}", entity.getId());
                // getId is the numeric runtime id of this entity instance, not its registry id.
                NetworkHandler.sendToServer(new PassthroughInteractionPacket(null, entity.getId()));
            }
        }
    }

    /**
     * Enhanced block interaction validation with auto-detection
     */
    public static boolean canInteractWithBlock(Player player, Level level, BlockPos pos, BlockState state) {
        // Because this returns true for unarmed players, every rule below restricts only players
        // holding a listed weapon.
        if (!hasCompatibleWeapon(player)) {
            debugLog("No compatible weapon, allowing normal interaction");
            return true; // No weapon, allow normal interaction
        }

        ResourceLocation blockId = getBlockId(state.getBlock());
        debugLog("Checking interaction for block: {}", blockId);

        updateCachedBlocks();

        // Check forbidden blocks first
        if (CACHED_FORBIDDEN_BLOCKS.contains(blockId) || isInForbiddenTag(state)) {
            debugLog("Block {} is forbidden", blockId);
            return false;
        }

        // Check config whitelist
        if (CACHED_ALLOWED_BLOCKS.contains(blockId)) {
            debugLog("Block {} is explicitly allowed", blockId);
            return true;
        }

        // Check tag whitelist
        for (String configEntry : PassthroughConfig.ALLOWED_BLOCKS.get()) {
            if (configEntry.startsWith("#")) {
                try {
                    ResourceLocation tagLocation = ResourceLocation.parse(configEntry.substring(1));
                    TagKey<Block> tag = TagKey.create(Registries.BLOCK, tagLocation);
                    if (state.is(tag)) {
                        debugLog("Block {} matches tag {}", blockId, configEntry);
                        return true;
                    }
                } catch (Exception e) {
                    PassthroughMod.LOGGER.warn("Invalid tag in config: {}", configEntry);
                }
            }
        }

        // Auto-detection if enabled
        if (PassthroughConfig.ENABLE_AUTO_DETECTION.get()) {
            if (isBlockAutomaticallyInteractive(player, level, pos, state)) {
                debugLog("Block {} detected as automatically interactive", blockId);
                return true;
            }
        }

        debugLog("Block {} interaction blocked by default", blockId);
        return false; // Block by default
    }

    /**
     * Scans forbidden_blocks for '#' entries on every call, re-parsing each tag. Plain ids in that
     * list are handled by CACHED_FORBIDDEN_BLOCKS instead, and an empty list gives false.
     */
    private static boolean isInForbiddenTag(BlockState state) {
        for (String configEntry : PassthroughConfig.FORBIDDEN_BLOCKS.get()) {
            if (configEntry.startsWith("#")) {
                try {
                    if (state.is(TagKey.create(Registries.BLOCK, ResourceLocation.parse(configEntry.substring(1))))) {
                        return true;
                    }
                } catch (Exception e) {
                    PassthroughMod.LOGGER.warn("Invalid forbidden tag in config: {}", configEntry);
                }
            }
        }
        return false;
    }

    /**
     * Core logic for detecting if a block is interactive
     */
    private static boolean isBlockAutomaticallyInteractive(Player player, Level level, BlockPos pos, BlockState state) {
        // Check if block has a BlockEntity (usually indicates interactivity)
        if (level.getBlockEntity(pos) != null) {
            // Checks stop at the first hit, with reflection tried last. Any block entity at the
            // position counts, whatever its kind.
            debugLog("Block has BlockEntity - likely interactive");
            return true;
        }

        // Check for common interactive properties
        if (hasInteractiveProperties(state)) {
            debugLog("Block has interactive properties");
            return true;
        }

        // Check for known interactive block types
        if (isKnownInteractiveType(state)) {
            debugLog("Block is known interactive type");
            return true;
        }

        // Test if block responds to use action
        if (testBlockInteraction(player, level, pos, state)) {
            debugLog("Block responds to interaction test");
            return true;
        }

        return false;
    }

    /**
     * Any state with OPEN, POWERED or OCCUPIED counts outright. FACING alone is not enough and
     * also needs the id path to contain chest, furnace, table or bench. A thrown exception is
     * swallowed and gives false.
     */
    private static boolean hasInteractiveProperties(BlockState state) {
        try {
            // Check for open/closed state
            if (state.hasProperty(BlockStateProperties.OPEN)) {
                return true;
            }

            // Check for powered state (buttons, levers)
            if (state.hasProperty(BlockStateProperties.POWERED)) {
                return true;
            }

            // Check for facing (containers, machines)
            if (state.hasProperty(BlockStateProperties.FACING)) {
                Block block = state.getBlock();
                // Only the path is used, so the namespace is ignored and any mod's block path
                // containing 'table' matches.
                String blockName = getBlockId(block).getPath().toLowerCase();
                if (blockName.contains("chest") || blockName.contains("furnace") ||
                        blockName.contains("table") || blockName.contains("bench")) {
                    return true;
                }
            }

            // Check for occupied state (beds)
            if (state.hasProperty(BlockStateProperties.OCCUPIED)) {
                return true;
            }
        } catch (Exception e) {
            // Ignore property access errors
        }

        return false;
    }

    private static boolean isKnownInteractiveType(BlockState state) {
        Block block = state.getBlock();
        // Patterns are matched as substrings of the lower-cased id path, so one pattern covers
        // many blocks. For example, 'plate' matches stone_pressure_plate and 'blast' matches
        // blast_furnace.
        String blockName = getBlockId(block).getPath().toLowerCase();

        // Check for common interactive block patterns
        String[] interactivePatterns = {
                "door", "gate", "trapdoor", "chest", "barrel", "shulker",
                "furnace", "smoker", "blast", "table", "bench", "station",
                "anvil", "grindstone", "stonecutter", "beacon", "conduit",
                "bed", "respawn", "button", "lever", "plate", "bell",
                "lectern", "loom", "cauldron", "composter"
        };

        // The first matching pattern returns; the class checks below run only when no pattern
        // matched.
        for (String pattern : interactivePatterns) {
            if (blockName.contains(pattern)) {
                return true;
            }
        }

        // Check for specific block classes/interfaces
        try {
            // Only a block class that itself implements MenuProvider counts here. Blocks with a
            // block entity never reach this point, because isBlockAutomaticallyInteractive accepts
            // them first.
            if (block instanceof MenuProvider) {
                return true;
            }

            // Check for common interactive block types
            if (block instanceof DoorBlock || block instanceof TrapDoorBlock ||
                    block instanceof FenceGateBlock) {
                return true;
            }
        } catch (Exception e) {
            // Ignore instanceof errors
        }

        return false;
    }

    /**
     * This is the last resort. A block whose class, below Block, declares its own no-item use
     * action counts as interactive. The action is looked up, never run, so the check changes
     * nothing in the level. A thrown exception counts as not interactive.
     */
    private static boolean testBlockInteraction(Player player, Level level, BlockPos pos, BlockState state) {
        try {
            // Walks from the concrete class up to, but not including, Block, so a plain Block
            // instance never enters the loop and gives false. Only the method name is compared, so
            // any declared method named useWithoutItem counts, whatever its parameters.
            for (Class<?> type = state.getBlock().getClass(); type != Block.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals("useWithoutItem")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            debugLog("Error testing block interaction: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Enhanced entity interaction validation
     */
    public static boolean canInteractWithEntity(Player player, Entity entity) {
        if (!hasCompatibleWeapon(player)) {
            return true; // No weapon, allow normal interaction
        }

        ResourceLocation entityId = getEntityId(entity);
        debugLog("Checking interaction for entity: {}", entityId);

        updateCachedEntities();

        // Check forbidden entities first
        if (CACHED_FORBIDDEN_ENTITIES.contains(entityId)) {
            debugLog("Entity {} is forbidden", entityId);
            return false;
        }

        // Check config whitelist
        if (CACHED_ALLOWED_ENTITIES.contains(entityId)) {
            debugLog("Entity {} is explicitly allowed", entityId);
            return true;
        }

        // Auto-detection if enabled
        if (PassthroughConfig.ENABLE_AUTO_DETECTION.get()) {
            if (isEntityAutomaticallyInteractive(entity)) {
                debugLog("Entity {} detected as automatically interactive", entityId);
                return true;
            }
        }

        debugLog("Entity {} interaction blocked by default", entityId);
        return false; // Block by default
    }

    /**
     * Core logic for detecting if an entity is interactive
     */
    private static boolean isEntityAutomaticallyInteractive(Entity entity) {
        // Checks stop at the first hit. Any exception they throw is logged through debugLog and
        // the result is false.
        try {
            // Check if entity implements MenuProvider (opens GUI)
            if (entity instanceof MenuProvider) {
                debugLog("Entity is MenuProvider - interactive");
                return true;
            }

            // Check if entity has inventory
            if (entity instanceof Container) {
                debugLog("Entity has Container - interactive");
                return true;
            }

            // Check if entity is a vehicle
            if (entity instanceof AbstractMinecart || entity instanceof Boat ||
                    entity instanceof AbstractHorse) {
                debugLog("Entity is vehicle - interactive");
                return true;
            }

            // Check for known interactive entity patterns
            String entityName = getEntityId(entity).getPath().toLowerCase();
            // Patterns are matched as substrings of the lower-cased id path. For example,
            // trader_llama hits 'trader', and 'cart' covers every path containing minecart.
            String[] interactivePatterns = {
                    "villager", "trader", "merchant", "frame", "painting",
                    "boat", "minecart", "cart", "horse", "donkey", "mule",
                    "llama", "armor_stand"
            };

            for (String pattern : interactivePatterns) {
                if (entityName.contains(pattern)) {
                    debugLog("Entity matches interactive pattern: {}", pattern);
                    return true;
                }
            }

            // Test if entity responds to interaction
            if (testEntityInteraction(entity)) {
                debugLog("Entity responds to interaction test");
                return true;
            }

        } catch (Exception e) {
            debugLog("Error in entity auto-detection: {}", e.getMessage());
        }

        return false;
    }

    /**
     * This is the last step. Any Animal, such as a cow, or any AbstractVillager counts. Other
     * living entities, such as zombies, and all non-living entities give false.
     */
    private static boolean testEntityInteraction(Entity entity) {
        try {
            // Test if entity has interaction capabilities
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity instanceof Animal ||
                        livingEntity instanceof AbstractVillager;
            }
        } catch (Exception e) {
            debugLog("Error testing entity interaction: {}", e.getMessage());
        }

        return false;
    }

    /**
     * Enhanced weapon detection
     */
    public static boolean hasCompatibleWeapon(Player player) {
        // Only the main hand is checked, and an empty stack never counts as a weapon.
        if (player.getMainHandItem().isEmpty()) {
            return false;
        }

        // Matching uses the item's toString text. Each configured mod name is lower-cased and
        // searched for as a substring, so a list of 'pointblank' accepts any item whose text
        // contains that string.
        String itemId = player.getMainHandItem().getItem().toString();

        for (String modName : PassthroughConfig.COMPATIBLE_WEAPON_MODS.get()) {
            if (itemId.contains(modName.toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Utility methods
     */
    private static ResourceLocation getBlockId(Block block) {
        // The key found here feeds both the set lookups and the path-based name patterns.
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    private static ResourceLocation getEntityId(Entity entity) {
        // Entities are identified by their type's registry key, so every entity of one type shares
        // an id.
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
    }

    /**
     * Reads the debug flag on every call, so toggling it takes effect without clearCache. Messages
     * are written at info level, not debug.
     */
    private static void debugLog(String message, Object... args) {
        if (PassthroughConfig.ENABLE_DEBUG_LOGGING.get()) {
            PassthroughMod.LOGGER.info(message, args);
        }
    }
}
