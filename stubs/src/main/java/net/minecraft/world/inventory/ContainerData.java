package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ContainerData: numbers a menu shows. The mod implements the readable names. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();

    default int m_6413_(int index) { return get(index); }
}
