// Stand-in for Forge 47's ForgeRegistries: the registries the mod registers into and looks up.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block", Block.class, "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = make("item", Item.class, "net.minecraft.world.item.Items");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", BlockEntityType.class, "net.minecraft.world.level.block.entity.BlockEntityType");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", EntityType.class, "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", MenuType.class, "net.minecraft.world.inventory.MenuType");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment", Enchantment.class, "net.minecraft.world.item.enchantment.Enchantments");

    private static final Map<Object, IForgeRegistry<?>> VANILLA_ONLY = new IdentityHashMap<>();

    private static <V> IForgeRegistry<V> make(String name, Class<?> type, String vanillaHolder) {
        return new ForgeRegistry<>(new ResourceLocation("minecraft", name), type, vanillaHolder);
    }

    /**
     * Host: the registry behind a registration key, either one of the registries above or a
     * vanilla registry key (such as Registries.f_279569_, the creative tabs) that Forge has no
     * registry object for; those get a plain registry of their own on first use.
     */
    public static synchronized IForgeRegistry<?> registryFor(Object key) {
        if (key instanceof IForgeRegistry<?> r) return r;
        return VANILLA_ONLY.computeIfAbsent(key, k -> new ForgeRegistry<>(new ResourceLocation("minecraft", "vanilla/" + VANILLA_ONLY.size()), Object.class, null));
    }
}
