// Stand-in for the host (Minecraft): the ids of registered objects and the tags that the world's maker binds.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    @SafeVarargs
    public final <V extends T> V register(String id, V value, TagKey<T>... tagKeys) {
        // A repeated id or value is simply stored here, whereas Minecraft's registry rejects a
        // duplicate key.
        keys.put(value, ResourceLocation.parse(id));
        for (TagKey<T> tag : tagKeys) {
            tags.computeIfAbsent(tag, key -> new HashSet<>()).add(value);
        }
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public boolean isInTag(T value, TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
