// Stand-in for Minecraft 1.20.1's Holder: a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** value. */
    T m_203334_();

    /** A holder bound to its value. */
    class Reference<T> implements Holder<T> {
        private final T valor;

        public Reference(T valor) {
            this.valor = valor;
        }

        @Override
        public T m_203334_() { return valor; }

        @Override
        public String toString() { return "Reference{" + valor + "}"; }
    }
}
