// Stand-in for Minecraft 1.20.1's LevelRenderer: the line-box helpers the mod calls, drawing through the given VertexConsumer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer {

    /** renderLineBox(PoseStack, VertexConsumer, AABB, r, g, b, a) */
    public static void m_109646_(PoseStack pose, VertexConsumer consumidor, AABB caja, float r, float g, float b, float a) {
        m_109608_(pose, consumidor, caja.f_82288_, caja.f_82289_, caja.f_82290_, caja.f_82291_, caja.f_82292_, caja.f_82293_, r, g, b, a);
    }

    /** renderLineBox(PoseStack, VertexConsumer, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a): the 12 edges, two vertices each. */
    public static void m_109608_(PoseStack pose, VertexConsumer consumidor, double x1, double y1, double z1,
                                 double x2, double y2, double z2, float r, float g, float b, float a) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        float ax = (float) x1, ay = (float) y1, az = (float) z1;
        float bx = (float) x2, by = (float) y2, bz = (float) z2;
        // Four edges along X, four along Y, four along Z.
        float[][] aristas = {
            {ax, ay, az, bx, ay, az}, {ax, by, az, bx, by, az}, {ax, ay, bz, bx, ay, bz}, {ax, by, bz, bx, by, bz},
            {ax, ay, az, ax, by, az}, {bx, ay, az, bx, by, az}, {ax, ay, bz, ax, by, bz}, {bx, ay, bz, bx, by, bz},
            {ax, ay, az, ax, ay, bz}, {bx, ay, az, bx, ay, bz}, {ax, by, az, ax, by, bz}, {bx, by, az, bx, by, bz}
        };
        for (float[] e : aristas) {
            float nx = Math.signum(e[3] - e[0]), ny = Math.signum(e[4] - e[1]), nz = Math.signum(e[5] - e[2]);
            consumidor.m_252986_(m, e[0], e[1], e[2]).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
            consumidor.m_252986_(m, e[3], e[4], e[5]).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
        }
    }
}
