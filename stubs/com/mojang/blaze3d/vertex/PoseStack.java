// Stand-in for Minecraft 1.20.1's PoseStack: a stack of pose/normal matrices (joml), as the mod and the host drawing use it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * This stub has only push, pop, translate and last; Minecraft's PoseStack also scales and rotates.
 */
public class PoseStack {
    private final Deque<Pose> pila = new ArrayDeque<>();

    public PoseStack() {
        pila.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose actual = pila.getLast();
        pila.addLast(new Pose(new Matrix4f(actual.pose), new Matrix3f(actual.normal)));
    }

    /** popPose */
    public void m_85849_() {
        if (pila.size() <= 1) throw new IllegalStateException("PoseStack: pop sin push");
        pila.removeLast();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        pila.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    /** last */
    public Pose m_85850_() {
        return pila.getLast();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
