package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor: the colour a block shows on maps. */
public class MapColor {
    public static final MapColor f_283947_ = new MapColor(0x707070);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
