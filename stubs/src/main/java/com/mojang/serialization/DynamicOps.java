// Stand-in for the codec library's DynamicOps (reads and writes values of one serialized format), written from its callers.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }
}
