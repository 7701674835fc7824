// Stand-in for Minecraft 1.20.1's MenuScreens: the menu type -> screen constructor table, and opening the bound screen for a client menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> CONSTRUCTORES = new HashMap<>();

    private MenuScreens() {
    }

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> tipo, ScreenConstructor<M, U> constructor) {
        if (CONSTRUCTORES.put(tipo, constructor) != null) {
            throw new IllegalStateException("Duplicate registration for " + tipo);
        }
    }

    /** Host: the constructor bound to a menu type, or null. */
    public static ScreenConstructor<?, ?> getConstructor(MenuType<?> tipo) {
        return CONSTRUCTORES.get(tipo);
    }

    /**
     * Host: opens the screen bound to the menu's type over a client-side menu: the client player's
     * open container becomes the menu and the screen is set (the game's create/fromPacket path).
     * Returns the screen, or null when no screen is bound to the type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen openScreen(MenuType<?> tipo, AbstractContainerMenu menuCliente, Component titulo) {
        Minecraft mc = Minecraft.m_91087_();
        ScreenConstructor constructor = CONSTRUCTORES.get(tipo);
        if (constructor == null || mc == null || mc.f_91074_ == null) return null;
        Screen pantalla = constructor.m_96214_(menuCliente, mc.f_91074_.m_150109_(), titulo);
        mc.f_91074_.f_36096_ = menuCliente;
        mc.m_91152_(pantalla);
        return pantalla;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventario, Component titulo);
    }
}
