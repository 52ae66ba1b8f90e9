// Stand-in for the game's ListTag (NBT list of tags of one type), written from the mod's calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public byte getId() { return 9; }

    public void write(DataOutput out) throws IOException {
        out.writeByte(items.isEmpty() ? 0 : items.get(0).getId());
        out.writeInt(items.size());
        for (class_2520 t : items) t.write(out);
    }

    static class_2499 readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < n; i++) list.items.add(class_2520.read(type, in));
        return list;
    }

    public class_2499 copy() {
        class_2499 c = new class_2499();
        for (class_2520 t : items) c.items.add(t.copy());
        return c;
    }

    /** getCompound(index): the compound at the index, or a new empty one. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2520 get(int index) { return items.get(index); }

    public int size() { return items.size(); }

    /** Elements must all have the same type id. */
    public void add(int index, class_2520 tag) {
        if (!items.isEmpty() && items.get(0).getId() != tag.getId()) {
            throw new UnsupportedOperationException("Cannot add tag type " + tag.getId() + " to a list of type " + items.get(0).getId());
        }
        items.add(index, tag);
    }

    /**
     * Unlike the game's ListTag, which refuses a tag whose type differs from the list's, set here
     * stores any tag, so a list can end up holding mixed types.
     */
    public class_2520 set(int index, class_2520 tag) { return items.set(index, tag); }

    public class_2520 remove(int index) { return items.remove(index); }

    public String toString() { return items.toString(); }
}
