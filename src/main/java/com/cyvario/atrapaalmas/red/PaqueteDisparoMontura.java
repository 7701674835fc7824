/*
 * Empty packet asking the server to run GestorMonturasJefes.ejecutarDisparoMontura for its sender.
 * The body carries no data, so codificar writes nothing and decodificar just builds a new
 * instance.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.montura.GestorMonturasJefes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Paquete para disparar habilidades de ataque del Jefe Montado.
 */
public class PaqueteDisparoMontura {

    public static void codificar(PaqueteDisparoMontura mensaje, FriendlyByteBuf buffer) {}

    public static PaqueteDisparoMontura decodificar(FriendlyByteBuf buffer) {
        return new PaqueteDisparoMontura();
    }

    public static void manejar(PaqueteDisparoMontura mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // Both the sender and m_20202_() must be non-null; if the check fails, the packet is
            // still marked handled but no attack runs.
            if (jugador != null && jugador.m_20202_() != null) {
                // Delega la habilidad de ataque al gestor central
                GestorMonturasJefes.ejecutarDisparoMontura(jugador);
            }
        });
        contexto.setPacketHandled(true);
    }
}
