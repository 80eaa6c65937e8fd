/*
 * Block entity for an auxiliary water purifier block that records where its master block entity
 * stands and forwards energy queries to it. The master position is saved as a packed long and
 * restored on load. Until it is set or loaded it is null, and no forwarding happens.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WaterPurifierDummyBE extends BlockEntity {

    /**
     * Null until setMasterPos or load supplies a value.
     */
    private BlockPos masterPos;

    public WaterPurifierDummyBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_PURIFIER_DUMMY_BE.get(), pos, state);
    }

    public void setMasterPos(BlockPos pos) {
        this.masterPos = pos;
        // Marked dirty so that the new link is saved.
        m_6596_();
    }

    public BlockPos getMasterPos() {
        return masterPos;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (masterPos != null) {
            // Skipped when unset. A dummy without a master then saves no key, and load leaves the
            // field null.
            tag.m_128356_("MasterPos", masterPos.m_121878_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("MasterPos")) {
            masterPos = BlockPos.m_122022_(tag.m_128454_("MasterPos"));
        }
    }

    /** Delegates the ENERGY capability to the master when queried from above or with no side. */
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Forwarding needs a level, a known master position and a WaterPurifierBE at that
        // position. Otherwise, and for other sides or capabilities, the default lookup applies.
        // The master ignores the side, so callers get its one shared buffer.
        if (cap == ForgeCapabilities.ENERGY
                && (side == null || side == Direction.UP)
                && f_58857_ != null && masterPos != null
                && f_58857_.m_7702_(masterPos) instanceof WaterPurifierBE master) {
            return master.getCapability(cap, side);
        }
        return super.getCapability(cap, side);
    }
}
