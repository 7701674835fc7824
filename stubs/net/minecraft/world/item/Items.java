// Stand-in for Minecraft 1.20.1's Items: the vanilla items the mod and its data name, registered by id.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each field is registered when the class first loads, and only the vanilla items named here
 * exist, unlike the game's full list. Every armour piece gets durability 100, where the game uses
 * per-material values; in this stub the number only makes the piece unstackable.
 */
public class Items {
    /** Every vanilla item the stand-in creates, by path, in creation order. */
    public static final Map<String, Item> BY_PATH = new LinkedHashMap<>();

    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** LEATHER_HELMET */
    public static final Item f_42407_ = register("leather_helmet", new ArmorItem("leather", ArmorItem.Type.HELMET, 1, 0.0F, new Item.Properties().m_41503_(100)));
    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = register("leather_chestplate", new ArmorItem("leather", ArmorItem.Type.CHESTPLATE, 3, 0.0F, new Item.Properties().m_41503_(100)));
    /** LEATHER_LEGGINGS */
    public static final Item f_42462_ = register("leather_leggings", new ArmorItem("leather", ArmorItem.Type.LEGGINGS, 2, 0.0F, new Item.Properties().m_41503_(100)));
    /** LEATHER_BOOTS */
    public static final Item f_42463_ = register("leather_boots", new ArmorItem("leather", ArmorItem.Type.BOOTS, 1, 0.0F, new Item.Properties().m_41503_(100)));
    /** CHAINMAIL_HELMET */
    public static final Item f_42464_ = register("chainmail_helmet", new ArmorItem("chainmail", ArmorItem.Type.HELMET, 2, 0.0F, new Item.Properties().m_41503_(100)));
    /** CHAINMAIL_CHESTPLATE */
    public static final Item f_42465_ = register("chainmail_chestplate", new ArmorItem("chainmail", ArmorItem.Type.CHESTPLATE, 5, 0.0F, new Item.Properties().m_41503_(100)));
    /** CHAINMAIL_LEGGINGS */
    public static final Item f_42466_ = register("chainmail_leggings", new ArmorItem("chainmail", ArmorItem.Type.LEGGINGS, 4, 0.0F, new Item.Properties().m_41503_(100)));
    /** CHAINMAIL_BOOTS */
    public static final Item f_42467_ = register("chainmail_boots", new ArmorItem("chainmail", ArmorItem.Type.BOOTS, 1, 0.0F, new Item.Properties().m_41503_(100)));
    /** IRON_HELMET */
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem("iron", ArmorItem.Type.HELMET, 2, 0.0F, new Item.Properties().m_41503_(100)));
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem("iron", ArmorItem.Type.CHESTPLATE, 6, 0.0F, new Item.Properties().m_41503_(100)));
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = register("iron_leggings", new ArmorItem("iron", ArmorItem.Type.LEGGINGS, 5, 0.0F, new Item.Properties().m_41503_(100)));
    /** IRON_BOOTS */
    public static final Item f_42471_ = register("iron_boots", new ArmorItem("iron", ArmorItem.Type.BOOTS, 2, 0.0F, new Item.Properties().m_41503_(100)));
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = register("diamond_helmet", new ArmorItem("diamond", ArmorItem.Type.HELMET, 3, 2.0F, new Item.Properties().m_41503_(100)));
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem("diamond", ArmorItem.Type.CHESTPLATE, 8, 2.0F, new Item.Properties().m_41503_(100)));
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = register("diamond_leggings", new ArmorItem("diamond", ArmorItem.Type.LEGGINGS, 6, 2.0F, new Item.Properties().m_41503_(100)));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem("diamond", ArmorItem.Type.BOOTS, 3, 2.0F, new Item.Properties().m_41503_(100)));
    /** GOLDEN_HELMET */
    public static final Item f_42476_ = register("golden_helmet", new ArmorItem("golden", ArmorItem.Type.HELMET, 2, 0.0F, new Item.Properties().m_41503_(100)));
    /** GOLDEN_CHESTPLATE */
    public static final Item f_42477_ = register("golden_chestplate", new ArmorItem("golden", ArmorItem.Type.CHESTPLATE, 5, 0.0F, new Item.Properties().m_41503_(100)));
    /** GOLDEN_LEGGINGS */
    public static final Item f_42478_ = register("golden_leggings", new ArmorItem("golden", ArmorItem.Type.LEGGINGS, 3, 0.0F, new Item.Properties().m_41503_(100)));
    /** GOLDEN_BOOTS */
    public static final Item f_42479_ = register("golden_boots", new ArmorItem("golden", ArmorItem.Type.BOOTS, 1, 0.0F, new Item.Properties().m_41503_(100)));
    /** NETHERITE_HELMET */
    public static final Item f_42480_ = register("netherite_helmet", new ArmorItem("netherite", ArmorItem.Type.HELMET, 3, 3.0F, new Item.Properties().m_41503_(100).m_41486_()));
    /** NETHERITE_CHESTPLATE */
    public static final Item f_42481_ = register("netherite_chestplate", new ArmorItem("netherite", ArmorItem.Type.CHESTPLATE, 8, 3.0F, new Item.Properties().m_41503_(100).m_41486_()));
    /** NETHERITE_LEGGINGS */
    public static final Item f_42482_ = register("netherite_leggings", new ArmorItem("netherite", ArmorItem.Type.LEGGINGS, 6, 3.0F, new Item.Properties().m_41503_(100).m_41486_()));
    /** NETHERITE_BOOTS */
    public static final Item f_42483_ = register("netherite_boots", new ArmorItem("netherite", ArmorItem.Type.BOOTS, 3, 3.0F, new Item.Properties().m_41503_(100).m_41486_()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));
    /** DIAMOND_HORSE_ARMOR */
    public static final Item f_42653_ = register("diamond_horse_armor", new Item(new Item.Properties().m_41487_(1)));
    /** BOW (host-only name) */
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** CROSSBOW (host-only name) */
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    /** ARROW (host-only name) */
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));

    static {
        // Plain vanilla items named only by the mod's recipes and by the host (weapons, drops).
        for (String path : new String[]{"gold_ingot", "ender_pearl", "lapis_lazuli", "soul_sand", "book", "netherite_ingot", "blaze_rod", "black_wool", "cauldron", "creeper_head", "diamond", "diamond_block", "echo_shard", "emerald", "ghast_tear", "name_tag", "nether_star", "phantom_membrane", "skeleton_skull", "slime_ball", "soul_lantern", "spider_eye", "stick", "wheat", "wither_skeleton_skull", "zombie_head", "iron_sword", "golden_sword", "stone_sword", "iron_axe", "saddle", "iron_horse_armor", "golden_horse_armor", "leather_horse_armor", "totem_of_undying", "shield", "rotten_flesh", "bone", "string", "gunpowder", "feather", "leather", "iron_ingot", "stone", "apple"}) {
            // Each of these stacks to 64 and has no behaviour of its own. Swords, saddles, horse
            // armour, totems and shields, which the game stacks to 1, and ender pearls, which the
            // game stacks to 16, stack higher here. Block-like entries such as soul_sand or the
            // heads are plain items, not block items.
            register(path, new Item(new Item.Properties()));
        }
    }

    private static Item register(String path, Item item) {
        BY_PATH.put(path, item);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
