// Stand-in for the codec library's DynamicOps (reads and writes values of one serialized format), written from its callers.
package com.mojang.serialization;

public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);
}
