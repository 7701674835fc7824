// Stand-in for Minecraft 1.20.1's EquipmentSlot: the hand and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.ARMOR, 0, "feet"),
    LEGS(Type.ARMOR, 1, "legs"),
    CHEST(Type.ARMOR, 2, "chest"),
    HEAD(Type.ARMOR, 3, "head");

    public enum Type { HAND, ARMOR }

    private final Type tipo;
    private final int indice;
    private final String nombre;

    EquipmentSlot(Type tipo, int indice, String nombre) {
        this.tipo = tipo;
        this.indice = indice;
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
