// Stand-in for Minecraft 1.20.1's MenuType: makes menus of one kind (Forge's buffer-reading create included).
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {

    /** Builds a menu from a container id and the player's inventory. */
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** create: the client-side menu without extra data. */
    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    /**
     * Forge's IForgeMenuType#create: the client-side menu built from the extra data the server
     * wrote. Plain menu types ignore the data; Forge's factory-backed types override this.
     */
    public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        return m_39985_(containerId, inventory);
    }
}
