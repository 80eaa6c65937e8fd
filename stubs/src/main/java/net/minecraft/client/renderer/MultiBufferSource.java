// Stand-in for Minecraft's MultiBufferSource: hands out a buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    /** A source that remembers every render type asked for and gives one buffer per render type. */
    final class Recording implements MultiBufferSource {
        /** Every request, in order. */
        public final List<RenderType> requests = new ArrayList<>();
        /** The buffer given out for each render type. */
        public final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            requests.add(renderType);
            return buffers.computeIfAbsent(renderType, Buffer::new);
        }
    }

    /** The buffer of one render type. */
    record Buffer(RenderType renderType) implements VertexConsumer {
    }
}
