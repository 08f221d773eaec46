/*
 * Checks what loading the mod does on each side. A client load registers one key mapping bound to
 * F and the play-to-server payload, and it applies the block rules from a config file that exists
 * before loading; a later reload applies the changed file. A dedicated-server load registers no
 * key mapping and no HUD drawing. It still refuses a right click on stone and opens a door when it
 * receives a packet.
 */
package com.syterex.pointblank.passthrough;

import static net.neoforged.fml.loading.ExampleGame.DOOR_POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syterex.pointblank.passthrough.core.InteractionManager;
import com.syterex.pointblank.passthrough.input.ModKeybindings;
import com.syterex.pointblank.passthrough.network.PassthroughInteractionPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ExampleGame;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LoadingTest extends LoadedModTest {

    private boolean doorAllowed() {
        return InteractionManager.canInteractWithBlock(game.player, game.level, DOOR_POS, game.level.getBlockState(DOOR_POS));
    }

    @Test
    void clientLoadRegistersKeyAndPayloadAndAppliesTheConfigFileAndItsReload() throws Exception {
        // The file is written before a second load, so the mod starts with the door already
        // forbidden instead of getting the ban from a reload.
        writeConfig("forbidden_blocks = [\"minecraft:oak_door\"]");
        loader = StandInLoader.load(Dist.CLIENT, gameDir);
        game = new ExampleGame();

        // Comparing against a one-element list proves the client load adds exactly this mapping
        // and no other.
        assertEquals(List.of(ModKeybindings.PASSTHROUGH_INTERACT), Minecraft.getInstance().keyMappings);
        assertEquals(GLFW.GLFW_KEY_F, ModKeybindings.PASSTHROUGH_INTERACT.getKey().value());
        assertTrue(PayloadRegistrar.PLAY_TO_SERVER.containsKey(PassthroughInteractionPacket.TYPE));
        assertFalse(doorAllowed());

        // The door must become allowed after the reload, which shows that a reload is read and not
        // only the file present at load time.
        configure("forbidden_blocks = []");
        assertTrue(doorAllowed());
    }

    @Test
    void dedicatedServerLoadLeavesOutClientPartsButBlocksAndHandlesThePacket() throws Exception {
        // Built before the server load so that getInstance returns this object, and any client
        // registration would land in it rather than in the client from loadClient.
        Minecraft client = new Minecraft(); // only to see that no client part is registered
        StandInLoader.load(Dist.DEDICATED_SERVER, gameDir);
        game = new ExampleGame();
        // Aiming at the door means a hint would be drawn if a HUD handler had been registered.
        client.hitResult = ExampleGame.hit(DOOR_POS);

        assertTrue(client.keyMappings.isEmpty());
        assertTrue(client.renderGui().drawn.isEmpty());
        // The server-side blocker is active without any client part, so a right click on stone
        // fails.
        assertEquals(InteractionResult.FAIL, game.rightClick(ExampleGame.STONE_POS));
        // A packet with a block and no entity opens the door, so the server's packet handler was
        // registered too.
        PacketDistributor.receiveOnServer(game.player, new PassthroughInteractionPacket(DOOR_POS, null));
        assertTrue(game.isOpen(DOOR_POS));
    }
}
