/*
 * Lets operators add to, subtract from, or read one of two world-wide influence values, demon or
 * hero, held in the title storage of the server's overworld. No player is involved: each form
 * fetches that storage, replies with a red error and stops if it is null, then dispatches on the
 * influence type. The changing forms mark the storage dirty so the new value is saved, and they
 * confirm in green or red. The read form prints the value in gold. Every form returns true,
 * including on error.
 */
package io.github.fentato.manas_ascendance.command.world;

import io.github.fentato.manas_ascendance.command.argument.InfluenceArg;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.Influence;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.DoubleArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.tensura.command.TensuraCommands;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

@Command("influence")
@Permission(value = "manas_ascendance.command.edit_influence", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class InfluenceCommand {

    /**
     * Matches influence add <type> <amount>; the literal string is not read in the body.
     */
    @Execute
    public boolean addInfluenceCommand(@SenderArg class_2168 stack,
                                       @LiteralArg("add") String add,
                                       @InfluenceArg Influence type,
                                       @DoubleArg double amount) {
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.influence.no_storage").method_27692(class_124.field_1061));
            return true;
        }

        // Only DEMON and HERO have branches; there is no default, so any other constant changes
        // nothing here.
        switch (type) {
            case DEMON -> storage.addDemonInfluence(amount);
            case HERO -> storage.addHeroInfluence(amount);
        }

        storage.markDirty();
        // The type's serialized string name fills the message, with the amount exactly as typed.
        TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.influence.add", amount, type.method_15434()).method_27692(class_124.field_1060),
                class_124.field_1060
        );
        return true;
    }

    @Execute
    public boolean removeInfluenceCommand(@SenderArg class_2168 stack,
                                          @LiteralArg("remove") String remove,
                                          @InfluenceArg Influence type,
                                          @DoubleArg double amount) {
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.influence.no_storage").method_27692(class_124.field_1061));
            return true;
        }

        switch (type) {
            // Removal reuses the add methods with the amount negated, e.g. remove hero 5 calls
            // addHeroInfluence(-5); a negative amount therefore ends up passed as a positive one.
            case DEMON -> storage.addDemonInfluence(-amount);
            case HERO -> storage.addHeroInfluence(-amount);
        }

        // Marked dirty so the change is written on the next save.
        storage.markDirty();
        // Reported in red, which sets it apart from the green add confirmation.
        TensuraCommands.sendSuccess(stack,
                class_2561.method_43469("manas_ascendance.command.influence.remove", amount, type.method_15434())
                        .method_27692(class_124.field_1061),
                class_124.field_1061
        );
        return true;
    }

    @Execute
    public boolean getInfluenceCommand(@SenderArg class_2168 stack,
                                       @LiteralArg("get") String get,
                                       @InfluenceArg Influence type) {
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.influence.no_storage")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // Java needs value assigned on every path that reaches the message, so the default branch
        // returns early instead.
        double value;
        switch (type) {
            case DEMON -> value = storage.getDemonInfluence();
            case HERO -> value = storage.getHeroInfluence();
            default -> {
                // The default reuses the faction error key, with no arguments.
                stack.method_9213(class_2561.method_43471("manas_ascendance.command.faction.error").method_27692(class_124.field_1061));
                return true;
            }
        }

        // The value is passed as a raw double, so how it is formatted is left to the translation.
        TensuraCommands.sendSuccess(stack,
                class_2561.method_43469("manas_ascendance.command.influence.get_single",
                        type.method_15434(),
                        value).method_27692(class_124.field_1065),
                class_124.field_1065
        );
        return true;
    }
}
