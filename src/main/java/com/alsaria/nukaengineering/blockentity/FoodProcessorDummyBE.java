/*
 * Stands in for a FoodProcessorMasterBE at another position: it stores that position and forwards
 * every capability query to the master. When its state has IS_CONVEYOR set, tick moves the
 * entities resting on it. Each tick where f_46443_ is false, it steers each entity in its box
 * toward the block's centre line while pushing it along a direction derived from the block's
 * facing. Only the master position is saved.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.block.FoodProcessorDummyBlock;
import com.alsaria.nukaengineering.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FoodProcessorDummyBE extends BlockEntity {

    /**
     * Null until setMasterPos or loading sets it; while null, or when no FoodProcessorMasterBE
     * stands there, capability queries fall back to the base class.
     */
    private BlockPos masterPos;

    public FoodProcessorDummyBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOOD_PROCESSOR_DUMMY_BE.get(), pos, state);
    }

    public void setMasterPos(BlockPos pos) {
        this.masterPos = pos;
        m_6596_();
    }

    public BlockPos getMasterPos() {
        return masterPos;
    }


    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (masterPos != null) tag.m_128356_("MasterPos", masterPos.m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without the key the current value is kept rather than cleared.
        if (tag.m_128441_("MasterPos")) masterPos = BlockPos.m_122022_(tag.m_128454_("MasterPos"));
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Every capability and side is forwarded unchanged, so this block exposes exactly what the
        // master exposes.
        if (f_58857_ != null && masterPos != null) {
            BlockEntity be = f_58857_.m_7702_(masterPos);
            if (be instanceof FoodProcessorMasterBE master) {
                return master.getCapability(cap, side);
            }
        }
        return super.getCapability(cap, side);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FoodProcessorDummyBE entity) {
        // Stops at once when f_46443_ is true, and also for states whose IS_CONVEYOR is false.
        if (level.f_46443_) return;
        if (!state.m_61143_(FoodProcessorDummyBlock.IS_CONVEYOR)) return;

        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        // Entities travel along facing.m_122427_(), not along facing itself.
        Direction moveDir = facing.m_122427_();

        // The box spans this block's full X and Z extent and runs from 0.1 above its base to 0.1
        // above its top; Entity.class matches entities of every type.
        AABB box = new AABB(pos.m_123341_(), pos.m_123342_() + 0.1, pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1.1, pos.m_123343_() + 1);
        List<Entity> entities = level.m_45976_(Entity.class, box);

        for (Entity nearby : entities) {
            double centerX = pos.m_123341_() + 0.5;
            double centerZ = pos.m_123343_() + 0.5;
            // The centring pull is 5% of the offset from the block centre; example: an entity at x
            // + 0.9 gets dx = (0.5 − 0.9) × 0.05 = −0.02, so if moveDir's m_122429_ is 1, vx + dx
            // = 0.08 − 0.02 = 0.06.
            double dx = (centerX - nearby.m_20185_()) * 0.05;
            double dz = (centerZ - nearby.m_20189_()) * 0.05;

            double speed = 0.08;
            double vx = moveDir.m_122429_() * speed;
            double vz = moveDir.m_122431_() * speed;

            nearby.m_6853_(false);
            // Only the first and last components are overwritten; the middle one is copied from
            // m_20184_().f_82480_.
            nearby.m_20334_(vx + dx, nearby.m_20184_().f_82480_, vz + dz);
            // m_6853_(false) and this flag are set again on every tick that the entity stays
            // inside the box.
            nearby.f_19812_ = true;
        }
    }
}
