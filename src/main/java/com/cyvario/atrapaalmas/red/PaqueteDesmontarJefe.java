/*
 * Empty request asking the server to run GestorMonturasJefes.desmontarJefeVoluntario for the
 * sending player. Nothing is written or read, because the player comes from the network context.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.montura.GestorMonturasJefes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Paquete para desmontar voluntariamente del Jefe montado.
 */
public class PaqueteDesmontarJefe {

    public static void codificar(PaqueteDesmontarJefe mensaje, FriendlyByteBuf buffer) {}

    public static PaqueteDesmontarJefe decodificar(FriendlyByteBuf buffer) {
        return new PaqueteDesmontarJefe();
    }

    public static void manejar(PaqueteDesmontarJefe mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // The gestor is called only when the sender exists and m_20202_() returns non-null;
            // otherwise the packet is consumed with no effect.
            if (jugador != null && jugador.m_20202_() != null) {
                GestorMonturasJefes.desmontarJefeVoluntario(jugador);
            }
        });
        contexto.setPacketHandled(true);
    }
}
