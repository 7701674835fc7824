// Stand-in for Minecraft 1.20.1's AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute atributo;
    private double valorBase;

    public AttributeInstance(Attribute atributo, double valorBase) {
        this.atributo = atributo;
        this.valorBase = valorBase;
    }

    /** getAttribute. */
    public Attribute m_22099_() { return atributo; }
    /** getBaseValue. */
    public double m_22115_() { return valorBase; }
    /** setBaseValue. */
    public void m_22100_(double valor) { this.valorBase = valor; }
    /** getValue: the base value clamped to the attribute's range (the stand-in has no modifiers). */
    public double m_22135_() { return atributo.m_6740_(valorBase); }
}
