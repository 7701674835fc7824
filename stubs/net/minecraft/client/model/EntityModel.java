// Stand-in for Minecraft 1.20.1's EntityModel: a plain box the size of the entity, drawn as six quads.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Concrete here: it stretches a plain box to the entity's width and height and draws it, unlike
 * the game's EntityModel, which is abstract and leaves setupAnim and renderToBuffer to each
 * subclass.
 */
public class EntityModel<T extends Entity> {
    private float ancho = 0.6F;
    private float alto = 1.8F;

    /** setupAnim: the box takes the entity's size. */
    public void m_6973_(T entidad, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.ancho = entidad.m_20205_();
        this.alto = entidad.m_20206_();
    }

    /** renderToBuffer: the box's six faces, four vertices each. */
    public void m_7695_(PoseStack pose, VertexConsumer consumidor, int luz, int overlay, float r, float g, float b, float a) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        float x0 = -ancho / 2, x1 = ancho / 2, y0 = 0, y1 = alto, z0 = -ancho / 2, z1 = ancho / 2;
        float[][][] caras = {
            {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}},
            {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {0, 1, 0}},
            {{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {0, 0, -1}},
            {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}},
            {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}},
            {{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}, {1, 0, 0}}
        };
        float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (float[][] cara : caras) {
            float[] normal = cara[4];
            for (int i = 0; i < 4; i++) {
                consumidor.m_252986_(m, cara[i][0], cara[i][1], cara[i][2])
                        .m_85950_(r, g, b, a)
                        .m_7421_(uv[i][0], uv[i][1])
                        .m_86008_(overlay)
                        .m_85969_(luz)
                        .m_252939_(n, normal[0], normal[1], normal[2])
                        .m_5752_();
            }
        }
    }
}
