// Stand-in for Minecraft 1.20.1's Criterion: one criterion of an advancement (its trigger id; the stand-in never fires triggers itself).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Criterion {

    public Criterion(ResourceLocation disparador) {
    }
}
