/*
 * Holds one value map and answers setValue by looking up a changed copy of it in the owning
 * definition.
 */
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's StateHolder: one combination of property values; setValue answers its neighbour state. */
public abstract class StateHolder<O, S extends StateHolder<O, S>> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private StateDefinition<O, S> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    void setDefinition(StateDefinition<O, S> definition) {
        this.definition = definition;
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) { return m_61143_(property); }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) { return m_61124_(property, value); }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        return definition.with(values, property, value);
    }

    /**
     * Prints the values as {name=value}, where Minecraft prints [name=value].
     */
    @Override
    public String toString() { return owner + values.toString(); }
}
