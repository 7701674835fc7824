// Stand-in for Forge 47's IForgeMenuType: menu types whose client menu is built from the server's extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {

    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<T>(factory) {
            @Override
            public T create(int windowId, Inventory inv, FriendlyByteBuf extraData) {
                return factory.create(windowId, inv, extraData);
            }
        };
    }

    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
