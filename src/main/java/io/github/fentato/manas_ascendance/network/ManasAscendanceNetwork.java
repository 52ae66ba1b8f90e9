/*
 * Registers every network payload the mod uses with the ManasCore network helper: nine
 * client-to-server requests and four server-to-client messages. Each registration pairs the
 * payload's type id with its stream codec, which turns the payload into buffer bytes and back, and
 * a handler that forwards the decoded payload and its packet context to the payload's own handle
 * method. All game logic therefore lives in the payload records, and this class only wires them
 * up, so init has to run before any of these payloads travel in either direction.
 */
package io.github.fentato.manas_ascendance.network;

import io.github.fentato.manas_ascendance.network.c2s.RequestAcceptChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestForfeitChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestMeetingCall;
import io.github.fentato.manas_ascendance.network.c2s.RequestMeetingCreationPacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestMenuOpenPacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestSchedulePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestTeleportArenaPacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestVoteMeetingPacket;
import io.github.fentato.manas_ascendance.network.s2c.OpenMenuS2CPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncChallengesPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncDataPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncMenuDataPacket;
import io.github.manasmods.manascore.network.api.util.NetworkUtils;

public class ManasAscendanceNetwork {
    /**
     * Call during mod setup. Adding a new packet means one more call here with its type, its codec
     * and a handler that forwards to handle.
     */
    public static void init() {
        // The lambda only forwards to the payload's handle, which checks the environment and
        // queues its own work.
        NetworkUtils.registerC2SPayload(
            RequestChallengePacket.TYPE, 
            RequestChallengePacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestAcceptChallengePacket.TYPE, 
            RequestAcceptChallengePacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestForfeitChallengePacket.TYPE, 
            RequestForfeitChallengePacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestSchedulePacket.TYPE, 
            RequestSchedulePacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestTeleportArenaPacket.TYPE, 
            RequestTeleportArenaPacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestMeetingCreationPacket.TYPE, 
            RequestMeetingCreationPacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestMeetingCall.TYPE, 
            RequestMeetingCall.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestVoteMeetingPacket.TYPE, 
            RequestVoteMeetingPacket.STREAM_CODEC, 
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerC2SPayload(
            RequestMenuOpenPacket.TYPE,
            RequestMenuOpenPacket.STREAM_CODEC,
            (payload, ctx) -> payload.handle(ctx)
        );
        // From here on the payloads go from server to client, so their handle methods run with a
        // client-side context.
        NetworkUtils.registerS2CPayload(
            SyncChallengesPacket.TYPE,
            SyncChallengesPacket.STREAM_CODEC,
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerS2CPayload(
            OpenMenuS2CPacket.TYPE,
            OpenMenuS2CPacket.STREAM_CODEC,
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerS2CPayload(
            SyncMenuDataPacket.TYPE,
            SyncMenuDataPacket.STREAM_CODEC,
            (payload, ctx) -> payload.handle(ctx)
        );
        NetworkUtils.registerS2CPayload(
            SyncDataPacket.TYPE,
            SyncDataPacket.STREAM_CODEC,
            (payload, ctx) -> payload.handle(ctx)
        );
    }
}
