// Stand-in for Minecraft 1.20.1's RenderBuffers: holds the client's main buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource fuente = new MultiBufferSource.BufferSource();

    /** bufferSource */
    public MultiBufferSource.BufferSource m_110104_() {
        return fuente;
    }
}
