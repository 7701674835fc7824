// Stand-in for Minecraft 1.20.1's Tooltip: the text a widget shows when hovered.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component mensaje;

    private Tooltip(Component mensaje) {
        this.mensaje = mensaje;
    }

    /** create */
    public static Tooltip m_257550_(Component mensaje) {
        return new Tooltip(mensaje);
    }

    /** Host: the tooltip's text. */
    public Component message() {
        return mensaje;
    }

    @Override
    public String toString() {
        return mensaje == null ? "" : mensaje.getString();
    }
}
