// Stand-in for Minecraft 1.20.1's AdvancementProgress: a player's progress on one advancement, criterion by criterion.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress implements Comparable<AdvancementProgress> {
    private final Map<String, CriterionProgress> criterios = new LinkedHashMap<>();
    private String[][] requisitos = new String[0][];

    public AdvancementProgress() {
    }

    /** update: takes the advancement's criteria (keeping progress on those still present) and requirements. */
    public void m_8198_(Map<String, Criterion> nuevos, String[][] requisitos) {
        criterios.keySet().retainAll(nuevos.keySet());
        for (String c : nuevos.keySet()) criterios.putIfAbsent(c, new CriterionProgress());
        this.requisitos = requisitos;
    }

    /** isDone: every requirement group has a done criterion. */
    public boolean m_8193_() {
        if (requisitos.length == 0) return false;
        for (String[] grupo : requisitos) {
            boolean alguno = false;
            for (String c : grupo) {
                CriterionProgress p = criterios.get(c);
                if (p != null && p.m_8109_()) {
                    alguno = true;
                    break;
                }
            }
            if (!alguno) return false;
        }
        return true;
    }

    /** grantProgress: true when the criterion exists and was not done yet. */
    public boolean m_8196_(String criterio) {
        CriterionProgress p = criterios.get(criterio);
        if (p == null || p.m_8109_()) return false;
        p.m_8107_();
        return true;
    }

    /** getRemainingCriteria: the criteria not done yet. */
    public Iterable<String> m_8219_() {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, CriterionProgress> e : criterios.entrySet()) {
            if (!e.getValue().m_8109_()) l.add(e.getKey());
        }
        return l;
    }

    @Override
    public int compareTo(AdvancementProgress o) {
        return Boolean.compare(m_8193_(), o.m_8193_());
    }

    @Override
    public String toString() { return "AdvancementProgress{criteria=" + criterios.keySet() + ", done=" + m_8193_() + "}"; }
}
