// Stand-in for GeckoLib's GeoItemRenderer: draws an animatable item (the stack's item), recording each draw.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer
        implements GeoRenderer<T> {
    private final GeoRenderPass<T> pass;

    public GeoItemRenderer(GeoModel<T> model) {
        this.pass = new GeoRenderPass<>(model);
    }

    @Override
    public GeoModel<T> getGeoModel() { return pass.model(); }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Item item = stack.m_41720_();
        if (!(item instanceof GeoAnimatable))
            throw new IllegalArgumentException("Item " + item + " is not a GeckoLib animatable");
        // Draws at a partial tick of 0, where GeckoLib uses the client's frame time, and the
        // display context is ignored.
        pass.render((T) item, poseStack, bufferSource, 0f, packedLight, packedOverlay);
    }

    @Override
    public void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable,
                         RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight,
                         int packedOverlay, float red, float green, float blue, float alpha) {
        pass.reRender(model, poseStack, animatable, renderType, buffer, packedLight, packedOverlay,
                red, green, blue, alpha);
    }
}
