// Stand-in for GeckoLib's rendering pipeline, shared by the block and item renderers: resolves, animates, records.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.loading.GeoResources;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

final class GeoRenderPass<T extends GeoAnimatable> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();
    /** The animations of the frame being drawn, so a layer's reRender draws the same pose. */
    private List<String> frameAnimations = List.of();

    GeoRenderPass(GeoModel<T> model) {
        this.model = model;
    }

    GeoModel<T> model() { return model; }

    void addLayer(GeoRenderLayer<T> layer) { layers.add(layer); }

    /** One frame: resolve the resources, run the controllers, draw the model, then each layer. */
    void render(T animatable, PoseStack poseStack, MultiBufferSource bufferSource, float partialTick,
                int packedLight, int packedOverlay) {
        ClassLoader loader = loader();
        ResourceLocation geo = model.getModelResource(animatable);
        ResourceLocation texture = model.getTextureResource(animatable);
        ResourceLocation animationFile = model.getAnimationResource(animatable);
        // GeckoLib bakes these once per resource reload and serves them from a cache; here every
        // frame reads and parses the files again, so a missing or malformed file fails that frame.
        BakedGeoModel baked = GeoResources.bakedModel(geo, loader);
        GeoResources.requireTexture(texture, loader);
        Set<String> known = GeoResources.animationNames(animationFile, loader);

        List<String> playing = new ArrayList<>();
        for (AnimationController<?> controller
                : animatable.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
            String name = controller.process();
            if (name == null) continue;
            if (!known.contains(name))
                throw new IllegalStateException("Animation \"" + name + "\" of controller \"" + controller.getName()
                        + "\" is not in " + animationFile + " (has " + known + ")");
            playing.add(name);
        }
        frameAnimations = List.copyOf(playing);

        RenderType renderType = RenderType.m_110458_(texture);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        reRender(baked, poseStack, animatable, renderType, buffer, packedLight, packedOverlay, 1f, 1f, 1f, 1f);
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, animatable, baked, renderType, bufferSource, buffer, partialTick,
                    packedLight, packedOverlay);
        }
    }

    /** Records one draw of the model; its texture is the render type's, which must exist. */
    void reRender(BakedGeoModel baked, PoseStack poseStack, T animatable, RenderType renderType, VertexConsumer buffer,
                  int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // A missing texture throws here, where the game would draw its missing-texture pattern.
        GeoResources.requireTexture(renderType.texture(), loader());
        GeoDraw.LOG.add(new GeoDraw(animatable, baked.location(), renderType.texture(), renderType, buffer,
                frameAnimations, packedLight, packedOverlay, new Matrix4f(poseStack.m_85850_().m_252922_()),
                red, green, blue, alpha));
    }

    /** The mod's resources sit beside its classes, so the model's class loader finds them. */
    private ClassLoader loader() {
        ClassLoader loader = model.getClass().getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }
}
