// Stand-in for Tensura's Reverser unique skill (turning an existence chaos and back), written from the mod's mixin targets.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.class_1309;

public class ReverserSkill {
    /** Sets the existence's alignment to chaos; the original alignment is kept. */
    public void turnChaos(class_1309 entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        if (existence != null) existence.setAlignment(Alignment.CHAOS);
    }

    /** Sets the alignment back to the original alignment. */
    public void resetChaos(class_1309 entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        if (existence != null) existence.setAlignment(existence.getOriginalAlignment());
    }
}
