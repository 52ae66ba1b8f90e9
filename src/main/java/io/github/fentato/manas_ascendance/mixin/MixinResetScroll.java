/*
 * Grants protection time to a player after a reset scroll is used, but only when the scroll's own
 * check reports a full reset. The hook runs at the end of method_7840, so the reset has already
 * happened by the time the check is made.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResetScrollItem.class)
public class MixinResetScroll {

    @Inject(method = "method_7840(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;I)V",
            at = @At("TAIL")
    )
    private void manas_ascendance$releaseUsing(class_1799 pStack, class_1937 pLevel, class_1309 pLivingEntity, int pTimeLeft, CallbackInfo ci) {

        // Any entity that is not a class_3222 returns here without touching the title storage.
        if (!(pLivingEntity instanceof class_3222 player)) return;

        if (ResetScrollItem.isFullReset(player)){
            ITitle storage = ManasAscendanceStorages.getTitleStorage(player.method_37908().method_8503().method_30002());

            // A fixed 24 is added for each full reset, and the storage is marked dirty right away
            // so the added time is recorded as a change.
            storage.addProtectionTime(player.method_5667(), 24);
            storage.markDirty();
        }
    }

}
