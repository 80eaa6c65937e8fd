/*
 * Fills the ten non-master cells of the food processor. FoodProcessorMasterBlock.m_6402_ gives
 * each cell its grid offsets (WIDTH_OFFSET and HEIGHT_OFFSET, stored shifted by 5), the
 * processor's facing, and IS_CONVEYOR on the cell at width -2, height 1, and links its
 * FoodProcessorDummyBE through setMasterPos. The cells draw nothing: the master renders the whole
 * model. A click on any cell opens the master's screen and breaking any cell breaks the master,
 * whose m_6810_ then clears the other cells. The server ticker runs FoodProcessorDummyBE.tick,
 * which moves items on the conveyor cell.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.FoodProcessorDummyBE;
import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;
import com.alsaria.nukaengineering.registry.ModBlockEntities;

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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class FoodProcessorDummyBlock extends Block implements EntityBlock {
    // Width -2..1 is stored as 3..6 and height 0..2 as 5..7.
    public static final IntegerProperty WIDTH_OFFSET = IntegerProperty.m_61631_("width_offset", 3, 7);
    public static final IntegerProperty HEIGHT_OFFSET = IntegerProperty.m_61631_("height_offset", 3, 7);
    public static final BooleanProperty IS_CONVEYOR = BooleanProperty.m_61465_("is_conveyor");

    public FoodProcessorDummyBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(WIDTH_OFFSET, 5)
                .m_61124_(HEIGHT_OFFSET, 5)
                .m_61124_(IS_CONVEYOR, false)
                .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WIDTH_OFFSET, HEIGHT_OFFSET, IS_CONVEYOR, BlockStateProperties.f_61374_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FoodProcessorDummyBE(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; FoodProcessorDummyBE.tick itself skips every cell but the conveyor.
        if (level.m_5776_() || type != ModBlockEntities.FOOD_PROCESSOR_DUMMY_BE.get()) return null;
        return (lvl, pos, blockState, blockEntity) -> FoodProcessorDummyBE.tick(lvl, pos, blockState, (FoodProcessorDummyBE) blockEntity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Passes unless the cell is linked to a master that is still a FoodProcessorMasterBlock.
        if (level.m_7702_(pos) instanceof FoodProcessorDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            if (masterPos != null && level.m_8055_(masterPos).m_60734_() instanceof FoodProcessorMasterBlock) {
                if (!level.f_46443_ && level.m_7702_(masterPos) instanceof FoodProcessorMasterBE be) {
                    NetworkHooks.openScreen((ServerPlayer) player, be, masterPos);
                }
                return InteractionResult.m_19078_(level.m_5776_());
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof FoodProcessorDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            // The master drops its item only for a survival player.
            if (masterPos != null && level.m_8055_(masterPos).m_60734_() instanceof FoodProcessorMasterBlock) {
                level.m_46961_(masterPos, !player.m_7500_());
            }
        }
        super.m_5707_(level, pos, state, player);
    }
}
