package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Stand-in for Minecraft's Fluid: identity, bucket and, for flowing fluids, their source. */
public class Fluid {
    private final Item bucket;

    public Fluid(Item bucket) {
        this.bucket = bucket;
    }

    public Item m_6859_() {
        return bucket == null ? Items.f_41852_ : bucket;
    }

    public boolean m_6212_(Fluid other) {
        return other == this;
    }
}
