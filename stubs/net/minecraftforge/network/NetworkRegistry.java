// Stand-in for Forge 47's NetworkRegistry: makes channels; the stand-in has one client, connected as one server player.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static ServerPlayer connectedPlayer;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        return new SimpleChannel(name);
    }

    /** Host: the client's player on the server once a world is open (null: no client connected). */
    public static void connect(ServerPlayer player) { connectedPlayer = player; }

    public static ServerPlayer connectedPlayer() { return connectedPlayer; }
}
