/*
 * Serves the non-master blocks of the ammo press: each stores its master's position as a packed
 * long under "MasterPos" and forwards capability queries to the AmmoPressMasterBE there, so pipes
 * on any part reach the master's inventory and energy. Its static tick turns blocks whose state
 * has IS_CONVEYOR set into a belt that centres entities above it and carries them sideways, which
 * moves the items the master ejects.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.block.AmmoPressDummyBlock;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.mojang.logging.LogUtils;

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
import org.slf4j.Logger;

public class AmmoPressDummyBE extends BlockEntity {
    /**
     * Null until setMasterPos or a load supplies it; while null, getCapability falls back to the
     * inherited lookup and saving writes no key.
     */
    private BlockPos masterPos;
    private static final Logger LOGGER = LogUtils.getLogger();

    public AmmoPressDummyBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AMMO_PRESS_DUMMY_BE.get(), pos, state);
    }

    /**
     * Nothing here checks that pos holds an AmmoPressMasterBE; a wrong position only shows when
     * getCapability finds no master there and falls back.
     */
    public void setMasterPos(BlockPos pos) {
        this.masterPos = pos;
        m_6596_();
    }
    public BlockPos getMasterPos() {
        return this.masterPos;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (this.masterPos != null) {
            tag.m_128356_("MasterPos", this.masterPos.m_121878_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // When the key is absent the field keeps its current value instead of being cleared.
        if (tag.m_128441_("MasterPos")) {
            this.masterPos = BlockPos.m_122022_(tag.m_128454_("MasterPos"));
        }
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (f_58857_ != null && masterPos != null) {
            BlockEntity masterBE = f_58857_.m_7702_(masterPos);
            if (masterBE instanceof AmmoPressMasterBE master) {
                // The side is passed through unchanged and the master ignores it, so every face of
                // every linked block reaches the same handlers.
                return master.getCapability(cap, side);
            }
        }
        return super.getCapability(cap, side);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AmmoPressDummyBE entity) {
        if (level.f_46443_) return;

        // Check if the block is a conveyor
        if (!state.m_61143_(AmmoPressDummyBlock.IS_CONVEYOR)) return;

        // Get the direction the conveyor moves (clockwise from the block's facing)
        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        Direction moveDir = facing.m_122427_();

        // Create a bounding box above the conveyor
        AABB box = new AABB(
                pos.m_123341_(), pos.m_123342_() + 0.1, pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1.1, pos.m_123343_() + 1
        );

        // Get entities in the bounding box
        List<Entity> entities = level.m_45976_(Entity.class, box);

        // The box starts 0.1 above the block and is one block tall, so any entity resting on the
        // top face is moved, players included.
        for (Entity e : entities) {
            // Calculate centering force - pull toward center of block
            double centerX = pos.m_123341_() + 0.5;
            double centerZ = pos.m_123343_() + 0.5;
            // Centering is 5% of the horizontal offset per tick: an entity at x + 0.9 gets dx =
            // (0.5 - 0.9) * 0.05 = -0.02, nudging it back toward the middle.
            double dx = (centerX - e.m_20185_()) * 0.05;
            double dz = (centerZ - e.m_20189_()) * 0.05;

            // Add slight conveyor movement
            double speed = 0.08;
            double vx = moveDir.m_122429_() * speed;
            double vz = moveDir.m_122431_() * speed;

            // Apply force while keeping Y movement unchanged
            e.m_6853_(false);
            // Horizontal velocity is replaced each tick rather than added to, so the entity's own
            // sideways motion is lost while it stays in the box.
            e.m_20334_(vx + dx, e.m_20184_().f_82480_, vz + dz);
            e.f_19812_ = true;
        }
    }
}
