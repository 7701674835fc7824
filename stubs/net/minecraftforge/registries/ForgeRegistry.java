// Stand-in for Forge 47's ForgeRegistry: one registry, in registration order, both ways.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds one registry as two maps kept in step: key to value in registration order, and value to
 * key by identity; every read first loads the vanilla holder's constants once, by reflection.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<?> valueType;
    private final String vanillaHolder;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private boolean vanillaLoaded;

    /**
     * vanillaHolder names the game class whose public static constants are the vanilla entries
     * (Items, Blocks, Enchantments...). It is loaded on first use: its static initializer may
     * register its constants itself; any constant still missing is registered under the
     * ResourceLocation the value carries in a field of its own.
     */
    public ForgeRegistry(ResourceLocation name, Class<?> valueType, String vanillaHolder) {
        this.name = name;
        this.valueType = valueType;
        this.vanillaHolder = vanillaHolder;
    }

    @SuppressWarnings("unchecked")
    private synchronized void loadVanilla() {
        if (vanillaLoaded || vanillaHolder == null) return;
        vanillaLoaded = true;
        Class<?> holder;
        try {
            holder = Class.forName(vanillaHolder, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            for (Field f : holder.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                Object v = f.get(null);
                if (!valueType.isInstance(v) || byValue.containsKey(v)) continue;
                ResourceLocation id = ownId(v);
                if (id != null && !byKey.containsKey(id)) put(id, (V) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot load the vanilla entries of " + name + " from " + vanillaHolder, e);
        }
    }

    private static ResourceLocation ownId(Object v) throws IllegalAccessException {
        for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == ResourceLocation.class && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return (ResourceLocation) f.get(v);
                }
            }
        }
        return null;
    }

    private void put(ResourceLocation key, V value) {
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalArgumentException("Duplicate registration " + key + " in " + name);
        put(key, value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        loadVanilla();
        // An unknown key gives null in this stub, while Forge's registries that have a default
        // entry, such as blocks and items, give that default instead.
        return byKey.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        loadVanilla();
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        loadVanilla();
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public synchronized Collection<V> getValues() {
        loadVanilla();
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public String toString() { return "ForgeRegistry[" + name + "]"; }
}
