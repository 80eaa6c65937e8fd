/*
 * Block-entity renderer for the water purifier that hands a new WaterPurifierModel to GeckoLib's
 * block renderer, which does the drawing and animation.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class WaterPurifierRenderer extends GeoBlockRenderer<WaterPurifierBE> {
    public WaterPurifierRenderer(BlockEntityRendererProvider.Context context) {
        super(new WaterPurifierModel());
    }
}
