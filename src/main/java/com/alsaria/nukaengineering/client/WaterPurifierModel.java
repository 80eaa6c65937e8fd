/*
 * Points GeckoLib at the small water purifier's geometry, texture and animation files in the
 * nukaengineering namespace; each method returns the same fixed location whatever block entity it
 * is given.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WaterPurifierModel extends GeoModel<WaterPurifierBE> {
    @Override
    public ResourceLocation getModelResource(WaterPurifierBE animatable) {
        return new ResourceLocation("nukaengineering", "geo/small_water_purifier.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WaterPurifierBE animatable) {
        // A single fixed texture, so unlike the food processor model nothing here changes with
        // game time.
        return new ResourceLocation("nukaengineering", "textures/block/small_water_purifier.png");
    }


    @Override
    public ResourceLocation getAnimationResource(WaterPurifierBE animatable) {
        return new ResourceLocation("nukaengineering", "animations/small_water_purifier.animation.json");
    }
}
