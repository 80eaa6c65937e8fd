// Stand-in record of one GeckoLib model draw; the renderers add one per pass to LOG.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * One model drawn: by which animatable, which geo model, with which texture (the render type's),
 * into which buffer, playing which animations (one per playing controller, in registration order;
 * empty for none), at what light and overlay, with which colour, under which matrix (a copy).
 */
public record GeoDraw(Object animatable, ResourceLocation model, ResourceLocation texture, RenderType renderType,
                      VertexConsumer buffer, List<String> animations, int packedLight, int packedOverlay,
                      Matrix4f pose, float red, float green, float blue, float alpha) {
    /** Every draw so far; a test reads and clears it. */
    public static final List<GeoDraw> LOG = new ArrayList<>();

    /** The first playing animation, or null for none. */
    public String animation() {
        return animations.isEmpty() ? null : animations.get(0);
    }
}
