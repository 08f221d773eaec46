// Stand-in for the host (Minecraft): a kind of entity, known by its registry id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;

public class EntityType<T extends Entity> {
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
