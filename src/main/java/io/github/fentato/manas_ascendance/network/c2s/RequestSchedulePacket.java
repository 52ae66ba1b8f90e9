/*
 * Carries a client request to set when an accepted challenge starts, given as a day count and a
 * named time of day. The record is written and read field by field through STREAM_CODEC. On the
 * server, handle queues a task that looks up the challenge in the overworld's challenge storage
 * and checks that the sender is a participant and that the challenge is accepted but not yet
 * active. It then turns the requested slot into a wall-clock expiry time, resyncs each participant
 * who is online and marks storage dirty.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.util.ChallengeData;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

public record RequestSchedulePacket(int id, int days, String time) implements class_8710 {

    public static final class_8710.class_9154<RequestSchedulePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_schedule")
    );

    public static final class_9139<class_2540, RequestSchedulePacket> STREAM_CODEC = class_8710.method_56484(
            RequestSchedulePacket::encode,
            RequestSchedulePacket::new
    );

    /**
     * Reads in the order encode writes: id, days, then time. Changing one side without the other
     * misaligns every later field.
     */
    public RequestSchedulePacket(class_2540 buf) {
        this(
                buf.readInt(),
                buf.readInt(),
                buf.method_19772()
        );
    }

    public void encode(class_2540 buf) {
        buf.method_53002(id);
        buf.method_53002(days);
        buf.method_10814(time);
    }

    @Override
    public @NotNull class_8710.class_9154<RequestSchedulePacket> method_56479() {
        return TYPE;
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                MinecraftServer server = player.method_37908().method_8503();
                class_3218 overworld = server.method_30002();
                IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);

                if (challengeStorage == null) return;

                ChallengeData data = challengeStorage.getChallengeById(this.id);
                if (data == null) return;

                // Only participants can schedule
                UUID pUUID = player.method_5667();
                if (!pUUID.equals(data.getChallenger()) && !pUUID.equals(data.getChallengee())) return;

                // Only accepted challenges that are not active yet can be scheduled
                if (!data.isAccepted() || data.isActive()) return;

                // Calculate the target tick based on the time of day
                long currentTick = overworld.method_8532();
                // Any unrecognised name, including a different letter case such as "noon", falls
                // back to the Noon offset of 6000.
                long timeOfDayTick = switch (time) {
                    case "Morning" -> 0L;
                    case "Noon" -> 6000L;
                    case "Night" -> 12000L;
                    case "Midnight" -> 18000L;
                    default -> 6000L;
                };

                // Ticks left until the start of the next day
                long ticksIntoCurrentDay = currentTick % 24000L;
                // The outer modulo turns an exact day boundary into 0, which the next line raises
                // to a full day, so the next day is always after the current tick. Example:
                // currentTick 30000 is 6000 into its day, leaving 18000 until the next day.
                long ticksUntilNextDay = (24000L - ticksIntoCurrentDay) % 24000L;
                if (ticksUntilNextDay == 0) ticksUntilNextDay = 24000L;

                // Start of the target day, counted from the next day
                long targetDayStartTick = currentTick + ticksUntilNextDay + (long) (days - 1) * 24000L;
                long targetTick = targetDayStartTick + timeOfDayTick;

                // Converts the tick gap to milliseconds at 50 ms per tick. Continuing the example,
                // 48000 ticks become 2,400,000 ms added to the current system time.
                long deltaMs = (targetTick - currentTick) * 50L;
                long newExpiresAt = System.currentTimeMillis() + deltaMs;
                data.setExpiresAt(newExpiresAt);

                // Each participant is resynced only if currently online; a participant who is
                // offline is skipped.
                class_3222 challengee = player.field_13995.method_3760().method_14602(data.getChallengee());
                if (challengee != null) {
                    challengeStorage.syncChallengesToPlayer(challengee);
                }
                class_3222 challenger = player.field_13995.method_3760().method_14602(data.getChallenger());
                if (challenger != null) {
                    challengeStorage.syncChallengesToPlayer(challenger);
                }

                // Marks storage dirty so the new expiry is saved.
                challengeStorage.markDirty();
            });
        }
    }
}
