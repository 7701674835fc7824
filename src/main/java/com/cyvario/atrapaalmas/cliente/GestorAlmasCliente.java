/*
 * Keeps a client-side record of allied soul entities, keyed by entity id: which ids are allies,
 * each one's owner UUID, its level and its guard state. These live in static concurrent
 * collections shared by every caller. registrarAlma and actualizarGuardia fill the record,
 * removerAlma clears an id from it, and the query methods read it. When an id is not recorded, the
 * queries fall back to the entity's own tags or its custom name and cache what they find, so later
 * calls answer from the maps.
 */
package com.cyvario.atrapaalmas.cliente;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class GestorAlmasCliente {

    private static final Set<Integer> almasAliadasIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Map<Integer, UUID> duenosAlmas = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> nivelesAlmas = new ConcurrentHashMap<>();
    private static final Set<Integer> almasEnGuardia = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static void registrarAlma(int idEntidad, UUID duenoUUID, int nivel, boolean enGuardia) {
        almasAliadasIds.add(idEntidad);
        // A null owner leaves any owner already stored for this id in place, so esDueno can still
        // match it.
        if (duenoUUID != null) duenosAlmas.put(idEntidad, duenoUUID);

        // Protección contra niveles inválidos: el mínimo es 1
        nivelesAlmas.put(idEntidad, Math.max(1, nivel));

        if (enGuardia) almasEnGuardia.add(idEntidad);
        else almasEnGuardia.remove(idEntidad);

        // If a world is loaded and it already holds this entity, the entity also gets the
        // AlmaAliada tag. esAlmaAliada then recognises it by tag even after removerAlma drops the
        // id.
        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91073_ != null) {
            Entity entidad = cliente.f_91073_.m_6815_(idEntidad);
            if (entidad != null) entidad.m_20049_("AlmaAliada");
        }
    }

    public static void actualizarGuardia(int idEntidad, boolean enGuardia) {
        if (enGuardia) almasEnGuardia.add(idEntidad);
        else almasEnGuardia.remove(idEntidad);
    }

    /**
     * Clears the id from all four collections, but tags already placed on the entity stay, so
     * esAlmaAliada can add the id back.
     */
    public static void removerAlma(int idEntidad) {
        almasAliadasIds.remove(idEntidad);
        nivelesAlmas.remove(idEntidad);
        duenosAlmas.remove(idEntidad);
        almasEnGuardia.remove(idEntidad);
    }

    /**
     * Checks in order: the cached id, then the AlmaAliada tag, then the trimmed custom name. A tag
     * or name match caches the id, and a name match also tags the entity. Example: "Zombi Nvl 3"
     * matches through "Nvl " and "Nivel 2" through "Nivel ". With no name and no tag it returns
     * false and caches nothing.
     */
    public static boolean esAlmaAliada(Entity entidad) {
        if (entidad == null) return false;
        int id = entidad.m_19879_();

        if (almasAliadasIds.contains(id)) return true;

        if (entidad.m_19880_().contains("AlmaAliada")) {
            almasAliadasIds.add(id);
            return true;
        }

        Component nombre = entidad.m_7770_();
        if (nombre != null) {
            String texto = nombre.getString().trim();
            if (texto.contains("Nvl ") || texto.contains("Nivel ") || texto.startsWith("Nvl") || texto.matches(".*Nvl\\s*\\d+.*")) {
                almasAliadasIds.add(id);
                entidad.m_20049_("AlmaAliada");
                return true;
            }
        }

        return false;
    }

    /**
     * First compares the stored owner UUID. Failing that, it looks for a tag made of
     * "DuenoAlmaUUID_" plus the player's UUID string and, if the tag is found, stores that player
     * as owner.
     */
    public static boolean esDueno(Entity entidad, Player jugador) {
        if (entidad == null || jugador == null) return false;

        UUID uuidDuenoRegistrado = duenosAlmas.get(entidad.m_19879_());
        if (uuidDuenoRegistrado != null && uuidDuenoRegistrado.equals(jugador.m_20148_())) {
            return true;
        }

        String etiquetaDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
        if (entidad.m_19880_().contains(etiquetaDueno)) {
            duenosAlmas.put(entidad.m_19879_(), jugador.m_20148_());
            return true;
        }

        // Fallback: Si posee nombre válido de alma aliada y no consta otro dueño, asumimos que pertenece al jugador
        return uuidDuenoRegistrado == null && esAlmaAliada(entidad);
    }

    /**
     * Guard state comes from the set or from a ModoCentinela tag on the entity; a match through
     * the tag is not cached.
     */
    public static boolean estaEnGuardia(Entity entidad) {
        if (entidad == null) return false;
        return almasEnGuardia.contains(entidad.m_19879_()) || entidad.m_19880_().contains("ModoCentinela");
    }

    /**
     * Returns 1 for a null entity or whenever no level can be read. Otherwise it returns the
     * stored level, or else reads the digits that follow "Nvl " in the custom name and caches
     * them.
     */
    public static int obtenerNivel(Entity entidad) {
        if (entidad == null) return 1;

        Integer nivelGuardado = nivelesAlmas.get(entidad.m_19879_());
        if (nivelGuardado != null) return nivelGuardado;

        Component nombre = entidad.m_7770_();
        if (nombre != null) {
            String texto = nombre.getString();
            int idx = texto.indexOf("Nvl ");
            if (idx != -1) {
                try {
                    // Example: in "Alma Nvl 12 (guardia)" the text after "Nvl " is "12 (guardia)",
                    // the digit run ends at fin=2, and 12 is stored and returned. "Nvl x" gives
                    // fin=0 and returns 1 without caching. A digit run too long for an int makes
                    // parseInt throw, and the catch returns 1.
                    String sub = texto.substring(idx + 4).trim();
                    int fin = 0;
                    while (fin < sub.length() && Character.isDigit(sub.charAt(fin))) {
                        fin++;
                    }
                    if (fin <= 0) return 1;
                    int nivelLeido = Integer.parseInt(sub.substring(0, fin));
                    nivelesAlmas.put(entidad.m_19879_(), nivelLeido);
                    return nivelLeido;
                } catch (Exception e) {
                    return 1;
                }
            }
        }
        return 1;
    }
}
