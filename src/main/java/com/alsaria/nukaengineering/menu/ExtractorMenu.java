/*
 * Builds the container menu for an extractor block entity. It has one machine slot that players
 * cannot place into, then the 27 main player inventory slots and the 9 hotbar slots. The buffer
 * constructor finds the block entity in the player's level and passes it, with a new three-value
 * data holder, to the main constructor. getEnergy and getMaxEnergy read values 1 and 2 of that
 * data.
 */
package com.alsaria.nukaengineering.menu;

import com.alsaria.nukaengineering.blockentity.ExtractorBE;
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

public class ExtractorMenu extends AbstractContainerMenu {
    private final ExtractorBE blockEntity;
    private final Level level;
    private final ContainerData data;

    public ExtractorMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()), new SimpleContainerData(3));
    }

    /**
     * The cast throws ClassCastException for any other block entity type. Slots are registered in
     * a fixed order (machine, then inventory, then hotbar), giving indices 0, 1-27 and 28-36,
     * which m_7648_ relies on.
     */
    public ExtractorMenu(int id, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.EXTRACTOR_MENU.get(), id);
        this.blockEntity = (ExtractorBE) entity;
        this.level = inv.f_35978_.m_9236_();
        this.data = data;

        this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), ExtractorBE.SLOT_OUTPUT, 80, 35) {
            // Returning false for every stack keeps slot 0 output-only: its items can be taken out
            // but none can be put in by hand.
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        this.m_38884_(data);
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    // Helpers for the Screen to read data. Values reach the client as 16-bit shorts; energy and
    // capacity stay below 65536, so they are read back unsigned
    public int getEnergy() { return data.m_6413_(1) & 0xFFFF; }
    public int getMaxEnergy() { return data.m_6413_(2) & 0xFFFF; }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()), player, ModBlocks.EXTRACTOR_GREEN.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;
        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // 0 is the ExtractorBE output slot
        if (index == 0) {
            // Only slot 0 is handled: its stack goes to indices 1 through the end, which are all
            // player slots. If nothing moves, the result is empty. Shift-clicking a player slot
            // falls through to the final empty return and moves nothing.
            if (!this.m_38903_(sourceStack, 1, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            if (sourceStack.m_41619_()) sourceSlot.m_5852_(ItemStack.f_41583_);
            else sourceSlot.m_6654_();
            return copyOfSourceStack;
        }

        return ItemStack.f_41583_;
    }

    /**
     * Main inventory slots use inventory indices 9-35, as l + i*9 + 9. For example, row 2, column
     * 8 gives index 35, drawn at x 152, y 120 in 18-pixel steps from (8, 84).
     */
    private void addPlayerInventory(Inventory inv) {
        for (int i = 0; i < 3; ++i)
            for (int l = 0; l < 9; ++l)
                this.m_38897_(new Slot(inv, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
    }

    /**
     * Hotbar slots use inventory indices 0-8 in a single row at y 142.
     */
    private void addPlayerHotbar(Inventory inv) {
        for (int i = 0; i < 9; ++i)
            this.m_38897_(new Slot(inv, i, 8 + i * 18, 142));
    }
}
