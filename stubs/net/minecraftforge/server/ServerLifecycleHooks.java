// Stand-in for Forge 47's ServerLifecycleHooks: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Host: called when a server starts (and with null when it stops). */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
