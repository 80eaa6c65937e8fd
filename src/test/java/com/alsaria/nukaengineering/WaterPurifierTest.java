/*
 * Exercises the water purifier on the shared host: placing it into water or dirty water, its
 * two-cell structure with a dummy on top, and turning tin cans into purified water under power. It
 * also covers progress resetting, the menu's slot rules and persistence across a reload. Each test
 * starts a fresh world and clears Screen.shiftDown. Energy always enters through the dummy's
 * capability on the UP side. Screen input goes through open and click, which turn a menu slot into
 * screen coordinates.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.alsaria.nukaengineering.block.WaterPurifierBlock;
import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
import com.alsaria.nukaengineering.blockentity.WaterPurifierDummyBE;
import com.alsaria.nukaengineering.client.screen.WaterPurifierScreen;
import com.alsaria.nukaengineering.registry.ModItems;
import com.nukateam.nukacraft.common.registry.blocks.ModBlocks;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaterPurifierTest {
    static final Host host = Host.start(true);
    /**
     * top is where the dummy is expected to stand, holding pos as its master.
     */
    final BlockPos pos = new BlockPos(2, 0, 2), top = pos.m_7494_();
    /**
     * The full name keeps this ModBlocks apart from the imported nukacraft ModBlocks, which
     * supplies dirty water.
     */
    final Item purifier = com.alsaria.nukaengineering.registry.ModBlocks.WATER_PURIFIER_ITEM.get();
    Level level;

    @BeforeEach
    void world() {
        host.newWorld();
        level = host.level;
        // shiftDown is static, so a true value left by the menu test would carry over into later
        // tests without this reset.
        Screen.shiftDown = false;
    }

    /**
     * When a fluid is given, it fills the cell first, so the purifier is placed into it; with
     * null, the cell is left as it is.
     */
    InteractionResult place(Block fluid) {
        if (fluid != null) level.m_7731_(pos, fluid.m_49966_(), 3);
        return host.place(new ItemStack(purifier), pos, Direction.EAST);
    }
    WaterPurifierBE be() { return (WaterPurifierBE) level.m_7702_(pos); }
    ItemStackHandler items() { return be().getItemHandler(); }
    int n(int slot) { return items().getStackInSlot(slot).m_41613_(); }
    /**
     * All energy in these tests comes through the dummy, so this also checks that the dummy
     * exposes the purifier's storage.
     */
    IEnergyStorage fromAbove() { return level.m_7702_(top).getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElseThrow(); }

    WaterPurifierScreen open() {
        // Using the dummy with an empty stack opens the screen, which is then read back from
        // Minecraft.
        host.use(top, ItemStack.f_41583_);
        return (WaterPurifierScreen) Minecraft.m_91087_().f_91080_;
    }

    /**
     * Clicks one pixel inside the slot's corner, offset by the screen's left and top, with button
     * 0.
     */
    void click(WaterPurifierScreen s, int slot) {
        var sl = s.f_97732_.f_38839_.get(slot);
        s.m_6375_(s.f_97735_ + sl.f_40220_ + 1, s.f_97736_ + sl.f_40221_ + 1, 0);
    }
    ItemStack cans(int c) { return new ItemStack(ModItems.TIN_CAN.get(), c); }
    List<ItemStack> dropped() { return level.entities().stream().map(e -> ((ItemEntity) e).m_32055_()).toList(); }

    /**
     * Each tick receives 40 FE first; crafting uses 20 FE a tick, so energy never runs out during
     * n ticks.
     */
    void tickPowered(int n) {
        for (int i = 0; i < n; i++) {
            fromAbove().receiveEnergy(40, false);
            host.tick(1);
        }
    }

    @Test
    void placedInWaterOrDirtyWaterStandsTwoCellsAndBreaksAsOne() {
        // The block faces WEST even though EAST is passed to place.
        assertEquals(InteractionResult.CONSUME, place(Blocks.f_49990_));
        var state = level.m_8055_(pos);
        assertEquals(List.of(Direction.WEST, true, false), List.of(state.m_61143_(WaterPurifierBlock.FACING),
                state.m_61143_(WaterPurifierBlock.WATERLOGGED), state.m_61143_(WaterPurifierBlock.DIRTY_WATERLOGGED)));
        assertEquals(Fluids.f_76193_, level.m_6425_(pos).m_76152_());
        assertEquals(new Level.Notice("scheduleTick", Fluids.f_76193_, pos), level.notices.get(0));
        assertEquals(Direction.WEST, level.m_8055_(top).m_61143_(WaterPurifierBlock.FACING));
        assertEquals(pos, ((WaterPurifierDummyBE) level.m_7702_(top)).getMasterPos());
        // Breaking the dummy removes both cells, leaves water in the lower cell and drops one
        // purifier.
        host.breakBlock(top);
        assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_49990_));
        assertTrue(level.m_8055_(top).m_60795_());
        assertEquals("[1 nukaengineering:water_purifier]", dropped().toString());

        host.newWorld();
        level = host.level;
        place(ModBlocks.DIRTY_WATER.get());
        var dirty = ModBlocks.DIRTY_WATER_STILL.get();
        assertTrue(level.m_8055_(pos).m_61143_(WaterPurifierBlock.DIRTY_WATERLOGGED));
        assertEquals(dirty, level.m_6425_(pos).m_76152_());
        assertEquals(new Level.Notice("scheduleTick", dirty, pos), level.notices.get(0));
        // In creative mode, breaking the master clears the top cell, keeps the dirty water and
        // drops nothing.
        host.player.m_150110_().f_35937_ = true;
        host.breakBlock(pos);
        assertEquals(dirty, level.m_6425_(pos).m_76152_());
        assertTrue(level.m_8055_(top).m_60795_());
        assertTrue(dropped().isEmpty());
        // With top taken by another block, the dummy has no room, so placing fails.
        level.m_7731_(top, Blocks.f_50069_.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, place(null));
    }

    @Test
    void eightCansInWaterMakeEightPurifiedWaterIn800TicksAndTheScreenFollows() {
        place(Blocks.f_49990_);
        var s = open();
        host.player.f_36096_.m_142503_(cans(8));
        click(s, 0);
        // After 50 ticks, 2000 FE has gone in and 50 × 20 = 1000 FE has been used, which leaves
        // the 1000 shown in the tooltip.
        tickPowered(50);
        var g = new GuiGraphics();
        int x = s.f_97735_, y = s.f_97736_;
        // Halfway through the first can, three blits are drawn, and their sizes are checked.
        s.m_88315_(g, x + 10, y + 20, 0);
        assertEquals(List.of(4, 11), List.of(g.blits.get(1).height(), g.blits.get(2).width()));
        assertEquals("1000 / 10000 FE", g.tooltips.get(0).text());
        // 800 ticks in total make 8 waters at 100 ticks per can; afterwards one blit fewer is
        // drawn.
        tickPowered(750);
        assertEquals("8 nukaengineering:purified_water", items().getStackInSlot(1).toString());
        g = new GuiGraphics();
        s.m_88315_(g, x + 10, y + 20, 0);
        assertEquals(2, g.blits.size());
        assertEquals(45, g.blits.get(1).height());
        assertEquals("9980 / 10000 FE", g.tooltips.get(0).text());
    }

    @Test
    void progressGoesBackWithoutCanOrEnergy() {
        place(Blocks.f_49990_);
        var s = open();
        items().setStackInSlot(0, cans(2));
        fromAbove().receiveEnergy(200, false);
        // 200 FE at 20 FE a tick lasts exactly 10 ticks, so progress reaches 10.
        host.tick(10);
        assertEquals(10, s.f_97732_.getProgress());
        host.tick(1);
        // The eleventh tick has no energy, and progress falls to 0 instead of pausing.
        assertEquals(0, s.f_97732_.getProgress());
        tickPowered(5);
        assertEquals(5, s.f_97732_.getProgress());
        items().extractItem(0, 2, false);
        tickPowered(1);
        // Taking out the cans resets progress on the next tick, even with power.
        assertEquals(0, s.f_97732_.getProgress());
    }

    @Test
    void nothingIsMadeOutOfWaterOrIntoAFullOutput() {
        place(null);
        assertFalse(level.m_8055_(pos).m_61143_(WaterPurifierBlock.WATERLOGGED));
        items().setStackInSlot(0, cans(2));
        // On a dry cell, 100 powered ticks leave both cans unused.
        tickPowered(100);
        assertEquals(2, n(0));

        host.newWorld();
        level = host.level;
        place(Blocks.f_49990_);
        items().setStackInSlot(0, cans(2));
        items().setStackInSlot(1, new ItemStack(ModItems.PURIFIED_WATER.get(), 64));
        // A full output stack of 64 blocks crafting, so the cans and the output stay as they were.
        tickPowered(100);
        assertEquals(2, n(0));
        assertEquals(64, n(1));
    }

    @Test
    void theMenuTakesOnlyTinCansInItsInputAndShiftClicksBothWays() {
        place(Blocks.f_49990_);
        var s = open();
        var menu = host.player.f_36096_;
        Item water = ModItems.PURIFIED_WATER.get();
        // Slot 0 refuses a rusty tin can.
        menu.m_142503_(new ItemStack(ModItems.RUSTY_TIN_CAN.get()));
        click(s, 0);
        assertEquals(0, n(0));
        menu.m_142503_(cans(3));
        // Slot 1 refuses tin cans too.
        click(s, 1);
        assertEquals(0, n(1));
        click(s, 0);
        assertEquals(3, n(0));
        var inv = host.player.m_150109_();
        // The assertions show that menu slots 2 and 3 are inventory indices 9 and 10.
        inv.m_6836_(9, cans(4));
        inv.m_6836_(10, new ItemStack(water));
        items().setStackInSlot(1, new ItemStack(water, 5));
        Screen.shiftDown = true;
        click(s, 2);
        click(s, 3);
        // Shift-clicking moves all 4 cans into the input (3 + 4 = 7), while the water stays out of
        // the output, which remains at 5.
        assertEquals(List.of(7, 0, 5), List.of(n(0), inv.m_8020_(9).m_41613_(), n(1)));
        click(s, 1);
        // Shift-clicking the output moves its 5 waters onto the 1 already at index 10, which makes
        // 6.
        assertEquals(List.of(0, 6), List.of(n(1), inv.m_8020_(10).m_41613_()));
    }

    @Test
    void aReloadKeepsInventoryEnergyAndProgressAndTheLootIsThePurifier() {
        place(Blocks.f_49990_);
        items().setStackInSlot(0, cans(2));
        tickPowered(50);
        // 50 powered ticks leave 1000 FE stored and progress at 50 of 100 when the reload happens.
        host.reload(pos);
        assertEquals(1000, be().getCapability(ForgeCapabilities.ENERGY, null).orElseThrow().getEnergyStored());
        assertEquals(2, n(0));
        // Without power, 50 more ticks use exactly the 1000 FE that was kept, and they finish a
        // water only because progress survived the reload.
        host.tick(50);
        assertEquals(1, n(1));
        // The block's loot table yields only the purifier item.
        assertEquals(List.of(purifier), host.generateLoot(
                new ResourceLocation("nukaengineering", "blocks/water_purifier")).stream().map(ItemStack::m_41720_).toList());
    }
}
