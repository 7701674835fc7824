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

public class GoalSelector {
    private final Set<WrappedGoal> metasDisponibles = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> banderasDesactivadas = EnumSet.noneOf(Goal.Flag.class);
    /** lockedFlags: the running goal holding each flag; kept apart from the set, as the game keeps it. */
    private final Map<Goal.Flag, WrappedGoal> banderasBloqueadas = new EnumMap<>(Goal.Flag.class);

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
     * tick: stops running goals that can no longer continue, frees the flags of goals no longer
     * running, starts usable goals whose flags are free or held by a replaceable lower-priority
     * goal (stopping that one), then ticks every running goal in the set. A goal dropped from the
     * set while running is never stopped, so it keeps its flags.
     */
    public void tick() {
        for (WrappedGoal w : new ArrayList<>(metasDisponibles)) {
            if (w.m_7620_() && (usesDisabledFlag(w) || !w.m_8045_())) w.m_8041_();
        }
        banderasBloqueadas.values().removeIf(w -> !w.m_7620_());
        List<WrappedGoal> ordenadas = new ArrayList<>(metasDisponibles);
        ordenadas.sort((a, b) -> Integer.compare(a.m_26012_(), b.m_26012_()));
        for (WrappedGoal w : ordenadas) {
            if (!metasDisponibles.contains(w) || w.m_7620_() || usesDisabledFlag(w)) continue;
            boolean libre = true;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal portador = banderasBloqueadas.get(f);
                if (portador != null && !portador.m_26002_(w)) {
                    libre = false;
                    break;
                }
            }
            if (!libre || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal portador = banderasBloqueadas.put(f, w);
                if (portador != null) portador.m_8041_();
            }
            w.m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(metasDisponibles)) {
            if (w.m_7620_()) w.m_8037_();
        }
    }

    private boolean usesDisabledFlag(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) if (banderasDesactivadas.contains(f)) return true;
        return false;
    }
}
