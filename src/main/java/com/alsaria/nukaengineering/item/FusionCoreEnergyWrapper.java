/*
 * Exposes a fusion core item stack as Forge energy storage, with the stack itself as the only
 * store. Energy is split into whole durability points, held as the stack's damage, plus a
 * remainder kept in the StoredMicroFE tag. getCurrentTotalFE and setTotalFE convert between that
 * pair and one long total, and each IEnergyStorage method goes through them, so nothing is cached
 * between calls. getCapability hands out this wrapper only for the energy capability.
 */
package com.alsaria.nukaengineering.item;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class FusionCoreEnergyWrapper implements IEnergyStorage, ICapabilityProvider {

    private final ItemStack coreStack;
    private final LazyOptional<IEnergyStorage> holder;

    // 1 durability point = 1,000,000 FE; the remainder below one point is kept in NBT
    private static final long FE_PER_DURABILITY = 1_000_000;
    private static final String NBT_KEY = "StoredMicroFE";

    public FusionCoreEnergyWrapper(ItemStack coreStack) {
        // The holder resolves to this wrapper, so every capability user works on the same stack.
        this.holder = LazyOptional.of(() -> this);
        this.coreStack = coreStack;
    }

    /**
     * Example: with m_41776_ at 100, damage 30 and 250,000 stored in the tag, the total is 70 ×
     * 1,000,000 + 250,000 = 70,250,000.
     */
    private long getCurrentTotalFE() {
        int damage = coreStack.m_41773_();
        long durabilityFE = (long) (coreStack.m_41776_() - damage) * FE_PER_DURABILITY;
        long microFE = coreStack.m_41784_().m_128454_(NBT_KEY);
        return durabilityFE + microFE;
    }

    private long getMaxTotalFE() {
        return (long) coreStack.m_41776_() * FE_PER_DURABILITY;
    }

    /**
     * Clamps at both ends: at or below zero the damage becomes m_41776_, and at or above the
     * maximum it becomes 0, each time with the remainder cleared. In between, 70,750,000 gives
     * damage 100 − 70 = 30 and a remainder of 750,000.
     */
    private void setTotalFE(long newTotalFE) {
        if (newTotalFE <= 0) {
            coreStack.m_41721_(coreStack.m_41776_());
            coreStack.m_41784_().m_128356_(NBT_KEY, 0);
        } else if (newTotalFE >= getMaxTotalFE()) {
            coreStack.m_41721_(0);
            coreStack.m_41784_().m_128356_(NBT_KEY, 0);
        } else {
            int newDamage = coreStack.m_41776_() - (int) (newTotalFE / FE_PER_DURABILITY);
            long newMicroFE = newTotalFE % FE_PER_DURABILITY;
            coreStack.m_41721_(newDamage);
            coreStack.m_41784_().m_128356_(NBT_KEY, newMicroFE);
        }
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        long currentTotal = getCurrentTotalFE();
        long maxTotal = getMaxTotalFE();
        long space = maxTotal - currentTotal;

        if (space <= 0) return 0;

        // The cast is safe because the result never exceeds maxReceive, which is an int.
        int accepted = (int) Math.min(space, maxReceive);
        if (!simulate && accepted > 0) {
            setTotalFE(currentTotal + accepted);
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        long currentTotal = getCurrentTotalFE();
        if (currentTotal <= 0) return 0;

        int extracted = (int) Math.min(currentTotal, maxExtract);
        if (!simulate && extracted > 0) {
            setTotalFE(currentTotal - extracted);
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        // Totals are longs, so reported values are capped at Integer.MAX_VALUE while transfers
        // still work from the full long total.
        return (int) Math.min(Integer.MAX_VALUE, getCurrentTotalFE());
    }

    @Override
    public int getMaxEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, getMaxTotalFE()); // Prevent integer overflow
    }

    @Override
    public boolean canExtract() {
        return getCurrentTotalFE() > 0;
    }

    @Override
    public boolean canReceive() {
        return getCurrentTotalFE() < getMaxTotalFE();
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            return holder.cast();
        }
        return LazyOptional.empty();
    }
}
