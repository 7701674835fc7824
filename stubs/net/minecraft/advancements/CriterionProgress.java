// Stand-in for Minecraft 1.20.1's CriterionProgress: whether one criterion is done, and when.
package net.minecraft.advancements;

import java.util.Date;

public class CriterionProgress {
    private Date obtenido;

    /** isDone. */
    public boolean m_8109_() { return obtenido != null; }

    /** grant. */
    public void m_8107_() { obtenido = new Date(); }
}
