/*
 * Tests the ammo press and food processor multiblocks on a shared host. place builds a master at P
 * facing north with ten dummy cells and can feed energy through the TOP dummy. The tests then drop
 * items behind the machine, tick the server and drive the client screen through a recording
 * GuiGraphics. They also reload block entities to check the saved fields. Worked energy figures
 * follow from the press drawing 50 FE per tick over a 30-tick recipe.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.alsaria.nukaengineering.block.AmmoPressDummyBlock;
import com.alsaria.nukaengineering.blockentity.AmmoPressDummyBE;
import com.alsaria.nukaengineering.blockentity.AmmoPressMasterBE;
import com.alsaria.nukaengineering.blockentity.FoodProcessorMasterBE;
import com.alsaria.nukaengineering.client.screen.AmmoPressScreen;
import com.alsaria.nukaengineering.menu.AmmoPressMenu;
import com.alsaria.nukaengineering.recipe.AmmoPressRecipe;
import com.alsaria.nukaengineering.registry.ModBlocks;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class MachinesTest {
    static final Host host = Host.start(true);
    // A machine at P faces north: its cells run from x -1 to 2, the input is behind it, the conveyor at width -2, height 1.
    static final BlockPos P = new BlockPos(0, 0, 3), BEHIND = P.m_7918_(0, 0, 1), CONVEYOR = P.m_7918_(2, 1, 0), TOP = P.m_7918_(-1, 2, 0);
    /**
     * Id of the spectral arrow recipe that the lock tests use.
     */
    static final ResourceLocation SPECTRAL = new ResourceLocation("nukaengineering", "spectral_arrow");

    /**
     * An id with no namespace resolves to the minecraft namespace.
     */
    static ItemStack st(String id, int n) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), n); }

    /** A new world with the machine placed facing north (the player looks south), given energy through a dummy. */
    static <T> T place(Item item, int energy) {
        host.newWorld();
        assertEquals(InteractionResult.CONSUME, host.place(new ItemStack(item), P, Direction.SOUTH));
        // Energy goes in 1000 FE at a time through TOP, so 5000 makes five calls and 0 makes none;
        // ifPresent skips silently if TOP has no energy capability.
        host.level.m_7702_(TOP).getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> { for (int i = 0; i < energy; i += 1000) e.receiveEnergy(1000, false); });
        @SuppressWarnings("unchecked") T be = (T) host.level.m_7702_(P);
        return be;
    }

    static AmmoPressMasterBE press(int energy) { return place(ModBlocks.AMMO_PRESS_MASTER_ITEM.get(), energy); }

    /**
     * Each id becomes a one-item stack dropped at BEHIND, the machine's input side.
     */
    static void drop(String... ids) { for (String id : ids) host.drop(st(id, 1), BEHIND); }

    static List<ItemStack> dropped() {
        List<ItemStack> out = new ArrayList<>();
        for (Entity e : host.level.entities()) out.add(((ItemEntity) e).m_32055_());
        return out;
    }

    static GuiGraphics render(Screen s, int x, int y) { GuiGraphics g = new GuiGraphics(); s.m_88315_(g, x, y, 0); return g; }

    /** The recipe list's rows as "name colour". */
    static List<String> rows(AbstractContainerScreen<?> s) {
        // Only texts at leftPos + 74 belong to the recipe list. The colour is hex without leading
        // zeros, so green reads ff00.
        return render(s, 0, 0).texts.stream().filter(t -> t.x() == s.f_97735_ + 74).map(t -> t.text() + " " + Integer.toHexString(t.color())).toList();
    }

    /**
     * Rows are 16 px apart starting at topPos − 23, so row 1 is clicked at topPos − 7.
     */
    static void click(AbstractContainerScreen<?> s, int row) { s.m_6375_(s.f_97735_ + 80, s.f_97736_ - 23 + row * 16, 0); }

    /**
     * Clicks every widget one pixel inside its corner, which presses the lock button wherever it
     * sits.
     */
    static void lock(Screen s) { s.getWidgets().forEach(b -> s.m_6375_(b.getX() + 1, b.getY() + 1, 0)); }

    @Test
    void placingFillsElevenLinkedInvisibleCellsAndBreakingAnyCellRemovesAll() {
        press(0);
        // 11 block entities: the master plus ten dummies.
        assertEquals(11, host.level.blockEntities().size());
        for (BlockPos q : host.level.blockEntities().keySet()) {
            if (q.equals(P)) continue;
            BlockState s = host.level.m_8055_(q);
            assertEquals(ModBlocks.AMMO_PRESS_DUMMY.get(), s.m_60734_());
            assertEquals(P, ((AmmoPressDummyBE) host.level.m_7702_(q)).getMasterPos());
            // Every dummy faces north and renders invisible, and only the conveyor cell is flagged
            // as the conveyor.
            assertEquals(List.of(Direction.NORTH, q.equals(CONVEYOR), RenderShape.INVISIBLE),
                    List.of(s.m_61143_(BlockStateProperties.f_61374_), s.m_61143_(AmmoPressDummyBlock.IS_CONVEYOR), ModBlocks.AMMO_PRESS_DUMMY.get().m_7514_(s)));
        }
        BlockState top = host.level.m_8055_(TOP), conv = host.level.m_8055_(CONVEYOR);
        // The width and height offsets record each cell's place in the model grid, for example 6,
        // 7 for TOP and 3, 6 for the conveyor.
        assertEquals(List.of(6, 7, 3, 6), List.of(top.m_61143_(AmmoPressDummyBlock.WIDTH_OFFSET), top.m_61143_(AmmoPressDummyBlock.HEIGHT_OFFSET),
                conv.m_61143_(AmmoPressDummyBlock.WIDTH_OFFSET), conv.m_61143_(AmmoPressDummyBlock.HEIGHT_OFFSET)));

        host.use(TOP, ItemStack.f_41583_);
        // The menu opened from a dummy is bound to the master block entity.
        assertSame(host.level.m_7702_(P), ((AmmoPressMenu) host.player.f_36096_).blockEntity);
        assertInstanceOf(AmmoPressScreen.class, Minecraft.m_91087_().f_91080_);
        host.breakBlock(TOP);
        assertTrue(host.level.blockEntities().isEmpty());
        assertEquals("[1 nukaengineering:ammo_press_master]", dropped().toString());
        // One tick after the machine is gone, the open menu is closed.
        host.tick(1);
        assertNull(host.player.f_36096_);

        // Breaking the master instead of a dummy clears every cell the same way.
        press(0);
        host.breakBlock(P);
        assertTrue(host.level.blockEntities().isEmpty());
        assertEquals("[1 nukaengineering:ammo_press_master]", dropped().toString());
    }

    @Test
    void aTakenCellRefusesPlacement() {
        host.newWorld();
        host.level.m_7731_(CONVEYOR, Blocks.f_50069_.m_49966_(), 3);
        // One taken cell makes the whole placement fail and leaves that cell's block untouched.
        assertEquals(InteractionResult.FAIL, host.place(new ItemStack(ModBlocks.AMMO_PRESS_MASTER_ITEM.get()), P, Direction.SOUTH));
        assertEquals(List.of(true, Blocks.f_50069_), List.of(host.level.m_8055_(P).m_60795_(), host.level.m_8055_(CONVEYOR).m_60734_()));
    }

    @Test
    void materialsDroppedBehindArePressedAndLeaveOnTheConveyor() {
        AmmoPressMasterBE be = press(5000);
        drop("flint", "stick", "feather");
        // Worked: 30 ticks at 50 FE use 1500 of the 5000, leaving 3500. The flint, stick and
        // feather become 4 arrows, and the cooldown starts at 40.
        host.tick(30);
        assertEquals("4 minecraft:arrow", be.itemHandler.getStackInSlot(9).toString());
        for (int i = 0; i < 9; i++) assertTrue(be.itemHandler.getStackInSlot(i).m_41619_());
        assertEquals(List.of(3500, 40, 0), List.of(be.energyStorage.getEnergyStored(), be.cooldown, be.progress));
        host.tick(1);
        // The next tick ejects the output as the only entity, at the conveyor.
        ItemEntity out = (ItemEntity) host.level.entities().get(0);
        assertEquals("[4 minecraft:arrow]", dropped().toString());
        assertEquals(List.of(2.58, 1.5, 3.5), List.of(Math.round(out.m_20185_() * 100) / 100.0, out.m_20186_(), out.m_20189_()));
        host.tick(10);
        // The conveyor keeps pushing the stack along x while z stays at 3.5.
        assertTrue(out.m_20185_() > 3.1, "carried east, off the machine: " + out);
        assertEquals(3.5, out.m_20189_());
    }

    @Test
    void materialsAreCountedAcrossSlotsAndTheRecipeNeedsEnergy() {
        AmmoPressMasterBE be = press(5000);
        IItemHandler h = host.level.m_7702_(TOP).getCapability(ForgeCapabilities.ITEM_HANDLER).orElseThrow();
        h.insertItem(0, st("arrow", 1), false);
        h.insertItem(2, st("glowstone_dust", 2), false);
        h.insertItem(6, st("glowstone_dust", 1), false);
        host.tick(5);
        // 2 + 1 glowstone counted across slots makes only 3 of the 4 the recipe needs, so it does
        // not start.
        assertEquals(0, be.progress, "3 glowstone of 4");
        h.insertItem(8, st("glowstone_dust", 2), false);
        host.tick(30);
        assertEquals("2 minecraft:spectral_arrow", be.itemHandler.getStackInSlot(9).toString());
        // The 4 glowstone are taken in slot order: 2 from slot 2, 1 from slot 6 and 1 of the 2 in
        // slot 8.
        assertEquals(List.of(0, 0, 1), List.of(be.itemHandler.getStackInSlot(2).m_41613_(), be.itemHandler.getStackInSlot(6).m_41613_(), be.itemHandler.getStackInSlot(8).m_41613_()));

        be = press(0);
        drop("flint", "stick", "feather");
        // Without energy the dropped flint is still pulled into slot 0, but progress stays 0 and
        // nothing is output.
        host.tick(40);
        assertEquals(List.of(0, 1, true), List.of(be.progress, be.itemHandler.getStackInSlot(0).m_41613_(), be.itemHandler.getStackInSlot(9).m_41619_()));
    }

    @Test
    void aLockedRecipeWinsAndAFullOutputSlotIsEmptiedFirst() {
        AmmoPressMasterBE be = press(5000);
        drop("flint", "stick", "feather", "arrow", "glowstone_dust", "glowstone_dust", "glowstone_dust", "glowstone_dust");
        // Both recipes can be made, and the lock picks spectral arrow; the stone already in the
        // output slot is ejected on the first tick as progress starts.
        be.setLockedRecipe(SPECTRAL);
        be.itemHandler.setStackInSlot(9, st("stone", 5));
        host.tick(1);
        assertEquals(List.of(1, "[5 minecraft:stone]"), List.of(be.progress, dropped().toString()));
        host.tick(29);
        // 1 + 29 ticks complete the 30-tick recipe.
        assertEquals("2 minecraft:spectral_arrow", be.itemHandler.getStackInSlot(9).toString());
    }

    @Test
    void theScreenListsSelectsLocksNearbyAndShiftClicks() {
        AmmoPressMasterBE be = press(5000);
        // The 8 glowstone used to open the screen are what the shift-clicks below move.
        host.use(P, st("glowstone_dust", 8));
        AmmoPressScreen s = (AmmoPressScreen) Minecraft.m_91087_().f_91080_;
        assertEquals(List.of("Arrow ffffff", "Spectral Arrow ffffff"), rows(s));
        click(s, 1);
        // Selecting a row plays a click sound on the client player.
        assertEquals(SoundEvents.f_12490_.get(), host.clientPlayer.sounds.get(0).sound());
        GuiGraphics g = render(s, s.f_97735_ + 16, s.f_97736_ + 50);
        // Hovering after a selection shows the detail panel, right of leftPos + 210, for the
        // selected recipe.
        assertEquals(List.of("Output:", "Spectral Arrow", "Ingredients:", "Arrow", "Glowstone Dust"), g.texts.stream().filter(t -> t.x() > s.f_97735_ + 210).map(GuiGraphics.Text::text).toList());
        // Count texts: 2 outputs, none drawn for the single arrow, and 4 glowstone.
        assertEquals("[2, null, 4]", g.decorations.stream().filter(d -> d.x() > s.f_97735_ + 210).map(GuiGraphics.Decoration::countText).toList().toString());
        assertEquals("5000 / 100000 FE", g.tooltips.get(0).text());
        // Worked: 5000 of 100000 FE on a 46 px bar is 2.3 px, drawn as 2.
        assertTrue(g.blits.stream().anyMatch(b -> b.u() == 200 && b.width() == 2), "power bar 2 of 46 px");

        host.player.m_6034_(9, 0, 3);
        // Too far from the machine, the lock is not applied.
        lock(s);
        assertNull(be.lockedRecipeId);
        host.player.m_6034_(0.5, 0, 0.5);
        lock(s);
        assertEquals(SPECTRAL, be.lockedRecipeId);
        // flush lets the lock reach the client, which then colours the locked row green.
        host.flush();
        assertEquals(List.of("Arrow ffffff", "Spectral Arrow ff00"), rows(s));

        Screen.shiftDown = true;
        // A shift-click on the player's inventory slot moves all 8 glowstone into machine slot 0.
        s.m_6375_(s.f_97735_ + 21, s.f_97736_ + 143, 0);
        assertEquals(List.of(true, 8), List.of(host.player.m_150109_().m_8020_(0).m_41619_(), be.itemHandler.getStackInSlot(0).m_41613_()));
        // A shift right-click on machine slot 0 sends the 8 back, and they land in inventory slot
        // 9.
        s.m_6375_(s.f_97735_ + 13, s.f_97736_ - 8, 1);
        Screen.shiftDown = false;
        assertEquals(List.of(8, true), List.of(host.player.m_150109_().m_8020_(9).m_41613_(), be.itemHandler.getStackInSlot(0).m_41619_()));

        List<Recipe<?>> more = new ArrayList<>(host.clientLevel.m_7465_().m_44051_());
        for (int i = 0; i < 4; i++) more.add(new AmmoPressRecipe(new ResourceLocation("t", "r" + i), st("flint", 1), NonNullList.m_122779_()));
        // Four extra recipes lengthen the list, and after a resize and one scroll step the locked
        // row, still green, is at the top.
        host.clientLevel.m_7465_().replaceRecipes(more);
        s.m_6575_(Minecraft.m_91087_(), 427, 240);
        s.m_6050_(0, 0, -1);
        assertEquals("Spectral Arrow ff00", rows(s).get(0));
    }

    @Test
    void saveAndReloadKeepTheMachine() {
        AmmoPressMasterBE be = press(5000);
        drop("flint", "stick", "feather", "stick");
        host.tick(10);
        // The cooldown and lock are set directly, so the reload can show that both are saved.
        be.cooldown = 7;
        be.setLockedRecipe(SPECTRAL);
        AmmoPressMasterBE back = (AmmoPressMasterBE) host.reload(P);
        assertNotSame(be, back);
        // 10 ticks at 50 FE leave 4500 FE and progress 10. Both sticks are still in slot 1 at that
        // point, so materials have not yet been taken.
        assertEquals(List.of(10, 7, 4500, "2 minecraft:stick", SPECTRAL),
                List.of(back.progress, back.cooldown, back.energyStorage.getEnergyStored(), back.itemHandler.getStackInSlot(1).toString(), back.lockedRecipeId));
    }

    @Test
    void withFullInputsADropStaysBehindAndWhatIsPulledInIsSaved() {
        for (Item machine : List.of(ModBlocks.AMMO_PRESS_MASTER_ITEM.get(), ModBlocks.FOOD_PROCESSOR_MASTER_ITEM.get())) {
            place(machine, 0);
            // The save comes before the pull, so the flint seen after the reload must come from a
            // save made after the pull.
            host.save(P);
            drop("flint");
            host.tick(1);
            host.reload(P);
            IItemHandler h = host.level.m_7702_(TOP).getCapability(ForgeCapabilities.ITEM_HANDLER).orElseThrow();
            assertEquals("1 minecraft:flint", h.getStackInSlot(0).toString(), "saved after the pull");
            // Slots 1 to 8 get full stick stacks, and slot 0 already holds flint, so a feather has
            // no slot to go into.
            for (int i = 1; i < 9; i++) h.insertItem(i, st("stick", 64), false);
            drop("feather");
            host.tick(1);
            // The feather stays an entity at BEHIND's centre, z 4.5, and nothing is made.
            assertEquals(List.of(true, 4.5), List.of(h.getStackInSlot(9).m_41619_(), host.level.entities().get(0).m_20189_()));
        }
    }

    @Test
    void theProcessorListsFoodsWithoutPreservedAndLocksByItsOwnPacket() {
        FoodProcessorMasterBE be = place(ModBlocks.FOOD_PROCESSOR_MASTER_ITEM.get(), 0);
        host.use(P, ItemStack.f_41583_);
        AbstractContainerScreen<?> s = (AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_;
        // Row names drop the Preserved prefix and are cut to fit, as the shortened Fancy Lads name
        // shows.
        assertEquals(List.of("BlamCo Mac & Cheese ffffff", "Fancy Lads Snack Ca ffffff", "Dandy Boy Apples ffffff", "InstaMash ffffff"), rows(s));
        click(s, 2);
        lock(s);
        // After clicking row 2, the third food, the lock sets the processor's own recipe id.
        assertEquals(new ResourceLocation("nukaengineering", "preserved_dandy_boy_apples"), be.lockedRecipeId);
        host.breakBlock(TOP);
        assertEquals(List.of(true, "[1 nukaengineering:food_processor_master]"), List.of(host.level.blockEntities().isEmpty(), dropped().toString()));
    }
}
