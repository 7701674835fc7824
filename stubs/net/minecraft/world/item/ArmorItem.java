// Stand-in for Minecraft 1.20.1's ArmorItem: a wearable piece for one equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends net.minecraft.world.item.Item {

    /** The four armour pieces and the slot each is worn in. */
    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return slot;
        }
    }

    private final Type type;

    /** material is the plain material name ("leather", "iron"...). */
    public ArmorItem(String material, Type type, int defense, float toughness, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }
}
