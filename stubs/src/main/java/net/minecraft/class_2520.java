// Stand-in for the game's NBT Tag (one value of a binary NBT tree, with the value tag kinds as nested classes), written from the mod's calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public interface class_2520 {
    /** Binary type id: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
    byte getId();

    /** Writes the payload (without type id or name). */
    void write(DataOutput out) throws IOException;

    class_2520 copy();

    /** Reads the payload of a tag of the given type id. */
    static class_2520 read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new Num(id, in.readByte());
            case 2: return new Num(id, in.readShort());
            case 3: return new Num(id, in.readInt());
            case 4: return new Num(id, in.readLong());
            case 5: return new Num(id, in.readFloat());
            case 6: return new Num(id, in.readDouble());
            case 8: return new Str(in.readUTF());
            case 9: return class_2499.readPayload(in);
            case 10: return class_2487.readPayload(in);
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new Arr(id, a); }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new Arr(id, a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new Arr(id, a); }
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }

    /** A numeric tag (byte, short, int, long, float or double by its id); immutable. */
    final class Num implements class_2520 {
        private final byte id;
        public final Number value;

        public Num(byte id, Number value) {
            this.id = id;
            this.value = value;
        }

        public byte getId() { return id; }

        public void write(DataOutput out) throws IOException {
            switch (id) {
                case 1 -> out.writeByte(value.byteValue());
                case 2 -> out.writeShort(value.shortValue());
                case 3 -> out.writeInt(value.intValue());
                case 4 -> out.writeLong(value.longValue());
                case 5 -> out.writeFloat(value.floatValue());
                default -> out.writeDouble(value.doubleValue());
            }
        }

        public class_2520 copy() { return this; }

        public boolean equals(Object o) { return o instanceof Num n && n.id == id && n.value.equals(value); }

        public int hashCode() { return value.hashCode(); }

        /**
         * The suffix is chosen by tag id, but a long gets a lowercase l here, where the game's
         * text form writes an uppercase L (as in 5L); ints carry no suffix, as in the game.
         */
        public String toString() { return value + " bs lfd".substring(id, id + 1).trim(); }
    }

    /** A string tag; immutable. */
    final class Str implements class_2520 {
        public final String value;

        public Str(String value) { this.value = value; }

        public byte getId() { return 8; }

        public void write(DataOutput out) throws IOException { out.writeUTF(value); }

        public class_2520 copy() { return this; }

        public boolean equals(Object o) { return o instanceof Str t && t.value.equals(value); }

        public int hashCode() { return value.hashCode(); }

        public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
    }

    /** A byte[] (7), int[] (11) or long[] (12) tag. */
    final class Arr implements class_2520 {
        private final byte id;
        public final Object array;

        public Arr(byte id, Object array) {
            this.id = id;
            this.array = array;
        }

        public byte getId() { return id; }

        public void write(DataOutput out) throws IOException {
            if (array instanceof byte[] a) { out.writeInt(a.length); out.write(a); }
            if (array instanceof int[] a) { out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            if (array instanceof long[] a) { out.writeInt(a.length); for (long v : a) out.writeLong(v); }
        }

        public class_2520 copy() {
            if (array instanceof byte[] a) return new Arr(id, a.clone());
            if (array instanceof int[] a) return new Arr(id, a.clone());
            return new Arr(id, ((long[]) array).clone());
        }

        public boolean equals(Object o) { return o instanceof Arr r && r.id == id && Objects.deepEquals(r.array, array); }

        public int hashCode() { return Arrays.deepHashCode(new Object[] {array}); }

        public String toString() {
            // Elements come out separated by a comma and a space with no per-element suffix, where
            // the game's text form joins them with commas only and puts a B or L after each byte
            // or long, as in [B;1B,2B].
            if (array instanceof byte[] a) return "[B;" + Arrays.toString(a).replaceAll("[\\[\\]]", "") + "]";
            if (array instanceof int[] a) return "[I;" + Arrays.toString(a).replaceAll("[\\[\\]]", "") + "]";
            return "[L;" + Arrays.toString((long[]) array).replaceAll("[\\[\\]]", "") + "]";
        }
    }
}
