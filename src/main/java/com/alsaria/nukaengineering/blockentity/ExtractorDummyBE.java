/*
 * Lets a secondary block of the extractor forward energy to its master ExtractorBE. setMaster
 * records the master position and facing, and isEnergyPort accepts only the one position derived
 * from them. getCapability then hands out the master's energy capability when it is asked from
 * Direction.UP. Both values are saved to NBT and included in the update tag, so the client holds
 * them too.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.block.ExtractorBlock;
import com.alsaria.nukaengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtractorDummyBE extends BlockEntity {

    /**
     * Both stay null until setMaster or loading sets them; while either is null this block is not
     * an energy port.
     */
    @Nullable private BlockPos  masterPos;
    @Nullable private Direction facing;

    public ExtractorDummyBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EXTRACTOR_DUMMY_BE.get(), pos, state);
    }

    public void setMaster(BlockPos pos, Direction facing) {
        this.masterPos = pos;
        this.facing    = facing;
        m_6596_();
        // m_7260_ gets the same state as both old and new with flag 3, so the block itself does
        // not change; it is called only when the block entity has a level.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public @Nullable BlockPos  getMasterPos() { return masterPos; }
    public @Nullable Direction getFacing()    { return facing; }

    public boolean isEnergyPort() {
        if (masterPos == null || facing == null || f_58857_ == null) return false;
        // The accepted position is masterPos moved one step with m_5484_ along facing, then by
        // m_6630_(2); a dummy at any other position returns false.
        BlockPos left = masterPos.m_5484_(facing, 1).m_6630_(2);
        if (!f_58858_.equals(left)) return false;
        // The master block must also still be an acid ExtractorBlock, so a replaced master turns
        // the port off.
        return f_58857_.m_8055_(masterPos).m_60734_() instanceof ExtractorBlock eb && eb.isAcid();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only ENERGY asked from Direction.UP on the port, with an ExtractorBE at masterPos, is
        // forwarded; every other query falls back to the base class. ExtractorBE ignores the side,
        // so the result is its energy storage.
        if (cap == ForgeCapabilities.ENERGY && side == Direction.UP && isEnergyPort()
                && f_58857_ != null && f_58857_.m_7702_(masterPos) instanceof ExtractorBE master) {
            return master.getCapability(cap, side);
        }
        return super.getCapability(cap, side);
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (masterPos != null) tag.m_128356_("MasterPos", masterPos.m_121878_());
        if (facing    != null) tag.m_128344_("Facing", (byte) facing.m_122411_());
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Absent keys reset the fields to null instead of keeping their earlier values.
        masterPos = tag.m_128441_("MasterPos") ? BlockPos.m_122022_(tag.m_128454_("MasterPos")) : null;
        facing    = tag.m_128441_("Facing")    ? Direction.m_122376_(tag.m_128445_("Facing")) : null;
    }

    @Override public CompoundTag m_5995_() {
        // Appending the saved fields to the update tag is what gives the client masterPos and
        // facing.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
