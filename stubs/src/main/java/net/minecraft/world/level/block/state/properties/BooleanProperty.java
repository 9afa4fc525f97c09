package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** Stand-in for Minecraft's BooleanProperty. */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
}
