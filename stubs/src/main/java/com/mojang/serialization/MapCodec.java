// Stand-in for the codec library's MapCodec (a codec for named fields of a map-shaped value), written from its callers.
package com.mojang.serialization;

/** The game's blocks only declare theirs (the mod's returns null); nothing here decodes with one. */
public interface MapCodec<A> {
}
