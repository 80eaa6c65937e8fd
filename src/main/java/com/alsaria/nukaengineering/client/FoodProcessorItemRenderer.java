/*
 * Renders the food processor as a held or displayed item through GeckoLib, using
 * FoodProcessorItemModel for its geometry. Before handing off to the parent render, it picks a
 * scale, rotation and offset for the current display context, so the same model fits an inventory
 * slot, a hand or the ground. The pose changes are opened at the start and closed after the parent
 * render, so they stay local to this one draw.
 */
package com.alsaria.nukaengineering.client;

import com.alsaria.nukaengineering.item.FoodProcessorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FoodProcessorItemRenderer extends GeoItemRenderer<FoodProcessorItem> {
    public FoodProcessorItemRenderer() {
        super(new FoodProcessorItemModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();

        // Each later pose change works in the space left by the earlier ones, so order inside a
        // case matters: in the inventory case the 1.5 shift comes after the 0.23 scale and 45
        // degree turn, so it moves only 1.5 × 0.23 = 0.345 along the turned X axis.
        switch (transformType) {
            case GUI, FIXED -> {
                // Inventory / item frame scale
                poseStack.m_85841_(0.23f, 0.23f, 0.23f);

                // Tilt 25 degrees around X
                poseStack.m_252781_(Axis.f_252529_.m_252977_(25));

                // Turn 45 degrees around Y
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45));

                // Shift the model towards the slot center
                poseStack.m_85837_(1.5, 0, 0);
            }

            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND -> {

                // This shift happens before scaling, so it counts in full, unscaled units.
                poseStack.m_85837_(0.3, 0, 0);

                poseStack.m_85841_(0.32f, 0.32f, 0.32f);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45));
                // Applied after the 0.32 scale and the turn, this 0.5 shift moves only 0.5 × 0.32
                // = 0.16 along the turned X axis.
                poseStack.m_85837_(0.5, 0, 0);
            }

            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
                // Same transform as first person
                poseStack.m_85837_(0.3, 0, 0);
                poseStack.m_85841_(0.32f, 0.32f, 0.32f);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45));
                poseStack.m_85837_(0.5, 0, 0);
            }

            case GROUND -> {
                // Dropped item: smaller scale
                poseStack.m_85841_(0.18f, 0.18f, 0.18f);

                // Rotate 180 degrees around Y
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180));

                poseStack.m_252880_(0, 0, 0);
            }


            // Any context not matched above only gets the inventory scale, with no turn or shift.
            default -> {
                // Default fallback
                poseStack.m_85841_(0.23f, 0.23f, 0.23f);
            }
        }

        // Render the model with the transformations applied
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);

        // Closes the pose state opened before the switch; without it this item's transforms would
        // stay on the stack for whatever draws next.
        poseStack.m_85849_();
    }
}
