/*
 * Builds the menu for an ammo press master block entity, with player inventory and hotbar slots
 * first and a 3x3 ingredient grid after them. Progress and energy reach the client through an
 * anonymous four-value ContainerData. The energy integer is split into two 16-bit halves and
 * rebuilt into syncedEnergy on receipt. m_7648_ moves stacks between the player slots and the
 * grid, using the index ranges that the registration order creates.
 */
package com.alsaria.nukaengineering.menu;

import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;
import com.alsaria.nukaengineering.registry.ModBlocks;
import com.alsaria.nukaengineering.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

public class AmmoPressMenu extends AbstractContainerMenu {
    public final AmmoPressMasterBE blockEntity;
    private final Level level;
    private final ContainerData data;
    /**
     * Holds the energy rebuilt from the two 16-bit halves written at data indices 2 and 3. It
     * stays 0 until both have arrived.
     */
    public int syncedEnergy = 0;

    public AmmoPressMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(2));
    }

    /**
     * Player slots are added before the grid, so they get indices 0-35 and the grid gets 36-44.
     * Reordering these calls would break the ranges hard-coded in m_7648_. If the item-handler
     * capability is absent, the grid is never added.
     */
    public AmmoPressMenu(int id, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.AMMO_PRESS_MENU.get(), id);
        m_38869_(inv, 10);
        this.blockEntity = ((AmmoPressMasterBE) entity);
        this.level = inv.f_35978_.m_9236_();
        this.data = data;

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            // 3x3 Ingredient Grid
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 3; ++col) {
                    // Grid slot col + row*3 maps to handler slots 0-8. For example, row 2, column
                    // 2 is handler slot 8 at menu index 44, drawn at x 48 with 18-pixel spacing.
                    this.m_38897_(new SlotItemHandler(handler, col + row * 3, 12 + col * 18, row * 18 - 9));
                }
            }
        });

        // Sync progress and the energy value split into two 16-bit halves
        this.m_38884_(new ContainerData() {
            // Reading takes the live block entity values. Energy is masked into two halves so that
            // each stays within 16 bits. For example, 70000 gives low 4464 at index 2 and high 1
            // at index 3.
            @Override
            public int m_6413_(int index) {
                switch (index) {
                    case 0: return AmmoPressMenu.this.blockEntity.progress;
                    case 1: return AmmoPressMenu.this.blockEntity.maxProgress;
                    case 2: return AmmoPressMenu.this.blockEntity.energyStorage.getEnergyStored() & 0xFFFF;
                    case 3: return (AmmoPressMenu.this.blockEntity.energyStorage.getEnergyStored() >> 16) & 0xFFFF;
                    default: return 0;
                }
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    case 0: AmmoPressMenu.this.blockEntity.progress = value; break;
                    case 1: AmmoPressMenu.this.blockEntity.maxProgress = value; break;
                    // Each half overwrites only its own 16 bits and keeps the other. With 4464 and
                    // then 1, this gives 1 << 16 | 4464 = 70000 in either order of arrival.
                    case 2: AmmoPressMenu.this.syncedEnergy = (AmmoPressMenu.this.syncedEnergy & 0xFFFF0000) | (value & 0xFFFF); break;
                    case 3: AmmoPressMenu.this.syncedEnergy = (AmmoPressMenu.this.syncedEnergy & 0x0000FFFF) | ((value & 0xFFFF) << 16); break;
                }
            }

            @Override
            public int m_6499_() { return 4; }
        });
    }

    /**
     * Main inventory slots use inventory indices 9-35 at x 20 + col*18. This is 12 pixels to the
     * right of the other menus in this package.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 20 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 20 + i * 18, 142));
        }
    }

    public int getEnergy() {
        return this.syncedEnergy;
    }
    public int getMaxEnergy() {
        // Reads the storage capacity straight from the block entity rather than from the synced
        // data.
        return this.blockEntity.energyStorage.getMaxEnergyStored();
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, ModBlocks.AMMO_PRESS_MASTER.get());
    }

    // Handle Shift-Clicking items
    // Player Inv is 0-35, 3x3 Grid (BE) is 36-44.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;
        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // If Item is in BE (Grid), shift to Player
        if (index >= 36 && index <= 44) {
            if (!this.m_38903_(sourceStack, 0, 36, false)) return ItemStack.f_41583_;
        }
        // If Item is in Player, shift to BE
        else {
            // Any index above 44 returns empty. Player stacks then go into grid indices 36 through
            // 44, with 45 as the exclusive end.
            if (index >= 36) return ItemStack.f_41583_; // Slots past the grid
            if (!this.m_38903_(sourceStack, 36, 45, false)) return ItemStack.f_41583_;
        }

        // A source stack left empty clears its slot; otherwise the slot is marked changed. The
        // returned copy holds the count from before the move.
        if (sourceStack.m_41619_()) sourceSlot.m_5852_(ItemStack.f_41583_);
        else sourceSlot.m_6654_();

        return copyOfSourceStack;
    }
}
