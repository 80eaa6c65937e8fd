/*
 * Block entity for a machine that turns one tin can into one purified water item after 100 powered
 * ticks. It runs only while its block state has either of the two water properties set. serverTick
 * checks four conditions each tick; while all of them hold, it spends 20 energy and advances
 * progress, and on completion it consumes the can and adds to the output slot. If any condition
 * fails, progress drops back to zero. The two-slot inventory and the energy buffer are exposed
 * through Forge capabilities, saved to NBT and sent to clients in the update tag, and progress and
 * energy reach the open menu through containerData.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.block.WaterPurifierBlock;
import com.alsaria.nukaengineering.menu.WaterPurifierMenu;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WaterPurifierBE extends BlockEntity implements GeoBlockEntity, MenuProvider {

    /**
     * Size of the energy buffer. At 20 energy per tick over 100 ticks a can costs 2,000, so a full
     * buffer covers five cans.
     */
    public static final int CAPACITY    = 10_000;
    /**
     * Per-call transfer limit handed to EnergyStorage, which uses it for both receiving and
     * extracting. At 200 per tick, refilling the 2,000 one can needs takes 10 ticks.
     */
    public static final int MAX_RECEIVE = 200;
    /**
     * Ticks of uninterrupted work per can. Progress counts up from 0 to this value.
     */
    public static final int CRAFT_TIME  = 100;

    /** RF consumed per tick while purifying. */
    private static final int ENERGY_PER_TICK = 20;

    /**
     * Slot indices shared by the item handler, the tick logic and callers of getItemHandler.
     */
    public static final int SLOT_INPUT  = 0;
    public static final int SLOT_OUTPUT = 1;

    /**
     * Ticks of work done on the current can, held between 0 and CRAFT_TIME - 1 between ticks. It
     * is saved to NBT and exposed as containerData index 0.
     */
    private int progress = 0;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Energy buffer whose receives mark this block entity dirty. serverTick draws from it
     * directly.
     */
    final MachineEnergy energyStorage = new MachineEnergy();

    final ItemStackHandler itemHandler = new ItemStackHandler(2) {
        // This check applies to insertion only. The output slot refuses every item, so the tick
        // fills it with setStackInSlot or by growing the stack in place, and both bypass this
        // check.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only the input slot accepts items, and only tin cans
            return slot == SLOT_INPUT && stack.m_41720_() == ModItems.TIN_CAN.get();
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Every change made through the handler marks the block entity dirty, so the inventory
            // is saved.
            WaterPurifierBE.this.m_6596_();
        }
    };
    /**
     * Both holders stay empty until onLoad, so a capability query made before then returns an
     * empty optional.
     */
    private LazyOptional<IItemHandler>   lazyItems  = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> lazyEnergy = LazyOptional.empty();

    // ── Sync container data (energy + progress for screen rendering) ──

    final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Index 0 is progress, 1 is stored energy and 2 is capacity. Any other index reads 0.
            return switch (index) {
                case 0 -> progress;
                case 1 -> energyStorage.getEnergyStored();
                case 2 -> CAPACITY;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only progress can be written. Writes to the energy or capacity index are ignored.
            if (index == 0) progress = value;
        }

        @Override public int m_6499_() { return 3; }
    };

    // ── Construction ──────────────────────────────────────────────

    public WaterPurifierBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_PURIFIER_BE.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() { return itemHandler; }

    // ── Capability lifecycle ──────────────────────────────────────

    @Override
    public void onLoad() {
        super.onLoad();
        // The holders are built here rather than at construction, and they supply the live handler
        // and storage objects.
        lazyItems  = LazyOptional.of(() -> itemHandler);
        lazyEnergy = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells anyone holding these optionals that the capabilities are gone.
        lazyItems.invalidate();
        lazyEnergy.invalidate();
    }

    // ── Capabilities ──────────────────────────────────────────────

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, so both slots and the energy buffer can be reached from every face,
        // including the null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItems.cast();
        if (cap == ForgeCapabilities.ENERGY)       return lazyEnergy.cast();
        return super.getCapability(cap, side);
    }

    // ── Server tick ───────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state, WaterPurifierBE be) {
        // Either water property counts, so clean or dirty water both let the machine run.
        boolean watered = state.m_61143_(WaterPurifierBlock.WATERLOGGED)
                       || state.m_61143_(WaterPurifierBlock.DIRTY_WATERLOGGED);
        boolean hasCan  = be.itemHandler.getStackInSlot(SLOT_INPUT).m_41720_() == ModItems.TIN_CAN.get();
        // Output room is checked before work starts, so a full output slot stops progress instead
        // of producing an item with nowhere to go.
        boolean hasRoom = canOutput(be);
        // A whole tick's 20 energy is required. With 19 stored the machine waits and its progress
        // resets.
        boolean hasPower = be.energyStorage.getEnergyStored() >= ENERGY_PER_TICK;

        if (watered && hasCan && hasRoom && hasPower) {
            be.energyStorage.extractEnergy(ENERGY_PER_TICK, false);
            be.progress++;
            // Marked dirty on each working tick so that progress is saved.
            be.m_6596_();
            if (be.progress >= CRAFT_TIME) {
                be.progress = 0;
                // Removes one can. hasCan compared the item type, and an empty slot never matches,
                // so a can is present here.
                be.itemHandler.extractItem(SLOT_INPUT, 1, false);
                ItemStack out = be.itemHandler.getStackInSlot(SLOT_OUTPUT);
                // An empty output slot gets a new stack of one. Otherwise canOutput has already
                // confirmed purified water below its max size, so growing by one stays within the
                // stack limit.
                if (out.m_41619_()) {
                    be.itemHandler.setStackInSlot(SLOT_OUTPUT, new ItemStack(ModItems.PURIFIED_WATER.get()));
                } else {
                    out.m_41769_(1);
                }
                // Growing a stack in place does not go through the handler, so onContentsChanged
                // never fires for it and the dirty mark has to be set here.
                be.m_6596_();
            }
        } else if (be.progress > 0) {
            // Any broken condition throws away partial work. A can 60 ticks in whose water is
            // removed loses those 60 ticks and the 1,200 energy already spent.
            be.progress = 0;
            be.m_6596_();
        }
    }

    /**
     * True for an empty output, or for purified water below its max stack size. For example, 63 of
     * 64 has room and 64 of 64 does not.
     */
    private static boolean canOutput(WaterPurifierBE be) {
        ItemStack out = be.itemHandler.getStackInSlot(SLOT_OUTPUT);
        return out.m_41619_() || (out.m_41720_() == ModItems.PURIFIED_WATER.get()
                && out.m_41613_() < out.m_41741_());
    }

    // ── NBT persistence ───────────────────────────────────────────

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // These keys must match the ones read in the load method below.
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128405_("Energy", energyStorage.getEnergyStored());
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        // setDirect skips the receive limit and the dirty marking in receiveEnergy, and clamps the
        // saved value into the range 0 to CAPACITY.
        energyStorage.setDirect(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
    }

    // ── Client sync ───────────────────────────────────────────────

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet from the update tag defined below.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * The update tag is the full save without id and position metadata, so clients receive the
     * inventory, energy and progress.
     */
    @Override
    public @NotNull CompoundTag m_5995_() { return m_187480_(); }

    // ── Menu ──────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.nukaengineering.water_purifier");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // Each menu gets this block entity and the shared containerData, so the screen reads live
        // progress and energy.
        return new WaterPurifierMenu(id, inventory, this, containerData);
    }

    // ── GeckoLib ──────────────────────────────────────────────────

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Routes the packet query through getUpdatePacket above.
     */
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    // ── Inner class ───────────────────────────────────────────────

    private class MachineEnergy extends EnergyStorage {
        /**
         * Capacity of 10,000, with the 200 limit applied to both receive and extract.
         */
        MachineEnergy() { super(CAPACITY, MAX_RECEIVE); }

        @Override
        public int receiveEnergy(int max, boolean sim) {
            int r = super.receiveEnergy(max, sim);
            // Only real, non-zero receipts mark the outer block entity dirty. Simulated calls
            // change nothing.
            if (r > 0 && !sim) m_6596_();
            return r;
        }

        void setDirect(int amount) {
            // Writes the field directly, skipping the transfer limit. For example, a saved 12,000
            // loads as 10,000 and -5 loads as 0.
            this.energy = Mth.m_14045_(amount, 0, capacity);
        }
    }
}
