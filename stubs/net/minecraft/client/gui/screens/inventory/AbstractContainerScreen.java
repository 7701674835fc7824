// Stand-in for Minecraft 1.20.1's AbstractContainerScreen: a screen over a menu, with the panel size and position fields the mod reads.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    /** titleLabelX, titleLabelY */
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** leftPos, topPos */
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventario, Component titulo) {
        super(titulo);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    /** getMenu */
    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** render: the background, the widgets, then the labels at the panel's corner. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** renderLabels: title and inventory title. */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }

    /** renderTooltip: this menu has no slots to show a tooltip for. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
    }

    /** keyPressed: the inventory key closes the screen as well as Escape. */
    @Override
    public boolean m_7933_(int tecla, int scan, int mods) {
        if (super.m_7933_(tecla, scan, mods)) return true;
        if (f_96541_ != null && f_96541_.f_91066_.keyInventory.m_90832_(tecla, scan)) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the client player closes its container (the server hears of it), then the screen goes. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    /** isPauseScreen */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
