// Stand-in for Minecraft 1.16.5's PacketBuffer (the host): only the members the mod calls. Like the real one it
// wraps a Netty ByteBuf and hands each call on to it.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public ByteBuf writeByte(int value) {
        return buf.writeByte(value);
    }

    public short readUnsignedByte() {
        return buf.readUnsignedByte();
    }

    public ByteBuf writeBoolean(boolean value) {
        return buf.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public ByteBuf writeInt(int value) {
        return buf.writeInt(value);
    }

    public int readInt() {
        return buf.readInt();
    }

    public ByteBuf writeLong(long value) {
        return buf.writeLong(value);
    }

    public long readLong() {
        return buf.readLong();
    }

    public ByteBuf writeFloat(float value) {
        return buf.writeFloat(value);
    }

    public float readFloat() {
        return buf.readFloat();
    }
}
