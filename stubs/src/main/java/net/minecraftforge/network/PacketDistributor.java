package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Stand-in for Forge's PacketDistributor: picks the players a packet goes to. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point ->
            ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                    .filter(p -> p.m_9236_().m_46472_() == point.dim()
                            && p.distanceToSqr(point.x(), point.y(), point.z()) < point.r2() * point.r2())
                    .toList());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input.get()));
    }

    /**
     * Unlike Forge's TargetPoint, this one has no excluded player, so NEAR reaches every player in
     * range.
     */
    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {}

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}
