/*
 * Operator command "delay", requiring the GAMEMASTER permission level, that sets and reports the
 * auto-assign deadline in the title storage of the server's method_30002 level. The autoAssign
 * form stores a deadline of now plus a number of days. The get form reads that deadline back and
 * shows it with the time still left. Both forms send an error and return false when the storage
 * lookup gives null.
 */
package io.github.fentato.manas_ascendance.command.world;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

@Command("delay")
@Permission(value = "manas_ascendance.command.delay", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class DelayCommand {
        /**
         * Replaces any earlier deadline with a new one counted from the present moment, not from
         * the old deadline.
         */
        @Execute
        public boolean autoAssignDelay(@SenderArg class_2168 stack,
                                       @LiteralArg("autoAssign") String autoAssign,
                                       @IntegerArg int days) {
            ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());

            if (storage == null) {
                stack.method_9213(class_2561.method_43471("manas_ascendance.command.faction.error")
                        .method_27692(class_124.field_1061));
                return false;
            }

            // Calculate new auto-assign delay
            LocalDateTime newDelay = LocalDateTime.now().plusDays(days);

            // Update stored delay
            storage.setAutoAssignDelay(newDelay);
            storage.markDirty();

            // The confirmation prints LocalDateTime.toString, an ISO-style form with a "T"
            // separator and possibly fractional seconds, unlike the fixed pattern used by get.
            stack.method_9226(() -> class_2561.method_43469("manas_ascendance.command.auto_assign_delay_set", newDelay.toString())
                        .method_27692(class_124.field_1060),
                false);
            return true;
        }

        @Execute
        public boolean getAutoAssignDelay(@SenderArg class_2168 stack,
                                          @LiteralArg("get") String get) {
            ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());

            if (storage == null) {
                stack.method_9213(class_2561.method_43471("manas_ascendance.command.faction.error")
                        .method_27692(class_124.field_1061));
                return false;
            }

            LocalDateTime delay = storage.getAutoAssignDelay();
            // A null deadline means none is stored, and that case sends the "none" message instead
            // of a date.
            if (delay == null) {
                stack.method_9226(() -> class_2561.method_43471("manas_ascendance.command.auto_assign_delay_none")
                            .method_27692(class_124.field_1054),
                    false);
            } else {
                // Format date & time
                String formatted = delay.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

                // Calculate remaining time until delay ends
                LocalDateTime now = LocalDateTime.now();
                String remaining;

                // A deadline equal to or earlier than now counts as expired.
                if (delay.isAfter(now)) {
                    // Delay is in the future, compute duration
                    Duration duration = Duration.between(now, delay);
                    // toHours truncates, so partial hours are dropped: 50 hours 59 minutes left
                    // gives totalHours = 50.
                    long totalHours = duration.toHours();  // Total hours

                    // Splitting the hours: 50 / 24 = 2 days and 50 % 24 = 2 hours, shown as "2d
                    // 2h".
                    long remainingDays = totalHours / 24;  // Convert hours to days
                    long remainingHours = totalHours % 24; // Get leftover hours

                    remaining = remainingDays + "d " + remainingHours + "h";
                } else {
                    // Delay already expired
                    remaining = "0d 0h";
                }

                stack.method_9226(() -> class_2561.method_43469("manas_ascendance.command.auto_assign_delay_current", formatted, remaining)
                            .method_27692(class_124.field_1075),
                    false);
            }
            // Returns true both when a deadline exists and when none is set.
            return true;
        }
}
