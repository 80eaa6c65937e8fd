/*
 * Tests the extractor multiblock on a shared host. Each test starts a fresh world and places an
 * extractor item at POS, optionally on an acid node, then drives the block through ticks, clicks,
 * breaking and reload. The helpers find the dummy block entities that fill the footprint and feed
 * energy through the one dummy flagged as the energy port. They also read output slot 0 and the
 * saved Progress value. The energy figures below all fit one acid costing 20 FE per tick over 100
 * ticks, so 2000 FE each.
 */
package com.alsaria.nukaengineering;

import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.alsaria.nukaengineering.block.*;
import com.alsaria.nukaengineering.blockentity.*;
import com.alsaria.nukaengineering.client.screen.ExtractorScreen;
import com.alsaria.nukaengineering.registry.*;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ExtractorTest {
    static final String G = "extractor_green";
    /**
     * One host serves every test in the class; place calls newWorld, so blocks from earlier tests
     * do not carry over.
     */
    static final Host host = Host.start(true);
    static final BlockPos POS = new BlockPos(0, 1, 0);
    static final Item ACID = ForgeRegistries.ITEMS.getValue(new ResourceLocation("nukacraft", "waste_acid"));
    static final ItemStack NONE = ItemStack.f_41583_;
    /**
     * The first six entries are extractor items, which the first test loops over; all seven are
     * checked for loot that drops their own item.
     */
    static final List<String> IDS = List.of("extractor", "extractor_black", "extractor_blue", "extractor_gray", G, "extractor_red", "acid_node");

    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("nukaengineering", id)); }

    /**
     * Builds a fresh world on every call and places the acid node first when asked, so the
     * extractor goes onto it. It returns the block entity the extractor created at POS.
     */
    static ExtractorBE place(String id, Direction d, boolean node) {
        host.newWorld();
        if (node) host.place(new ItemStack(ModBlocks.ACID_NODE_ITEM.get()), POS.m_7495_(), d);
        host.place(new ItemStack(item(id)), POS, d);
        return (ExtractorBE) host.level.m_7702_(POS);
    }

    static List<ExtractorDummyBE> dummies(Level level) {
        // Used on both the server and the client level to check that the footprint is mirrored on
        // each side.
        return level.blockEntities().values().stream().filter(ExtractorDummyBE.class::isInstance).map(ExtractorDummyBE.class::cast).toList();
    }

    /**
     * Energy enters only through the dummy flagged as the port. get() throws if no such dummy
     * exists, so this must follow a successful place.
     */
    static IEnergyStorage port() {
        return dummies(host.level).stream().filter(ExtractorDummyBE::isEnergyPort).findFirst().get().getCapability(ForgeCapabilities.ENERGY, UP).orElse(null);
    }

    /**
     * Each call offers 500 FE, so charge(5) offers 2500 FE.
     */
    static void charge(int times) { for (int i = 0; i < times; i++) port().receiveEnergy(500, false); }

    /**
     * Progress is read from the block entity's saved tag, so it shows exactly what a reload would
     * keep.
     */
    static int progress(ExtractorBE be) { return be.m_187480_().m_128451_("Progress"); }

    static ItemStack out(ExtractorBE be) { return be.getItemHandler().getStackInSlot(0); }

    static Object screen() { return Minecraft.m_91087_().f_91080_; }

    static List<Item> drops() {
        // Casts every entity to ItemEntity, so it assumes the world holds only dropped items.
        return host.level.entities().stream().map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
    }

    @Test
    void onlyTheGreenOfSixTicksAndOpens() {
        for (String id : IDS.subList(0, 6)) {
            // Reference comparison holds here because G and the list element are the same
            // compile-time constant.
            boolean green = id == G;
            place(id, NORTH, true);
            BlockState state = host.level.m_8055_(POS);
            // Only the green variant returns a ticker for the extractor block entity type.
            assertEquals(green, ((ExtractorBlock) state.m_60734_()).m_142354_(host.level, state, ModBlockEntities.EXTRACTOR_BE.get()) != null);
            assertEquals(green ? CONSUME : PASS, host.use(POS, NONE));
            assertEquals(green ? CONSUME : PASS, host.use(POS.m_7494_(), NONE));
            assertEquals(green, screen() instanceof ExtractorScreen);
            // Every colour still builds the full footprint of 44 dummies, including the ones that
            // neither tick nor open.
            assertEquals(44, dummies(host.level).size());
        }
    }

    @Test
    void placingFillsTheCellsWithTheirSliceAndBreakingClearsThem() {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            place(G, d, false);
            Direction facing = host.level.m_8055_(POS).m_61143_(BlockStateProperties.f_61374_);
            // Every offset except ORIGIN must hold a dummy on both sides that points back to the
            // master and records the placed facing; the master itself sits at ORIGIN.
            for (BlockPos o : ExtractorShapes.occupiedOffsets(facing)) {
                for (Level l : List.of(host.level, host.clientLevel)) {
                    if (l.m_7702_(POS.m_121955_(o)) instanceof ExtractorDummyBE dummy) {
                        assertEquals(List.of(POS, facing), List.of(dummy.getMasterPos(), dummy.getFacing()));
                    } else assertEquals(ExtractorShapes.ORIGIN, o);
                }
            }
        }
        // Facing west gives a north model: this cell holds a corner of the top box.
        BlockPos cell = POS.m_7918_(1, 2, -2);
        for (Level l : List.of(host.level, host.clientLevel)) {
            BlockState s = l.m_8055_(cell);
            assertEquals(List.of(new AABB(0, 0, 0.25, 0.25, 0.8125, 1)), s.m_60734_().m_5940_(s, l, cell, null).m_83299_());
            // The two shape queries must return the same shape for this cell.
            assertEquals(s.m_60734_().m_5940_(s, l, cell, null), s.m_60734_().m_5939_(s, l, cell, null));
        }
        host.breakBlock(POS);
        assertEquals(List.of(), dummies(host.level));
        assertEquals(List.of(), dummies(host.clientLevel));
        // Breaking drops exactly one extractor item, not one per cell.
        assertEquals(List.of(item(G)), drops());
    }

    @Test
    void anUpperDummyOpensTheMasterAndBreakingOneBreaksIt() {
        place(G, WEST, true);
        // Clicking an upper dummy is forwarded to the master, which opens its screen.
        assertEquals(CONSUME, host.use(POS.m_7918_(1, 1, 1), NONE));
        assertInstanceOf(ExtractorScreen.class, screen());
        // Breaking a dummy other than the one clicked still removes the whole machine and drops
        // the master item once.
        host.breakBlock(POS.m_7918_(1, 2, 1));
        assertTrue(host.level.m_8055_(POS).m_60795_());
        assertEquals(List.of(), dummies(host.level));
        assertEquals(List.of(item(G)), drops());
    }

    @Test
    void onANodeWithEnergyItMakesAcidInEachFacing() {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            ExtractorBE be = place(G, d, true);
            charge(5);
            // Worked: 2500 FE is offered, and 99 ticks leave the output empty. The hundredth tick
            // finishes the first acid for 2000 FE, leaving 500.
            host.tick(99);
            assertTrue(out(be).m_41619_());
            host.tick(1);
            assertEquals(List.of(ACID, 1, 500), List.of(out(be).m_41720_(), out(be).m_41613_(), port().getEnergyStored()));
            // With only 500 FE left, the next cycle makes no progress in 30 ticks.
            host.tick(30);
            assertEquals(List.of(0, 1), List.of(progress(be), out(be).m_41613_()));
            // Only the port dummy exposes the energy capability.
            for (ExtractorDummyBE dummy : dummies(host.level))
                assertEquals(dummy.isEnergyPort(), dummy.getCapability(ForgeCapabilities.ENERGY, UP).isPresent());
        }
        ExtractorBE be = place(G, NORTH, true);
        // 20 FE per tick matches the cost rate exactly. Over 6450 ticks, 129000 FE comes in and 64
        // acids use 128000. The output is full at 64 after tick 6400, so progress holds at 0 and
        // the last 50 ticks bank 1000 FE.
        for (int i = 0; i < 6450; i++) { port().receiveEnergy(20, false); host.tick(1); }
        assertEquals(List.of(64, 0, 1000), List.of(out(be).m_41613_(), progress(be), port().getEnergyStored()));
    }

    @Test
    void theScreenShowsEnergyAndOutputLeavesByShiftClick() {
        ExtractorBE be = place(G, NORTH, true);
        charge(80);
        // Worked: 80 × 500 = 40000 FE comes in and one acid costs 2000, so the tooltip reads 38000
        // of a 50000 FE capacity.
        host.tick(100);
        host.use(POS, NONE);
        ExtractorScreen s = (ExtractorScreen) screen();
        int x = s.f_97735_, y = s.f_97736_;
        GuiGraphics g = new GuiGraphics();
        s.m_88315_(g, x + 10, y + 20, 0);
        assertTrue(g.fills.contains(new GuiGraphics.Fill(x + 8, y + 29, x + 17, y + 63, 0xFF55FF55)));
        assertEquals(List.of(new GuiGraphics.Tooltip("38000 / 50000 FE", x + 10, y + 20)), g.tooltips);
        assertEquals(List.of(ACID), g.items.stream().map(i -> i.stack().m_41720_()).toList());
        host.player.f_36096_.m_142503_(new ItemStack(ACID));
        // Clicking the output slot while carrying an acid inserts it; a shift-click with an empty
        // hand then moves it into the player's inventory.
        s.m_6375_(x + 81, y + 36, 0);
        assertEquals(1, out(be).m_41613_());
        host.player.f_36096_.m_142503_(NONE);
        Screen.shiftDown = true;
        s.m_6375_(x + 81, y + 36, 0);
        Screen.shiftDown = false;
        assertTrue(out(be).m_41619_());
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(i -> i.m_41720_() == ACID));
    }

    @Test
    void aReloadKeepsStateAndLootDropsOwnItem() {
        place(G, NORTH, true);
        charge(6);
        // Worked: 3000 FE comes in, the first acid at tick 100 uses 2000, and the next 30 ticks
        // use 600, leaving the 400 checked after the reload.
        host.tick(130);
        ExtractorBE be = (ExtractorBE) host.reload(POS);
        assertEquals(List.of(1, 400), List.of(out(be).m_41613_(), port().getEnergyStored()));
        charge(2);
        // 400 + 1000 FE covers the remaining 70 ticks at 20 FE each, so progress kept through the
        // reload completes the second acid.
        host.tick(70);
        assertEquals(2, out(be).m_41613_());
        // Every id, node included, has a block loot table that yields only its own item.
        for (String id : IDS)
            assertEquals(List.of(item(id)), host.generateLoot(new ResourceLocation("nukaengineering", "blocks/" + id)).stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void faults() {
        host.newWorld();
        host.place(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("stone"))), POS.m_6630_(2), NORTH);
        // A block already standing in one of the footprint cells makes the whole placement fail,
        // and no extractor is placed.
        assertEquals(FAIL, host.place(new ItemStack(item(G)), POS, NORTH));
        assertTrue(host.level.m_8055_(POS).m_60795_());
        ExtractorBE be = place(G, NORTH, false);
        charge(4);
        host.tick(100);
        // Without a node the extractor neither consumes nor produces: all 2000 FE stay stored and
        // progress stays 0.
        assertEquals(List.of(true, 0, 2000), List.of(out(be).m_41619_(), progress(be), port().getEnergyStored()));
        // A click on the machine at this offset passes, and no screen opens.
        assertEquals(PASS, host.use(POS.m_7918_(1, 0, 0), NONE));
        assertNull(screen());
    }
}
