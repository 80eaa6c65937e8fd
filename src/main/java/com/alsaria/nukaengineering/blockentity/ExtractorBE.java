/*
 * Runs a powered machine that turns stored energy into waste acid items, one item at a time.
 * serverTick is the only place progress advances. It checks the block type, the output item's
 * registry entry, the state at pos.m_7495_(), the energy and the output room, then spends energy
 * and counts ticks up to PRODUCE_TIME. The output slot and MachineEnergy are handed out as Forge
 * capabilities once onLoad has run. containerData mirrors progress and energy to ExtractorMenu,
 * and the same fields are written to and read back from NBT.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.block.ExtractorBlock;
import com.alsaria.nukaengineering.menu.ExtractorMenu;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ExtractorBE extends BlockEntity implements GeoBlockEntity, MenuProvider {

    /**
     * With these values one item costs PRODUCE_TIME × ENERGY_PER_TICK = 100 × 20 = 2,000 energy,
     * so a full 50,000 buffer pays for 25 items; refilling it at MAX_RECEIVE per call needs at
     * least 100 calls.
     */
    public static final int CAPACITY        = 50_000;
    public static final int MAX_RECEIVE     = 500;
    public static final int ENERGY_PER_TICK = 20;
    public static final int PRODUCE_TIME    = 100;
    public static final int SLOT_OUTPUT     = 0;

    private static final ResourceLocation WASTE_ACID_ID =
            new ResourceLocation("nukacraft", "waste_acid");

    /**
     * Ticks spent on the current item, from 0 up to PRODUCE_TIME; serverTick drops it back to 0
     * whenever a condition fails, so an interrupted run starts over.
     */
    private int progress = 0;

    final MachineEnergy energyStorage = new MachineEnergy();

    /**
     * isItemValid refuses every stack, so nothing can be inserted through the handler; serverTick
     * fills the slot with setStackInSlot or by growing the stack, and neither goes through that
     * check, while extraction stays open.
     */
    final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return false; }
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };

    /**
     * Both stay empty until onLoad, so capability queries made before then get empty optionals.
     */
    private LazyOptional<IItemHandler>   lazyItems  = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> lazyEnergy = LazyOptional.empty();

    /**
     * Index 0 is progress, 1 is stored energy, 2 is CAPACITY, and any other index reads 0; only
     * index 0 accepts writes, and m_6499_ reports those three indices.
     */
    final ContainerData containerData = new ContainerData() {
        @Override public int m_6413_(int index) {
            return switch (index) {
                case 0  -> progress;
                case 1  -> energyStorage.getEnergyStored();
                case 2  -> CAPACITY;
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) { if (index == 0) progress = value; }
        @Override public int m_6499_() { return 3; }
    };

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ExtractorBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EXTRACTOR_BE.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // invalidateCaps must invalidate these same instances, so holders of them see them become
        // invalid when the block entity goes away.
        lazyItems  = LazyOptional.of(() -> itemHandler);
        lazyEnergy = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        lazyItems.invalidate();
        lazyEnergy.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Both capabilities are returned for every side, including null, since the side is never
        // checked.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItems.cast();
        if (cap == ForgeCapabilities.ENERGY)       return lazyEnergy.cast();
        return super.getCapability(cap, side);
    }

    /**
     * Looked up by id on every call; serverTick stops without doing anything when this returns
     * null.
     */
    private static @Nullable Item wasteAcid() {
        return ForgeRegistries.ITEMS.getValue(WASTE_ACID_ID);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ExtractorBE be) {
        // Only an ExtractorBlock with isAcid true produces anything; for any other state, progress
        // is left untouched.
        if (!(state.m_60734_() instanceof ExtractorBlock eb) || !eb.isAcid()) return;

        Item output = wasteAcid();
        if (output == null) return;

        boolean overNode    = level.m_8055_(pos.m_7495_()).m_60713_(ModBlocks.ACID_NODE.get());
        boolean hasPower    = be.energyStorage.getEnergyStored() >= ENERGY_PER_TICK;
        boolean hasRoom     = be.canOutput(output);

        // Any failed condition resets partial progress, and m_6596_ is called only if progress was
        // non-zero, so an idle machine does not call it every tick.
        if (!overNode || !hasPower || !hasRoom) {
            if (be.progress > 0) { be.progress = 0; be.m_6596_(); }
            return;
        }

        // hasPower already guaranteed at least ENERGY_PER_TICK, and the storage's extract limit is
        // MAX_RECEIVE, so this takes the full 20.
        be.energyStorage.extractEnergy(ENERGY_PER_TICK, false);
        be.progress++;
        be.m_6596_();

        // Example: with node, power and room present throughout, progress goes 1, 2, … 100; on the
        // 100th tick it resets to 0 and one item is added, after 2,000 energy has been spent.
        if (be.progress >= PRODUCE_TIME) {
            be.progress = 0;
            ItemStack out = be.itemHandler.getStackInSlot(SLOT_OUTPUT);
            // An empty slot gets a new one-item stack; otherwise the existing stack grows by one,
            // which canOutput has already limited to the same item below its m_41741_ value.
            if (out.m_41619_()) be.itemHandler.setStackInSlot(SLOT_OUTPUT, new ItemStack(output));
            else                out.m_41769_(1);
            be.m_6596_();
        }
    }

    private boolean canOutput(Item output) {
        ItemStack out = itemHandler.getStackInSlot(SLOT_OUTPUT);
        // True when the slot is empty or holds the same item with m_41613_ below m_41741_, so a
        // full stack or a different item stalls the machine.
        return out.m_41619_() || (out.m_41720_() == output && out.m_41613_() < out.m_41741_());
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // Inventory, Energy and Progress are written under these keys and read back by m_142466_.
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128405_("Energy",   energyStorage.getEnergyStored());
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // Inventory is replaced only when its key is present. Energy goes through setDirect rather
        // than receiveEnergy, which skips the MAX_RECEIVE limit and the m_6596_ call.
        if (tag.m_128441_("Inventory")) itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        energyStorage.setDirect(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
    }

    /**
     * m_58483_ delegates here, and the tag it carries comes from m_5995_, which returns
     * m_187480_().
     */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187480_();
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.nukaengineering.extractor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu gets the live containerData rather than a snapshot, so each read sees the
        // current progress and energy.
        return new ExtractorMenu(id, inventory, this, containerData);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with transition 0 loops "running" unconditionally, so the animation
        // plays whether or not the machine is working.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("running"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Non-static so it can call the outer m_6596_; receiveEnergy does so only when energy was
     * actually accepted and the call was not simulated, and since extractEnergy is not overridden,
     * serverTick calls m_6596_ itself after extracting.
     */
    private class MachineEnergy extends EnergyStorage {
        MachineEnergy() { super(CAPACITY, MAX_RECEIVE); }
        @Override public int receiveEnergy(int max, boolean sim) {
            int r = super.receiveEnergy(max, sim);
            if (r > 0 && !sim) m_6596_();
            return r;
        }
        /**
         * Writes the field directly, bypassing the receive limit, after passing the amount through
         * Mth.m_14045_ with bounds 0 and capacity.
         */
        void setDirect(int amount) {
            this.energy = Mth.m_14045_(amount, 0, capacity);
        }
    }
}
