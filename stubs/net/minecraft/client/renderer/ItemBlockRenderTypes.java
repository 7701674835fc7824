// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes: the block -> render layer table.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> CAPAS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    /** setRenderLayer (Forge) */
    public static void setRenderLayer(Block bloque, RenderType tipo) {
        CAPAS.put(bloque, tipo);
    }

    /** Host: the layer set for a block; solid when none was set. */
    public static RenderType getRenderLayer(Block bloque) {
        return CAPAS.getOrDefault(bloque, RenderType.m_110451_());
    }
}
