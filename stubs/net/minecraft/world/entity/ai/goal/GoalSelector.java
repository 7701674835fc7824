// Stand-in for Minecraft 1.20.1's GoalSelector: runs goals by priority, one goal per flag at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GoalSelector {
    private final Set<WrappedGoal> metasDisponibles = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> banderasDesactivadas = EnumSet.noneOf(Goal.Flag.class);

    /** addGoal. */
    public void m_25352_(int prioridad, Goal meta) {
        metasDisponibles.add(new WrappedGoal(prioridad, meta));
    }

    /** removeAllGoals: stops and drops every goal the filter matches. */
    public void m_262460_(Predicate<Goal> filtro) {
        metasDisponibles.removeIf(w -> {
            if (filtro.test(w.m_26015_())) {
                w.m_8041_();
                return true;
            }
            return false;
        });
    }

    /** getAvailableGoals: the live set (removing from it removes the goal). */
    public Set<WrappedGoal> m_148105_() { return metasDisponibles; }

    /**
     * tick: stops running goals that can no longer continue, starts usable goals whose flags are
     * free or held by a replaceable lower-priority goal (stopping that one), then ticks every
     * running goal.
     */
    public void tick() {
        for (WrappedGoal w : new ArrayList<>(metasDisponibles)) {
            if (w.m_7620_() && (usesDisabledFlag(w) || !w.m_8045_())) w.m_8041_();
        }
        // A goal removed from the set while running is simply stopped.
        List<WrappedGoal> ordenadas = new ArrayList<>(metasDisponibles);
        ordenadas.sort((a, b) -> Integer.compare(a.m_26012_(), b.m_26012_()));
        for (WrappedGoal w : ordenadas) {
            if (!metasDisponibles.contains(w) || w.m_7620_() || usesDisabledFlag(w)) continue;
            Map<Goal.Flag, WrappedGoal> portadores = lockedFlags();
            boolean libre = true;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal portador = portadores.get(f);
                if (portador != null && !portador.m_26002_(w)) {
                    libre = false;
                    break;
                }
            }
            if (!libre || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal portador = portadores.get(f);
                if (portador != null) portador.m_8041_();
            }
            w.m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(metasDisponibles)) {
            if (w.m_7620_()) w.m_8037_();
        }
    }

    private Map<Goal.Flag, WrappedGoal> lockedFlags() {
        Map<Goal.Flag, WrappedGoal> bloqueadas = new EnumMap<>(Goal.Flag.class);
        for (WrappedGoal w : metasDisponibles) {
            if (!w.m_7620_()) continue;
            for (Goal.Flag f : w.m_7684_()) bloqueadas.putIfAbsent(f, w);
        }
        return bloqueadas;
    }

    private boolean usesDisabledFlag(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) if (banderasDesactivadas.contains(f)) return true;
        return false;
    }
}
