// Stand-in for Minecraft 1.20.1's Registry: only a type for registry keys here (Forge's registries hold the entries).
package net.minecraft.core;

public interface Registry<T> {
}
