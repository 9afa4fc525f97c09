package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource over java.util.Random. */
public interface RandomSource {
    double m_188500_();

    static RandomSource create() {
        Random random = new Random();
        return random::nextDouble;
    }
}
