package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Direction;

/** Stand-in for Minecraft's DirectionProperty: one of a set of directions. */
public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    private DirectionProperty(String name, List<Direction> values) {
        super(name);
        this.values = values;
    }

    /**
     * Keeps duplicates; Minecraft's EnumProperty throws on repeated value names.
     */
    public static DirectionProperty create(String name, Direction... values) {
        return new DirectionProperty(name, List.of(values));
    }

    @Override
    public Collection<Direction> getPossibleValues() { return values; }
}
