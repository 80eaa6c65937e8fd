/*
 * Merges a fusion-generator block entity into the target NuclearGeneratorBlock. m_142194_ gives
 * every block of that type a FusionGeneratorBE, and m_142354_ supplies a ticker that forwards to
 * FusionGeneratorBE.tick. The interaction handler and the two injected callbacks look up the
 * entity at pos and act only when it is a FusionGeneratorBE. None of them does anything until that
 * entity exists.
 */
package com.alsaria.nukaengineering.mixin;

import com.alsaria.nukaengineering.blockentity.FusionGeneratorBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The target is named by string, and the methods below become members of that block class. The
 * constructor only satisfies BaseEntityBlock.
 */
@Mixin(targets = "com.nukateam.nukacraft.common.foundation.blocks.blocks.NuclearGeneratorBlock")
public abstract class NuclearGeneratorMixin extends BaseEntityBlock {

    protected NuclearGeneratorMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        // When the entity at pos is a FusionGeneratorBE, the call is settled here and never
        // reaches super. Any other entity, or none, falls through to the superclass.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof FusionGeneratorBE gen) {
            // onRightClick runs only where f_46443_ is false. The return value is built from that
            // same flag on both sides, so they agree that the click was handled.
            if (!level.f_46443_) {
                gen.onRightClick(player);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    /**
     * Runs after the target's own setPlacedBy body, once that body has done its work. The mark is
     * skipped wherever m_5776_ is true.
     */
    @Inject(method = "setPlacedBy", at = @At("TAIL"))
    public void onSetPlacedBy(Level level, BlockPos pos, BlockState state,
                               @Nullable LivingEntity placer, ItemStack stack,
                               CallbackInfo ci) {
        if (!level.m_5776_() && level.m_7702_(pos) instanceof FusionGeneratorBE gen) {
            gen.markPlayerPlaced();
        }
    }

    /**
     * Runs at the start of onRemove, before any of the target's own removal logic, so the entity
     * is still looked up at pos.
     */
    @Inject(method = "onRemove", at = @At("HEAD"))
    public void onOnRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean isMoving,
                            CallbackInfo ci) {
        // Contents drop only when the new state is a different block. A state change that keeps
        // the same block makes m_60713_ true and leaves the inventory in place.
        if (!state.m_60713_(newState.m_60734_())
                && !level.m_5776_()
                && level.m_7702_(pos) instanceof FusionGeneratorBE gen) {
            gen.dropContents(level, pos);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FusionGeneratorBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is true. The lambda rechecks the entity's class
        // because T is never matched against FusionGeneratorBE here.
        return level.f_46443_ ? null : (tickLevel, tickPos, tickState, tickBe) -> {
            if (tickBe instanceof FusionGeneratorBE fgBe) FusionGeneratorBE.tick(tickLevel, tickPos, tickState, fgBe);
        };
    }
}
