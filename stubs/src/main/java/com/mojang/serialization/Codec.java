// Stand-in for Mojang's Codec: decodes values (here, gson JSON) with errors that name the field at fault.
package com.mojang.serialization;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A decoder of values of type A from any data format that a {@link DynamicOps} reads.
 * Encoding is not stood in: nothing in the mod or host writes data through a codec.
 */
public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A whole number within int range; a fraction or any other value is an error. */
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).flatMap(n -> {
                try {
                    return DataResult.success(new BigDecimal(n.toString()).intValueExact());
                } catch (ArithmeticException | NumberFormatException e) {
                    return DataResult.error(() -> "not an int: " + input);
                }
            });
        }

        @Override
        public String toString() {
            return "Int";
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        public String toString() {
            return "Float";
        }
    };

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    /**
     * A codec of B read as an A and turned by {@code to}; a value that {@code to} refuses (throws) is an error.
     * {@code from} is the way back, used only for encoding, which this stand-in does not do.
     */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> {
                    try {
                        return DataResult.success(to.apply(a));
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "invalid value " + input + ": " + e.getMessage());
                    }
                });
            }
        };
    }

    /** A list whose every element decodes; the first failing element makes the whole list an error. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<T> elements = stream.toList();
                    List<A> out = new ArrayList<>(elements.size());
                    for (int i = 0; i < elements.size(); i++) {
                        int index = i;
                        DataResult<A> element = self.parse(ops, elements.get(i));
                        if (element.error().isPresent()) {
                            String message = element.error().get().message();
                            return DataResult.error(() -> "element " + index + ": " + message);
                        }
                        out.add(element.result().orElse(null));
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }

            @Override
            public String toString() {
                return "List[" + self + "]";
            }
        };
    }

    /** A required field of an object: missing is an error naming it, and so is a value that fails to decode. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.error(() -> "missing field \"" + name + "\"");
                }
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }
        };
    }

    /** An optional field: missing gives the default, a value that fails to decode is still an error naming it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.success(defaultValue);
                }
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }
        };
    }
}
