// Stand-in for Minecraft 1.20.1's TagKey: a named tag inside a registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** create. */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registro, ResourceLocation ubicacion) {
        return new TagKey<>(registro, ubicacion);
    }

    @Override
    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
