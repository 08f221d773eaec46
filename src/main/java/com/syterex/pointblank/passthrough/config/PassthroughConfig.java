/*
 * Declares the common config spec and exposes each option as a static handle that other code reads
 * with get(). Every value is defined inside one static block, between push and pop of the
 * interaction section. The spec is built after the last define. Block lists accept plain ids and
 * entries starting with '#' that name block tags, while entity lists and the weapon-mod list hold
 * plain strings. The element validators only check that each entry is a String, so malformed ids
 * pass here and are reported when InteractionManager parses them.
 */
package com.syterex.pointblank.passthrough.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PassthroughConfig {
    public static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec COMMON_SPEC;

    // Block whitelist configuration
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_BLOCKS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FORBIDDEN_BLOCKS;

    // Entity whitelist configuration
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_ENTITIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FORBIDDEN_ENTITIES;

    // General settings
    public static final ModConfigSpec.BooleanValue SHOW_INTERACTION_HUD;
    public static final ModConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING;
    public static final ModConfigSpec.BooleanValue ENABLE_AUTO_DETECTION;

    // Compatible weapon mods
    public static final ModConfigSpec.ConfigValue<List<? extends String>> COMPATIBLE_WEAPON_MODS;

    static {
        COMMON_BUILDER.comment("Point Blank Passthrough Interaction Configuration")
                .push("interaction");

        // All five defaults are tags, so with the shipped list InteractionManager's id cache stays
        // empty and every match comes from its tag loop. For example, an oak door matches through
        // the '#minecraft:doors' entry.
        ALLOWED_BLOCKS = COMMON_BUILDER
                .comment("List of blocks that can be interacted with while holding a weapon")
                .defineList("allowed_blocks",
                        Arrays.asList(
                                "#minecraft:doors",
                                "#minecraft:trapdoors",
                                "#minecraft:fence_gates",
                                "#minecraft:buttons",
                                "#minecraft:beds"
                        ),
                        obj -> obj instanceof String
                );

        // Takes block ids and '#' tag entries, as allowed_blocks does. This list is checked first,
        // so a block listed in both lists is refused.
        FORBIDDEN_BLOCKS = COMMON_BUILDER
                .comment("List of blocks that should NEVER be interacted with while holding a weapon")
                .defineList("forbidden_blocks",
                        Arrays.asList(),
                        obj -> obj instanceof String
                );

        // Entries are parsed as plain ids only; entities have no '#' tag handling, and
        // forbidden_entities is checked before this list.
        ALLOWED_ENTITIES = COMMON_BUILDER
                .comment("List of entities that can be interacted with while holding a weapon")
                .defineList("allowed_entities",
                        Arrays.asList(
                                "minecraft:item_frame",
                                "minecraft:glow_item_frame"
                        ),
                        obj -> obj instanceof String
                );

        FORBIDDEN_ENTITIES = COMMON_BUILDER
                .comment("List of entities that should NEVER be interacted with while holding a weapon")
                .defineList("forbidden_entities",
                        Arrays.asList(),
                        obj -> obj instanceof String
                );

        SHOW_INTERACTION_HUD = COMMON_BUILDER
                .comment("Show interaction hint text on HUD when looking at interactable blocks/entities")
                .define("show_interaction_hud", true);

        // When true, InteractionManager's debugLog writes its trace at info level on every check
        // it makes.
        ENABLE_DEBUG_LOGGING = COMMON_BUILDER
                .comment("Enable debug logging for troubleshooting")
                .define("enable_debug_logging", true);

        // When false, an armed player can use only blocks and entities matched by the allow lists
        // and not by the forbidden lists.
        ENABLE_AUTO_DETECTION = COMMON_BUILDER
                .comment("Enable automatic detection of interactable blocks/entities")
                .define("enable_auto_detection", true);

        // Each entry is lower-cased and searched for as a substring of the held item's toString
        // text, so the default 'pointblank' accepts any item whose text contains it.
        COMPATIBLE_WEAPON_MODS = COMMON_BUILDER
                .comment("List of weapon mods that this system should work with")
                .defineList("compatible_weapon_mods",
                        Arrays.asList(
                                "pointblank"
                        ),
                        obj -> obj instanceof String
                );

        // pop closes the interaction section. build must stay last so every value defined above
        // belongs to COMMON_SPEC.
        COMMON_BUILDER.pop();
        COMMON_SPEC = COMMON_BUILDER.build();
    }
}
