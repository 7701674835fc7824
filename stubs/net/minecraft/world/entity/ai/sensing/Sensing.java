// Stand-in for Minecraft 1.20.1's Sensing: a mob's line-of-sight checks.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Sensing {
    private final Mob criatura;

    public Sensing(Mob criatura) {
        this.criatura = criatura;
    }

    /** hasLineOfSight: no solid block between the two entities' eyes (sampled along the line). */
    public boolean m_148306_(Entity otra) {
        if (otra == null || otra.m_9236_() != criatura.m_9236_()) return false;
        Level nivel = criatura.m_9236_();
        if (nivel == null) return true;
        double x0 = criatura.m_20185_(), y0 = criatura.m_20188_(), z0 = criatura.m_20189_();
        double x1 = otra.m_20185_(), y1 = otra.m_20188_(), z1 = otra.m_20189_();
        double distancia = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0));
        if (distancia > 128.0) return false;
        int pasos = Math.max(1, (int) Math.ceil(distancia * 4));
        for (int i = 1; i < pasos; i++) {
            double t = (double) i / pasos;
            BlockPos posicion = BlockPos.m_274561_(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, z0 + (z1 - z0) * t);
            // Any non-air block blocks sight in this stub, even grass or flowers; Minecraft's ray
            // cast stops only at blocks with a collision shape.
            if (!nivel.m_8055_(posicion).m_60795_()) return false;
        }
        return true;
    }
}
