package net.minecraft.world.inventory;

/** Stand-in for Minecraft's SimpleContainerData: the client's copy of a menu's numbers. */
public class SimpleContainerData implements ContainerData {
    private final int[] values;

    public SimpleContainerData(int size) {
        this.values = new int[size];
    }

    @Override public int get(int index) { return values[index]; }
    @Override public void set(int index, int value) { values[index] = value; }
    @Override public int getCount() { return values.length; }
}
