/*
 * Helpers for player screens: they resolve a player's name and skin into a PlayerEntry, draw a
 * skin's face, and shorten large numbers into translated text. fetchSkinAndName may finish in the
 * background, so screens draw the entry's placeholder name and default skin until the results
 * arrive on the client thread.
 */
package io.github.fentato.manas_ascendance.client.helper;

import java.text.DecimalFormat;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

public class ScreenHelper {

    public static void fetchSkinAndName(PlayerEntry entry) {
        var mc = class_310.method_1551();
        // The fast path reads the name and skin from the connected server's player list and
        // returns without a network request.
        if (mc.method_1562() != null) {
            class_640 info = mc.method_1562().method_2871(entry.uuid);
            if (info != null) {
                entry.displayName = info.method_2966().getName();
                entry.cachedSkin = info.method_52810().comp_1626();
                return;
            }
        }

        // Otherwise the profile is fetched off the client thread, and each write to the entry goes
        // through mc.execute. If anything fails, the default skin for the UUID is used and the
        // name stays as it was.
        java.util.concurrent.CompletableFuture.runAsync(() -> {
            try {
                var sessionService = mc.method_1495();
                var profileResult = sessionService.fetchProfile(entry.uuid, false);

                if (profileResult == null || profileResult.profile() == null) {
                    mc.execute(() -> entry.cachedSkin = net.minecraft.class_1068.method_4648(entry.uuid).comp_1626());
                    return;
                }

                var filledProfile = profileResult.profile();
                if (filledProfile.getName() != null) {
                    mc.execute(() -> entry.displayName = filledProfile.getName());
                }

                // Fetches the skin texture asynchronously
                mc.method_1582().method_52863(filledProfile).thenAccept(playerSkin -> {
                    mc.execute(() -> entry.cachedSkin = playerSkin.comp_1626() != null ? playerSkin.comp_1626() : net.minecraft.class_1068.method_4648(entry.uuid).comp_1626());
                });

            } catch (Exception e) {
                mc.execute(() -> entry.cachedSkin = net.minecraft.class_1068.method_4648(entry.uuid).comp_1626());
            }
        });
    }

    public static void renderPlayerHead(net.minecraft.class_332 graphics, net.minecraft.class_2960 skinTexture, int x, int y, int size) {
        if (skinTexture == null) return;
        // Draws the 8x8 face at (8, 8) of a 64x64 skin, then the overlay layer at (40, 8) with
        // blending on, so its transparent pixels show the face beneath.
        graphics.method_25293(skinTexture, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        graphics.method_25293(skinTexture, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    public static class_2561 getShortenedNumber(double number) {
        DecimalFormat format = new DecimalFormat("#.##");
        // Example: 1,500,000 gives "1.5" with the million key, and 12,300 gives "12.3" with the
        // thousand key. Below 10,000, for example 9,999, the whole number is printed.
        if (number >= 1000000000) return class_2561.method_43469("tensura.main_menu.billion_index", format.format(number / 1000000000));
        else if (number >= 1000000) return class_2561.method_43469("tensura.main_menu.million_index", format.format(number / 1000000));
        else if (number >= 10000) return class_2561.method_43469("faction.menu.thousand_index", format.format(number / 1000));
        return class_2561.method_43470(new DecimalFormat("#").format(number));
    }

    public static class PlayerEntry {
        public final UUID uuid;
        public String displayName;
        public net.minecraft.class_2960 cachedSkin;

        public PlayerEntry(UUID uuid) {
            this.uuid = uuid;
            // Starts with the UUID text and the default skin, so the entry can be drawn before
            // fetchSkinAndName fills it in.
            this.displayName = uuid.toString();
            this.cachedSkin = net.minecraft.class_1068.method_4648(uuid).comp_1626();
        }
    }
}
