/*
 * Grants the mod's advancements from what a soul-catcher stack holds. The stored souls give a
 * count for the size tiers, and their entity type ids, plus an optional just-caught type, give a
 * distinct set for the species tiers and the per-type trophies. Every grant goes through
 * concederLogro, which looks up the advancement by the atrapaalmas:<key> id and does nothing when
 * it is unknown or already reports done. Calling the checks again after each change is therefore
 * cheap and repeats no grant.
 */
package com.cyvario.atrapaalmas.logros;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class GestorLogros {

    /**
     * The recent type counts toward species and trophies even when the list read from the stack
     * does not hold it yet. The early return also covers a null f_8924_, which concederLogro
     * dereferences.
     */
    public static void comprobarLogrosAlmacenamiento(ServerPlayer jugador, ItemStack pilaAtrapaAlmas, String tipoEntidadReciente) {
        if (jugador == null || pilaAtrapaAlmas == null || jugador.f_8924_ == null) return;

        List<DatosAlma> listaAlmas = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas);
        int cantidadAlmas = listaAlmas.size();

        // root is granted for any non-empty list, and also for an empty list when a recent type is
        // given.
        if (cantidadAlmas > 0 || tipoEntidadReciente != null) {
            concederLogro(jugador, "root");
        }

        // Tiers are cumulative: 30 souls grant mobs_10 and mobs_25 but not mobs_50. Lower tiers
        // are requested again on every call, and concederLogro skips them once they are done.
        if (cantidadAlmas >= 10) concederLogro(jugador, "mobs_10");
        if (cantidadAlmas >= 25) concederLogro(jugador, "mobs_25");
        if (cantidadAlmas >= 50) concederLogro(jugador, "mobs_50");
        if (cantidadAlmas >= 100) concederLogro(jugador, "mobs_100");

        // The set removes duplicates by exact string, so zombie, zombie and cow plus a recent cow
        // give 2 species. Ids that differ only in case count separately here, even though the
        // trophy check lowercases them.
        Set<String> tiposDistintos = new HashSet<>();
        for (DatosAlma alma : listaAlmas) {
            tiposDistintos.add(alma.getTipoEntidad());
        }
        if (tipoEntidadReciente != null) {
            tiposDistintos.add(tipoEntidadReciente);
        }

        for (String tipo : tiposDistintos) {
            verificarTrofeoPorTipo(jugador, tipo);
        }
        
        // Thresholds are inclusive and independent: 20 distinct types request all three collector
        // advancements.
        int totalEspecies = tiposDistintos.size();
        if (totalEspecies >= 5) {
            concederLogro(jugador, "coleccionista_especies_5");
        }
        if (totalEspecies >= 10) {
            concederLogro(jugador, "coleccionista_especies_10");
        }
        if (totalEspecies >= 20) {
            concederLogro(jugador, "coleccionista_especies_20");
        }
    }

    /**
     * Matching uses substrings of the lowercased id, and every check runs, so one id can earn
     * several trophies.
     */
    private static void verificarTrofeoPorTipo(ServerPlayer jugador, String tipo) {
        if (tipo == null) return;
        String tipoMinuscula = tipo.toLowerCase();

        // Trofeos por tipo, según palabras clave o IDs oficiales
        if (tipoMinuscula.contains("zombie") || tipoMinuscula.contains("husk")) {
            concederLogro(jugador, "tipo_zombie");
        }
        // wither_skeleton contains "skeleton", so it is excluded here and earns its own trophy at
        // the wither_skeleton check instead.
        if (tipoMinuscula.contains("skeleton") && !tipoMinuscula.contains("wither")) {
            concederLogro(jugador, "tipo_skeleton");
        }
        if (tipoMinuscula.contains("stray")) {
            concederLogro(jugador, "tipo_skeleton");
        }
        if (tipoMinuscula.contains("creeper")) {
            concederLogro(jugador, "tipo_creeper");
        }
        if (tipoMinuscula.contains("spider")) {
            concederLogro(jugador, "tipo_spider");
        }
        if (tipoMinuscula.contains("enderman")) {
            concederLogro(jugador, "tipo_enderman");
        }
        if (tipoMinuscula.contains("witch")) {
            concederLogro(jugador, "tipo_witch");
        }
        if (tipoMinuscula.contains("blaze")) {
            concederLogro(jugador, "tipo_blaze");
        }
        if (tipoMinuscula.contains("ghast")) {
            concederLogro(jugador, "tipo_ghast");
        }
        // minecraft:zombified_piglin matches here only, because "zombified" does not contain
        // "zombie".
        if (tipoMinuscula.contains("piglin")) {
            concederLogro(jugador, "tipo_piglin");
        }
        if (tipoMinuscula.contains("wither_skeleton")) {
            concederLogro(jugador, "tipo_wither_skeleton");
        }
        // minecraft:zombie_villager earns both tipo_zombie and tipo_villager.
        if (tipoMinuscula.contains("villager")) {
            concederLogro(jugador, "tipo_villager");
        }
        // minecraft:magma_cube counts as a slime through the "magma" keyword.
        if (tipoMinuscula.contains("slime") || tipoMinuscula.contains("magma")) {
            concederLogro(jugador, "tipo_slime");
        }
        if (tipoMinuscula.contains("phantom")) {
            concederLogro(jugador, "tipo_phantom");
        }
        if (tipoMinuscula.contains("drowned")) {
            concederLogro(jugador, "tipo_drowned");
        }
        if (tipoMinuscula.contains("pillager") || tipoMinuscula.contains("vindicator") || tipoMinuscula.contains("evoker")) {
            concederLogro(jugador, "tipo_pillager");
        }
        if (tipoMinuscula.contains("warden")) {
            concederLogro(jugador, "tipo_warden");
        }
        // An exact match is used because contains("wither") would also catch wither_skeleton. It
        // matches only the minecraft namespace.
        if (tipoMinuscula.equals("minecraft:wither")) {
            concederLogro(jugador, "tipo_wither");
        }
        
        // Checar grupos de animales
        if (tipoMinuscula.endsWith(":cow") || tipoMinuscula.endsWith(":pig") || tipoMinuscula.endsWith(":sheep") ||
            tipoMinuscula.endsWith(":chicken") || tipoMinuscula.endsWith(":horse") || tipoMinuscula.endsWith(":wolf") || 
            tipoMinuscula.endsWith(":cat")) {
            concederLogro(jugador, "tipo_animal");
        }
    }

    /**
     * Any exception is swallowed, including a null f_8924_ when this public method is called
     * directly, so a failed grant leaves no trace.
     */
    public static void concederLogro(ServerPlayer jugador, String claveLogro) {
        try {
            ResourceLocation idRecurso = new ResourceLocation("atrapaalmas", claveLogro);
            Advancement logro = jugador.f_8924_.m_129889_().m_136041_(idRecurso);
            // A key with no matching advancement on the server yields null and is skipped.
            if (logro != null) {
                AdvancementProgress progresoJugador = jugador.m_8960_().m_135996_(logro);
                // If m_8193_ is already true nothing is passed on. Otherwise every criterion name
                // from m_8219_ goes to m_135988_ for the same advancement.
                if (!progresoJugador.m_8193_()) {
                    for (String criterio : progresoJugador.m_8219_()) {
                        jugador.m_8960_().m_135988_(logro, criterio);
                    }
                }
            }
        } catch (Exception e) {
            // Los errores al conceder el logro se ignoran
        }
    }
}
