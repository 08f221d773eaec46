// Stand-in for the host (Minecraft): a player with a main hand and a reach; an entity use goes through the game bus.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private ItemStack mainHand = ItemStack.EMPTY;
    private Vec3 eyes = new Vec3(0, 1.62, 0);

    protected Player(Level level, String name) {
        super(null, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void setPos(double x, double y, double z) {
        eyes = new Vec3(x, y + 1.62, z);
    }

    /** Whether the block's cube lies within the survival reach of 4.5, plus the margin, of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double margin) {
        double dx = gap(eyes.x(), pos.getX()), dy = gap(eyes.y(), pos.getY()), dz = gap(eyes.z(), pos.getZ());
        return dx * dx + dy * dy + dz * dz < (4.5 + margin) * (4.5 + margin);
    }

    private static double gap(double eye, int low) {
        return Math.max(0, Math.max(low - eye, eye - (low + 1)));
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
