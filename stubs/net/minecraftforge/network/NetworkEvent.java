// Stand-in for Forge 47's NetworkEvent: the Context a message handler gets, and each side's queue of work for its next tick.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private static final Queue<Runnable> SERVER_WORK = new ArrayDeque<>();
    private static final Queue<Runnable> CLIENT_WORK = new ArrayDeque<>();

    /** Host: runs the work handlers queued for that side, including work queued while running. */
    public static void runQueuedWork(boolean clientSide) {
        Queue<Runnable> queue = clientSide ? CLIENT_WORK : SERVER_WORK;
        Runnable r;
        while ((r = queue.poll()) != null) r.run();
    }

    public static class Context {
        private final boolean toServer;
        private final ServerPlayer sender;

        /** toServer: the message goes client to server, sent by sender; otherwise sender is null. */
        public Context(boolean toServer, ServerPlayer sender) {
            this.toServer = toServer;
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }

        /**
         * Runs the task on the receiving side's main thread, at its next tick: the server runs
         * its queue in tickServer; the client's work goes to the client's own task queue
         * (Minecraft.execute), or, with no client, waits for runQueuedWork(true).
         */
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            Runnable work = () -> {
                task.run();
                f.complete(null);
            };
            Minecraft mc = toServer ? null : Minecraft.m_91087_();
            if (mc != null) mc.execute(work);
            else (toServer ? SERVER_WORK : CLIENT_WORK).add(work);
            return f;
        }

        public void setPacketHandled(boolean handled) { }
    }
}
