// Stand-in for Minecraft 1.20.1's DisplayInfo: an advancement's title, description and announcement flags.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component titulo;
    private final boolean anunciarEnChat;

    public DisplayInfo(Component titulo, Component descripcion, String marco, boolean mostrarAviso, boolean anunciarEnChat, boolean oculto) {
        this.titulo = titulo;
        this.anunciarEnChat = anunciarEnChat;
    }

    /** getTitle. */
    public Component m_14977_() { return titulo; }

    /** shouldAnnounceChat. */
    public boolean m_14997_() { return anunciarEnChat; }
}
