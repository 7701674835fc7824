// Stand-in for Minecraft 1.20.1's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contenido;
    private final List<Component> hermanos = new ArrayList<>();
    private Style estilo = Style.EMPTY;

    public MutableComponent(ComponentContents contenido) {
        this.contenido = contenido;
    }

    @Override
    public ComponentContents m_214077_() { return contenido; }

    @Override
    public List<Component> m_7360_() { return hermanos; }

    @Override
    public Style m_7383_() { return estilo; }

    /** setStyle. */
    public MutableComponent m_6270_(Style estilo) {
        // A null style becomes Style.EMPTY here. Minecraft's setStyle stores the argument as
        // given.
        this.estilo = estilo == null ? Style.EMPTY : estilo;
        return this;
    }

    /** append. */
    public MutableComponent m_7220_(Component otro) {
        hermanos.add(otro);
        return this;
    }

    /** append a literal. */
    public MutableComponent m_130946_(String texto) {
        return m_7220_(Component.m_237113_(texto));
    }

    /** withStyle (formats). */
    public MutableComponent m_130944_(ChatFormatting... formatos) {
        return m_6270_(estilo.applyFormats(formatos));
    }

    /** withStyle (one format). */
    public MutableComponent m_130940_(ChatFormatting formato) {
        return m_6270_(estilo.applyFormat(formato));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.contenido.equals(contenido) && c.estilo.equals(estilo) && c.hermanos.equals(hermanos);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(contenido, estilo, hermanos); }

    /**
     * Gives the plain text, unlike Minecraft, whose toString prints a debug form with the
     * contents, style and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
