// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: wraps an io.netty ByteBuf with the read/write members the mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;

/**
 * This wraps the buffer instead of extending ByteBuf as the game's class does, so only the methods
 * below exist.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf fuente;

    public FriendlyByteBuf(ByteBuf fuente) {
        this.fuente = fuente;
    }

    /** A new buffer over Unpooled.buffer(). */
    public FriendlyByteBuf() {
        this(Unpooled.buffer());
    }

    /** A new buffer holding a copy of the readable bytes (this buffer's reader index is unchanged). */
    public FriendlyByteBuf copy() { return new FriendlyByteBuf(fuente.copy()); }

    public int readableBytes() { return fuente.readableBytes(); }
    public boolean isReadable() { return fuente.isReadable(); }
    public int readerIndex() { return fuente.readerIndex(); }
    public int writerIndex() { return fuente.writerIndex(); }
    public boolean release() { return fuente.release(); }

    public FriendlyByteBuf writeBoolean(boolean v) { fuente.writeBoolean(v); return this; }
    public FriendlyByteBuf writeByte(int v) { fuente.writeByte(v); return this; }
    public FriendlyByteBuf writeShort(int v) { fuente.writeShort(v); return this; }
    public FriendlyByteBuf writeInt(int v) { fuente.writeInt(v); return this; }
    public FriendlyByteBuf writeLong(long v) { fuente.writeLong(v); return this; }
    public FriendlyByteBuf writeFloat(float v) { fuente.writeFloat(v); return this; }
    public FriendlyByteBuf writeDouble(double v) { fuente.writeDouble(v); return this; }
    public FriendlyByteBuf writeBytes(byte[] v) { fuente.writeBytes(v); return this; }

    public boolean readBoolean() { return fuente.readBoolean(); }
    public byte readByte() { return fuente.readByte(); }
    public short readShort() { return fuente.readShort(); }
    public int readInt() { return fuente.readInt(); }
    public long readLong() { return fuente.readLong(); }
    public float readFloat() { return fuente.readFloat(); }
    public double readDouble() { return fuente.readDouble(); }

    public byte[] readBytes(int n) {
        byte[] b = new byte[n];
        fuente.readBytes(b);
        return b;
    }

    /** writeVarInt. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            fuente.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        fuente.writeByte(v);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int v = 0;
        int desplazamiento = 0;
        byte b;
        do {
            b = fuente.readByte();
            v |= (b & 0x7F) << desplazamiento;
            desplazamiento += 7;
            if (desplazamiento > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeUtf: a var-int byte length, then UTF-8. */
    public FriendlyByteBuf m_130070_(String texto) {
        // Unlike the game, this checks only the character count, not the encoded byte length. It
        // throws IllegalArgumentException rather than the game's encoder exception.
        if (texto.length() > MAX_STRING_LENGTH) throw new IllegalArgumentException("String too big (was " + texto.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        fuente.writeBytes(b);
        return this;
    }

    /** readUtf. */
    public String m_130277_() {
        int n = m_130242_();
        // Unlike the game, this never checks the decoded string's character count against the
        // limit. It throws IllegalStateException where the game throws a decoder exception.
        if (n < 0 || n > MAX_STRING_LENGTH * 3) throw new IllegalStateException("The received encoded string buffer length is invalid: " + n);
        if (n > fuente.readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + n + " bytes");
        return new String(readBytes(n), StandardCharsets.UTF_8);
    }

    /** writeUUID. */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        fuente.writeLong(uuid.getMostSignificantBits());
        fuente.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID. */
    public UUID m_130259_() {
        return new UUID(fuente.readLong(), fuente.readLong());
    }

    /** writeBlockPos: packed into a long. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        fuente.writeLong(pos.m_121878_());
        return this;
    }

    /** readBlockPos. */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(fuente.readLong());
    }
}
