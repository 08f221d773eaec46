// Stand-in for the host (Minecraft): a kind of entity that the mod's rules test for.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<?> type, Level level) {
        super(type, level);
    }
}
