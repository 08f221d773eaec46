// Stand-in for the host (NeoForge): posted on the game bus when a player uses or clicks, before it acts.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final BlockPos pos;
    protected final Entity target;

    protected PlayerInteractEvent(Player player, BlockPos pos, Entity target) {
        this.player = player;
        this.pos = pos;
        this.target = target;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    public BlockPos getPos() {
        return pos;
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos, null);
        }
    }

    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, BlockPos pos) {
            super(player, pos, null);
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player player, Entity target) {
            // Passing a null position makes getPos return null for this event in this stub,
            // whereas NeoForge gives the target's block position.
            super(player, null, target);
        }

        public Entity getTarget() {
            return target;
        }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent {
        public EntityInteractSpecific(Player player, Entity target) {
            // getPos is likewise null here, unlike NeoForge.
            super(player, null, target);
        }

        public Entity getTarget() {
            return target;
        }
    }
}
