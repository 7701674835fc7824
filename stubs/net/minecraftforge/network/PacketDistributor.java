// Stand-in for Forge 47's PacketDistributor: which clients a server message goes to, resolved against the connected client.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, p) -> target == p);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((none, p) -> true);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((pt, p) -> {
        if (!java.util.Objects.equals(p.m_9236_().m_46472_(), pt.dim)) return false;
        double dx = p.m_20185_() - pt.x, dy = p.m_20186_() - pt.y, dz = p.m_20189_() - pt.z;
        return dx * dx + dy * dy + dz * dz < pt.r2 * pt.r2;
    });
    // Everyone who tracks the entity (within MinecraftServer.TRACKING_RANGE of it, as the server's
    // tracking goes), and the entity itself when it is a player.
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((e, p) -> e == p
            || e.m_9236_() == p.m_9236_() && e.m_20280_(p) <= net.minecraft.server.MinecraftServer.TRACKING_RANGE * net.minecraft.server.MinecraftServer.TRACKING_RANGE);

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) { this.reaches = reaches; }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(p -> reaches.test(value, p));
    }

    public PacketTarget noArg() { return new PacketTarget(p -> reaches.test(null, p)); }

    public static class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> reaches;

        PacketTarget(java.util.function.Predicate<ServerPlayer> reaches) { this.reaches = reaches; }

        /** Host: whether this target includes the given player's client. */
        public boolean reaches(ServerPlayer player) { return player != null && reaches.test(player); }
    }

    public static final class TargetPoint {
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }
}
