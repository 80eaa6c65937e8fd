/*
 * GeckoLib model for the ammunition press item. It uses the same geometry and animation files as
 * the placed press, with a fixed first texture frame.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.item.AmmoPressItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AmmoPressItemModel extends GeoModel<AmmoPressItem> {

@Override
public ResourceLocation getModelResource(AmmoPressItem animatable) {
    // Same geometry file as the placed press model, so edits to it change both the block and the
    // item.
    return new ResourceLocation("nukaengineering", "geo/ammunition_press.geo.json");
}

@Override
public ResourceLocation getTextureResource(AmmoPressItem animatable) {
    // Use frame 0 as a stable item texture — the frame cycling is block-entity-only
    return new ResourceLocation("nukaengineering", "textures/block/ammunition_press/ammunition_press_00.png");
}

@Override
public ResourceLocation getAnimationResource(AmmoPressItem animatable) {
    // Same animation file as the placed press, so it has to keep matching the bones of the shared
    // geometry.
    return new ResourceLocation("nukaengineering", "animations/ammunition_press.animation.json");
}
}
