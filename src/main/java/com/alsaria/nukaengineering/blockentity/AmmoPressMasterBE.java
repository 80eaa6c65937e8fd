/*
 * Runs the ammo press from its master block: a ten-slot inventory (inputs 0-8, output 9) and an
 * energy buffer are exposed to neighbours, and serverTick drives the machine. Each tick it pulls
 * dropped items from the input-side block into the inputs, ejects any finished output onto the
 * belt, then advances crafting: while the locked or matched recipe can be made it spends energy
 * and counts progress to maxProgress, crafts, and waits maxCooldown ticks. The isCrafting flag
 * chooses the press or idle animation and rides in the update tag. Inventory, energy, progress,
 * cooldown and locked recipe persist in NBT.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.menu.AmmoPressMenu;
import com.alsaria.nukaengineering.recipe.AmmoPressRecipe;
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

public class AmmoPressMasterBE extends BlockEntity implements MenuProvider, GeoBlockEntity {
    /**
     * craftItem fills slot 9 with setStackInSlot, which isItemValid does not govern, while
     * extraction is open on all ten slots through the exposed handler.
     */
    public final ItemStackHandler itemHandler = new ItemStackHandler(10) {
        // Slot 9 is the output: only crafting fills it, so dropped items and pipes go to 0-8
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return slot < 9; }
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    /**
     * Capacity 100000 with at most 1000 moved per receive or extract call; only real, non-zero
     * receipts trigger the extra call, while extraction keeps the inherited behaviour.
     */
    public final EnergyStorage energyStorage = new EnergyStorage(100000, 1000, 1000) {
        @Override public int receiveEnergy(int max, boolean sim) {
            int r = super.receiveEnergy(max, sim);
            if (r > 0 && !sim) m_6596_();
            return r;
        }
    };
    /**
     * Empty until onLoad, so a capability query made earlier gets an empty optional.
     */
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> lazyEnergyHandler = LazyOptional.empty();
    /**
     * Counts working ticks of the current craft and is reset to 0 whenever a tick cannot continue
     * it.
     */
    public int progress = 0;
    public int maxProgress = 30;
    public boolean isCrafting = false;
    /**
     * Ticks left before crafting may resume; set to maxCooldown after each craft.
     */
    public int cooldown = 0;
    public int maxCooldown = 40;

    /**
     * At 50 per tick and maxProgress 30 one craft costs 1500 energy, and with the 40-tick cooldown
     * a full cycle takes 70 ticks.
     */
    public int energyConsumptionPerTick = 50;

    /**
     * When this names an AmmoPressRecipe, getCurrentRecipe uses it without matching the inventory;
     * an id that resolves to nothing or another type falls back to matching.
     */
    @Nullable
    public ResourceLocation lockedRecipeId = null;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AmmoPressMasterBE(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AMMO_PRESS_MASTER_BE.get(), pos, state);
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
        // Invalidated so code holding these optionals stops reaching the handlers once the block
        // entity's capabilities are dropped.
        lazyItemHandler.invalidate();
        lazyEnergyHandler.invalidate();
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, so every face, and every dummy block forwarding here, gets the same
        // handler.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return lazyItemHandler.cast();
        if (cap == ForgeCapabilities.ENERGY) return lazyEnergyHandler.cast();
        return super.getCapability(cap, side);
    }

    /**
     * A null id clears the lock; afterwards, in a level where m_5776_ is false, it issues the same
     * flag-3 update serverTick sends when isCrafting changes.
     */
    public void setLockedRecipe(@Nullable ResourceLocation recipeId) {
        this.lockedRecipeId = recipeId;
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AmmoPressMasterBE entity) {
        if (level.f_46443_) return;

        // Remembered so the block update at the end fires only when the flag actually changes
        // within this tick.
        boolean wasCrafting = entity.isCrafting;

        // --- Input Logic ---
        Direction inputFacing = state.m_61143_(BlockStateProperties.f_61374_).m_122424_();
        BlockPos inputPos = pos.m_121945_(inputFacing);
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(inputPos));
        for (ItemEntity item : items) {
            // Whole dropped stacks are offered to slots 0-8 in index order; a 64-item stack with
            // room for 20 leaves 44 on the ground entity.
            ItemStack remaining = ItemHandlerHelper.insertItem(entity.itemHandler, item.m_32055_(), false);
            if (remaining.m_41619_()) item.m_146870_();
            else item.m_32045_(remaining);
        }

        // --- Auto-Output Logic ---
        entity.autoEject(level, pos, state);

        // --- Crafting Logic ---
        if (entity.cooldown > 0) {
            // During cooldown no recipe is looked up and progress stays at the 0 set when the last
            // craft finished.
            entity.cooldown--;
            entity.isCrafting = false;
        } else {
            // Looked up afresh every tick, so changing the inputs or the lock takes effect on the
            // next tick.
            Optional<AmmoPressRecipe> recipeOptional = entity.getCurrentRecipe();
            if (recipeOptional.isPresent() && entity.canCraft(recipeOptional.get())) {
                // canCraft has already confirmed at least this much energy is stored, so the full
                // 50 is drawn each working tick.
                entity.energyStorage.extractEnergy(entity.energyConsumptionPerTick, false);
                entity.isCrafting = true;
                entity.progress++;

                // The craft completes on the 30th working tick, inside the same call that took
                // that tick's energy.
                if (entity.progress >= entity.maxProgress) {
                    entity.craftItem(recipeOptional.get());
                    entity.progress = 0;
                    entity.cooldown = entity.maxCooldown;
                    entity.isCrafting = false;
                }
            } else {
                entity.isCrafting = false;
                // Any stall, such as a missing input, a filled output or low energy, discards
                // partial progress; energy already spent is not returned.
                if (entity.progress > 0) {
                    entity.progress = 0;
                }
            }
        }

        if (wasCrafting != entity.isCrafting) {
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Dry run of craftItem on copied slot counts, so two ingredients matching the same slot cannot
     * both count its items: with A×3 and B×2 both matching slot 0 holding 4, A leaves 1 and B
     * falls short, giving false.
     */
    private boolean canCraft(AmmoPressRecipe recipe) {
        // Check if output slot is empty
        if (!this.itemHandler.getStackInSlot(9).m_41619_()) return false;

        // Check that there is enough energy for one tick
        if (this.energyStorage.getEnergyStored() < this.energyConsumptionPerTick) return false;

        // Copy the counts of the input slots
        int[] simulatedCounts = new int[9];
        for (int i = 0; i < 9; i++) {
            simulatedCounts[i] = this.itemHandler.getStackInSlot(i).m_41613_();
        }

        // Simulate consuming ingredients
        for (SizedIngredient ingredient : recipe.getMaterials()) {
            int amountNeeded = ingredient.getCount();
            // Slots are drained low to high, each as far as needed before the next, the same order
            // craftItem uses, so the simulation predicts what craftItem will take.
            for (int i = 0; i < 9 && amountNeeded > 0; i++) {
                ItemStack stackInSlot = this.itemHandler.getStackInSlot(i);
                // The ingredient is tested against the real stack but the amount comes from the
                // simulated copy.
                if (simulatedCounts[i] > 0 && ingredient.getIngredient().test(stackInSlot)) {
                    int extract = Math.min(simulatedCounts[i], amountNeeded);
                    simulatedCounts[i] -= extract;
                    amountNeeded -= extract;
                }
            }
            // If we couldn't find enough of this ingredient, crafting is not possible
            if (amountNeeded > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Performs no checks of its own and depends on canCraft having passed earlier in the same
     * tick.
     */
    private void craftItem(AmmoPressRecipe recipe) {
        for (SizedIngredient ingredient : recipe.getMaterials()) {
            int amountNeeded = ingredient.getCount();
            for (int i = 0; i < 9 && amountNeeded > 0; i++) {
                ItemStack stack = this.itemHandler.getStackInSlot(i);
                if (!stack.m_41619_() && ingredient.getIngredient().test(stack)) {
                    int extract = Math.min(stack.m_41613_(), amountNeeded);
                    this.itemHandler.extractItem(i, extract, false);
                    amountNeeded -= extract;
                }
            }
        }
        // Overwrites slot 9, which canCraft required to be empty.
        this.itemHandler.setStackInSlot(9, recipe.m_8043_(this.f_58857_.m_9598_()));
    }

    /**
     * Runs every tick before crafting and drops the whole output stack as one item entity,
     * whatever occupies the target space.
     */
    private void autoEject(Level level, BlockPos pos, BlockState state) {
        ItemStack output = this.itemHandler.getStackInSlot(9);
        if (output.m_41619_()) return;

        // Get the direction the master is facing
        Direction masterFacing = state.m_61143_(BlockStateProperties.f_61374_);

        // Get the conveyor direction (rotate clockwise from master direction)
        Direction conveyorDir = masterFacing.m_122427_();

        // Target position is 2 blocks forward on the conveyor belt layer (at dummy block level)
        BlockPos targetBlock = pos.m_5484_(conveyorDir, 2).m_7494_();

        // Extract the item from the output slot
        ItemStack extracted = this.itemHandler.extractItem(9, output.m_41613_(), false);

        if (!extracted.m_41619_()) {
            // Position the item at the dummy block level (1 block higher than master)
            double x = targetBlock.m_123341_() + 0.5;
            double y = targetBlock.m_123342_() + 0.5;
            double z = targetBlock.m_123343_() + 0.5;

            // If conveyorDir were east and the master sat at (0, 64, 0), the target block is (2,
            // 65, 0) and the item appears at (2.5, 65.5, 0.5).
            ItemEntity itemEntity = new ItemEntity(level, x, y, z, extracted);

            // Set velocity to zero - the dummy block's effect will handle movement
            itemEntity.m_20334_(0, 0, 0);

            level.m_7967_(itemEntity);
        }
    }

    private Optional<AmmoPressRecipe> getCurrentRecipe() {
        // If a recipe is locked, try to get it first.
        if (this.lockedRecipeId != null) {
            // The locked recipe is returned without checking the inventory; canCraft decides later
            // whether the inputs suffice.
            Recipe<?> recipe = this.f_58857_.m_7465_().m_44043_(this.lockedRecipeId).orElse(null);
            if (recipe instanceof AmmoPressRecipe ammoPressRecipe) {
                return Optional.of(ammoPressRecipe);
            }
        }

        // Otherwise, create a container from our own inventory
        // and ask the RecipeManager to find a matching recipe.
        var inv = new SimpleContainer(this.itemHandler.getSlots());
        for (int i = 0; i < this.itemHandler.getSlots(); i++) {
            inv.m_6836_(i, this.itemHandler.getStackInSlot(i));
        }

        // Gives the first AMMO_PRESS_TYPE recipe that matches, or an empty Optional when none
        // does.
        return this.f_58857_.m_7465_().m_44015_(ModRecipes.AMMO_PRESS_TYPE.get(), inv, this.f_58857_);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The animation is reselected from isCrafting as the controller runs, so on a client it
        // follows the flag received through the update tag.
        controllers.add(new AnimationController<>(this, "controller", 0, event -> event.setAndContinue(
                this.isCrafting ? RawAnimation.begin().thenLoop("press") : RawAnimation.begin().thenLoop("idle")
        )));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Ammo Press");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new AmmoPressMenu(containerId, playerInventory, this, new SimpleContainerData(2));
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        // Inputs, output and energy are nested tags; the machine fields use the "AmmoPress."
        // prefix, and the inherited save runs last.
        tag.m_128365_("Inventory", this.itemHandler.serializeNBT());
        tag.m_128365_("Energy", this.energyStorage.serializeNBT());
        tag.m_128405_("AmmoPress.Progress", this.progress);
        tag.m_128379_("AmmoPress.IsCrafting", this.isCrafting);
        tag.m_128405_("AmmoPress.Cooldown", this.cooldown);
        if (this.lockedRecipeId != null) {
            tag.m_128359_("AmmoPress.LockedRecipe", this.lockedRecipeId.toString());
        }

        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Inventory")) this.itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        if (tag.m_128441_("Energy")) this.energyStorage.deserializeNBT(tag.m_128423_("Energy"));
        // Missing keys read back as 0 or false, so an old or empty tag resumes with no progress
        // and no cooldown.
        this.progress = tag.m_128451_("AmmoPress.Progress");
        this.isCrafting = tag.m_128471_("AmmoPress.IsCrafting");
        this.cooldown = tag.m_128451_("AmmoPress.Cooldown");
        if (tag.m_128441_("AmmoPress.LockedRecipe")) {
            this.lockedRecipeId = new ResourceLocation(tag.m_128461_("AmmoPress.LockedRecipe"));
        } else {
            // Unlike the dummy's position, the lock is cleared when its key is absent, so a tag
            // without one always ends unlocked.
            this.lockedRecipeId = null;
        }

    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = this.m_187480_();
        // Stored again under an unprefixed key, which handleUpdateTag reads after the inherited
        // handling.
        tag.m_128379_("IsCrafting", this.isCrafting);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        this.isCrafting = tag.m_128471_("IsCrafting");
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
