// Stand-in for Minecraft 1.20.1's AbstractWidget: a rectangle with a message, visible/active flags, hover state, tooltip and click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** x, y, width, height */
    public int f_93620_;
    public int f_93621_;
    public int f_93618_;
    public int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** isHovered */
    public boolean f_93622_;
    private Component mensaje;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int ancho, int alto, Component mensaje) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = ancho;
        this.f_93619_ = alto;
        this.mensaje = mensaje;
    }

    /** getX / getY / getWidth / getHeight */
    public int m_252754_() {
        return f_93620_;
    }

    public int m_252907_() {
        return f_93621_;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    /** setMessage */
    public void m_93666_(Component mensaje) {
        this.mensaje = mensaje;
    }

    /** getMessage */
    public Component m_6035_() {
        return mensaje;
    }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** getTooltip */
    public Tooltip m_278622_() {
        return tooltip;
    }

    /** isHovered (as of the last render) */
    public boolean m_274382_() {
        return f_93622_;
    }

    /** isMouseOver */
    public boolean m_5953_(double x, double y) {
        return f_93623_ && f_93624_ && x >= f_93620_ && y >= f_93621_ && x < f_93620_ + f_93618_ && y < f_93621_ + f_93619_;
    }

    /** render */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
        // No tooltip is handled after drawing, unlike Minecraft's render, which updates and shows
        // the widget's tooltip while it is hovered or focused.
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This default box and centred message stand in for renderWidget, which is abstract in
        // Minecraft and drawn by each subclass.
        int fondo = !f_93623_ ? 0xFF2A2A2A : f_93622_ ? 0xFF6A6A9A : 0xFF4A4A4A;
        g.m_280509_(f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, fondo);
        g.m_280637_(f_93620_, f_93621_, f_93618_, f_93619_, f_93622_ ? 0xFFFFFFFF : 0xFF000000);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mensaje != null) {
            int color = f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0;
            g.m_280653_(mc.f_91062_, mensaje, f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2, color);
        }
    }

    /** mouseClicked: a left click inside an active, visible widget calls onClick. */
    public boolean m_6375_(double x, double y, int boton) {
        if (f_93623_ && f_93624_ && boton == 0 && m_5953_(x, y)) {
            // No click sound is played, unlike Minecraft, which plays the button press sound
            // before onClick.
            m_5716_(x, y);
            return true;
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double x, double y, int boton) {
        if (boton == 0) {
            m_7691_(x, y);
            return true;
        }
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double x, double y, int boton, double dx, double dy) {
        if (boton == 0) {
            m_7212_(x, y, dx, dy);
            return true;
        }
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double x, double y, double delta) {
        return false;
    }

    /** keyPressed */
    public boolean m_7933_(int tecla, int scan, int mods) {
        return false;
    }

    /** keyReleased */
    public boolean m_7920_(int tecla, int scan, int mods) {
        return false;
    }

    /** onClick */
    public void m_5716_(double x, double y) {
    }

    /** onRelease */
    public void m_7691_(double x, double y) {
    }

    /** onDrag */
    protected void m_7212_(double x, double y, double dx, double dy) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (mensaje == null ? "" : mensaje.getString()) + " @" + f_93620_ + "," + f_93621_ + " " + f_93618_ + "x" + f_93619_ + "]";
    }
}
