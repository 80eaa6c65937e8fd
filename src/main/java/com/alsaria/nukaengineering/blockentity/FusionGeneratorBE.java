/*
 * Runs a generator that holds one fusion core, drains the core's item energy into a 20000 buffer
 * and pushes that energy to a block entity two blocks above its side. tick runs in order: a
 * one-time setup that may seed a partly used core when no player placed it, a one-time fill of the
 * support positions, a pull of up to 200 from the core, then a push of up to 200 to the target.
 * Saved values use NE_-prefixed keys, and loading falls back to unprefixed keys when those are
 * absent.
 */
package com.alsaria.nukaengineering.blockentity;

import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.nukateam.nukacraft.common.foundation.blocks.blocks.NuclearGeneratorSupport;
import com.nukateam.nukacraft.common.foundation.entities.blocks.NuclearGeneratorEntity;
import com.nukateam.nukacraft.common.registry.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class FusionGeneratorBE extends NuclearGeneratorEntity implements GeoBlockEntity {

    private static final int CAPACITY = 20000;
    /**
     * Caps each receive and extract call, so one tick moves at most 200 in from the core and 200
     * out to the target.
     */
    private static final int MAX_TRANSFER = 200;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * m_6596_ runs only for real transfers of at least one unit; the simulated calls tick makes
     * leave it untouched.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(CAPACITY, MAX_TRANSFER, MAX_TRANSFER) {
        @Override
        public int receiveEnergy(int max, boolean sim) {
            int r = super.receiveEnergy(max, sim);
            if (r > 0 && !sim) m_6596_();
            return r;
        }
        @Override
        public int extractEnergy(int max, boolean sim) {
            int e = super.extractEnergy(max, sim);
            if (e > 0 && !sim) m_6596_();
            return e;
        }
    };

    /**
     * One slot, and it accepts only the item whose registry id is nukacraft:fusion_core. That
     * check applies to insertItem from the capability too.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return itemId != null && itemId.toString().equals("nukacraft:fusion_core");
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // Besides m_6596_, this calls m_7260_ whenever a level is present and m_5776_ is
            // false.
            if (FusionGeneratorBE.this.f_58857_ != null && !FusionGeneratorBE.this.f_58857_.m_5776_()) {
                FusionGeneratorBE.this.f_58857_.m_7260_(FusionGeneratorBE.this.m_58899_(), FusionGeneratorBE.this.m_58900_(), FusionGeneratorBE.this.m_58900_(), 3);
            }
        }
    };

    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();
    private LazyOptional<IEnergyStorage> lazyEnergyHandler = LazyOptional.empty();

    private static final float CORE_SPAWN_CHANCE = 0.2f;

    /**
     * Set only by markPlayerPlaced and by loading; when false, the first tick may seed a random
     * core.
     */
    private boolean playerPlaced = false;
    /**
     * Marks that the one-time setup in tick is done. It is saved, so the setup does not repeat
     * after a reload.
     */
    private boolean initialized = false;
    /**
     * Not saved, so the support check in tick runs again once after every load.
     */
    private boolean supportsVerified = false;

    public FusionGeneratorBE(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> m_58903_() {
        return ModBlockEntities.FUSION_GENERATOR_BE.get();
    }

    /**
     * Only two cases act: an empty slot with a valid held item takes one item from the hand, and a
     * filled slot with an empty hand gives the core to the player. Any other combination does
     * nothing.
     */
    public void onRightClick(Player player) {
        ItemStack heldItem = player.m_21205_();
        ItemStack currentCore = itemHandler.getStackInSlot(0);

        // isItemValid is called directly because setStackInSlot skips that check.
        if (currentCore.m_41619_() && !heldItem.m_41619_() && itemHandler.isItemValid(0, heldItem)) {
            itemHandler.setStackInSlot(0, heldItem.m_41620_(1));
        } else if (!currentCore.m_41619_() && heldItem.m_41619_()) {
            player.m_36356_(currentCore);
            itemHandler.setStackInSlot(0, ItemStack.f_41583_);
        }
    }

    public boolean hasFusionCore() { return !itemHandler.getStackInSlot(0).m_41619_(); }

    /**
     * Setting initialized here as well keeps tick from ever seeding a random core into a
     * player-placed generator.
     */
    public void markPlayerPlaced() {
        playerPlaced = true;
        initialized = true;
        m_6596_();
    }

    /**
     * Passes the core to Block.m_49840_ and then empties the slot, so it cannot be handed out
     * twice.
     */
    public void dropContents(Level level, BlockPos pos) {
        ItemStack core = itemHandler.getStackInSlot(0);
        if (!core.m_41619_()) {
            Block.m_49840_(level, pos, core);
            itemHandler.setStackInSlot(0, ItemStack.f_41583_);
        }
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
        lazyItemHandler.invalidate();
        lazyEnergyHandler.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Energy is offered only on the top face or with no side given; items are offered on every
        // side.
        if (cap == ForgeCapabilities.ENERGY && (side == null || side == Direction.UP)) {
            return lazyEnergyHandler.cast();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128365_("NE_Inventory", itemHandler.serializeNBT());
        // Stored as a plain int rather than through the storage's own serialization.
        nbt.m_128405_("NE_Energy", energyStorage.getEnergyStored());
        nbt.m_128379_("NE_PlayerPlaced", playerPlaced);
        nbt.m_128379_("NE_Initialized", initialized);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag nbt) {
        super.m_142466_(nbt);
        // Prefer the prefixed keys, fall back to the unprefixed ones
        itemHandler.deserializeNBT(nbt.m_128441_("NE_Inventory") ? nbt.m_128469_("NE_Inventory") : nbt.m_128469_("Inventory"));
        // receiveEnergy and extractEnergy are capped per call, so the held amount is drained and
        // the stored amount restored in steps
        while (energyStorage.extractEnergy(MAX_TRANSFER, false) > 0) { }
        int energyToRestore = nbt.m_128441_("NE_Energy") ? nbt.m_128451_("NE_Energy") : nbt.m_128451_("Energy");
        while (energyToRestore > 0) {
            int restored = energyStorage.receiveEnergy(energyToRestore, false);
            if (restored <= 0) break;
            energyToRestore -= restored;
        }
        // Each flag prefers its NE_ key; if neither key exists, the read yields false.
        playerPlaced = nbt.m_128441_("NE_PlayerPlaced") ? nbt.m_128471_("NE_PlayerPlaced") : nbt.m_128471_("PlayerPlaced");
        initialized = nbt.m_128441_("NE_Initialized") ? nbt.m_128471_("NE_Initialized") : nbt.m_128471_("Initialized");
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries only what m_187480_ returns, without adding any fields.
        return m_187480_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Returns at once when level.f_46443_ is set. Otherwise each tick runs the setup steps, then
     * the pull and push of energy.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, FusionGeneratorBE be) {
        if (level.f_46443_) return;

        // Generators not placed by a player may spawn with a partly used fusion core
        if (!be.initialized) {
            be.initialized = true;
            // With CORE_SPAWN_CHANCE at 0.2, about one in five generators not placed by a player
            // gets a core.
            if (!be.playerPlaced && level.f_46441_.m_188501_() < CORE_SPAWN_CHANCE) {
                Item coreItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("nukacraft", "fusion_core"));
                if (coreItem != null) {
                    ItemStack coreStack = new ItemStack(coreItem);
                    // Example: if m_41776_ is 1000, min is 100 and max is 700, so m_188503_(601)
                    // gives 0-600 and the damage lands in 100-700. A value of 0 gives 0 for both
                    // bounds and a damage of 0.
                    int minDamage = (int)(coreStack.m_41776_() * 0.1);
                    int maxDamage = (int)(coreStack.m_41776_() * 0.7);
                    coreStack.m_41721_(minDamage + level.f_46441_.m_188503_(maxDamage - minDamage + 1));
                    be.itemHandler.setStackInSlot(0, coreStack);
                }
            }
            // Called whether or not a core was seeded, so the initialized flag gets saved either
            // way.
            be.m_6596_();
        }

        // Fill the multiblock's support positions once if they are empty or plants
        if (!be.supportsVerified && state.m_61138_(BlockStateProperties.f_61374_)) {
            // The flag is set before the loop, so a failed placement is not retried until the next
            // load.
            be.supportsVerified = true;
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
            Direction ccw = facing.m_122428_();
            // The three positions are the ccw neighbour, the block above, and the block above that
            // neighbour.
            BlockPos[] supportPositions = {
                    pos.m_121945_(ccw),
                    pos.m_7494_(),
                    pos.m_7494_().m_121945_(ccw)
            };
            BlockState supportState = ModBlocks.NUCLEAR_GENERATOR_BLOCK.get().m_49966_()
                    .m_61124_(NuclearGeneratorSupport.FACING, facing);

            for (BlockPos supportPos : supportPositions) {
                BlockState existing = level.m_8055_(supportPos);
                // Only positions that pass m_60795_ or hold a BushBlock are replaced; any other
                // block there is left alone.
                if (existing.m_60795_() || existing.m_60734_() instanceof BushBlock) {
                    level.m_7731_(supportPos, supportState, 3);
                }
            }
        }

        ItemStack core = be.itemHandler.getStackInSlot(0);
        if (!core.m_41619_()) {
            core.getCapability(ForgeCapabilities.ENERGY).ifPresent(itemEnergy -> {
                // A simulated receive finds the room in the buffer, capped at 200; near full, for
                // example at 19900, that is 100. Only that much is taken from the core, and only
                // what came out is added.
                int maxReceive = be.energyStorage.receiveEnergy(MAX_TRANSFER, true);
                if (maxReceive > 0) {
                    int extracted = itemEnergy.extractEnergy(maxReceive, false);
                    if (extracted > 0) be.energyStorage.receiveEnergy(extracted, false);
                }
            });
        }

        if (be.energyStorage.getEnergyStored() > 0 && state.m_61138_(BlockStateProperties.f_61374_)) {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
            // The target is the ccw neighbour raised two blocks, and it is queried from its DOWN
            // side.
            BlockPos outputPos = pos.m_121945_(facing.m_122428_()).m_6630_(2);
            BlockEntity targetBE = level.m_7702_(outputPos);
            if (targetBE != null) {
                targetBE.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).ifPresent(targetEnergy -> {
                    // Only the amount the target really accepted is removed, so energy is never
                    // lost when the target is full.
                    int maxExtract = be.energyStorage.extractEnergy(MAX_TRANSFER, true);
                    if (maxExtract > 0) {
                        int received = targetEnergy.receiveEnergy(maxExtract, false);
                        if (received > 0) be.energyStorage.extractEnergy(received, false);
                    }
                });
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
