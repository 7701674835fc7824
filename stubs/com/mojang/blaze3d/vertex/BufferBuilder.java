// Stand-in for Minecraft 1.20.1's BufferBuilder: a VertexConsumer that records every vertex (position, colour, uv, light, normal) it receives.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Minecraft's BufferBuilder packs vertices into a byte buffer after begin sets a format and mode.
 * This stub needs no begin and keeps each vertex as an object, storing every attribute whatever
 * the format.
 */
public class BufferBuilder implements VertexConsumer {

    /** One finished vertex as received: position, colour (0-255), uv, overlay, light, normal. */
    public static final class Vertex {
        public double x, y, z;
        public int r = 255, g = 255, b = 255, a = 255;
        public float u, v;
        public int overlayU, overlayV, lightU, lightV;
        public float nx, ny, nz;

        @Override
        public String toString() {
            return String.format(java.util.Locale.ROOT, "(%.3f, %.3f, %.3f) rgba(%d,%d,%d,%d)", x, y, z, r, g, b, a);
        }
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex actual = new Vertex();
    private int[] colorPorDefecto = null;

    /** Host: the finished vertices, in order. */
    public List<Vertex> vertices() {
        return vertices;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        actual.x = x;
        actual.y = y;
        actual.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        actual.r = r;
        actual.g = g;
        actual.b = b;
        actual.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        actual.u = u;
        actual.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        actual.overlayU = u;
        actual.overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        actual.lightU = u;
        actual.lightV = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        actual.nx = x;
        actual.ny = y;
        actual.nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        if (colorPorDefecto != null) {
            actual.r = colorPorDefecto[0];
            actual.g = colorPorDefecto[1];
            actual.b = colorPorDefecto[2];
            actual.a = colorPorDefecto[3];
        }
        vertices.add(actual);
        actual = new Vertex();
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        colorPorDefecto = new int[] {r, g, b, a};
    }

    @Override
    public void m_141991_() {
        colorPorDefecto = null;
    }
}
