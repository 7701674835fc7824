/*
 * Carries the dragon breath gauge, a tick count plus an exhausted flag, from the server to the
 * client. codificar writes the int and then the boolean, decodificar reads them back in that same
 * order, and manejar copies both into the client player's persistent data under the keys
 * DragonAlientoTicks and DragonAlientoAgotado.
 */
package com.cyvario.atrapaalmas.red;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent to the dragon's rider each ridden tick with the breath gauge, which only the server
 * computes. The client keeps it in its player's persistent data, where the HUD reads it.
 */
public class PaqueteAlientoDragon {
    private final int alientoTicks;
    private final boolean alientoAgotado;

    public PaqueteAlientoDragon(int alientoTicks, boolean alientoAgotado) {
        this.alientoTicks = alientoTicks;
        this.alientoAgotado = alientoAgotado;
    }

    /**
     * The wire order is int first, then boolean; decodificar must read in exactly this order or
     * the two values come out garbled.
     */
    public static void codificar(PaqueteAlientoDragon mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.alientoTicks);
        buffer.writeBoolean(mensaje.alientoAgotado);
    }

    public static PaqueteAlientoDragon decodificar(FriendlyByteBuf buffer) {
        return new PaqueteAlientoDragon(buffer.readInt(), buffer.readBoolean());
    }

    public static void manejar(PaqueteAlientoDragon mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // enqueueWork defers the store to the main thread, and DistExecutor runs the body only on
        // the client distribution, so a dedicated server never touches the client class.
        contexto.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft cliente = Minecraft.m_91087_();
            // With no client player in that field the values are simply dropped; nothing keeps
            // them for later.
            if (cliente.f_91074_ == null) return;
            cliente.f_91074_.getPersistentData().m_128405_("DragonAlientoTicks", mensaje.alientoTicks);
            cliente.f_91074_.getPersistentData().m_128379_("DragonAlientoAgotado", mensaje.alientoAgotado);
        }));
        // Marked handled at once, even though the actual store happens later in the queued task.
        contexto.setPacketHandled(true);
    }
}
