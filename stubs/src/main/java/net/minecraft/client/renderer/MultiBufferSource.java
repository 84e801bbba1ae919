// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /**
     * Host: a buffer source that records what is drawn into it: each finished vertex (position after
     * the matrix, colour, light, render type) and each text Font.drawInBatch draws (position after the matrix).
     */
    class Recorder implements MultiBufferSource {
        public record Vertex(RenderType type, float x, float y, float z, float r, float g, float b, float a, int light) {}

        public record Text(String text, float x, float y, float z, int color, int light) {}

        private final List<Vertex> vertices = new ArrayList<>();
        private final List<Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each call hands out a new consumer that starts white with light 0 and adds vertices
            // to this recorder's shared list, unlike the game's BufferSource, which returns the
            // same builder for a render type until it ends that batch.
            return new VertexConsumer() {
                private final Vector3f pos = new Vector3f();
                private final float[] color = {1, 1, 1, 1};
                private int light;

                @Override
                public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                    matrix.transformPosition(x, y, z, pos);
                    return this;
                }

                @Override
                public VertexConsumer m_85950_(float r, float g, float b, float a) {
                    color[0] = r;
                    color[1] = g;
                    color[2] = b;
                    color[3] = a;
                    return this;
                }

                @Override
                public VertexConsumer m_85969_(int packedLight) {
                    light = packedLight;
                    return this;
                }

                @Override
                public void m_5752_() {
                    vertices.add(new Vertex(type, pos.x, pos.y, pos.z, color[0], color[1], color[2], color[3], light));
                }
            };
        }

        public void text(String text, Matrix4f matrix, float x, float y, int color, int light) {
            Vector3f p = matrix.transformPosition(x, y, 0, new Vector3f());
            texts.add(new Text(text, p.x, p.y, p.z, color, light));
        }

        public List<Vertex> vertices() { return vertices; }

        public List<Text> texts() { return texts; }
    }
}
