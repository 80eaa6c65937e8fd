/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the fusion generator
 * block entity, whichever instance asks.
 */
package com.alsaria.nukaengineering.client.model;

import com.alsaria.nukaengineering.blockentity.FusionGeneratorBE;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FusionGeneratorModel extends GeoModel<FusionGeneratorBE> {
    @Override
    public ResourceLocation getModelResource(FusionGeneratorBE animatable) {
        // All three paths use the nukacraft namespace rather than nukaengineering, so the files
        // are looked up under that namespace's assets.
        return new ResourceLocation("nukacraft", "geo/blocks/nuclear_generator.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FusionGeneratorBE animatable) {
        return new ResourceLocation("nukacraft", "textures/block/nuclear_generator.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FusionGeneratorBE animatable) {
        return new ResourceLocation("nukacraft", "animations/blocks/nuclear_generator.animation.json");
    }
}
