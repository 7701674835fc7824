// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (with Forge's render events): posts RenderLivingEvent.Pre, draws the model box, posts RenderNameTagEvent (and draws the tag it allows), then RenderLivingEvent.Post.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    /** model */
    protected final M f_115290_;

    public LivingEntityRenderer(M modelo) {
        this.f_115290_ = modelo;
    }

    /** getTextureLocation: textures/entity/<type path>.png in the type's namespace. */
    public ResourceLocation m_5478_(T entidad) {
        // The game leaves the texture to each subclass; this stub derives a path from the type's
        // id instead.
        ResourceLocation id = EntityType.m_20613_(entidad.m_6095_());
        if (id == null) return new ResourceLocation("minecraft", "textures/entity/unknown.png");
        return new ResourceLocation(id.m_135827_(), "textures/entity/" + id.m_135815_() + ".png");
    }

    /** render */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_7392_(T entidad, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int luz) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(entidad, this, partialTick, pose, buffers, luz))) return;
        pose.m_85836_();
        f_115290_.m_6973_(entidad, 0.0F, 0.0F, entidad.f_19797_ + partialTick, 0.0F, entidad.m_146909_());
        RenderType tipo = RenderType.m_110458_(m_5478_(entidad));
        float alfa = entidad.m_20145_() ? 0.15F : 1.0F;
        f_115290_.m_7695_(pose, buffers.m_6299_(tipo), luz, 0, 1.0F, 1.0F, 1.0F, alfa);
        pose.m_85849_();

        RenderNameTagEvent etiqueta = new RenderNameTagEvent(entidad, entidad.m_7755_(), this, pose, buffers, luz, partialTick);
        MinecraftForge.EVENT_BUS.post(etiqueta);
        if (etiqueta.getResult() != Event.Result.DENY
                && (etiqueta.getResult() == Event.Result.ALLOW || m_6512_(entidad))) {
            m_7649_(entidad, etiqueta.getContent(), pose, buffers, luz);
        }

        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post(entidad, this, partialTick, pose, buffers, luz));
    }

    /** shouldShowName: a custom name that is always shown, or looked at. */
    protected boolean m_6512_(T entidad) {
        // Unlike the game, this skips team, invisibility and camera checks, so any custom name
        // that is always shown or looked at is shown.
        if (!entidad.m_8077_()) return false;
        Minecraft mc = Minecraft.m_91087_();
        return entidad.m_20151_() || (mc != null && mc.f_91076_ == entidad);
    }

    /** renderNameTag: the host records the label shown over the entity. */
    protected void m_7649_(T entidad, Component texto, PoseStack pose, MultiBufferSource buffers, int luz) {
        // Unlike the game, this draws no text and applies no distance limit; it only records the
        // label.
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && texto != null) {
            mc.nameTagsDrawn.add(new Minecraft.NameTag(entidad, texto));
        }
    }
}
