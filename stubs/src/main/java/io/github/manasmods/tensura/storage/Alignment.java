// Stand-in for Tensura's alignment enum (the side an existence leans to), written from the mod's calls.
package io.github.manasmods.tensura.storage;

public enum Alignment {
    HOLY, MAJIN, DEFAULT, CHAOS
}
