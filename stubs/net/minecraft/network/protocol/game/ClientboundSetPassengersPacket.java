// Stand-in for Minecraft 1.20.1's ClientboundSetPassengersPacket: a vehicle's id and its passengers' ids at the time it was made.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetPassengersPacket implements Packet<ClientGamePacketListener> {
    private final int[] pasajeros;

    public ClientboundSetPassengersPacket(Entity vehiculo) {
        List<Entity> lista = vehiculo.m_20197_();
        this.pasajeros = new int[lista.size()];
        for (int i = 0; i < lista.size(); i++) this.pasajeros[i] = lista.get(i).m_19879_();
    }
}
