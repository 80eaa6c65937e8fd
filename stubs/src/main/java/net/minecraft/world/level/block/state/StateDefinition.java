// Stand-in for Minecraft's StateDefinition: the properties a block declares; any() is each at its first value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;
    private final Set<Property<?>> properties;

    private StateDefinition(S any, Set<Property<?>> properties) {
        this.any = any;
        this.properties = properties;
    }

    public S m_61090_() { return any; }
    public Set<Property<?>> m_61092_() { return properties; }

    public static class Builder<O, S> {
        private final O owner;
        private final Set<Property<?>> properties = new LinkedHashSet<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                if (!properties.add(p)) throw new IllegalArgumentException("Duplicate property " + p.m_61708_());
            }
            return this;
        }

        /**
         * Makes just the one default state, while the game makes one state for each combination of
         * values.
         */
        public StateDefinition<O, S> m_61101_(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.m_6908_().get(0));
            return new StateDefinition<>(factory.apply(owner, values), Set.copyOf(properties));
        }
    }
}
