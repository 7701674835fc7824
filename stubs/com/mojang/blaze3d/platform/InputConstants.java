// Stand-in for Minecraft 1.20.1's InputConstants: only its Key, the code of a bound key.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final class Key {
        private final int valor;

        public Key(int valor) {
            this.valor = valor;
        }

        /** getValue */
        public int m_84873_() {
            return valor;
        }
    }
}
