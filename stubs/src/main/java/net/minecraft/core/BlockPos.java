package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos, with its packed long form. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL);
    }

    /**
     * A zero offset gives a new, equal position here; Minecraft returns the same instance.
     */
    @Override public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    @Override public BlockPos m_121945_(Direction direction) { return m_7918_(direction.getStepX(), direction.getStepY(), direction.getStepZ()); }
    @Override public BlockPos m_7494_() { return m_121945_(Direction.UP); }
}
