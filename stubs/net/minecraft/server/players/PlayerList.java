// Stand-in for Minecraft 1.20.1's PlayerList: the server's players and vanilla packet broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerList {
    /** A vanilla packet sent to one player (host record). */
    public record SentPacket(ServerPlayer to, Packet<?> packet) {
    }

    private final List<ServerPlayer> players = new ArrayList<>();
    /** Host record: every vanilla packet the list sent, in order. */
    public final List<SentPacket> sentPackets = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Host: a player joins (placeNewPlayer). */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** broadcast: to every player in the dimension within the radius, but the excluded one. */
    public void m_11241_(@Nullable Player except, double x, double y, double z, double radius,
                         ResourceKey<Level> dimension, Packet<?> packet) {
        for (ServerPlayer p : players) {
            if (p == except || p.m_9236_().m_46472_() != dimension) continue;
            if (p.m_20275_(x, y, z) < radius * radius) sentPackets.add(new SentPacket(p, packet));
        }
    }
}
