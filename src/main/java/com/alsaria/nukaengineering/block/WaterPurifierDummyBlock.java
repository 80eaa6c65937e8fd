/*
 * The water purifier's top cell. WaterPurifierBlock.m_6402_ places it above the master with the
 * master's facing and links its WaterPurifierDummyBE through setMasterPos; that block entity
 * passes energy offered from above on to the master. The cell draws nothing: the master renders
 * the whole model. A click on it opens the master's screen and breaking it breaks the master,
 * whose m_6810_ then clears this cell.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
import com.alsaria.nukaengineering.blockentity.WaterPurifierDummyBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class WaterPurifierDummyBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public WaterPurifierDummyBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WaterPurifierDummyBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The top cell never ticks; the master does the work.
        return null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Passes unless the cell is linked to a master that is still a WaterPurifierBlock.
        if (level.m_7702_(pos) instanceof WaterPurifierDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            if (masterPos != null && level.m_8055_(masterPos).m_60734_() instanceof WaterPurifierBlock) {
                if (!level.f_46443_ && level.m_7702_(masterPos) instanceof WaterPurifierBE be) {
                    NetworkHooks.openScreen((ServerPlayer) player, be, masterPos);
                }
                return InteractionResult.m_19078_(level.m_5776_());
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof WaterPurifierDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            // The master drops its item only for a survival player.
            if (masterPos != null && level.m_8055_(masterPos).m_60734_() instanceof WaterPurifierBlock) {
                level.m_46961_(masterPos, !player.m_7500_());
            }
        }
        super.m_5707_(level, pos, state, player);
    }
}
