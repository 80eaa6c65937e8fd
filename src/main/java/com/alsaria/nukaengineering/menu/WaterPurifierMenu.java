/*
 * Builds the container menu for a water purifier block entity. It has an input slot, an output
 * slot that refuses placed items, then the 27 main inventory and 9 hotbar player slots. The buffer
 * constructor finds the block entity and creates a three-value data holder that getProgress,
 * getEnergy and getMaxEnergy read by index. m_7648_ sends machine stacks to the player and player
 * stacks only into the input slot.
 */
package com.alsaria.nukaengineering.menu;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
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
import net.minecraftforge.items.SlotItemHandler;

public class WaterPurifierMenu extends AbstractContainerMenu {
    private final WaterPurifierBE blockEntity;
    private final Level level;
    private final ContainerData data;

    public WaterPurifierMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()), new SimpleContainerData(3));
    }

    /**
     * The cast throws ClassCastException for non-WaterPurifierBE entities. The registration order
     * gives machine slots 0-1, inventory 2-28 and hotbar 29-37.
     */
    public WaterPurifierMenu(int id, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.WATER_PURIFIER_MENU.get(), id);
        this.blockEntity = (WaterPurifierBE) entity;
        this.level = inv.f_35978_.m_9236_();
        this.data = data;

        // Slot 0: Input -> Left
        this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), WaterPurifierBE.SLOT_INPUT, 62, 35));

        // Slot 1: Output -> Right (No Input allowed)
        this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), WaterPurifierBE.SLOT_OUTPUT, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) { return false; }
        });

        this.m_38884_(data);
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    /**
     * Values 0, 1 and 2 of data hold progress, energy and maximum energy, in that order.
     */
    public int getProgress() { return data.m_6413_(0); }
    public int getEnergy() { return data.m_6413_(1); }
    public int getMaxEnergy() { return data.m_6413_(2); }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()), player, ModBlocks.WATER_PURIFIER.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Starts as empty, so a missing or empty slot returns empty. Otherwise it becomes a copy
        // of the stack taken before the move.
        ItemStack result = ItemStack.f_41583_;
        final Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            final ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();

            // If in Machine (0-1), move to Player
            if (index < 2) {
                // Stacks from either machine slot, including the output, go to indices 2 through
                // the end, which covers every player slot.
                if (!this.m_38903_(slotStack, 2, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            }
            // If in Player, move to Machine Input (Slot 0)
            else {
                // Player stacks are offered only to range 0 to 1, which is the input slot alone.
                // This keeps shift-clicks out of the output slot.
                if (!this.m_38903_(slotStack, 0, 1, false)) return ItemStack.f_41583_;
            }

            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    /**
     * Row r, column c maps to inventory index c + r*9 + 9. For example, row 0, column 0 is index 9
     * at (8, 84).
     */
    private void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
    }

    private void addPlayerHotbar(Inventory inv) {
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 142));
    }
}
