// Stand-in for Minecraft 1.20.1's RenderType: a named render layer (its name shows in toString, as the mod reads it).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TIPOS = new ConcurrentHashMap<>();

    private final String nombre;
    private final ResourceLocation textura;

    protected RenderType(String nombre, ResourceLocation textura, boolean translucido) {
        this.nombre = nombre;
        this.textura = textura;
    }

    private static RenderType de(String nombre, ResourceLocation textura, boolean translucido) {
        String clave = nombre + (textura == null ? "" : ":" + textura);
        return TIPOS.computeIfAbsent(clave, k -> new RenderType(nombre, textura, translucido));
    }

    /** solid */
    public static RenderType m_110451_() {
        return de("solid", null, false);
    }

    /** cutout */
    public static RenderType m_110463_() {
        return de("cutout", null, false);
    }

    /** lines */
    public static RenderType m_110504_() {
        return de("lines", null, false);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation textura) {
        return de("entity_translucent", textura, true);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation textura) {
        return de("entity_cutout_no_cull", textura, false);
    }

    /** Host: the layer's name, e.g. "entity_translucent". */
    public String name() {
        return nombre;
    }

    /** Host: the texture the layer draws with, or null. */
    public ResourceLocation texture() {
        return textura;
    }

    @Override
    public String toString() {
        return "RenderType[" + nombre + (textura == null ? "" : ":" + textura) + "]";
    }
}
