// Stand-in for Minecraft 1.20.1's OptionInstance: one option value.
package net.minecraft.client;

public class OptionInstance<T> {
    private final String clave;
    private T valor;

    public OptionInstance(String clave, T valor) {
        this.clave = clave;
        this.valor = valor;
    }

    /** get */
    public T m_231551_() {
        return valor;
    }

    @Override
    public String toString() {
        return clave + "=" + valor;
    }
}
