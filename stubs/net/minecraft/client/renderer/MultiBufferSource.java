// Stand-in for Minecraft 1.20.1's MultiBufferSource: hands out a VertexConsumer per RenderType; its BufferSource records what each layer received and what was drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType tipo);

    class BufferSource implements MultiBufferSource {
        /** One ended batch: the layer and the vertices it drew. */
        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {
        }

        private final Map<RenderType, BufferBuilder> pendientes = new LinkedHashMap<>();
        private final List<Batch> dibujados = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType tipo) {
            return pendientes.computeIfAbsent(tipo, t -> new BufferBuilder());
        }

        /** endBatch(RenderType): the layer's vertices are drawn. */
        public void m_109912_(RenderType tipo) {
            BufferBuilder b = pendientes.remove(tipo);
            if (b != null && !b.vertices().isEmpty()) {
                dibujados.add(new Batch(tipo, new ArrayList<>(b.vertices())));
            }
        }

        /** endBatch(): every layer is drawn. */
        public void m_109911_() {
            for (RenderType t : new ArrayList<>(pendientes.keySet())) {
                m_109912_(t);
            }
        }

        /** Host: the batches drawn so far, in order. */
        public List<Batch> drawnBatches() {
            return dibujados;
        }

        /** Host: every vertex drawn so far with a layer of that name (e.g. "lines"). */
        public List<BufferBuilder.Vertex> drawnVertices(String nombreTipo) {
            List<BufferBuilder.Vertex> r = new ArrayList<>();
            for (Batch b : dibujados) {
                if (b.type().name().equals(nombreTipo)) r.addAll(b.vertices());
            }
            return r;
        }

        /** Host: forget what was drawn (a new frame). */
        public void clearDrawn() {
            dibujados.clear();
            pendientes.clear();
        }
    }
}
