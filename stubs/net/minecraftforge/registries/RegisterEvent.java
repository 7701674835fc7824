// Stand-in for Forge 47's RegisterEvent: fired on the mod bus once per registry, when its entries are registered.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final Object registryKey;

    /** registryKey is one of ForgeRegistries' registries or a vanilla registry key. */
    public RegisterEvent(Object registryKey) { this.registryKey = registryKey; }

    public Object getRegistryKey() { return registryKey; }

    public IForgeRegistry<?> getForgeRegistry() { return ForgeRegistries.registryFor(registryKey); }
}
