// Stand-in for Minecraft 1.20.1's ServerAdvancementManager: advancements read from data/<ns>/advancements/*.json.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new LinkedHashMap<>();
    private final java.util.Set<ResourceLocation> missing = new java.util.HashSet<>();

    /** getAdvancement: read from the class path the first time it is asked for; null when there is none. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        Advancement a = loaded.get(id);
        if (a == null && !missing.contains(id)) {
            a = Advancement.load(id);
            if (a == null) {
                missing.add(id);
            } else {
                loaded.put(id, a);
            }
        }
        return a;
    }
}
