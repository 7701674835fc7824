// Stand-in for Minecraft 1.20.1's Attribute: a named value with a default and a range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String idDescripcion;
    private final double valorPorDefecto;
    private final double minimo;
    private final double maximo;

    public Attribute(String idDescripcion, double valorPorDefecto, double minimo, double maximo) {
        this.idDescripcion = idDescripcion;
        this.valorPorDefecto = valorPorDefecto;
        this.minimo = minimo;
        this.maximo = maximo;
    }

    /** getDefaultValue. */
    public double m_22082_() { return valorPorDefecto; }
    /** sanitizeValue: clamps into the attribute's range. */
    public double m_6740_(double valor) {
        if (Double.isNaN(valor)) return minimo;
        return Math.max(minimo, Math.min(maximo, valor));
    }

    /** The registry path used when saving, e.g. "generic.max_health". */
    public String getKey() {
        return idDescripcion.startsWith("attribute.name.") ? idDescripcion.substring("attribute.name.".length()) : idDescripcion;
    }

    @Override
    public String toString() { return getKey(); }
}
