// Stand-in for Forge 47's NetworkHooks: opening a menu on the server and its screen on the connected client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * The server closes the player's open menu, builds the new one through the provider and
     * makes it the player's open menu; the extra data goes with the menu type, id and title to
     * the client, which on its next tick builds its own menu from the type's factory reading
     * that data and opens the screen bound to the type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        ByteBuf extra = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(extra));
        if (extra.readableBytes() > 32600) throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extra.readableBytes() + " bytes");
        MenuType<?> type = menu.m_6772_();
        Component title = containerSupplier.m_5446_();
        player.f_36096_ = menu;
        if (player != NetworkRegistry.connectedPlayer()) return;
        new NetworkEvent.Context(false, null).enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91074_ == null) return;
            AbstractContainerMenu clientMenu = type.create(windowId, mc.f_91074_.m_150109_(), new FriendlyByteBuf(extra));
            MenuScreens.openScreen(type, clientMenu, title);
        });
    }
}
