/*
 * Fills the extractor's non-master cells and acts on the master's behalf. Each cell's hitbox is
 * read from ExtractorShapes using the master position and facing that ExtractorBlock.m_6402_
 * stores in its ExtractorDummyBE. A click on a cell above the master opens the acid master's
 * ExtractorBE screen. m_5707_ on any cell calls m_46961_ on the master, whose m_6810_ then clears
 * the other dummy cells.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.ExtractorBE;
import com.alsaria.nukaengineering.blockentity.ExtractorDummyBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Invisible occupier for the extractor's non-master model cells. Shape and interaction are resolved
 * through the master position and facing stored in the dummy block entity.
 */
public class ExtractorDummyBlock extends Block implements EntityBlock {

    public ExtractorDummyBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Until setMaster has filled both values, or when no ExtractorDummyBE is present, the cell
        // falls back to Shapes.m_83144_().
        if (level.m_7702_(pos) instanceof ExtractorDummyBE dummyBE) {
            Direction facing = dummyBE.getFacing();
            BlockPos master = dummyBE.getMasterPos();
            if (facing != null && master != null) {
                // pos.m_121996_(master) serves as the key into the facing's map, which is keyed by
                // offsets from the master, so each dummy returns its own slice of the model.
                return ExtractorShapes.shapeFor(facing, pos.m_121996_(master));
            }
        }
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Dummies never tick.
        return null;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ExtractorDummyBE(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Cells above the master's level open the acid variant's GUI.
        if (level.m_7702_(pos) instanceof ExtractorDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            // All four conditions must hold: a linked master, this cell strictly higher than it, a
            // master that is still an ExtractorBlock, and isAcid. Otherwise the method returns
            // PASS, so cells at the master's height and non-acid variants do nothing.
            if (masterPos != null && pos.m_123342_() > masterPos.m_123342_()
                    && level.m_8055_(masterPos).m_60734_() instanceof ExtractorBlock masterBlock
                    && masterBlock.isAcid()) {
                // The screen belongs to the master's ExtractorBE at masterPos and is opened only
                // when f_46443_ is false.
                if (!level.f_46443_ && level.m_7702_(masterPos) instanceof ExtractorBE be) {
                    NetworkHooks.openScreen((ServerPlayer) player, be, masterPos);
                }
                return InteractionResult.m_19078_(level.m_5776_());
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ExtractorDummyBE dummyBE) {
            BlockPos masterPos = dummyBE.getMasterPos();
            // The master is broken only if it is still an ExtractorBlock; the flag passed to
            // m_46961_ is the negation of player.m_7500_().
            if (masterPos != null && level.m_8055_(masterPos).m_60734_() instanceof ExtractorBlock) {
                level.m_46961_(masterPos, !player.m_7500_());
            }
        }
        super.m_5707_(level, pos, state, player);
    }
}
