package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.ia.GestorCargaServidor;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Request that hands a target block position to GestorCargaServidor for the sending player.
 */
public class PaqueteEjecutarCarga {
    private final BlockPos posicionDestino;

    public PaqueteEjecutarCarga(BlockPos posicionDestino) {
        this.posicionDestino = posicionDestino;
    }

    /**
     * 1. Codificar: Escribe la posición 3D en el buffer de red.
     */
    public static void codificar(PaqueteEjecutarCarga mensaje, FriendlyByteBuf buffer) {
        // Only the position travels. On the server the player comes from the network context, not
        // from the payload.
        buffer.m_130064_(mensaje.posicionDestino);
    }

    /**
     * 2. Decodificar: Lee la posición 3D desde el buffer del receptor.
     */
    public static PaqueteEjecutarCarga decodificar(FriendlyByteBuf buffer) {
        return new PaqueteEjecutarCarga(buffer.m_130135_());
    }

    /**
     * 3. Manejar: Procesa la orden en el hilo principal del servidor.
     */
    public static void manejar(PaqueteEjecutarCarga mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();

        // Encolamos la ejecución del trabajo al hilo principal del mundo (Main Thread) del servidor
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                Level nivelActual = jugador.m_9236_();
                // Levels that are not a ServerLevel are ignored.
                if (nivelActual instanceof ServerLevel nivelServidor) {
                    // Redirigimos la orden de movimiento al procesador principal del GestorCargaServidor
                    GestorCargaServidor.iniciarCarga(jugador, nivelServidor, mensaje.posicionDestino);
                }
            }
        });
        // Marked handled right away, before the queued work runs.
        contexto.setPacketHandled(true);
    }
}
