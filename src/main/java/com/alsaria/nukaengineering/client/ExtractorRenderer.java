/*
 * Block entity renderer that draws extractors through GeckoLib with ExtractorModel and adds the
 * blinking glow layer on top. The context argument is unused.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.ExtractorBE;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ExtractorRenderer extends GeoBlockRenderer<ExtractorBE> {

public ExtractorRenderer(BlockEntityRendererProvider.Context context) {
    super(new ExtractorModel());
    addRenderLayer(new ExtractorGlowLayer(this));
}
}
