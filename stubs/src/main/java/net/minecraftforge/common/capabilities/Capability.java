package net.minecraftforge.common.capabilities;

/** Stand-in for Forge's Capability: a named kind of access a block entity or item may offer. */
public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
