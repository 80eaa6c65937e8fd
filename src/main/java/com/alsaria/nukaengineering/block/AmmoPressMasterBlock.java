/*
 * Places, links and removes an eleven-cell press multiblock. It is a master cell plus ten dummy
 * cells laid out as a flat wall on a width-by-height grid through the master's position, turned by
 * the f_61374_ facing. m_5573_ checks the dummy cells, m_6402_ fills them with AMMO_PRESS_DUMMY
 * states that record their grid offsets and call setMasterPos, and m_6810_ clears them. All three
 * walk the same nested loop and map offsets through calculateOffset, so any layout change must be
 * made in all three together. Right-click opens the master block entity's screen, and a separate
 * static tick moves entities over the one dummy flagged IS_CONVEYOR.
 */
package com.alsaria.nukaengineering.block;

import com.alsaria.nukaengineering.blockentity.AmmoPressDummyBE;
import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;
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

public class AmmoPressMasterBlock extends BaseEntityBlock {

    public AmmoPressMasterBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        // The default state faces NORTH; m_5573_ replaces it with the facing worked out at
        // placement.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_().m_122424_();
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();

        // Width offsets run -2..1 and heights 0..2, except that the -2 column is only two tall,
        // giving eleven cells. Skipping (0,0), the master itself, leaves ten dummies. If any of
        // them fails m_247087_, the method returns null.
        for (int wOffset = -2; wOffset <= 1; wOffset++) {
            int maxHeight = (wOffset == -2) ? 2 : 3;
            for (int yOffset = 0; yOffset < maxHeight; yOffset++) {
                if (wOffset == 0 && yOffset == 0) continue;
                BlockPos dummyPos = calculateOffset(pos, facing, wOffset, yOffset);
                if (!level.m_8055_(dummyPos).m_247087_()) {
                    return null;
                }
            }
        }
        return this.m_49966_().m_61124_(BlockStateProperties.f_61374_, facing);
    }

    // Pushes entities standing in a conveyor cell along the facing, pulling them toward the cell's center line.
    public static void tick(Level level, BlockPos pos, BlockState state, AmmoPressDummyBE entity) {
        // Acts only when f_46443_ is false, and only for dummy states with IS_CONVEYOR set, which
        // m_6402_ gives just to the cell at width -2, height 1.
        if (level.f_46443_) return;
        if (!state.m_61143_(AmmoPressDummyBlock.IS_CONVEYOR)) return;

        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        // Only entities inside the single block box at pos are moved.
        AABB box = new AABB(pos);
        List<Entity> entities = level.m_45976_(Entity.class, box);
        for (Entity e : entities) {
            double centerX = pos.m_123341_() + 0.5;
            double centerZ = pos.m_123343_() + 0.5;
            // The pull toward the center is 10% of the offset per call. An entity at x = pos.x +
            // 0.2 gets dx = (0.5 - 0.2) * 0.1 = 0.03, added to the facing's m_122429_ component
            // times 0.05; the f_82480_ velocity component is kept unchanged.
            double dx = (centerX - e.m_20185_()) * 0.1;
            double dz = (centerZ - e.m_20189_()) * 0.1;
            double speed = 0.05;
            e.m_20334_(facing.m_122429_() * speed + dx, e.m_20184_().f_82480_, facing.m_122431_() * speed + dz);
        }
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        // Dummies are written only when f_46443_ is false.
        if (!level.f_46443_) {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);

            for (int wOffset = -2; wOffset <= 1; wOffset++) {
                int maxHeight = (wOffset == -2) ? 2 : 3;
                for (int yOffset = 0; yOffset < maxHeight; yOffset++) {
                    if (wOffset == 0 && yOffset == 0) continue;
                    BlockPos dummyPos = calculateOffset(pos, facing, wOffset, yOffset);

                    // WIDTH_OFFSET and HEIGHT_OFFSET are stored shifted by 5, so width -2..1
                    // becomes 3..6 and height 0..2 becomes 5..7; for example, wOffset -1 with
                    // yOffset 2 is stored as (4, 7).
                    BlockState dummyState = ModBlocks.AMMO_PRESS_DUMMY.get().m_49966_()
                            .m_61124_(AmmoPressDummyBlock.WIDTH_OFFSET, wOffset + 5)
                            .m_61124_(AmmoPressDummyBlock.HEIGHT_OFFSET, yOffset + 5)
                            .m_61124_(BlockStateProperties.f_61374_, facing);

                    // Only the cell at width -2, height 1 is marked as the conveyor that tick acts
                    // on.
                    if (wOffset == -2 && yOffset == 1) {
                        dummyState = dummyState.m_61124_(AmmoPressDummyBlock.IS_CONVEYOR, true);
                    }

                    // The block entity is looked up after m_7731_ so that setMasterPos reaches the
                    // entity of the new dummy; if the lookup is not an AmmoPressDummyBE, the link
                    // is skipped.
                    level.m_7731_(dummyPos, dummyState, 3);
                    if (level.m_7702_(dummyPos) instanceof AmmoPressDummyBE dummyBE) {
                        dummyBE.setMasterPos(pos);
                    }
                }
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when state.m_60713_ matches newState's block, so a state change that keeps this
        // block leaves the dummies in place.
        if (!state.m_60713_(newState.m_60734_())) {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);

            for (int wOffset = -2; wOffset <= 1; wOffset++) {
                int maxHeight = (wOffset == -2) ? 2 : 3;
                for (int yOffset = 0; yOffset < maxHeight; yOffset++) {
                    if (wOffset == 0 && yOffset == 0) continue;
                    BlockPos dummyPos = calculateOffset(pos, facing, wOffset, yOffset);
                    // Only cells still holding the dummy block are cleared, so any other block
                    // that has since taken a cell is left alone.
                    if (level.m_8055_(dummyPos).m_60713_(ModBlocks.AMMO_PRESS_DUMMY.get())) {
                        level.m_7471_(dummyPos, false);
                    }
                }
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    /**
     * Height always goes to +y. Width runs along x for NORTH and SOUTH and along z for WEST and
     * EAST, with NORTH and EAST negated. For example, width -2 and height 1 gives +2x for NORTH,
     * -2x for SOUTH, -2z for WEST and +2z for EAST. Any other direction returns the master
     * position itself.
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
        return new AmmoPressMasterBE(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when m_5776_ is true; otherwise the AMMO_PRESS_MASTER_BE type is
        // routed to AmmoPressMasterBE.serverTick.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModBlockEntities.AMMO_PRESS_MASTER_BE.get(),
                (lvl, pos, blockState, blockEntity) -> AmmoPressMasterBE.serverTick(lvl, pos, blockState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The screen is opened only when m_5776_ is false and the entity at pos is an
        // AmmoPressMasterBE; both sides return m_19078_ of that flag.
        if (!level.m_5776_()) {
            BlockEntity entity = level.m_7702_(pos);
            if (entity instanceof AmmoPressMasterBE masterBE) {
                NetworkHooks.openScreen((ServerPlayer) player, masterBE, pos);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
