// Stand-in for Tensura's death handler (souls gained from a kill, kept in the existence storage), written from the mod's mixin target.
package io.github.manasmods.tensura.handler;

import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.skill.api.EntityEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.SubordinateHelper;
import java.util.Locale;
import launcher.Console;
import net.minecraft.class_1309;

public class DeathHandler {
    /** On each server-side death with a living killer, the killer (and its owner) gain souls from the victim's EP (max magicule + max aura). */
    public static void init() {
        EntityEvents.DEATH_EVENT_NORMAL.register((victim, source) -> {
            if (victim instanceof class_1309 living && !living.method_37908().method_8608() && source.method_5529() instanceof class_1309 killer) {
                gainEPEntity(killer, living, living.method_45325(TensuraAttributes.MAX_MAGICULE) + living.method_45325(TensuraAttributes.MAX_AURA));
            }
            return EventResult.pass();
        });
    }

    /**
     * The local {@code souls} is stored twice: first the share of the killer's subordinate owner
     * (half the EP, 0 without an owner), then the killer's own share (the whole EP).
     */
    public static void gainEPEntity(class_1309 entity, class_1309 livingEntity, double totalEP) {
        class_1309 owner = SubordinateHelper.getSubordinateOwner(entity);
        double souls = owner == null ? 0 : totalEP / 2;
        if (owner != null) addSouls(owner, souls);
        souls = totalEP;
        addSouls(entity, souls);
    }

    private static void addSouls(class_1309 entity, double souls) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        if (existence == null) return;
        existence.setSouls(existence.getSouls() + souls);
        Console.print("tensura", String.format(Locale.ROOT, "%s gained %.1f souls (%.1f total)", entity.method_5477().getString(), souls, existence.getSouls()));
    }
}
