/*
 * Carries a soul's start point, a target player and an animation type from server to client, where
 * it draws a particle arc with sounds. codificar and decodificar move three doubles, a UUID and an
 * int in a fixed order. manejar queues procesarAnimacionCliente on the client side only. That
 * method finds the target point and dispatches on tipoAlma to one of three drawing methods. Each
 * drawing method interpolates from origin to target along a sine-raised arc. The dragon and wither
 * variants also draw an opening column, rotating arms around the path and a closing ring at the
 * target.
 */
package com.cyvario.atrapaalmas.red;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteAnimacionAlma {
    /**
     * Values of tipoAlma; any value other than 1 or 2 falls back to the normal animation in
     * procesarAnimacionCliente.
     */
    public static final int TIPO_NORMAL = 0;
    public static final int TIPO_DRAGON = 1;
    public static final int TIPO_WITHER = 2;

    private final double origenX;
    private final double origenY;
    private final double origenZ;
    /**
     * Looked up by UUID in the client's world; when no such player is there, the arc ends above
     * the origin instead.
     */
    private final UUID jugadorDestinoUuid;
    private final int tipoAlma;

    public PaqueteAnimacionAlma(double x, double y, double z, UUID jugadorUuid) {
        this(x, y, z, jugadorUuid, TIPO_NORMAL);
    }

    public PaqueteAnimacionAlma(double x, double y, double z, UUID jugadorUuid, int tipoAlma) {
        this.origenX = x;
        this.origenY = y;
        this.origenZ = z;
        this.jugadorDestinoUuid = jugadorUuid;
        this.tipoAlma = tipoAlma;
    }

    /**
     * Layout is three doubles, a UUID and an int, in this order; decodificar reads them back in
     * the same order.
     */
    public static void codificar(PaqueteAnimacionAlma mensaje, FriendlyByteBuf buffer) {
        buffer.writeDouble(mensaje.origenX);
        buffer.writeDouble(mensaje.origenY);
        buffer.writeDouble(mensaje.origenZ);
        buffer.m_130077_(mensaje.jugadorDestinoUuid);
        buffer.writeInt(mensaje.tipoAlma);
    }

    public static PaqueteAnimacionAlma decodificar(FriendlyByteBuf buffer) {
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        UUID uuid = buffer.m_130259_();
        // The type is read only if bytes remain, so a buffer that ends after the UUID decodes as
        // TIPO_NORMAL instead of failing.
        int tipo = buffer.isReadable() ? buffer.readInt() : TIPO_NORMAL;
        return new PaqueteAnimacionAlma(x, y, z, uuid, tipo);
    }

    public static void manejar(PaqueteAnimacionAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // DistExecutor runs the body only on the client side, so a dedicated server never reaches
        // the client-only code in procesarAnimacionCliente.
        contexto.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> procesarAnimacionCliente(mensaje)));
        contexto.setPacketHandled(true);
    }

    private static void procesarAnimacionCliente(PaqueteAnimacionAlma mensaje) {
        Minecraft cliente = Minecraft.m_91087_();
        // With no client world loaded there is nothing to draw into, and the packet is ignored.
        if (cliente.f_91073_ != null) {
            Player jugadorDestino = cliente.f_91073_.m_46003_(mensaje.jugadorDestinoUuid);
            Vec3 puntoOrigen = new Vec3(mensaje.origenX, mensaje.origenY, mensaje.origenZ);
            // Aims 1.2 above the found player's position; otherwise the arc ends 2.0 straight
            // above the origin, e.g. origin (10, 64, 10) gives (10, 66, 10).
            Vec3 puntoDestino = jugadorDestino != null
                    ? jugadorDestino.m_20182_().m_82520_(0.0D, 1.2D, 0.0D)
                    : puntoOrigen.m_82520_(0.0D, 2.0D, 0.0D);

            if (mensaje.tipoAlma == TIPO_DRAGON) {
                reproducirAnimacionAlmaDragon(cliente, puntoOrigen, puntoDestino, jugadorDestino);
            } else if (mensaje.tipoAlma == TIPO_WITHER) {
                reproducirAnimacionAlmaWither(cliente, puntoOrigen, puntoDestino, jugadorDestino);
            } else {
                reproducirAnimacionAlmaNormal(cliente, puntoOrigen, puntoDestino, jugadorDestino);
            }
        }
    }

    private static void reproducirAnimacionAlmaNormal(Minecraft cliente, Vec3 origen, Vec3 destino, Player jugadorDestino) {
        // 24 steps yield 25 points because the loop includes both ends, so the trail starts
        // exactly at the origin and ends exactly at the target.
        int pasos = 24;
        for (int i = 0; i <= pasos; i++) {
            double progreso = (double) i / pasos;
            double x = origen.f_82479_ + (destino.f_82479_ - origen.f_82479_) * progreso;
            // The straight path gets a sine bump that is 0 at both ends and peaks at 0.6; at step
            // 12 of 24, progreso is 0.5 and the point sits 0.6 above the straight line's midpoint.
            double y = origen.f_82480_ + (destino.f_82480_ - origen.f_82480_) * progreso + Math.sin(progreso * Math.PI) * 0.6D;
            double z = origen.f_82481_ + (destino.f_82481_ - origen.f_82481_) * progreso;
            cliente.f_91073_.m_7106_(ParticleTypes.f_123745_, x, y, z, 0.0D, 0.02D, 0.0D);
            cliente.f_91073_.m_7106_(ParticleTypes.f_235898_, x, y, z, 0.0D, 0.01D, 0.0D);
        }

        // Sounds play only when the target player was found; the fallback point above the origin
        // gets particles but stays silent.
        if (jugadorDestino != null) {
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_276532_, SoundSource.PLAYERS, 1.2F, 1.4F, false);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8F, 1.6F, false);
        }
    }

    private static void reproducirAnimacionAlmaDragon(Minecraft cliente, Vec3 origen, Vec3 destino, Player jugadorDestino) {
        if (cliente.f_91073_ == null) return;

        // Estallido y columna de partículas en el origen
        cliente.f_91073_.m_7106_(ParticleTypes.f_123747_, origen.f_82479_, origen.f_82480_ + 2.0D, origen.f_82481_, 0.0D, 0.0D, 0.0D);
        cliente.f_91073_.m_7106_(ParticleTypes.f_123812_, origen.f_82479_, origen.f_82480_ + 2.0D, origen.f_82481_, 0.0D, 0.0D, 0.0D);

        // 14 layers run from the origin's height up to 13 above it; the second particle of each
        // layer is jittered horizontally by up to 1 either way using the world's random source.
        for (int py = 0; py < 14; py++) {
            cliente.f_91073_.m_7106_(ParticleTypes.f_123810_, origen.f_82479_, origen.f_82480_ + py, origen.f_82481_, 0.0D, 0.1D, 0.0D);
            cliente.f_91073_.m_7106_(ParticleTypes.f_123799_, origen.f_82479_ + (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 2.0D, origen.f_82480_ + py, origen.f_82481_ + (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 2.0D, 0.0D, 0.08D, 0.0D);
        }

        // Arco en espiral desde el origen hasta el destino
        int pasos = 160;
        // Height is 0.35 times the value of origen.m_82554_(destino) with a floor of 6: a value of
        // 30 gives 10.5, and any value below about 17.1 stays at 6.
        double arcoAltura = Math.max(6.0D, origen.m_82554_(destino) * 0.35D);
        for (int i = 0; i <= pasos; i++) {
            double progreso = i / (double) pasos;
            double centroX = origen.f_82479_ + (destino.f_82479_ - origen.f_82479_) * progreso;
            double centroY = origen.f_82480_ + (destino.f_82480_ - origen.f_82480_) * progreso + Math.sin(progreso * Math.PI) * arcoAltura;
            double centroZ = origen.f_82481_ + (destino.f_82481_ - origen.f_82481_) * progreso;

            cliente.f_91073_.m_7106_(ParticleTypes.f_123810_, centroX, centroY, centroZ, 0.0D, 0.02D, 0.0D);
            cliente.f_91073_.m_7106_(ParticleTypes.f_123745_, centroX, centroY, centroZ, 0.0D, 0.01D, 0.0D);

            // The spiral radius is 1.2 at both ends and widens to 2.5 at the midpoint, following
            // the same sine as the arc.
            double radioEspiral = 1.2D + Math.sin(progreso * Math.PI) * 1.3D;
            // Each step turns the spiral by 0.35 radians, and the four arms sit a quarter turn
            // apart, so 161 steps draw four interleaved helices around the path.
            double anguloBase = i * 0.35D;
            for (int k = 0; k < 4; k++) {
                double angulo = anguloBase + k * (Math.PI / 2.0D);
                double offsetEspiralX = Math.cos(angulo) * radioEspiral;
                double offsetEspiralZ = Math.sin(angulo) * radioEspiral;
                // The arm particle also bobs vertically by sin(angulo) times 0.5, between 0.5
                // below and 0.5 above the centre.
                cliente.f_91073_.m_7106_(ParticleTypes.f_123799_, centroX + offsetEspiralX, centroY + Math.sin(angulo) * 0.5D, centroZ + offsetEspiralZ, 0.01D, 0.02D, 0.01D);

                // Only even steps add this particle, which is 81 of the 161 steps and four
                // particles each, with a small random sideways drift.
                if (i % 2 == 0) {
                    cliente.f_91073_.m_7106_(ParticleTypes.f_123760_, centroX + offsetEspiralX * 0.7D, centroY, centroZ + offsetEspiralZ * 0.7D, 
                            (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.2D, 0.05D, (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.2D);
                }
            }
        }

        // Anillo de partículas y sonidos alrededor del jugador
        if (jugadorDestino != null) {
            // 36 points spaced π/18 apart (10 degrees) close a full ring of radius 2.2 at the
            // target point's height.
            for (int s = 0; s < 36; s++) {
                double ang = s * (Math.PI / 18.0D);
                double fx = destino.f_82479_ + Math.cos(ang) * 2.2D;
                double fz = destino.f_82481_ + Math.sin(ang) * 2.2D;
                cliente.f_91073_.m_7106_(ParticleTypes.f_123767_, fx, destino.f_82480_, fz, 0.0D, 0.15D, 0.0D);
                cliente.f_91073_.m_7106_(ParticleTypes.f_235898_, fx, destino.f_82480_ + 0.5D, fz, 0.0D, 0.08D, 0.0D);
            }
            cliente.f_91073_.m_7106_(ParticleTypes.f_123747_, destino.f_82479_, destino.f_82480_, destino.f_82481_, 0.0D, 0.0D, 0.0D);
            // Three layered sounds at the target, with volumes 1.6, 2.0 and 1.4 and pitches from
            // 0.6 to 1.0.
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_11894_, SoundSource.PLAYERS, 1.6F, 0.9F, false);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_276532_, SoundSource.PLAYERS, 2.0F, 0.6F, false);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_12496_, SoundSource.PLAYERS, 1.4F, 1.0F, false);
        }
    }

    private static void reproducirAnimacionAlmaWither(Minecraft cliente, Vec3 origen, Vec3 destino, Player jugadorDestino) {
        if (cliente.f_91073_ == null) return;

        // Estallido y columna de partículas en el origen
        cliente.f_91073_.m_7106_(ParticleTypes.f_123747_, origen.f_82479_, origen.f_82480_ + 1.5D, origen.f_82481_, 0.0D, 0.0D, 0.0D);
        cliente.f_91073_.m_7106_(ParticleTypes.f_235902_, origen.f_82479_, origen.f_82480_ + 1.5D, origen.f_82481_, 0.0D, 0.1D, 0.0D);

        // 12 layers up from the origin; the second particle of each layer is jittered by up to 0.9
        // either way, a span of 1.8.
        for (int py = 0; py < 12; py++) {
            cliente.f_91073_.m_7106_(ParticleTypes.f_235898_, origen.f_82479_, origen.f_82480_ + py, origen.f_82481_, 0.0D, 0.12D, 0.0D);
            cliente.f_91073_.m_7106_(ParticleTypes.f_123755_, origen.f_82479_ + (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 1.8D, origen.f_82480_ + py, origen.f_82481_ + (cliente.f_91073_.f_46441_.m_188500_() - 0.5D) * 1.8D, 0.0D, 0.06D, 0.0D);
        }

        // Arco con torbellino desde el origen hasta el destino
        int pasos = 150;
        // Same scheme as the dragon arc with factor 0.32 and a floor of 5.5: a value of 30 gives
        // 9.6, and values below about 17.2 keep 5.5.
        double arcoAltura = Math.max(5.5D, origen.m_82554_(destino) * 0.32D);
        for (int i = 0; i <= pasos; i++) {
            double progreso = i / (double) pasos;
            double centroX = origen.f_82479_ + (destino.f_82479_ - origen.f_82479_) * progreso;
            double centroY = origen.f_82480_ + (destino.f_82480_ - origen.f_82480_) * progreso + Math.sin(progreso * Math.PI) * arcoAltura;
            double centroZ = origen.f_82481_ + (destino.f_82481_ - origen.f_82481_) * progreso;

            cliente.f_91073_.m_7106_(ParticleTypes.f_235898_, centroX, centroY, centroZ, 0.0D, 0.03D, 0.0D);
            cliente.f_91073_.m_7106_(ParticleTypes.f_123745_, centroX, centroY, centroZ, 0.0D, 0.02D, 0.0D);

            // The radius grows from 1.1 at the ends to 2.3 at the midpoint.
            double radioTorbellino = 1.1D + Math.sin(progreso * Math.PI) * 1.2D;
            // Turns 0.4 radians per step over 151 points, slightly faster than the dragon spiral.
            double anguloBase = i * 0.4D;
            for (int k = 0; k < 4; k++) {
                double angulo = anguloBase + k * (Math.PI / 2.0D);
                double offsetEspiralX = Math.cos(angulo) * radioTorbellino;
                double offsetEspiralZ = Math.sin(angulo) * radioTorbellino;
                cliente.f_91073_.m_7106_(ParticleTypes.f_123746_, centroX + offsetEspiralX, centroY, centroZ + offsetEspiralZ, 0.0D, 0.03D, 0.0D);

                // Every third step (0, 3, … 150, which is 51 steps) adds an inner particle at 0.8
                // of the arm's radius.
                if (i % 3 == 0) {
                    cliente.f_91073_.m_7106_(ParticleTypes.f_123762_, centroX + offsetEspiralX * 0.8D, centroY, centroZ + offsetEspiralZ * 0.8D, 0.0D, 0.01D, 0.0D);
                }
            }
        }

        // Anillo de partículas y sonidos alrededor del jugador
        if (jugadorDestino != null) {
            // 32 points spaced π/16 apart (11.25 degrees) form a ring of radius 2.0, in two layers
            // at 0.3 and 0.7 above the target point.
            for (int s = 0; s < 32; s++) {
                double ang = s * (Math.PI / 16.0D);
                double fx = destino.f_82479_ + Math.cos(ang) * 2.0D;
                double fz = destino.f_82481_ + Math.sin(ang) * 2.0D;
                cliente.f_91073_.m_7106_(ParticleTypes.f_235898_, fx, destino.f_82480_ + 0.3D, fz, 0.0D, 0.12D, 0.0D);
                cliente.f_91073_.m_7106_(ParticleTypes.f_123745_, fx, destino.f_82480_ + 0.7D, fz, 0.0D, 0.06D, 0.0D);
            }
            // The closing burst sits 1.0 above the target point, while the dragon's sits at the
            // target point itself.
            cliente.f_91073_.m_7106_(ParticleTypes.f_123747_, destino.f_82479_, destino.f_82480_ + 1.0D, destino.f_82481_, 0.0D, 0.0D, 0.0D);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_12556_, SoundSource.PLAYERS, 1.5F, 0.85F, false);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_11700_, SoundSource.PLAYERS, 1.8F, 0.55F, false);
            cliente.f_91073_.m_7785_(destino.f_82479_, destino.f_82480_, destino.f_82481_, SoundEvents.f_12496_, SoundSource.PLAYERS, 1.4F, 1.0F, false);
        }
    }
}
