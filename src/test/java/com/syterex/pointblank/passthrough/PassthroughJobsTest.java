/*
 * Runs the mod's jobs end to end on a loaded client. Tapping the interact key while aiming at a
 * door or an item frame uses that target. The server blocker refuses right clicks, left clicks and
 * entity uses while a weapon is held, unless a one-use pass was granted. The HUD hint is drawn
 * only when the passthrough applies. Rebinding the key moves both its shown name and its action to
 * the new key.
 */
package com.syterex.pointblank.passthrough;

import static net.neoforged.fml.loading.ExampleGame.DOOR_POS;
import static net.neoforged.fml.loading.ExampleGame.STONE_POS;
import static net.neoforged.fml.loading.ExampleGame.hit;
import static net.neoforged.fml.loading.ExampleGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.syterex.pointblank.passthrough.events.server.ServerInteractionBlocker;
import com.syterex.pointblank.passthrough.input.ModKeybindings;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PassthroughJobsTest extends LoadedModTest {

    @Test
    void keyOnABlockOpensTheDoorThroughThePacketAndLeavesNoPass() {
        Minecraft.getInstance().hitResult = hit(DOOR_POS);
        tap(GLFW.GLFW_KEY_F);

        assertTrue(game.isOpen(DOOR_POS));
        // FAIL here shows that the key left no pass behind for a later right click once the door
        // had been used.
        assertEquals(InteractionResult.FAIL, game.rightClick(STONE_POS));
    }

    @Test
    void keyOnAnEntityUsesIt() {
        Minecraft.getInstance().hitResult = new EntityHitResult(game.itemFrame);
        tap(GLFW.GLFW_KEY_F);

        // interactedBy records who used the frame, so the very same player object must be found
        // there.
        assertSame(game.player, game.itemFrame.interactedBy);
    }

    @Test
    void blockerCancelsRefusedUsesOnlyWithAWeaponAndAPassLetsOneUseThrough() {
        // The player's default main-hand item counts as a weapon, as RulesTest asserts. Right
        // click, left click and entity use are all refused, and the zombie records no user.
        LivingEntity zombie = zombie();
        assertEquals(InteractionResult.FAIL, game.rightClick(STONE_POS));
        assertFalse(game.player.gameMode.handleBlockBreakAction(STONE_POS));
        assertEquals(InteractionResult.FAIL, game.player.interactOn(zombie, InteractionHand.MAIN_HAND));
        assertNull(zombie.interactedBy);

        // A pass lets exactly one right click through: the first gets PASS and the second is
        // refused again.
        ServerInteractionBlocker.allowTemporaryInteraction(game.player.getUUID());
        assertEquals(InteractionResult.PASS, game.rightClick(STONE_POS));
        assertEquals(InteractionResult.FAIL, game.rightClick(STONE_POS));

        // An empty hand is not a weapon, so every kind of use goes through with no pass.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(InteractionResult.PASS, game.rightClick(STONE_POS));
        assertTrue(game.player.gameMode.handleBlockBreakAction(STONE_POS));
        assertEquals(InteractionResult.SUCCESS, game.player.interactOn(zombie, InteractionHand.MAIN_HAND));
    }

    @Test
    void hudHintIsDrawnCentredWithTheKeyNameOnlyWhenThePassthroughApplies() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        mc.hitResult = hit(DOOR_POS);
        // A 1920x1080 window at GUI scale 4 gives a 480x270 screen. The 21-character text is 126
        // pixels wide, so x = 240 - 63 = 177 and y = 135 + 30 = 165. The backdrop reaches 4 pixels
        // past the text on each side: 173 to 307 across, and 161 to 178 down including the 9-pixel
        // line. Its colour has alpha 80, and the text is white.
        assertEquals(List.of("fill 173,161 to 307,178 color 80000000",
                "text \"Press [F] to interact\" at 177,165 color FFFFFF"), mc.renderGui().drawn);

        // Stone is not interactive, so nothing is drawn.
        mc.hitResult = hit(STONE_POS);
        assertTrue(mc.renderGui().drawn.isEmpty());
        mc.hitResult = hit(DOOR_POS);
        mc.screen = new Screen() { };
        assertTrue(mc.renderGui().drawn.isEmpty());
        mc.screen = null;
        // The weapon is kept so it can be put back, because the last check needs every other
        // condition met.
        ItemStack weapon = game.player.getMainHandItem();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(mc.renderGui().drawn.isEmpty());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        // Turning the hint off in config hides it even when aiming at the door with a weapon and
        // no screen open.
        configure("show_interaction_hud = false");
        assertTrue(mc.renderGui().drawn.isEmpty());
    }

    @Test
    void rebindingTheKeyRenamesItAndMovesThePassthroughToTheNewKey() {
        KeyMapping key = ModKeybindings.PASSTHROUGH_INTERACT;
        // The mapping is a shared static, so the finally block restores the default F for the
        // other tests.
        key.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_G));
        try {
            Minecraft mc = Minecraft.getInstance();
            mc.hitResult = hit(DOOR_POS);
            assertEquals("G", ModKeybindings.getInteractKeyDisplayName());
            // F no longer triggers the action, so the door stays shut.
            tap(GLFW.GLFW_KEY_F);
            assertFalse(game.isOpen(DOOR_POS));
            // Between press and release, the mapping reports the key as held; the door is checked
            // open only after the release.
            mc.keyPress(GLFW.GLFW_KEY_G, true);
            assertTrue(ModKeybindings.isPassthroughKeyPressed());
            mc.keyPress(GLFW.GLFW_KEY_G, false);
            assertTrue(game.isOpen(DOOR_POS));
        } finally {
            key.setKey(key.getDefaultKey());
        }
    }
}
