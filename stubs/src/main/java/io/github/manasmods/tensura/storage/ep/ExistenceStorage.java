// Stand-in for Tensura's existence entity storage kept by ManasCore (saved under the player's ManasCoreStorage).
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.tensura.storage.Alignment;
import java.util.Locale;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class ExistenceStorage extends Storage implements IExistence {
    /** Storage id, also the {@code manascore_registry_storage_id} of its entry in the player file. */
    public static final String ID = "tensura:existence";
    private Alignment alignment = Alignment.DEFAULT;
    private Alignment originalAlignment = Alignment.DEFAULT;
    private boolean demonLordSeed, trueHero, trueDemonLord;
    private double souls, magicule, aura;

    public ExistenceStorage(StorageHolder holder) {
        super(holder);
    }

    @Override
    public void save(class_2487 tag) {
        tag.method_10582("alignment", alignment.name());
        tag.method_10582("originalAlignment", originalAlignment.name());
        tag.method_10556("demonLordSeed", demonLordSeed);
        tag.method_10556("trueHero", trueHero);
        tag.method_10556("trueDemonLord", trueDemonLord);
        tag.method_10549("souls", souls);
        tag.method_10549("magicule", magicule);
        tag.method_10549("aura", aura);
    }

    @Override
    public void load(class_2487 tag) {
        alignment = parse(tag.method_10558("alignment"));
        originalAlignment = parse(tag.method_10558("originalAlignment"));
        demonLordSeed = tag.method_10577("demonLordSeed");
        trueHero = tag.method_10577("trueHero");
        trueDemonLord = tag.method_10577("trueDemonLord");
        souls = tag.method_10574("souls");
        magicule = tag.method_10574("magicule");
        aura = tag.method_10574("aura");
    }

    private static Alignment parse(String name) {
        return name.isEmpty() ? Alignment.DEFAULT : Alignment.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** Host: sets one saved field by its key (alignment, originalAlignment, demonLordSeed, trueHero, trueDemonLord, souls, magicule, aura). */
    public void set(String field, String value) {
        class_2487 tag = new class_2487();
        save(tag);
        setInTag(tag, field, value);
        load(tag);
        markDirty();
    }

    /** Host: sets one field in a saved existence compound; unknown fields and bad values throw IllegalArgumentException. */
    public static void setInTag(class_2487 tag, String field, String value) {
        switch (field) {
            case "alignment", "originalAlignment" -> tag.method_10582(field, Alignment.valueOf(value.toUpperCase(Locale.ROOT)).name());
            case "demonLordSeed", "trueHero", "trueDemonLord" -> tag.method_10556(field, Boolean.parseBoolean(value));
            case "souls", "magicule", "aura" -> tag.method_10549(field, Double.parseDouble(value));
            default -> throw new IllegalArgumentException("Unknown existence field: " + field);
        }
    }

    /** Host: sets a field in an offline player's file tag (its ManasCoreStorage entry for this storage, created if absent). */
    public static void setInPlayerFile(class_2487 playerTag, String field, String value) {
        if (!playerTag.method_10545("ManasCoreStorage")) playerTag.method_10566("ManasCoreStorage", new class_2487());
        class_2487 manasCore = playerTag.method_10562("ManasCoreStorage");
        if (!manasCore.method_10545("manascore_registry_storage")) manasCore.method_10566("manascore_registry_storage", new class_2499());
        class_2499 list = manasCore.method_10554("manascore_registry_storage", 10);
        class_2487 entry = null;
        for (int i = 0; i < list.size(); i++) {
            if (ID.equals(list.method_10602(i).method_10558("manascore_registry_storage_id"))) entry = list.method_10602(i);
        }
        if (entry == null) {
            entry = new class_2487();
            entry.method_10582("manascore_registry_storage_id", ID);
            list.add(entry);
        }
        setInTag(entry, field, value);
    }

    @Override
    public Alignment getAlignment() {
        return alignment;
    }

    @Override
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        markDirty();
    }

    @Override
    public Alignment getOriginalAlignment() {
        return originalAlignment;
    }

    @Override
    public boolean isDemonLordSeed() {
        return demonLordSeed;
    }

    @Override
    public double getSouls() {
        return souls;
    }

    @Override
    public void setSouls(double souls) {
        this.souls = souls;
        markDirty();
    }
}
