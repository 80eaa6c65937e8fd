// Stand-in for Minecraft's Registry: ids to entries, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements net.minecraftforge.registries.IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new java.util.IdentityHashMap<>();
    private final T defaultValue;

    public Registry(ResourceKey<Registry<T>> key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public ResourceKey<Registry<T>> getRegistryKey() { return key; }

    public void register(ResourceLocation id, T value) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        entries.put(id, value);
        keys.put(value, id);
    }

    @Override public T getValue(ResourceLocation id) {
        T value = entries.get(id);
        return value != null ? value : defaultValue;
    }
    @Override public ResourceLocation getKey(T value) { return keys.get(value); }
    @Override public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }
    @Override public Collection<T> getValues() { return entries.values(); }
    @Override public Set<Map.Entry<ResourceLocation, T>> getEntries() { return entries.entrySet(); }
}
