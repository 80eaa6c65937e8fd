/*
 * GeckoLib model for the placed ammunition press. Its texture steps through 16 numbered frames
 * driven by client game time rather than any block entity state, so every press shows the same
 * frame at the same moment.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AmmoPressModel extends GeoModel<AmmoPressMasterBE> {

// 16 texture frames, animated by cycling the texture path each game tick.
// At 1 tick/frame the machine runs its full animation in 0.8 seconds.
private static final int TICKS_PER_FRAME = 1;

@Override
public ResourceLocation getModelResource(AmmoPressMasterBE animatable) {
    return new ResourceLocation("nukaengineering", "geo/ammunition_press.geo.json");
}

@Override
public ResourceLocation getTextureResource(AmmoPressMasterBE animatable) {
    Minecraft mc = Minecraft.m_91087_();
    // With no client level yet there is no game time, so frame 00 is used.
    if (mc.f_91073_ == null) {
        return new ResourceLocation("nukaengineering",
                "textures/block/ammunition_press/ammunition_press_00.png");
    }
    // Division happens before the modulo. At game time 1,234,567 the frame is 1,234,567 % 16 = 7,
    // giving ammunition_press_07.png, and %02d pads the number to two digits.
    int frame = (int) (mc.f_91073_.m_46467_() / TICKS_PER_FRAME % 16);
    return new ResourceLocation("nukaengineering",
            String.format("textures/block/ammunition_press/ammunition_press_%02d.png", frame));
}

@Override
public ResourceLocation getAnimationResource(AmmoPressMasterBE animatable) {
    return new ResourceLocation("nukaengineering", "animations/ammunition_press.animation.json");
}
}
