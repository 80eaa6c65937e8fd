/*
 * Runs a machine that pulls loose items from the block behind it into nine input slots. It crafts
 * one food-processor recipe at a time from stored energy, then drops the result onto a conveyor
 * beside it. serverTick runs each tick in a fixed order: pull items in, eject any finished output,
 * then either count the cooldown down or advance progress. craftItem runs once progress reaches
 * maxProgress, and only after canCraft has passed on that same tick. isCrafting is shared by the
 * tick, the animation controller and the client update tag.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.menu.FoodProcessorMenu;
import com.alsaria.nukaengineering.recipe.FoodProcessorRecipe;
import com.alsaria.nukaengineering.recipe.SizedIngredient;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.alsaria.nukaengineering.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FoodProcessorMasterBE extends BlockEntity implements MenuProvider, GeoBlockEntity {

    /**
     * Ten slots: 0-8 are inputs and 9 is the output. setStackInSlot does not consult isItemValid,
     * so craftItem can still write slot 9, and extraction is allowed from every slot.
     */
    public final ItemStackHandler itemHandler = new ItemStackHandler(10) {
        // Slot 9 is the output: only crafting fills it, so dropped items and pipes go to 0-8
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return slot < 9; }
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    /**
     * Capacity is 100000, and each call can move at most 1000 in or out. Only receiving is
     * overridden, so extraction done by the tick does not call m_6596_ from here.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(100000, 1000, 1000) {
        @Override public int receiveEnergy(int max, boolean sim) {
            int r = super.receiveEnergy(max, sim);
            if (r > 0 && !sim) m_6596_();
            return r;
        }
    };

    /**
     * Both stay empty until onLoad, so capability queries made before then get an empty optional.
     */
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> lazyEnergyHandler = LazyOptional.empty();

    public int progress = 0;
    /**
     * Counted in crafting ticks: a craft finishes on the 30th tick that canCraft passes in a row.
     */
    public int maxProgress = 30;

    public boolean isCrafting = false;

    public int cooldown = 0;
    /**
     * Number of ticks the machine idles after each craft before progress can start again.
     */
    public int maxCooldown = 40;

    /**
     * Drawn once per crafting tick, so one full craft costs 30 × 50 = 1500 energy.
     */
    public int energyConsumptionPerTick = 50;

    /**
     * When this resolves to a FoodProcessorRecipe, it is used whatever the slots hold; canCraft
     * still decides whether that recipe can run.
     */
    @Nullable
    public ResourceLocation lockedRecipeId = null;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FoodProcessorMasterBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOOD_PROCESSOR_MASTER_BE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyItemHandler = LazyOptional.of(() -> itemHandler);
        lazyEnergyHandler = LazyOptional.of(() -> energyStorage);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the wrappers tells any holder of these capabilities that they are no longer
        // usable.
        lazyItemHandler.invalidate();
        lazyEnergyHandler.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // There is no side check, so every side exposes all ten slots and the energy storage.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItemHandler.cast();
        if (cap == ForgeCapabilities.ENERGY) return lazyEnergyHandler.cast();
        return super.getCapability(cap, side);
    }

    /**
     * Passing null removes the lock, and getCurrentRecipe then falls back to matching the slot
     * contents. m_7260_ is only called when a level is present and m_5776_ is false.
     */
    public void setLockedRecipe(@Nullable ResourceLocation recipeId) {
        this.lockedRecipeId = recipeId;
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FoodProcessorMasterBE entity) {
        if (level.f_46443_) return;

        // Captured before any change so that m_7260_ at the end of the tick fires only when
        // isCrafting actually flips.
        boolean wasCrafting = entity.isCrafting;

        // Items dropped on the block behind the machine are pulled into the inventory
        Direction inputFacing = state.m_61143_(BlockStateProperties.f_61374_).m_122424_();
        BlockPos inputPos = pos.m_121945_(inputFacing);
        // Picks up every item entity inside the single-block box at inputPos.
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(inputPos));

        for (ItemEntity item : items) {
            // insertItem only fills slots 0-8, because isItemValid rejects slot 9. When everything
            // fits, m_146870_ is called on the entity; otherwise m_32045_ gets the leftover stack.
            ItemStack remaining = ItemHandlerHelper.insertItem(entity.itemHandler, item.m_32055_(), false);
            if (remaining.m_41619_()) item.m_146870_(); else item.m_32045_(remaining);
        }

        // Ejecting first empties slot 9 before canCraft checks it on this same tick.
        entity.autoEject(level, pos, state);

        // Progress is already 0 here, since it was reset when the craft finished.
        if (entity.cooldown > 0) {
            entity.cooldown--;
            entity.isCrafting = false;
        } else {
            Optional<FoodProcessorRecipe> recipeOptional = entity.getCurrentRecipe();

            if (recipeOptional.isPresent() && entity.canCraft(recipeOptional.get())) {
                // canCraft has already confirmed at least 50 energy is stored, so this draw is
                // never partial.
                entity.energyStorage.extractEnergy(entity.energyConsumptionPerTick, false);

                entity.isCrafting = true;
                entity.progress++;

                // Example: progress goes 0→1 on the first good tick and reaches 30 on the 30th.
                // That tick crafts, resets progress and starts the 40-tick cooldown.
                if (entity.progress >= entity.maxProgress) {
                    entity.craftItem(recipeOptional.get());
                    entity.progress = 0;
                    entity.cooldown = entity.maxCooldown;
                    entity.isCrafting = false;
                }
            } else {
                entity.isCrafting = false;
                // Any pause, from a missing ingredient, too little energy or an occupied output
                // slot, throws away partial progress.
                if (entity.progress > 0) entity.progress = 0;
            }
        }

        if (wasCrafting != entity.isCrafting) {
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Fails when slot 9 still holds output or energy is below one tick's cost. It then checks each
     * ingredient against slots 0-8 in order, using a copy of the counts.
     */
    private boolean canCraft(FoodProcessorRecipe recipe) {
        if (!itemHandler.getStackInSlot(9).m_41619_()) return false;
        if (energyStorage.getEnergyStored() < energyConsumptionPerTick) return false;

        // Simulate consumption so one slot isn't counted for several ingredients
        int[] simulatedCounts = new int[9];
        for (int i = 0; i < 9; i++) simulatedCounts[i] = itemHandler.getStackInSlot(i).m_41613_();

        // Example: two ingredients each match item A, needing 3 and 2, and slot 0 holds 4 A. The
        // first ingredient leaves 1 in the copy, the second finds only 1 of its 2, so the result
        // is false. Reading the real stacks would have counted the 4 twice.
        for (SizedIngredient ingredient : recipe.getMaterials()) {
            int amountNeeded = ingredient.getCount();

            for (int i = 0; i < 9 && amountNeeded > 0; i++) {
                ItemStack stackInSlot = itemHandler.getStackInSlot(i);
                if (simulatedCounts[i] > 0 && ingredient.getIngredient().test(stackInSlot)) {
                    int extract = Math.min(simulatedCounts[i], amountNeeded);
                    simulatedCounts[i] -= extract;
                    amountNeeded -= extract;
                }
            }
            if (amountNeeded > 0) return false;
        }
        return true;
    }

    /**
     * Takes ingredients greedily in the same slot order as canCraft, so it takes exactly what
     * canCraft counted. It does not check for a shortfall itself and relies on canCraft having
     * passed on this tick.
     */
    private void craftItem(FoodProcessorRecipe recipe) {
        for (SizedIngredient ingredient : recipe.getMaterials()) {
            int amountNeeded = ingredient.getCount();

            for (int i = 0; i < 9 && amountNeeded > 0; i++) {
                ItemStack stack = itemHandler.getStackInSlot(i);

                if (!stack.m_41619_() && ingredient.getIngredient().test(stack)) {
                    int extract = Math.min(stack.m_41613_(), amountNeeded);
                    itemHandler.extractItem(i, extract, false);
                    amountNeeded -= extract;
                }
            }
        }
        // This replaces slot 9 outright; canCraft's empty-output check is what keeps a previous
        // result from being overwritten.
        itemHandler.setStackInSlot(9, recipe.m_8043_(f_58857_.m_9598_()));
    }

    /**
     * Moves the whole output stack out of the machine as one item entity, and does nothing while
     * slot 9 is empty.
     */
    private void autoEject(Level level, BlockPos pos, BlockState state) {
        ItemStack output = itemHandler.getStackInSlot(9);
        if (output.m_41619_()) return;

        // Output is dropped two blocks to the side, one block up, onto the conveyor
        Direction masterFacing = state.m_61143_(BlockStateProperties.f_61374_);
        Direction conveyorDir = masterFacing.m_122427_();
        // The target is two steps along conveyorDir from the machine, then one up via m_7494_.
        BlockPos targetBlock = pos.m_5484_(conveyorDir, 2).m_7494_();

        // Requests the full count so slot 9 is left empty for the next canCraft check.
        ItemStack extracted = itemHandler.extractItem(9, output.m_41613_(), false);

        if (!extracted.m_41619_()) {
            // Adding 0.5 centres the spawned item in the target block; the call with three zeros
            // follows before it is added to the level.
            double x = targetBlock.m_123341_() + 0.5;
            double y = targetBlock.m_123342_() + 0.5;
            double z = targetBlock.m_123343_() + 0.5;

            ItemEntity itemEntity = new ItemEntity(level, x, y, z, extracted);
            itemEntity.m_20334_(0.0, 0.0, 0.0);
            level.m_7967_(itemEntity);
        }
    }

    /**
     * If the locked id matches no recipe or a recipe of another type, it falls through to a lookup
     * over the current slots.
     */
    private Optional<FoodProcessorRecipe> getCurrentRecipe() {
        if (lockedRecipeId != null) {
            Recipe<?> recipe = f_58857_.m_7465_().m_44043_(lockedRecipeId).orElse(null);
            if (recipe instanceof FoodProcessorRecipe fpRecipe) {
                return Optional.of(fpRecipe);
            }
        }

        // All ten slots are copied, the output slot included, because the recipe lookup takes a
        // container rather than the item handler.
        SimpleContainer inv = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) inv.m_6836_(i, itemHandler.getStackInSlot(i));

        // Whatever the lookup returns is passed back as is, empty when no recipe matches.
        return f_58857_.m_7465_().m_44015_(ModRecipes.FOOD_PROCESSOR_TYPE.get(), inv, f_58857_);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, event -> {
            // Loops "press" while isCrafting is true and "idle" otherwise. On the client,
            // isCrafting comes from the update tag or the saved tag.
            return event.setAndContinue(isCrafting ? RawAnimation.begin().thenLoop("press") : RawAnimation.begin().thenLoop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public Component m_5446_() { return Component.m_237113_("Food Processor"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new FoodProcessorMenu(containerId, playerInventory, this, new SimpleContainerData(2));
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        // The locked recipe is stored as its string form and written only when one is set.
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128365_("Energy", energyStorage.serializeNBT());
        tag.m_128405_("FoodProcessor.Progress", progress);
        tag.m_128379_("FoodProcessor.IsCrafting", isCrafting);
        tag.m_128405_("FoodProcessor.Cooldown", cooldown);
        if (lockedRecipeId != null) {
            tag.m_128359_("FoodProcessor.LockedRecipe", lockedRecipeId.toString());
        }
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Inventory and energy are only replaced when their keys are present; the other values are
        // read unconditionally.
        if (tag.m_128441_("Inventory")) itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        if (tag.m_128441_("Energy")) energyStorage.deserializeNBT(tag.m_128423_("Energy"));

        progress = tag.m_128451_("FoodProcessor.Progress");
        isCrafting = tag.m_128471_("FoodProcessor.IsCrafting");
        cooldown = tag.m_128451_("FoodProcessor.Cooldown");

        if (tag.m_128441_("FoodProcessor.LockedRecipe")) {
            lockedRecipeId = new ResourceLocation(tag.m_128461_("FoodProcessor.LockedRecipe"));
        } else {
            // A tag without the lock key clears any lock held before the load.
            lockedRecipeId = null;
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // Adds IsCrafting under a key distinct from the saved "FoodProcessor.IsCrafting";
        // handleUpdateTag reads this one.
        CompoundTag tag = m_187480_();
        tag.m_128379_("IsCrafting", isCrafting);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Reads the flag after the super call, so the value from this tag is the one kept.
        isCrafting = tag.m_128471_("IsCrafting");
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
