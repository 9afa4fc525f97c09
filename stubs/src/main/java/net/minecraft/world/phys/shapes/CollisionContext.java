package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's CollisionContext: who asks for a shape; the mod's shapes do not depend on it. */
public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
