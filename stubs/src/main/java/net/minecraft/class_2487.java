// Stand-in for the game's CompoundTag (NBT compound: named tags), written from the mod's calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static class_2487 readPayload(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, class_2520.read(id, in));
        }
        return tag;
    }

    public class_2487 copy() {
        class_2487 c = new class_2487();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    /** put: stores the tag under the key, returns the one it replaced (or null). */
    public class_2520 method_10566(String key, class_2520 tag) { return tags.put(key, tag); }

    public void method_10569(String key, int value) { tags.put(key, new Num((byte) 3, value)); }

    public void method_10544(String key, long value) { tags.put(key, new Num((byte) 4, value)); }

    public void method_10549(String key, double value) { tags.put(key, new Num((byte) 6, value)); }

    public void method_10556(String key, boolean value) { tags.put(key, new Num((byte) 1, (byte) (value ? 1 : 0))); }

    public void method_10582(String key, String value) { tags.put(key, new Str(value)); }

    /** putUUID: stored as an int array of four ints, most significant first. */
    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new Arr((byte) 11, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    /** contains: whether any tag is stored under the key. */
    public boolean method_10545(String key) { return tags.containsKey(key); }

    private Number num(String key) { return tags.get(key) instanceof Num n ? n.value : 0; }

    public int method_10550(String key) { return num(key).intValue(); }

    public long method_10537(String key) { return num(key).longValue(); }

    public double method_10574(String key) { return num(key).doubleValue(); }

    public boolean method_10577(String key) { return num(key).byteValue() != 0; }

    /** getString: "" when absent or not a string. */
    public String method_10558(String key) { return tags.get(key) instanceof Str s ? s.value : ""; }

    /** getCompound: the stored compound, or a new empty (unattached) one when absent. */
    public class_2487 method_10562(String key) { return tags.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** getList: the stored list if its elements have the given type id (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        return tags.get(key) instanceof class_2499 l && (l.isEmpty() || l.get(0).getId() == type) ? l : new class_2499();
    }

    /** getUUID: reads the four-int array written by method_25927. */
    public UUID method_25926(String key) {
        if (!(tags.get(key) instanceof Arr a && a.array instanceof int[] i && i.length == 4)) {
            throw new IllegalArgumentException("No UUID stored under " + key);
        }
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    /** The tag stored under the key, or null. */
    public class_2520 get(String key) { return tags.get(key); }

    public class_2520 remove(String key) { return tags.remove(key); }

    public Set<String> keySet() { return tags.keySet(); }

    public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }

    public int hashCode() { return tags.hashCode(); }

    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
