/*
 * Defines a gate block whose collision shape depends on who touches it. Players holding the HERO
 * title, and players for whom method_7337 is true, get the passable shape. Other players,
 * non-player entities, contexts without an entity and every class_1676 entity get the blocking
 * shape. method_9549 asks canGoThrough, which reads ClientFactionCache on the client and the
 * server's title storage otherwise. A refused player on the server gets a red translated message
 * whenever their collision is computed.
 */
package io.github.fentato.manas_ascendance.block;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.block.template.SimpleLeaves;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3611;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class HeroCouncilGateBlock extends class_2248 {

    /**
     * Reuses a vanilla boolean property from class_2741. No method in this class changes its value
     * after construction.
     */
    public static final class_2746 BLOCK_MOTION = class_2741.field_12515;

    public HeroCouncilGateBlock() {
        super(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16008)
                .method_26243(SimpleLeaves::never)
                .method_26245((blockState, blockGetter, blockPos) -> false)
                .method_26235((state, getter, pos, entityType) -> false)
                .method_42327()
                .method_9624()
                .method_50012(class_3619.field_15975)
                .method_9626(class_2498.field_27197)
                .method_9629(-1.0F, 3600000.0F));

        // Sets the default state with BLOCK_MOTION false. This works only because the superclass
        // constructor already called method_9515, which adds the property to the state definition.
        this.method_9590(this.field_10647.method_11664().method_11657(BLOCK_MOTION, false));
    }

    @Override
    public class_265 method_9571(class_2680 pState, class_1922 pLevel, class_2338 pPos) {
        return class_259.method_1077();
    }

    @Override
    public class_2464 method_9604(class_2680 pState) {
        return class_2464.field_11458;
    }

    @Override
    public boolean method_9579(class_2680 pState, class_1922 pLevel, class_2338 pPos) {
        return false;
    }

    @Override
    public class_265 method_9549(class_2680 pState, class_1922 pLevel,
                                        class_2338 pPos, class_3726 pContext) {

        // Only entity-aware contexts (class_3727) carry an entity. Any other context gives null,
        // which canGoThrough refuses, so such queries get the blocking shape.
        class_1297 entity = pContext instanceof class_3727 ? ((class_3727) pContext).method_32480() : null;

        // class_1676 entities are stopped before canGoThrough is consulted at all.
        if (entity instanceof class_1676) return class_259.method_1077();
        // method_1073 is the shape given to allowed entities. Every other path ends with
        // method_1077.
        if (canGoThrough(pState, entity)) return class_259.method_1073();
        if (entity instanceof class_1657 player) {
            if (!canGoThrough(pState, player)) {
                // The warning is sent only from the server side, so the client does not send a
                // duplicate. The true argument delivers it as an overlay message rather than in
                // chat.
                if (!player.method_37908().field_9236) {
                    player.method_7353(
                            class_2561.method_43471("manas_ascendance.block.gate.not_allowed")
                                    .method_27692(class_124.field_1061),
                            true
                    );
                }
            }
        }
        return class_259.method_1077();
    }

    @Override
    public boolean method_37403(class_2680 pState, class_1922 pLevel, class_2338 pPos) {
        return true;
    }

    @Override
    public boolean method_22358(class_2680 pState, class_3611 pFluid) {
        return false;
    }

    @Override
    public boolean method_9616(class_2680 pState, class_1750 pUseContext) {
        return false;
    }

    @Override
    public boolean method_9558(class_2680 pState, class_4538 pLevel, class_2338 pPos) {
        return true;
    }

    @Override
    protected void method_33614(class_1937 pLevel, class_1657 pPlayer, class_2338 pPos, class_2680 pState) {
        //no particles
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> pBuilder) {
        // Without this registration the default state set in the constructor would name an unknown
        // property.
        pBuilder.method_11667(BLOCK_MOTION);
    }

    //=============== Helpers ===============

    private boolean canGoThrough(class_2680 pState, @Nullable class_1297 entity) {
        if (entity instanceof class_1657 player) {
            // Passes unconditionally, before any title lookup.
            if (player.method_7337()) return true;

            class_1937 level = player.method_37908();

            // On the client the answer comes from ClientFactionCache, keyed by the player's UUID.
            // Client-side collision therefore matches the server's decision only while that cache
            // is current.
            if (level.field_9236) {
                return ClientFactionCache.isHero(player.method_5667());
            }

            MinecraftServer server = level.method_8503();
            // With no server reference the player is refused.
            if (server == null) return false;

            // Titles come from the storage of server.method_30002(), one fixed level. The result
            // is therefore the same whichever level the player is standing in.
            ITitle title = ManasAscendanceStorages.getTitleStorage(server.method_30002());
            return title.isTitleHolder(ServerTitle.HERO, player.method_5667());
        }
        // Non-player entities and a null entity are always refused.
        return false;
    }
}
