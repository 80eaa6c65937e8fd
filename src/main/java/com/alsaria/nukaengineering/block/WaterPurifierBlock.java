/*
 * Places a two-block water purifier: the master at the chosen spot and a WaterPurifierDummyBlock
 * directly above it, which faces the same way and is linked back through setMasterPos. Besides
 * facing, the state records whether the master stands in plain water or in the dirty water fluid
 * found by its nukacraft registry name. Those two flags decide the fluid the block reports and the
 * fluid ticks scheduled on neighbor updates. Removal clears the dummy above, the block entity
 * ticks through WaterPurifierBE.serverTick, and use opens its screen.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
import com.alsaria.nukaengineering.blockentity.WaterPurifierDummyBE;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class WaterPurifierBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Every read of this flag goes through getDirtyWaterFluid, so it has no effect while that
     * fluid is unregistered.
     */
    public static final BooleanProperty DIRTY_WATERLOGGED = BooleanProperty.m_61465_("dirty_waterlogged");

    public WaterPurifierBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(WATERLOGGED, false)
                .m_61124_(DIRTY_WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, WATERLOGGED, DIRTY_WATERLOGGED);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();

        BlockPos above = pos.m_7494_();
        // The cell above must pass m_247087_ because m_6402_ puts the dummy there; otherwise
        // placement returns null.
        if (!level.m_8055_(above).m_247087_()) {
            return null;
        }

        FluidState fluidState = level.m_6425_(pos);
        Fluid dirtyWater = getDirtyWaterFluid();
        // Both flags come from the fluid already at the position, and dirtyWaterlogged stays false
        // when the dirty fluid is not registered.
        boolean waterlogged = fluidState.m_76152_() == Fluids.f_76193_;
        boolean dirtyWaterlogged = dirtyWater != null && fluidState.m_76152_() == dirtyWater;

        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(WATERLOGGED, waterlogged)
                .m_61124_(DIRTY_WATERLOGGED, dirtyWaterlogged);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        if (!level.f_46443_) {
            BlockPos above = pos.m_7494_();

            // The dummy copies the master's FACING so both halves face the same way.
            BlockState dummyState = ModBlocks.WATER_PURIFIER_DUMMY.get().m_49966_()
                    .m_61124_(WaterPurifierDummyBlock.FACING, state.m_61143_(FACING));

            level.m_7731_(above, dummyState, 3);

            // setMasterPos is called only when the block entity above is a WaterPurifierDummyBE.
            if (level.m_7702_(above) instanceof WaterPurifierDummyBE dummyBE) {
                dummyBE.setMasterPos(pos);
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A change of state within this same block keeps the dummy. The dummy is removed only if
        // the block above still is one, and super runs in every case.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockPos above = pos.m_7494_();
            if (level.m_8055_(above).m_60713_(ModBlocks.WATER_PURIFIER_DUMMY.get())) {
                level.m_7471_(above, false);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // While a flag is set, each neighbor change schedules a tick for the matching fluid, using
        // that fluid's own m_6718_ delay.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        if (state.m_61143_(DIRTY_WATERLOGGED)) {
            Fluid dirtyWater = getDirtyWaterFluid();
            if (dirtyWater != null) {
                level.m_186469_(pos, dirtyWater, dirtyWater.m_6718_(level));
            }
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // WATERLOGGED is checked first, so plain water wins if both flags were set. A dirty flag
        // without a registered dirty fluid falls through to super.
        if (state.m_61143_(WATERLOGGED)) {
            return Fluids.f_76193_.m_76068_(false);
        }
        if (state.m_61143_(DIRTY_WATERLOGGED)) {
            Fluid dirtyWater = getDirtyWaterFluid();
            if (dirtyWater != null) {
                return dirtyWater.m_76145_();
            }
        }
        return super.m_5888_(state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The screen opens only when f_46443_ is false, while the return value is derived from
        // m_5776_.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof WaterPurifierBE purifier) {
                NetworkHooks.openScreen((ServerPlayer) player, purifier, pos);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WaterPurifierBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker when m_5776_ is true; otherwise only the WATER_PURIFIER_BE type gets
        // one.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModBlockEntities.WATER_PURIFIER_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        WaterPurifierBE.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    /**
     * Looks the fluid up by name on every call and reports null for a missing entry or for
     * Fluids.f_76191_, so callers only need a null check.
     */
    @Nullable
    private static Fluid getDirtyWaterFluid() {
        Fluid f = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("nukacraft", "dirty_water_still"));
        return (f != null && f != Fluids.f_76191_) ? f : null;
    }
}
