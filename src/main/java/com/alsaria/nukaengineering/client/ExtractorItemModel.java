/*
 * GeckoLib model for the extractor item. It shares geometry and animation with the placed
 * extractor and takes its texture from the block the item places.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.block.ExtractorBlock;
import com.alsaria.nukaengineering.item.ExtractorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ExtractorItemModel extends GeoModel<ExtractorItem> {

@Override
public ResourceLocation getModelResource(ExtractorItem animatable) {
    return new ResourceLocation("nukaengineering", "geo/extractor.geo.json");
}

@Override
public ResourceLocation getTextureResource(ExtractorItem animatable) {
    // Each extractor block variant supplies its own texture. An item whose block is not an
    // ExtractorBlock falls back to the yellow texture.
    if (animatable.m_40614_() instanceof ExtractorBlock extractorBlock) {
        return extractorBlock.getTexture();
    }
    return new ResourceLocation("nukaengineering", "textures/block/extractor/extractor_yellow.png");
}

@Override
public ResourceLocation getAnimationResource(ExtractorItem animatable) {
    return new ResourceLocation("nukaengineering", "animations/extractor.animation.json");
}
}
