/*
 * GeckoLib model for the food processor item. It borrows the ammunition press geometry and
 * animation and shows the first frame of its own food processor texture.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.item.FoodProcessorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FoodProcessorItemModel extends GeoModel<FoodProcessorItem> {

@Override
public ResourceLocation getModelResource(FoodProcessorItem animatable) {
// Reuses the ammunition press geometry
return new ResourceLocation("nukaengineering", "geo/ammunition_press.geo.json");
}

@Override
public ResourceLocation getTextureResource(FoodProcessorItem animatable) {
// The texture must fit the UV layout of the borrowed press geometry.
return new ResourceLocation("nukaengineering", "textures/block/food_processor/food_processor_00.png");
}

@Override
public ResourceLocation getAnimationResource(FoodProcessorItem animatable) {
// Animations target bones by name, so this file has to stay in step with the borrowed geometry.
return new ResourceLocation("nukaengineering", "animations/ammunition_press.animation.json");
}
}
