// Stand-in for Mojang's RecordCodecBuilder: builds an object codec from field codecs and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One member of a record of type O: the field decoder giving F. The getter that names the member is
 * only what encoding would read back, and this stand-in does not encode, so it is not kept.
 */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> decoder;

    private RecordCodecBuilder(MapCodec<F> decoder) {
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> decoder) {
        return new RecordCodecBuilder<>(decoder);
    }

    /** The codec of an object whose fields the builder groups and whose constructor it applies. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.decoder.codec();
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * Only two- and four-member groups exist here, while Mojang's Instance offers group for
         * one up to sixteen members.
         */
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                          RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }

    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;

        P2(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        /**
         * The instance argument is ignored here, while in Mojang's builder it is the applicative
         * that combines the members' results.
         */
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<T1, T2, R> constructor) {
            return record(List.of(t1, t2), values -> constructor.apply((T1) values[0], (T2) values[1]));
        }
    }

    public static final class P4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;
        private final RecordCodecBuilder<O, T3> t3;
        private final RecordCodecBuilder<O, T4> t4;

        P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }

        /**
         * Here too the instance argument goes unused, unlike Mojang's builder.
         */
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function4<T1, T2, T3, T4, R> constructor) {
            return record(List.of(t1, t2, t3, t4),
                    values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3]));
        }
    }

    /** Decodes every member; if any fail, the error lists each failure, else the constructor makes the record. */
    private static <O, R> RecordCodecBuilder<O, R> record(List<RecordCodecBuilder<O, ?>> members, Function<Object[], R> constructor) {
        MapCodec<R> decoder = new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> fields) {
                Object[] values = new Object[members.size()];
                List<String> errors = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> member = members.get(i).decoder.decode(ops, fields);
                    if (member.error().isPresent()) {
                        errors.add(member.error().get().message());
                    } else {
                        values[i] = member.result().orElse(null);
                    }
                }
                if (!errors.isEmpty()) {
                    String message = String.join("; ", errors);
                    return DataResult.error(() -> message);
                }
                return DataResult.success(constructor.apply(values));
            }
        };
        return new RecordCodecBuilder<>(decoder);
    }
}
