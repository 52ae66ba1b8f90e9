/*
 * Sends the client a full list of challenges, each as a fixed run of fields followed by an
 * optional title and an optional forfeiting player. encode writes a count and then each entry, and
 * readList rebuilds ChallengeData objects by reading in the same order. On the client, handle
 * queues an update that replaces the challenge list in ClientFactionCache. If the challenge menu
 * is the open screen, it also pushes the same list into that screen.
 */
package io.github.fentato.manas_ascendance.network.s2c;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.screen.ChallengeMenuScreen;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncChallengesPacket(List<ChallengeData> challenges)
        implements class_8710 {
    public static final class_8710.class_9154<SyncChallengesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "sync_challenges")
    );

    public static final class_9139<class_2540, SyncChallengesPacket> STREAM_CODEC = class_8710.method_56484(
            SyncChallengesPacket::encode,
            SyncChallengesPacket::new
    );

    public SyncChallengesPacket(class_2540 buf) {
        this(readList(buf));
    }

    /**
     * Each entry is laid out as id, challengee, challenger, createdAt, expiresAt, accepted, denied
     * and active. Then come a presence flag and title id, and then a presence flag and forfeiting
     * UUID. The leading count sets how many entries are read, and a count of 0 yields an empty
     * list.
     */
    private static List<ChallengeData> readList(class_2540 buf) {
        int size = buf.readInt();
        List<ChallengeData> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            int id = buf.readInt();
            UUID challengee = buf.method_10790();
            UUID challenger = buf.method_10790();
            long createdAt = buf.readLong();
            long expiresAt = buf.readLong();
            boolean accepted = buf.readBoolean();
            boolean denied = buf.readBoolean();
            boolean active = buf.readBoolean();

            boolean hasTitle = buf.readBoolean();
            // The title travels as its integer id and is resolved with ServerTitle.byId. A false
            // flag leaves it null.
            ServerTitle title = hasTitle ? ServerTitle.byId(buf.readInt()) : null;

            boolean hasForfeited = buf.readBoolean();
            UUID forfeited = hasForfeited ? buf.method_10790() : null;

            list.add(new ChallengeData(id, challengee, challenger, createdAt, expiresAt, accepted, denied, active, title, forfeited));
        }
        return list;
    }

    public void encode(class_2540 buf) {
        // An empty list writes only the count 0.
        buf.method_53002(this.challenges.size());
        for (ChallengeData data : this.challenges) {
            buf.method_53002(data.getId());
            buf.method_10797(data.getChallengee());
            buf.method_10797(data.getChallenger());
            buf.method_52974(data.getCreatedAt());
            buf.method_52974(data.getExpiresAt());
            buf.method_52964(data.isAccepted());
            buf.method_52964(data.isDenied());
            buf.method_52964(data.isActive());

            Optional<ServerTitle> title = data.getTitle();
            buf.method_52964(title.isPresent());
            // Each optional field is written as a boolean flag, followed by its value only when
            // present. readList must therefore read the flag before deciding whether to read the
            // value.
            title.ifPresent(t -> buf.method_53002(t.getId()));

            UUID forfeited = data.getForfeited();
            buf.method_52964(forfeited != null);
            if (forfeited != null) {
                buf.method_10797(forfeited);
            }
        }
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.CLIENT) {
            context.queue(() -> {
                ClientFactionCache.setChallenges(this.challenges);
                class_310 mc = class_310.method_1551();
                // Only an open ChallengeMenuScreen receives the list directly; other screens see
                // only the updated cache.
                if (mc.field_1755 instanceof ChallengeMenuScreen screen) {
                    screen.receiveSyncedChallenges(this.challenges);
                }
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<SyncChallengesPacket> method_56479() {
        return TYPE;
    }
}
