/*
 * GeckoLib model for placed extractors. It reads the texture from the block in the block entity's
 * current state, so each extractor block variant can look different while sharing one geometry and
 * animation.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.block.ExtractorBlock;
import com.alsaria.nukaengineering.blockentity.ExtractorBE;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ExtractorModel extends GeoModel<ExtractorBE> {

@Override
public ResourceLocation getModelResource(ExtractorBE animatable) {
    return new ResourceLocation("nukaengineering", "geo/extractor.geo.json");
}

@Override
public ResourceLocation getTextureResource(ExtractorBE animatable) {
    // Falls back to the yellow texture if the state's block is not an ExtractorBlock.
    if (animatable.m_58900_().m_60734_() instanceof ExtractorBlock extractorBlock) {
        return extractorBlock.getTexture();
    }
    return new ResourceLocation("nukaengineering", "textures/block/extractor/extractor_yellow.png");
}

@Override
public ResourceLocation getAnimationResource(ExtractorBE animatable) {
    return new ResourceLocation("nukaengineering", "animations/extractor.animation.json");
}
}
