/*
 * Block entity renderer that draws the ammunition press through GeckoLib with AmmoPressModel. The
 * context argument is not used.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class AmmoPressRenderer extends GeoBlockRenderer<AmmoPressMasterBE> {

public AmmoPressRenderer(BlockEntityRendererProvider.Context context) {
    super(new AmmoPressModel());
}
}
