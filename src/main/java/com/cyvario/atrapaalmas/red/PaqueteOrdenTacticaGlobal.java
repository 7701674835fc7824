/*
 * Applies one of five army-wide orders from the player, gated by how many souls a master book in
 * either hand holds. manejar finds the book, checks its soul count against a per-order threshold,
 * and collects the player's living allied mobs within the player's box grown by 64.0. It plays two
 * sounds whose pitch depends on the order and then applies the order to every troop. Each order
 * first calls limpiarTagsTacticos, so tactic tags and persistent keys from an earlier order never
 * combine with the new one. buscarEnemigoMasCercano supplies the target that the charge and fire
 * orders use.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteOrdenTacticaGlobal {
    /**
     * Order codes sent by the client. Any other value costs 999 souls and matches no branch in the
     * final switch.
     */
    public static final int ORDEN_CARGA = 0;
    public static final int ORDEN_DEFENSA = 1;
    public static final int ORDEN_FUEGO = 2;
    public static final int ORDEN_RETIRADA = 3;
    public static final int ORDEN_STOP = 4;

    /**
     * Tactic tags put on troops. limpiarTagsTacticos strips all four, so after an order a troop
     * carries at most one, and none after ORDEN_STOP.
     */
    public static final String TAG_TACTICA_CARGA = "OrdenTacticaCarga";
    public static final String TAG_TACTICA_DEFENSA = "OrdenTacticaDefensa";
    public static final String TAG_TACTICA_FUEGO = "OrdenTacticaFuego";
    public static final String TAG_TACTICA_RETIRADA = "OrdenTacticaRetirada";

    private final int tipoOrden;

    public PaqueteOrdenTacticaGlobal(int tipoOrden) {
        this.tipoOrden = tipoOrden;
    }

    public static void codificar(PaqueteOrdenTacticaGlobal msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.tipoOrden);
    }

    public static PaqueteOrdenTacticaGlobal decodificar(FriendlyByteBuf buffer) {
        return new PaqueteOrdenTacticaGlobal(buffer.readInt());
    }

    public static void manejar(PaqueteOrdenTacticaGlobal msg, Supplier<NetworkEvent.Context> contextoSupplier) {
        NetworkEvent.Context contexto = contextoSupplier.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            Level lvl = jugador.m_9236_();
            if (!(lvl instanceof ServerLevel nivelServidor)) return;

            ItemStack libroMaestro = ItemStack.f_41583_;
            // The main hand is checked first, and a master book in the offhand is used only when
            // the main hand holds none. Without a book the packet is dropped silently.
            if (jugador.m_21205_().m_41720_() instanceof ItemAtrapaAlmasBase baseManoPrincipal && baseManoPrincipal.esMaestro()) {
                libroMaestro = jugador.m_21205_();
            } else if (jugador.m_21206_().m_41720_() instanceof ItemAtrapaAlmasBase baseManoSecundaria && baseManoSecundaria.esMaestro()) {
                libroMaestro = jugador.m_21206_();
            }

            if (libroMaestro.m_41619_()) return;
            int totalAlmas = ItemAtrapaAlmasBase.obtenerAlmas(libroMaestro).size();

            // The nearest enemy is looked up before the soul check, but only ORDEN_CARGA and
            // ORDEN_FUEGO use it.
            LivingEntity objetivoCercano = buscarEnemigoMasCercano(jugador, nivelServidor);
            int almasRequeridas;
            // Example: a book with 60 souls passes ORDEN_DEFENSA (25) and ORDEN_RETIRADA (50) but
            // is blocked for ORDEN_FUEGO (75) and ORDEN_CARGA (100). ORDEN_STOP needs 0, so it
            // always passes once a book is held.
            switch (msg.tipoOrden) {
                case ORDEN_CARGA: almasRequeridas = 100; break;
                case ORDEN_DEFENSA: almasRequeridas = 25; break;
                case ORDEN_FUEGO: almasRequeridas = 75; break;
                case ORDEN_RETIRADA: almasRequeridas = 50; break;
                case ORDEN_STOP: almasRequeridas = 0; break;
                // If a book ever holds 999 souls for an unknown code, the sounds still play but
                // the final switch does nothing.
                default: almasRequeridas = 999; break;
            }

            if (totalAlmas < almasRequeridas) {
                jugador.m_5661_(Component.m_237113_("§c[Libro Maestro] ¡Orden militar bloqueada! Requiere al menos " + almasRequeridas + " almas capturadas (tienes " + totalAlmas + ")."), true);
                return;
            }

            UUID uuidDueno = jugador.m_20148_();
            AABB areaBusqueda = jugador.m_20191_().m_82400_(64.0D);

            // Filtro estricto basado en AlmaAliada + UUID de tu jugador
            List<Mob> tropas = nivelServidor.m_6443_(Mob.class, areaBusqueda, entidad -> {
                // Dead mobs are skipped. Ownership accepts any tag that starts with DuenoAlmaUUID_
                // plus the UUID, while the other order packets require an exact tag match.
                if (!entidad.m_6084_() || !entidad.m_19880_().contains("AlmaAliada")) return false;
                String tagBaseDueno = "DuenoAlmaUUID_" + uuidDueno.toString();
                for (String tag : entidad.m_19880_()) {
                    if (tag.startsWith(tagBaseDueno)) return true;
                }
                return false;
            });

            float pitch;
            switch (msg.tipoOrden) {
                case ORDEN_CARGA: pitch = 1.3F; break;
                case ORDEN_DEFENSA: pitch = 0.8F; break;
                case ORDEN_FUEGO: pitch = 1.1F; break;
                case ORDEN_RETIRADA: pitch = 0.6F; break;
                default: pitch = 0.5F; break;
            }

            // Both sounds play before the troop check, so a player with enough souls hears them
            // even with no troops nearby.
            nivelServidor.m_5594_(null, jugador.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.4F, pitch);
            nivelServidor.m_5594_(null, jugador.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.2F, pitch);

            if (tropas.isEmpty()) {
                jugador.m_5661_(Component.m_237113_("📖 ¡Canalizaste el Libro Maestro, pero no tienes tropas invocadas cerca!").m_130940_(ChatFormatting.LIGHT_PURPLE), true);
                return;
            }

            switch (msg.tipoOrden) {
                case ORDEN_CARGA:
                    // Each branch clears the earlier tactic state before tagging, so a new order
                    // replaces the previous one instead of adding to it.
                    limpiarTagsTacticos(tropas);
                    for (Mob tropa : tropas) {
                        tropa.m_20049_(TAG_TACTICA_CARGA);
                        // Durations are in ticks: 300 ticks is 15 seconds, and amplifier 1 is the
                        // second level of the effect.
                        tropa.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 1, false, false));
                        tropa.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 300, 0, false, false));
                        // With no enemy within the 32.0 search, troops keep whatever target they
                        // already had.
                        if (objetivoCercano != null) tropa.m_6710_(objetivoCercano);
                    }
                    jugador.m_5661_(Component.m_237113_("⚔ ¡A LA CARGA! Tus " + tropas.size() + " tropas cargan ferozmente contra el enemigo.").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                    break;

                case ORDEN_DEFENSA:
                    limpiarTagsTacticos(tropas);
                    for (int i = 0; i < tropas.size(); i++) {
                        Mob tropa = tropas.get(i);
                        tropa.m_20049_(TAG_TACTICA_DEFENSA);
                        tropa.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 1, false, false));

                        // Troops are spread evenly on a circle of radius 4 around the player. With
                        // 4 troops the angles are 0, π/2, π and 3π/2, giving x/z offsets of
                        // (+4,0), (0,+4), (−4,0) and (0,−4). Math.max keeps the divisor at least
                        // 1.
                        double angulo = (2.0D * Math.PI / Math.max(1, tropas.size())) * i;
                        double radio = 4.0D;
                        // Angle and radius are kept in persistent data so they outlive this call;
                        // limpiarTagsTacticos removes them on the next order.
                        tropa.getPersistentData().m_128347_("AnguloDefensa", angulo);
                        tropa.getPersistentData().m_128347_("RadioDefensa", radio);

                        double targetX = jugador.m_20185_() + Math.cos(angulo) * radio;
                        double targetZ = jugador.m_20189_() + Math.sin(angulo) * radio;
                        tropa.m_21573_().m_26519_(targetX, jugador.m_20186_(), targetZ, 1.4D);
                    }
                    jugador.m_5661_(Component.m_237113_("🛡 ¡FORMACIÓN DEFENSIVA! Tus " + tropas.size() + " tropas forman un escudo protector a tu alrededor.").m_130944_(ChatFormatting.BLUE, ChatFormatting.BOLD), true);
                    break;

                case ORDEN_FUEGO:
                    limpiarTagsTacticos(tropas);
                    for (Mob tropa : tropas) {
                        tropa.m_20049_(TAG_TACTICA_FUEGO);
                        // A troop counts as ranged if m_21093_ accepts the bow-or-crossbow check
                        // or if it implements RangedAttackMob. Melee troops are walked to the
                        // player's current position instead of being given a target.
                        boolean esArquero = tropa.m_21093_(item -> item.m_41720_() instanceof BowItem || item.m_41720_() instanceof CrossbowItem);
                        if (esArquero || tropa instanceof RangedAttackMob) {
                            if (objetivoCercano != null) {
                                tropa.m_6710_(objetivoCercano);
                            }
                        } else {
                            tropa.m_21573_().m_26519_(jugador.m_20185_(), jugador.m_20186_(), jugador.m_20189_(), 1.2D);
                        }
                    }
                    jugador.m_5661_(Component.m_237113_("🏹 ¡FUEGO A DISCRECIÓN! Las tropas a distancia abren fuego sostenido.").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
                    break;

                case ORDEN_RETIRADA:
                    limpiarTagsTacticos(tropas);
                    for (Mob tropa : tropas) {
                        tropa.m_20049_(TAG_TACTICA_RETIRADA);
                        // The target is cleared first so the troop stops fighting, then it paths
                        // to the player at 1.6, the fastest speed any order here uses.
                        tropa.m_6710_(null);
                        tropa.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 240, 1, false, false));
                        tropa.m_21573_().m_5624_(jugador, 1.6D);
                    }
                    jugador.m_5661_(Component.m_237113_("🏃 ¡RETIRADA TÁCTICA! Tus tropas rompen el combate y regresan a tu posición.").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                    break;

                case ORDEN_STOP:
                    limpiarTagsTacticos(tropas);
                    // ORDEN_STOP also cancels the player's GestorSalvaFuego salvos. It removes the
                    // three effects the other orders apply and adds no tactic tag.
                    com.cyvario.atrapaalmas.tactica.GestorSalvaFuego.cancelarSalvasComandante(jugador);
                    for (Mob tropa : tropas) {
                        tropa.m_6710_(null);
                        tropa.m_21195_(MobEffects.f_19596_);
                        tropa.m_21195_(MobEffects.f_19600_);
                        tropa.m_21195_(MobEffects.f_19606_);
                        tropa.m_21573_().m_5624_(jugador, 1.45D);
                    }
                    jugador.m_5661_(Component.m_237113_("🛑 ¡ALTO! Órdenes canceladas. Tus arqueros y tropas regresan contigo.").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                    break;
            }
        });
        contexto.setPacketHandled(true);
    }

    /**
     * Resets both entity tags and persistent data, since EnManiobraFuego is cleared in both
     * places. The angle and radius keys written by ORDEN_DEFENSA are dropped here too.
     */
    private static void limpiarTagsTacticos(List<Mob> tropas) {
        for (Mob tropa : tropas) {
            tropa.m_20137_(TAG_TACTICA_CARGA);
            tropa.m_20137_(TAG_TACTICA_DEFENSA);
            tropa.m_20137_(TAG_TACTICA_FUEGO);
            tropa.m_20137_(TAG_TACTICA_RETIRADA);
            tropa.m_20137_("EnManiobraFuego");
            tropa.getPersistentData().m_128473_("EnManiobraFuego");
            tropa.getPersistentData().m_128473_("FuegoDestinoX");
            tropa.getPersistentData().m_128473_("FuegoDestinoZ");
            tropa.getPersistentData().m_128473_("AnguloDefensa");
            tropa.getPersistentData().m_128473_("RadioDefensa");
        }
    }

    /**
     * Searches the player's box grown by 32.0, half the troop range, for living Enemy entities
     * without the AlmaAliada tag, and keeps the one with the smallest m_20280_ value. Ties keep
     * the earlier entity, and null comes back when none qualifies.
     */
    private static LivingEntity buscarEnemigoMasCercano(ServerPlayer jugador, ServerLevel nivel) {
        AABB area = jugador.m_20191_().m_82400_(32.0D);
        List<LivingEntity> posiblesEnemigos = nivel.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && e instanceof Enemy && !e.m_19880_().contains("AlmaAliada"));

        LivingEntity masCercano = null;
        double distMinima = Double.MAX_VALUE;

        for (LivingEntity enemigo : posiblesEnemigos) {
            double dist = enemigo.m_20280_(jugador);
            if (dist < distMinima) {
                distMinima = dist;
                masCercano = enemigo;
            }
        }
        return masCercano;
    }
}
