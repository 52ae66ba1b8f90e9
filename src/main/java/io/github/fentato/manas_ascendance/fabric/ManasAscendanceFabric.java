/*
 * Fabric entry point that holds back the mod's setup until the Tensura level POST_INIT event
 * fires. It then registers three custom command argument types under the manas_ascendance
 * namespace.
 */
package io.github.fentato.manas_ascendance.fabric;

import io.github.fentato.manas_ascendance.ManasAscendance;
import io.github.fentato.manas_ascendance.command.argument.FactionArgument;
import io.github.fentato.manas_ascendance.command.argument.InfluenceArgument;
import io.github.fentato.manas_ascendance.command.argument.ServerTitleArgument;
import io.github.manasmods.tensura.event.TensuraLevelEvents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.ArgumentTypeRegistry;
import net.minecraft.class_2319;
import net.minecraft.class_2960;

public final class ManasAscendanceFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Both steps run inside the callback, so nothing is set up during onInitialize itself.
        // ManasAscendance.init always runs before the argument types are registered.
        TensuraLevelEvents.POST_INIT.register(() -> {
            ManasAscendance.init();
            registerCommandArgument();
        });
    }

    private void registerCommandArgument() {
        // Each type is paired with an identifier and a constant serializer built from its factory
        // method. The identifier is how the argument type is known when command trees are sent to
        // clients.
        ArgumentTypeRegistry.registerArgumentType(class_2960.method_60655("manas_ascendance", "faction"), FactionArgument.class, class_2319.method_41999(FactionArgument::faction));
        ArgumentTypeRegistry.registerArgumentType(class_2960.method_60655("manas_ascendance", "server_title"), ServerTitleArgument.class, class_2319.method_41999(ServerTitleArgument::serverTitle));
        ArgumentTypeRegistry.registerArgumentType(class_2960.method_60655("manas_ascendance", "influence"), InfluenceArgument.class, class_2319.method_41999(InfluenceArgument::influence));
    }
}
