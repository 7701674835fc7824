// Stand-in for Minecraft 1.20.1's EquipmentSlot: the hand and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND("mainhand"),
    OFFHAND("offhand"),
    FEET("feet"),
    LEGS("legs"),
    CHEST("chest"),
    HEAD("head");

    private final String nombre;

    EquipmentSlot(String nombre) {
        this.nombre = nombre;
    }

    /** getName. */
    public String m_20751_() { return nombre; }

    /** byName: throws IllegalArgumentException for an unknown name, as the game does. */
    public static EquipmentSlot m_20747_(String nombre) {
        for (EquipmentSlot slot : values()) {
            if (slot.nombre.equals(nombre)) return slot;
        }
        throw new IllegalArgumentException("Invalid slot '" + nombre + "'");
    }
}
