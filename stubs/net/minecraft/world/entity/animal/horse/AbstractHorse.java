// Stand-in for the host (Minecraft): a kind of entity that the mod's rules test for.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(EntityType<?> type, Level level) {
        super(type, level);
    }
}
