/*
 * Wraps another vertex consumer and forwards every call to it unchanged, except color data. Each
 * color is tinted on the way through: red, green and alpha are scaled down, and blue is scaled up
 * and clamped to its maximum. Chaining methods return this wrapper rather than the base consumer's
 * result, so later chained calls such as a color call are still tinted.
 */
package com.cyvario.atrapaalmas.evento;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ConsumidorVerticesEspiritual implements VertexConsumer {
    /**
     * Every call ends up here. The constructor stores it without a null check, so a null base
     * fails on the first forwarded call.
     */
    private final VertexConsumer consumidorBase;
    /**
     * Multipliers shared by all color paths. Example with ints: (200, 200, 200, 255) becomes (150,
     * 180, 230, 140), because 255 * 0.55 = 140.25 and the cast truncates it.
     */
    private static final float FACTOR_ROJO = 0.75f;
    private static final float FACTOR_VERDE = 0.90f;
    private static final float FACTOR_AZUL = 1.15f;
    private static final float FACTOR_ALFA = 0.55f;

    public ConsumidorVerticesEspiritual(VertexConsumer consumidorOriginal) {
        this.consumidorBase = consumidorOriginal;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        consumidorBase.m_5483_(x, y, z);
        // Returning this instead of the base's return value keeps the builder chain on the
        // wrapper.
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        int rojoAjustado = (int) (r * FACTOR_ROJO);
        int verdeAjustado = (int) (g * FACTOR_VERDE);
        // Only blue needs clamping because it is the only factor above 1. For example, 240 * 1.15
        // = 276, which is clamped to 255.
        int azulAjustado = Math.min(255, (int) (b * FACTOR_AZUL));
        int alfaAjustado = (int) (a * FACTOR_ALFA);
        consumidorBase.m_6122_(rojoAjustado, verdeAjustado, azulAjustado, alfaAjustado);
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        float rojoAjustado = red * FACTOR_ROJO;
        float verdeAjustado = green * FACTOR_VERDE;
        // Same clamp on the float scale, where 1.0 is full intensity.
        float azulAjustado = Math.min(1.0f, blue * FACTOR_AZUL);
        float alfaAjustado = alpha * FACTOR_ALFA;
        consumidorBase.m_85950_(rojoAjustado, verdeAjustado, azulAjustado, alfaAjustado);
        return this;
    }

    @Override
    public VertexConsumer m_193479_(int packedColor) {
        // Extracción manual ARGB
        int a = (packedColor >> 24) & 0xFF;
        // Masking with 0xFF after each shift keeps one byte per channel. This also discards the
        // sign extension that >> gives the alpha byte.
        int r = (packedColor >> 16) & 0xFF;
        int g = (packedColor >> 8) & 0xFF;
        int b = packedColor & 0xFF;

        int nuevoA = (int)(a * FACTOR_ALFA);
        int nuevoR = (int)(r * FACTOR_ROJO);
        int nuevoG = (int)(g * FACTOR_VERDE);
        int nuevoB = Math.min(255, (int)(b * FACTOR_AZUL));

        // The scaled channels are repacked in the same ARGB layout. Each value is at most 255, so
        // no channel spills into its neighbour.
        int colorModificado = (nuevoA << 24) | (nuevoR << 16) | (nuevoG << 8) | nuevoB;
        consumidorBase.m_193479_(colorModificado);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        consumidorBase.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        consumidorBase.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        consumidorBase.m_86008_(overlay);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        consumidorBase.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        consumidorBase.m_85969_(light);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        consumidorBase.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        consumidorBase.m_5752_();
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        // Applies the same integer tint as the chaining color method, for this void variant.
        int rojoAjustado = (int) (r * FACTOR_ROJO);
        int verdeAjustado = (int) (g * FACTOR_VERDE);
        int azulAjustado = Math.min(255, (int) (b * FACTOR_AZUL));
        int alfaAjustado = (int) (a * FACTOR_ALFA);
        consumidorBase.m_7404_(rojoAjustado, verdeAjustado, azulAjustado, alfaAjustado);
    }

    @Override
    public void m_141991_() {
        consumidorBase.m_141991_();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrizPose, float x, float y, float z) {
        consumidorBase.m_252986_(matrizPose, x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrizNormal, float x, float y, float z) {
        consumidorBase.m_252939_(matrizNormal, x, y, z);
        return this;
    }

    @Override
    public void m_5954_(float x, float y, float z,
                        float red, float green, float blue, float alpha,
                        float texU, float texV,
                        int overlayUV, int lightUV,
                        float normalX, float normalY, float normalZ) {
        // The all-in-one vertex call tints only the four color values. Position, texture
        // coordinates, overlay, light and normal pass through untouched.
        float rojoAjustado = red * FACTOR_ROJO;
        float verdeAjustado = green * FACTOR_VERDE;
        float azulAjustado = Math.min(1.0f, blue * FACTOR_AZUL);
        float alfaAjustado = alpha * FACTOR_ALFA;
        consumidorBase.m_5954_(x, y, z, rojoAjustado, verdeAjustado, azulAjustado, alfaAjustado,
                texU, texV, overlayUV, lightUV, normalX, normalY, normalZ);
    }
}
