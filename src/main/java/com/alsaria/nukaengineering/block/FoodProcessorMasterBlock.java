/*
 * Builds a multiblock food processor out of a master block and ten dummy blocks laid out from it
 * according to its facing, one of which is marked as a conveyor. Placement is refused unless every
 * footprint cell passes m_247087_. When the block is placed, the dummies are created, given their
 * offsets in state and linked to the master position. When it is removed, every dummy still
 * present is cleared. Placement check, build and removal all use the same footprint loop and
 * calculateOffset, so changing one loop alone leaves cells unchecked or orphaned.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.FoodProcessorDummyBE;
import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class FoodProcessorMasterBlock extends BaseEntityBlock {

    public FoodProcessorMasterBlock(BlockBehaviour.Properties properties) {
        // The properties pass through m_60955_ before reaching the superclass, and the default
        // state faces NORTH.
        super(properties.m_60955_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // This facing is stored in the state and later drives calculateOffset in m_6402_ and
        // m_6810_, so the cells checked now are the cells that later get dummies.
        Direction facing = context.m_8125_().m_122424_();
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();

        // w runs -2..1, and h runs 0..1 for w=-2 and 0..2 otherwise, giving 2+3+3+3 = 11 cells;
        // skipping (0,0), the master's own cell, leaves 10. A single cell failing m_247087_
        // rejects the whole placement.
        for (int w = -2; w <= 1; w++) {
            int maxH = (w == -2) ? 2 : 3;
            for (int h = 0; h < maxH; h++) {
                if (w == 0 && h == 0) continue;
                BlockPos checkPos = calculateOffset(pos, facing, w, h);
                if (!level.m_8055_(checkPos).m_247087_()) {
                    return null;
                }
            }
        }
        return this.m_49966_().m_61124_(BlockStateProperties.f_61374_, facing);
    }

    // Centers entities on a conveyor dummy and pushes them along its facing.
    public static void tick(Level level, BlockPos pos, BlockState state, FoodProcessorDummyBE entity) {
        if (level.f_46443_) return;

        // Only the one dummy carrying IS_CONVEYOR moves entities; every other dummy returns here.
        if (!state.m_61143_(FoodProcessorDummyBlock.IS_CONVEYOR)) return;

        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        AABB box = new AABB(pos);
        List<Entity> entities = level.m_45976_(Entity.class, box);

        for (Entity e : entities) {
            double centerX = pos.m_123341_() + 0.5;
            double centerZ = pos.m_123343_() + 0.5;

            // Each axis adds 10% of the gap to the block center, pulling entities toward the
            // middle; an entity at x = pos.x + 0.2 gets dx = (0.5 - 0.2) * 0.1 = 0.03.
            double dx = (centerX - e.m_20185_()) * 0.1;
            double dz = (centerZ - e.m_20189_()) * 0.1;

            double speed = 0.05;
            // The push is the facing's axis step times 0.05 plus the centering term, and the
            // middle value passed to m_20334_ is taken unchanged from m_20184_.
            double pushX = facing.m_122429_() * speed + dx;
            double pushZ = facing.m_122431_() * speed + dz;

            e.m_20334_(pushX, e.m_20184_().f_82480_, pushZ);
        }
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        if (!level.f_46443_) {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);

            for (int w = -2; w <= 1; w++) {
                int maxH = (w == -2) ? 2 : 3;
                for (int h = 0; h < maxH; h++) {
                    // The master's own cell is skipped, so no dummy overwrites it.
                    if (w == 0 && h == 0) continue;

                    BlockPos dummyPos = calculateOffset(pos, facing, w, h);
                    // Dummies store their offset from the master, shifted by 5.
                    BlockState dummyState = ModBlocks.FOOD_PROCESSOR_DUMMY.get().m_49966_()
                            .m_61124_(FoodProcessorDummyBlock.WIDTH_OFFSET, w + 5)
                            .m_61124_(FoodProcessorDummyBlock.HEIGHT_OFFSET, h + 5)
                            .m_61124_(BlockStateProperties.f_61374_, facing);
                    // Only w=-2, h=1 becomes the conveyor; for a NORTH master that cell is master
                    // + (2, 1, 0).
                    if (w == -2 && h == 1) {
                        dummyState = dummyState.m_61124_(FoodProcessorDummyBlock.IS_CONVEYOR, true);
                    }

                    // After placing with flag 3, the dummy's block entity is looked up so
                    // setMasterPos can point it back here; if it is not a FoodProcessorDummyBE,
                    // the link is skipped silently.
                    level.m_7731_(dummyPos, dummyState, 3);

                    if (level.m_7702_(dummyPos) instanceof FoodProcessorDummyBE dummyBE) {
                        dummyBE.setMasterPos(pos);
                    }
                }
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A change to another state of this same block returns here without clearing dummies or
        // calling super.
        if (state.m_60713_(newState.m_60734_())) return;

        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        for (int w = -2; w <= 1; w++) {
            int maxH = (w == -2) ? 2 : 3;
            for (int h = 0; h < maxH; h++) {
                if (w == 0 && h == 0) continue;
                BlockPos dummyPos = calculateOffset(pos, facing, w, h);
                // Only cells still holding the dummy block are removed, so another block that has
                // taken a footprint cell is left alone.
                if (level.m_8055_(dummyPos).m_60713_(ModBlocks.FOOD_PROCESSOR_DUMMY.get())) {
                    level.m_7471_(dummyPos, false);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Height always goes to +y. Width goes along x for NORTH/SOUTH and along z for WEST/EAST, with
     * opposite signs in each pair; for example, w=1 gives x-1 for NORTH but x+1 for SOUTH. Any
     * other direction returns the master itself.
     */
    private BlockPos calculateOffset(BlockPos master, Direction facing, int widthOffset, int heightOffset) {
        return switch (facing) {
            case NORTH -> master.m_7918_(-widthOffset, heightOffset, 0);
            case SOUTH -> master.m_7918_(widthOffset, heightOffset, 0);
            case WEST -> master.m_7918_(0, heightOffset, widthOffset);
            case EAST -> master.m_7918_(0, heightOffset, -widthOffset);
            default -> master;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FoodProcessorMasterBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker when m_5776_ is true; otherwise m_152132_ yields one only for the
        // FOOD_PROCESSOR_MASTER_BE type.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModBlockEntities.FOOD_PROCESSOR_MASTER_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> FoodProcessorMasterBE.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The player is cast to ServerPlayer only on this m_5776_-false path, and m_19078_ builds
        // the result from the same flag.
        if (!level.m_5776_()) {
            BlockEntity entity = level.m_7702_(pos);
            if (entity instanceof FoodProcessorMasterBE masterBE) {
                NetworkHooks.openScreen((ServerPlayer) player, masterBE, pos);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
