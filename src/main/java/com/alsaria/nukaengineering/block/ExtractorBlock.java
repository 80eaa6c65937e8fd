/*
 * Master block of the extractor multiblock, told apart per variant by the texture and acid flag it
 * is built with. The cells it occupies come only from ExtractorShapes.occupiedOffsets for the
 * chosen facing. m_5573_ checks those cells, m_6402_ fills each non-origin cell with an
 * EXTRACTOR_DUMMY linked back through setMaster, and m_6810_ removes them, so ExtractorShapes is
 * the single layout source for all three. Its own hitbox is the ORIGIN cell's slice of the rotated
 * model rather than a full cube.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.ExtractorBE;
import com.alsaria.nukaengineering.blockentity.ExtractorDummyBE;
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Master block for the extractor.
 * All variants share this class; only the acid variant opens its GUI and ticks, the rest pass through.
 */
public class ExtractorBlock extends BaseEntityBlock {

    /**
     * Both are fixed per block instance; the GUI and ticker checks read acid, while getTexture
     * only returns texture.
     */
    private final ResourceLocation texture;
    private final boolean acid;

    public ExtractorBlock(BlockBehaviour.Properties properties, ResourceLocation texture, boolean acid) {
        super(properties.m_60955_());
        this.texture = texture;
        this.acid = acid;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public boolean isAcid() {
        return acid;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    // ── Placement ────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The stored facing is m_122428_ of m_122424_ of the context direction. occupiedOffsets is
        // keyed by this final value, so it must be the same one written into the state.
        Direction towardPlacer = context.m_8125_().m_122424_();
        Direction facing = towardPlacer.m_122428_();
        Level level = context.m_43725_();
        BlockPos masterPos = context.m_8083_();

        // Every occupied cell except ORIGIN, the master's own cell, must pass m_247087_, or null
        // is returned. The set holds only cells that some rotated model box reaches.
        for (BlockPos offset : ExtractorShapes.occupiedOffsets(facing)) {
            if (offset.equals(ExtractorShapes.ORIGIN)) continue;
            if (!level.m_8055_(masterPos.m_121955_(offset)).m_247087_()) {
                return null;
            }
        }
        return this.m_49966_().m_61124_(BlockStateProperties.f_61374_, facing);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Dummies are placed only when f_46443_ is false.
        if (level.f_46443_) return;

        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        for (BlockPos offset : ExtractorShapes.occupiedOffsets(facing)) {
            if (offset.equals(ExtractorShapes.ORIGIN)) continue;
            BlockPos dummyPos = pos.m_121955_(offset);
            // The dummy state carries no properties; the master position and facing live in
            // ExtractorDummyBE through setMaster. The lookup therefore has to follow m_7731_ so
            // that it finds the new dummy's entity.
            level.m_7731_(dummyPos, ModBlocks.EXTRACTOR_DUMMY.get().m_49966_(), 3);
            if (level.m_7702_(dummyPos) instanceof ExtractorDummyBE dummyBE) {
                dummyBE.setMaster(pos, facing);
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Cleanup runs only when the replacing state is a different block; super.m_6810_ below
        // runs in both cases.
        if (!state.m_60713_(newState.m_60734_())) {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
            for (BlockPos offset : ExtractorShapes.occupiedOffsets(facing)) {
                if (offset.equals(ExtractorShapes.ORIGIN)) continue;
                BlockPos dummyPos = pos.m_121955_(offset);
                // Cells that no longer hold EXTRACTOR_DUMMY are left untouched.
                if (level.m_8055_(dummyPos).m_60713_(ModBlocks.EXTRACTOR_DUMMY.get())) {
                    level.m_7471_(dummyPos, false);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    // ── Shape ────────────────────────────────────────────────────────────────

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The master's outline is the ORIGIN cell's part of the rotated model, and the collision
        // shape below reuses it.
        return ExtractorShapes.shapeFor(state.m_61143_(BlockStateProperties.f_61374_), ExtractorShapes.ORIGIN);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    // ── Interaction ──────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Non-acid variants return PASS before any block entity lookup.
        if (!acid) return InteractionResult.PASS;
        // The screen opens only when f_46443_ is false and the entity at pos is an ExtractorBE.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ExtractorBE be) {
            NetworkHooks.openScreen((ServerPlayer) player, be, pos);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    // ── Entity ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ExtractorBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Non-acid variants, and calls where m_5776_ is true, get no ticker, so
        // ExtractorBE.serverTick runs only for acid masters.
        if (level.m_5776_() || !acid) return null;
        return m_152132_(type, ModBlockEntities.EXTRACTOR_BE.get(),
                (lvl, pos, blockState, blockEntity) -> ExtractorBE.serverTick(lvl, pos, blockState, blockEntity));
    }
}
