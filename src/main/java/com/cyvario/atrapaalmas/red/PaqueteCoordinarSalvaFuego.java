/*
 * Carries two block positions to the server, where manejar passes them, with the sending player
 * and its ServerLevel, to GestorSalvaFuego.iniciarSalvaSincronizada. codificar writes posMinima
 * before posMaxima and decodificar reads them in that order, so changing either side alone would
 * swap the corners.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.tactica.GestorSalvaFuego;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteCoordinarSalvaFuego {
    private final BlockPos posMinima;
    private final BlockPos posMaxima;

    public PaqueteCoordinarSalvaFuego(BlockPos posMinima, BlockPos posMaxima) {
        this.posMinima = posMinima;
        this.posMaxima = posMaxima;
    }

    public static void codificar(PaqueteCoordinarSalvaFuego mensaje, FriendlyByteBuf buffer) {
        buffer.m_130064_(mensaje.posMinima);
        buffer.m_130064_(mensaje.posMaxima);
    }

    public static PaqueteCoordinarSalvaFuego decodificar(FriendlyByteBuf buffer) {
        return new PaqueteCoordinarSalvaFuego(buffer.m_130135_(), buffer.m_130135_());
    }

    public static void manejar(PaqueteCoordinarSalvaFuego mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // A null sender ends the queued work with nothing done.
            if (jugador != null) {
                Level nivelActual = jugador.m_9236_();
                // Skipped when the player's level is not a ServerLevel. The positions are passed
                // on as received, with no reordering between the two corners.
                if (nivelActual instanceof ServerLevel nivelServidor) {
                    // Llamada al gestor central de salvas de fuego
                    GestorSalvaFuego.iniciarSalvaSincronizada(jugador, nivelServidor, mensaje.posMinima, mensaje.posMaxima);
                }
            }
        });
        contexto.setPacketHandled(true);
    }
}
