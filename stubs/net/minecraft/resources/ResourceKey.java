// Stand-in for Minecraft 1.20.1's ResourceKey: an id inside a named registry.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> CLAVES = new ConcurrentHashMap<>();
    private final ResourceLocation registro;
    private final ResourceLocation ubicacion;

    private ResourceKey(ResourceLocation registro, ResourceLocation ubicacion) {
        this.registro = registro;
        this.ubicacion = ubicacion;
    }

    /** create: the key of an entry of the given registry (one object per id). */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registro, ResourceLocation ubicacion) {
        return (ResourceKey<T>) CLAVES.computeIfAbsent(registro.ubicacion + "/" + ubicacion,
            k -> new ResourceKey<>(registro.ubicacion, ubicacion));
    }

    /** createRegistryKey. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation ubicacion) {
        return (ResourceKey<Registry<T>>) CLAVES.computeIfAbsent("root/" + ubicacion,
            k -> new ResourceKey<>(new ResourceLocation("root"), ubicacion));
    }

    /** location. */
    public ResourceLocation m_135782_() { return ubicacion; }

    @Override
    public String toString() { return "ResourceKey[" + registro + " / " + ubicacion + "]"; }
}
