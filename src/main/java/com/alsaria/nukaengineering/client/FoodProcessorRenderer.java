/*
 * Block-entity renderer that draws the food processor's master block entity through GeckoLib,
 * handing a new FoodProcessorModel to the parent renderer.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class FoodProcessorRenderer extends GeoBlockRenderer<FoodProcessorMasterBE> {

    public FoodProcessorRenderer(BlockEntityRendererProvider.Context context) {
        super(new FoodProcessorModel());
    }
}
