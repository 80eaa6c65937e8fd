// Stand-in for GeckoLib's GeoBlockRenderer: draws an animatable block entity and its layers, recording each draw.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    private final GeoRenderPass<T> pass;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.pass = new GeoRenderPass<>(model);
    }

    public GeoBlockRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        pass.addLayer(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() { return pass.model(); }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        // Unlike GeckoLib, which centres the model in the block and turns it to the block's facing
        // before drawing, the pose stack is passed on untouched, so the recorded matrix is the
        // caller's.
        pass.render(animatable, poseStack, bufferSource, partialTick, packedLight, packedOverlay);
    }

    @Override
    public void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                         RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight,
                         int packedOverlay, float red, float green, float blue, float alpha) {
        pass.reRender(model, poseStack, animatable, renderType, buffer, packedLight, packedOverlay,
                red, green, blue, alpha);
    }
}
