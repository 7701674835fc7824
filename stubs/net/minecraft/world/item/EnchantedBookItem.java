// Stand-in for Minecraft 1.20.1's EnchantedBookItem: a book holding stored enchantments.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantedBookItem extends net.minecraft.world.item.Item {
    /** TAG_STORED_ENCHANTMENTS */
    public static final String TAG_STORED_ENCHANTMENTS = "StoredEnchantments";

    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /** getEnchantments: the stored list of a book. */
    public static ListTag m_41163_(ItemStack book) {
        CompoundTag tag = book.m_41783_();
        return tag != null ? tag.m_128437_(TAG_STORED_ENCHANTMENTS, 10) : new ListTag();
    }

    /** addEnchantment: stores one enchantment, raising the level of one already there. */
    public static void m_41153_(ItemStack book, EnchantmentInstance instance) {
        ListTag list = m_41163_(book);
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(instance.f_44947_);
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Compares the raw id string, so a stored id without a namespace never matches; the
            // game parses stored ids into resource locations before comparing.
            if (id != null && id.toString().equals(entry.m_128461_("id"))) {
                if (entry.m_128451_("lvl") < instance.f_44948_) entry.m_128405_("lvl", instance.f_44948_);
                found = true;
                break;
            }
        }
        if (!found) list.add(Enchantment.storeEnchantment(id, instance.f_44948_));
        book.m_41784_().m_128365_(TAG_STORED_ENCHANTMENTS, list);
    }

    /** createForEnchantment */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.f_42690_);
        m_41153_(book, instance);
        return book;
    }
}
