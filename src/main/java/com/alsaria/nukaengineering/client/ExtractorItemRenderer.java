/*
 * Renders the extractor item with GeckoLib, scaling and rotating it per display context inside a
 * pushed pose that is popped after drawing.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.item.ExtractorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ExtractorItemRenderer extends GeoItemRenderer<ExtractorItem> {

public ExtractorItemRenderer() {
    super(new ExtractorItemModel());
}

@Override
public void m_108829_(ItemStack stack, ItemDisplayContext transformType,
                         PoseStack poseStack, MultiBufferSource bufferSource,
                         int packedLight, int packedOverlay) {
    poseStack.m_85836_();

    switch (transformType) {
        case GUI, FIXED -> {
            // GUI and item frames use a 0.18 scale, tilted 25 degrees about X and turned 45
            // degrees about Y, with no offset afterwards.
            poseStack.m_85841_(0.18f, 0.18f, 0.18f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(25.0f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0f));
        }
        case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND,
             THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
            // In hand the model is larger, at 0.25, and turned only about Y.
            poseStack.m_85841_(0.25f, 0.25f, 0.25f);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0f));
        }
        case GROUND -> {
            // On the ground it is smaller, at 0.14, and turned 180 degrees about Y.
            poseStack.m_85841_(0.14f, 0.14f, 0.14f);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        }
        // Any other context gets the GUI scale only.
        default -> poseStack.m_85841_(0.18f, 0.18f, 0.18f);
    }

    super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);

    poseStack.m_85849_();
}
}
