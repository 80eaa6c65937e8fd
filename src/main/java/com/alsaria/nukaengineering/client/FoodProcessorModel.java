package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FoodProcessorModel extends GeoModel<FoodProcessorMasterBE> {

    // The duration each frame is displayed in game ticks (lower = faster animation).
    private static final int TICKS_PER_FRAME = 1;

    @Override
    public ResourceLocation getModelResource(FoodProcessorMasterBE animatable) {
        return new ResourceLocation("nukaengineering", "geo/ammunition_press.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FoodProcessorMasterBE animatable) {
        // Get the client instance and level
        Minecraft mc = Minecraft.m_91087_();

        // No level loaded yet: use the first frame.
        if (mc.f_91073_ == null) {
            return new ResourceLocation("nukaengineering", "textures/block/food_processor/food_processor_00.png");
        }

        // Animation is driven by the level's game time.
        long gameTime = mc.f_91073_.m_46467_();
        int totalFrames = 16; // Total number of textures (00 through 15)

        // Current frame index.
        int frame = (int) ((gameTime / TICKS_PER_FRAME) % totalFrames);

        // Returns the dynamic texture path.
        return new ResourceLocation("nukaengineering",
                String.format("textures/block/food_processor/food_processor_%02d.png", frame));
    }

    @Override
    public ResourceLocation getAnimationResource(FoodProcessorMasterBE animatable) {
        return new ResourceLocation("nukaengineering", "animations/ammunition_press.animation.json");
    }
}
