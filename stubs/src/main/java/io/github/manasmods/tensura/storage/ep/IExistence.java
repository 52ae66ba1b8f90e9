// Stand-in for Tensura's existence storage interface (alignment, seeds, souls), written from the mod's calls.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.tensura.storage.Alignment;

public interface IExistence {
    Alignment getAlignment();

    void setAlignment(Alignment alignment);

    Alignment getOriginalAlignment();

    boolean isDemonLordSeed();

    double getSouls();

    void setSouls(double souls);
}
