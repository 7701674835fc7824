// Stand-in for Minecraft 1.20.1's Button: a widget that runs its OnPress when clicked; built with Button.builder(...).bounds(...).tooltip(...).build().
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Runs its OnPress when clicked, or on key codes 257, 32 or 335 (GLFW Enter, Space and keypad
 * Enter) while active and visible; unlike the game's AbstractButton, this stub's key path plays no
 * click sound before pressing.
 */
public class Button extends AbstractWidget {
    private final OnPress alPulsar;

    protected Button(int x, int y, int ancho, int alto, Component mensaje, OnPress alPulsar) {
        super(x, y, ancho, alto, mensaje);
        this.alPulsar = alPulsar;
    }

    /** builder */
    public static Builder m_253074_(Component mensaje, OnPress alPulsar) {
        return new Builder(mensaje, alPulsar);
    }

    /** onPress */
    public void m_5691_() {
        alPulsar.m_93750_(this);
    }

    @Override
    public void m_5716_(double x, double y) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int tecla, int scan, int mods) {
        if (f_93623_ && f_93624_ && (tecla == 257 || tecla == 32 || tecla == 335)) {
            m_5691_();
            return true;
        }
        return false;
    }

    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button boton);
    }

    public static class Builder {
        private final Component mensaje;
        private final OnPress alPulsar;
        private Tooltip tooltip;
        private int x;
        private int y;
        private int ancho = 150;
        private int alto = 20;

        public Builder(Component mensaje, OnPress alPulsar) {
            this.mensaje = mensaje;
            this.alPulsar = alPulsar;
        }

        /** pos */
        public Builder m_252794_(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** size */
        public Builder m_253046_(int ancho, int alto) {
            this.ancho = ancho;
            this.alto = alto;
            return this;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int ancho, int alto) {
            return m_252794_(x, y).m_253046_(ancho, alto);
        }

        /** build */
        public Button m_253136_() {
            Button b = new Button(x, y, ancho, alto, mensaje, alPulsar);
            b.m_257544_(tooltip);
            return b;
        }
    }
}
