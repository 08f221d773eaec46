// Stand-in for the host (Minecraft): a player with a main hand; an entity use goes through the game bus.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level, String name) {
        super(null, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        mainHand = stack;
    }

    /** The target is used only if neither EntityInteractSpecific nor EntityInteract is cancelled. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, target)).isCanceled()
                || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, target)).isCanceled()) {
            return InteractionResult.FAIL;
        }
        return target.interact(this, hand);
    }
}
