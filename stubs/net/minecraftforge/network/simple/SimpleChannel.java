// Stand-in for Forge 47's SimpleChannel: messages by index, really encoded into a FriendlyByteBuf and decoded on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Keeps each message's codec by index and by class; a send writes the index as the first byte,
 * then the encoder's data, and delivers at once in the caller's thread by decoding and calling the
 * handler, unlike Forge, which sends the bytes over the connection and decodes and handles them on
 * the receiving side's network thread.
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Host: the index a message class was registered under (-1 when it was not). */
    public int indexOf(Class<?> messageType) {
        Codec<?> c = byType.get(messageType);
        return c == null ? -1 : c.index();
    }

    /** Client to server: the server handles it with the connected client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkRegistry.connectedPlayer();
        if (sender == null) return;
        deliver(encode(message), new NetworkEvent.Context(true, sender));
    }

    /** Server to client: delivered when the target reaches the connected client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!target.reaches(NetworkRegistry.connectedPlayer())) return;
        deliver(encode(message), new NetworkEvent.Context(false, null));
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass().getName());
        ByteBuf raw = Unpooled.buffer();
        raw.writeByte(codec.index());
        codec.encoder().accept(message, new FriendlyByteBuf(raw));
        return raw;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(ByteBuf raw, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) byIndex.get((int) raw.readUnsignedByte());
        M decoded = codec.decoder().apply(new FriendlyByteBuf(raw));
        codec.handler().accept(decoded, () -> context);
    }
}
