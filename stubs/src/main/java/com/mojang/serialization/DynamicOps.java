// Stand-in for Mojang's DynamicOps: how a codec reads numbers, strings, lists and objects of one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    /** The elements of a list. */
    DataResult<Stream<T>> getStream(T input);

    /** The fields of an object, by name, in order; absent (null) values are left out. */
    DataResult<Map<String, T>> getMap(T input);
}
