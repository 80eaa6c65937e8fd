/*
 * Render layer that redraws the extractor model with a light texture at full brightness, blinking
 * on a cycle taken from the level's game time. The cycle depends only on game time, so all
 * extractors blink in step.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.ExtractorBE;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class ExtractorGlowLayer extends GeoRenderLayer<ExtractorBE> {

private static final ResourceLocation GLOW_TEXTURE =
        new ResourceLocation("nukaengineering", "textures/block/extractor/extractor_light.png");

/**
 * Packed light with both block light and sky light at their maximum, so the glow ignores the
 * surrounding light level.
 */
private static final int FULL_BRIGHT = 0xF000F0;

/** Blink timing: lit N ticks, then off M ticks, then lit again. */
private static final int BLINK_ON_TICKS = 15;   // 0.75s
private static final int BLINK_OFF_TICKS = 10;  // 0.50s

public ExtractorGlowLayer(GeoRenderer<ExtractorBE> renderer) {
    super(renderer);
}

@Override
public void render(PoseStack poseStack, ExtractorBE animatable, BakedGeoModel bakedModel,
                   RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                   float partialTick, int packedLight, int packedOverlay) {
    Level level = animatable.m_58904_();
    // Without a level there is no game time to blink by, so nothing is drawn.
    if (level == null) return;

    // The cycle is 25 ticks long. Game time 1,010 gives 10, which is lit, and 1,015 gives 15,
    // which is off.
    long cycle = (level.m_46467_() % (BLINK_ON_TICKS + BLINK_OFF_TICKS));
    if (cycle >= BLINK_ON_TICKS) return; // off phase

    // The eyes render type draws the texture as an emissive pass over the base model.
    RenderType glowRenderType = RenderType.m_110488_(GLOW_TEXTURE);
    // Redraws the same baked model with white, fully opaque colour and no overlay tint.
    getRenderer().reRender(
            bakedModel, poseStack, bufferSource, animatable, glowRenderType,
            bufferSource.m_6299_(glowRenderType),
            partialTick, FULL_BRIGHT, OverlayTexture.f_118083_,
            1.0f, 1.0f, 1.0f, 1.0f
    );
}
}
