// Stand-in for Tensura's existence storage interface (alignment, seeds, titles, souls), written from the mod's calls.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.tensura.storage.Alignment;

public interface IExistence {
    Alignment getAlignment();

    void setAlignment(Alignment alignment);

    Alignment getOriginalAlignment();

    boolean isDemonLordSeed();

    boolean isTrueHero();

    boolean isTrueDemonLord();

    double getSouls();

    void setSouls(double souls);
}
