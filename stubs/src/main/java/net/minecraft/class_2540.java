// Stand-in for the game's FriendlyByteBuf (typed reads/writes over a netty ByteBuf), written from the mod's calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() { return buf.readInt(); }

    public long readLong() { return buf.readLong(); }

    public double readDouble() { return buf.readDouble(); }

    public boolean readBoolean() { return buf.readBoolean(); }

    /** writeInt */
    public class_2540 method_53002(int value) { buf.writeInt(value); return this; }

    /** writeLong */
    public class_2540 method_52974(long value) { buf.writeLong(value); return this; }

    /** writeDouble */
    public class_2540 method_52940(double value) { buf.writeDouble(value); return this; }

    /** writeBoolean */
    public class_2540 method_52964(boolean value) { buf.writeBoolean(value); return this; }

    /** writeUUID: two longs. */
    public class_2540 method_10797(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID method_10790() { return new UUID(buf.readLong(), buf.readLong()); }

    /** writeUtf: var-int byte length, then UTF-8 bytes. */
    public class_2540 method_10814(String text) {
        // No length limit is checked here; the game's writeUtf refuses strings longer than 32767
        // characters, and its readUtf likewise refuses longer input.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String method_19772() {
        byte[] bytes = new byte[readVarInt()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** writeEnum: the ordinal as a var-int. */
    public class_2540 method_10817(Enum<?> value) {
        writeVarInt(value.ordinal());
        return this;
    }

    /** readEnum */
    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    /** writeNullable: a presence flag, then the value through the writer. */
    public <T> void method_43826(T value, BiConsumer<class_2540, T> writer) {
        buf.writeBoolean(value != null);
        if (value != null) writer.accept(this, value);
    }

    /** readNullable */
    public <T> T method_43827(Function<class_2540, T> reader) {
        return buf.readBoolean() ? reader.apply(this) : null;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }
}
