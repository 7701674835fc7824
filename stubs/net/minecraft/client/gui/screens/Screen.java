// Stand-in for Minecraft 1.20.1's Screen: title, size, font, widgets; init, render, tick and the mouse/key handlers that dispatch to the widgets the way the game's screens do.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width, height */
    public int f_96543_;
    public int f_96544_;
    /** renderables */
    public final List<AbstractWidget> f_169369_ = new ArrayList<>();
    private final List<AbstractWidget> hijos = new ArrayList<>();
    private AbstractWidget enfocado;
    private boolean arrastrando;

    protected Screen(Component titulo) {
        this.f_96539_ = titulo;
    }

    /** init(Minecraft, width, height): sets the size and font, clears the widgets, calls init(). */
    public final void m_6575_(Minecraft minecraft, int ancho, int alto) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = ancho;
        this.f_96544_ = alto;
        this.f_169369_.clear();
        this.hijos.clear();
        this.enfocado = null;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        hijos.add(widget);
        return widget;
    }

    /** render: the widgets, then the tooltip of the hovered one. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : new ArrayList<>(f_169369_)) {
            w.m_88315_(g, mouseX, mouseY, partialTick);
        }
        for (AbstractWidget w : f_169369_) {
            Tooltip t = w.m_278622_();
            if (w.f_93624_ && w.m_274382_() && t != null && t.message() != null) {
                g.m_280557_(f_96547_, t.message(), mouseX, mouseY);
                break;
            }
        }
    }

    /** renderBackground: a dark veil over the world. */
    public void m_280273_(GuiGraphics g) {
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    /** tick */
    public void m_86600_() {
    }

    /** removed */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** setFocused */
    public void m_7522_(AbstractWidget w) {
        this.enfocado = w;
    }

    /** isDragging / setDragging */
    public boolean m_7282_() {
        return arrastrando;
    }

    public void m_7897_(boolean arrastrando) {
        this.arrastrando = arrastrando;
    }

    /** mouseClicked: the first child that takes the click becomes focused (and dragged, for the left button). */
    public boolean m_6375_(double x, double y, int boton) {
        for (AbstractWidget w : new ArrayList<>(hijos)) {
            if (w.m_6375_(x, y, boton)) {
                m_7522_(w);
                if (boton == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double x, double y, int boton) {
        m_7897_(false);
        for (AbstractWidget w : hijos) {
            if (w.m_5953_(x, y) && w.m_6348_(x, y, boton)) return true;
        }
        return false;
    }

    /** mouseDragged: to the focused child while dragging with the left button. */
    public boolean m_7979_(double x, double y, int boton, double dx, double dy) {
        return enfocado != null && m_7282_() && boton == 0 && enfocado.m_7979_(x, y, boton, dx, dy);
    }

    /** mouseScrolled: to the child under the cursor. */
    public boolean m_6050_(double x, double y, double delta) {
        for (AbstractWidget w : hijos) {
            if (w.m_5953_(x, y) && w.m_6050_(x, y, delta)) return true;
        }
        return false;
    }

    /** keyPressed: Escape closes (when allowed); otherwise the focused child. */
    public boolean m_7933_(int tecla, int scan, int mods) {
        if (tecla == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return enfocado != null && enfocado.m_7933_(tecla, scan, mods);
    }

    /** keyReleased */
    public boolean m_7920_(int tecla, int scan, int mods) {
        return enfocado != null && enfocado.m_7920_(tecla, scan, mods);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (f_96539_ == null ? "" : f_96539_.getString()) + "]";
    }
}
