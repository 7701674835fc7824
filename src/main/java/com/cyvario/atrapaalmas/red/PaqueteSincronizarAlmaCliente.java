/*
 * Carries one soul entity's state from server to client: entity id, owner UUID, level, guard flag
 * and a remove flag. codificar and decodificar write and read these fields in the same fixed
 * order, so a change to one must be mirrored in the other. manejar queues work on the main thread
 * that, on the client only, either drops the entry for the entity id or registers it in
 * GestorAlmasCliente with the other fields.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.cliente.GestorAlmasCliente;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteSincronizarAlmaCliente {
    private final int idEntidad;
    private final UUID duenoUUID;
    private final int nivel;
    private final boolean enGuardia;
    private final boolean remover;

    public PaqueteSincronizarAlmaCliente(int idEntidad, UUID duenoUUID, int nivel, boolean enGuardia, boolean remover) {
        this.idEntidad = idEntidad;
        // A null owner is replaced with a constant UUID, so codificar always has a value to write
        // and never writes null.
        this.duenoUUID = duenoUUID != null ? duenoUUID : new UUID(0, 0);
        this.nivel = nivel;
        this.enGuardia = enGuardia;
        this.remover = remover;
    }

    public static void codificar(PaqueteSincronizarAlmaCliente paquete, FriendlyByteBuf bufer) {
        bufer.writeInt(paquete.idEntidad);
        // Written between the two ints; decodificar reads it back with m_130259_ at the same
        // position.
        bufer.m_130077_(paquete.duenoUUID);
        bufer.writeInt(paquete.nivel);
        bufer.writeBoolean(paquete.enGuardia);
        bufer.writeBoolean(paquete.remover);
    }

    public static PaqueteSincronizarAlmaCliente decodificar(FriendlyByteBuf bufer) {
        int idEntidad = bufer.readInt();
        UUID duenoUUID = bufer.m_130259_();
        int nivel = bufer.readInt();
        boolean enGuardia = bufer.readBoolean();
        boolean remover = bufer.readBoolean();
        return new PaqueteSincronizarAlmaCliente(idEntidad, duenoUUID, nivel, enGuardia, remover);
    }

    public static void manejar(PaqueteSincronizarAlmaCliente paquete, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // GestorAlmasCliente is only reached on the client dist, so a dedicated server never runs
        // this client-side code.
        contexto.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // When remover is set, owner, level and guard are ignored; only the entity id matters.
            if (paquete.remover) {
                GestorAlmasCliente.removerAlma(paquete.idEntidad);
            } else {
                GestorAlmasCliente.registrarAlma(paquete.idEntidad, paquete.duenoUUID, paquete.nivel, paquete.enGuardia);
            }
        }));
        // Marked handled right away, before the queued work has run.
        contexto.setPacketHandled(true);
    }
}
