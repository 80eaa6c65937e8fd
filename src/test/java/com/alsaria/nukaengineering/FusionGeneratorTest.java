/*
 * Tests the fusion behaviour added to the other mod's nuclear generator core through a mixin. The
 * placed core becomes a FusionGeneratorBE, which fills its support cells with generator block on
 * its first server tick. It gives a free fusion core only to generators not placed by a player,
 * and turns core durability into energy. Every test starts in a new world, and corePutIn places a
 * core at GEN and inserts a fusion core by hand. Worked figures use a core of 100 durability
 * points at 1,000,000 FE each, drawn at 200 FE per tick.
 */
package com.alsaria.nukaengineering;

import static com.nukateam.nukacraft.common.registry.blocks.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import com.alsaria.nukaengineering.blockentity.FusionGeneratorBE;
import com.alsaria.nukaengineering.registry.ModBlockEntities;
import com.nukateam.nukacraft.common.foundation.blocks.blocks.NuclearGeneratorBlock;

import host.Host;
import host.mixin.MixinAgent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FusionGeneratorTest {
    static final Host host = Host.start(true);
    // Placed facing north, the generator faces south: counter-clockwise is east.
    static final BlockPos GEN = new BlockPos(0, 0, 0), OUT = GEN.m_7918_(1, 2, 0);

    /**
     * Starting each test from an empty world keeps placed cores and drops from carrying over.
     */
    @BeforeEach void world() { host.newWorld(); }

    static BlockEntity placed(BlockPos pos) {
        host.place(new ItemStack(NUCLEAR_GENERATOR_CORE_ITEM.get()), pos, Direction.NORTH);
        return host.level.m_7702_(pos);
    }

    static ItemStack core(BlockPos pos) {
        return host.level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER).orElseThrow().getStackInSlot(0);
    }

    /**
     * Block entities are queried with a null side and item stacks through their own capability;
     * orElseThrow fails the test if either has no energy.
     */
    static IEnergyStorage energy(Object o) {
        return o instanceof BlockEntity be ? be.getCapability(ForgeCapabilities.ENERGY, null).orElseThrow()
                : ((ItemStack) o).getCapability(ForgeCapabilities.ENERGY).orElseThrow();
    }

    /**
     * Returns the stack the generator holds in slot 0, so draining it in a test drains the
     * generator's own core.
     */
    static ItemStack corePutIn() {
        ItemStack core = new ItemStack(FUSION_CORE.get());
        placed(GEN);
        host.use(GEN, core);
        return core(GEN);
    }

    @Test
    void theMixinIsAppliedToNukaCraftsGenerator() {
        assertEquals(List.of(), MixinAgent.FAILURES);
        List<String> names = Arrays.stream(NuclearGeneratorBlock.class.getDeclaredMethods()).map(m -> m.getName()).toList();
        // Handler names are matched by substring, so any prefix added to an injected method's name
        // still matches.
        assertTrue(names.stream().anyMatch(n -> n.contains("onSetPlacedBy")), names.toString());
        assertTrue(names.stream().anyMatch(n -> n.contains("onOnRemove")), names.toString());
    }

    @Test
    void thePlacedCoreIsAFusionGeneratorTickingOnTheServer() {
        BlockEntity be = assertInstanceOf(FusionGeneratorBE.class, placed(GEN));
        assertEquals(ModBlockEntities.FUSION_GENERATOR_BE.get(), be.m_58903_());
        // The support cell is not filled on placement; the first server tick fills it.
        assertTrue(host.level.m_8055_(GEN.m_7494_()).m_60795_());
        host.tick(1);
        assertEquals(NUCLEAR_GENERATOR_BLOCK.get(), host.level.m_8055_(GEN.m_7494_()).m_60734_());
    }

    @Test
    void onlyAGeneratorNotPlacedByAPlayerGetsAFreeCoreOnceAndSupportsFillAirAndPlants() {
        host.level.m_7731_(GEN.m_7494_(), Blocks.f_50034_.m_49966_(), 3);
        host.level.m_7731_(GEN.m_7918_(1, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        placed(GEN);
        // 51 cores are placed by the player and 1000 are set directly, which counts as not placed
        // by a player.
        for (int i = 1; i <= 50; i++) placed(new BlockPos(i * 3, 0, 0));
        for (int i = 0; i < 1000; i++) host.level.m_7731_(new BlockPos(i * 3, 0, 9), NUCLEAR_GENERATOR_CORE.get().m_49966_(), 3);
        host.tick(1);
        // The first and third of these cells end as generator block, while the block set beside
        // GEN is kept.
        assertEquals(List.of(NUCLEAR_GENERATOR_BLOCK.get(), Blocks.f_50069_, NUCLEAR_GENERATOR_BLOCK.get()),
                List.of(GEN.m_7494_(), GEN.m_7918_(1, 0, 0), GEN.m_7918_(1, 1, 0)).stream().map(p -> host.level.m_8055_(p).m_60734_()).toList());
        for (int i = 0; i <= 50; i++) assertTrue(core(new BlockPos(i * 3, 0, 0)).m_41619_());
        List<Integer> damage = java.util.stream.IntStream.range(0, 1000).mapToObj(i -> core(new BlockPos(i * 3, 0, 9)))
                .filter(s -> !s.m_41619_()).map(ItemStack::m_41773_).toList();
        // The free core is random, so the count only has to fall strictly between 130 and 270 of
        // 1000.
        assertTrue(damage.size() > 130 && damage.size() < 270, "cores: " + damage.size());
        // 10..70 damage given, then the tick's 200 FE drawn from the next point
        assertTrue(damage.stream().allMatch(d -> d >= 11 && d <= 71)
                && java.util.Collections.min(damage) <= 15 && java.util.Collections.max(damage) >= 67, damage.toString());
        host.tick(3);
        // Three more ticks leave the number of cores unchanged, so the gift happens only once.
        assertEquals(damage.size(), java.util.stream.IntStream.range(0, 1000).filter(i -> !core(new BlockPos(i * 3, 0, 9)).m_41619_()).count());
    }

    @Test
    void aCoreGoesInAndOutByHandAndDropsWhenBrokenButNothingElseGoesIn() {
        ItemStack stone = new ItemStack(Blocks.f_50069_);
        placed(GEN);
        // An item that is not a core is refused, and its stack keeps its count of 1.
        host.use(GEN, stone);
        assertTrue(core(GEN).m_41619_());
        assertEquals(1, stone.m_41613_());
        ItemStack held = new ItemStack(FUSION_CORE.get());
        host.use(GEN, held);
        assertEquals(FUSION_CORE.get(), core(GEN).m_41720_());
        assertTrue(held.m_41619_());
        // An empty hand takes the core back into inventory slot 0; using that stack again puts it
        // back, so breaking drops the core.
        host.use(GEN, ItemStack.f_41583_);
        assertTrue(core(GEN).m_41619_());
        assertEquals(FUSION_CORE.get(), host.player.m_150109_().m_8020_(0).m_41720_());
        host.use(GEN, host.player.m_150109_().m_8020_(0));
        host.breakBlock(GEN);
        assertEquals(List.of(FUSION_CORE.get()), host.level.entities().stream().map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList());
    }

    @Test
    void aFusionCoreHoldsAMillionFEPerDurabilityPoint() {
        ItemStack core = new ItemStack(FUSION_CORE.get());
        // 100 points × 1,000,000 FE = 100,000,000 FE.
        assertEquals(100_000_000, energy(core).getEnergyStored());
        assertEquals(200, energy(core).extractEnergy(200, false));
        // The first 200 FE start a point, so damage reads 1 and StoredMicroFE holds 999,800, what
        // remains of that point; 99 × 1,000,000 + 999,800 = 99,999,800.
        assertEquals(1, core.m_41773_());
        assertEquals(999_800, core.m_41783_().m_128454_("StoredMicroFE"));
        assertEquals(99_999_800, energy(core).getEnergyStored());
    }

    @Test
    void theGeneratorPowersAPurifierAtItsOutputFromItsCore() {
        ItemStack core = corePutIn();
        host.place(new ItemStack(com.alsaria.nukaengineering.registry.ModBlocks.WATER_PURIFIER_ITEM.get()), OUT, Direction.NORTH);
        // Worked: 5 ticks × 200 FE = 1000 FE, all passed straight to the purifier, leaving the
        // generator empty and the core one point down.
        host.tick(5);
        assertEquals(1000, energy(host.level.m_7702_(OUT)).getEnergyStored());
        assertEquals(0, energy(host.level.m_7702_(GEN)).getEnergyStored());
        assertEquals(99_999_000, energy(core).getEnergyStored());
        assertEquals(1, core.m_41773_());
    }

    @Test
    void energyStaysInTheGeneratorWhenTheBlockAtItsOutputDoesNotAnswerFromBelow() {
        host.place(new ItemStack(com.alsaria.nukaengineering.registry.ModBlocks.WATER_PURIFIER_ITEM.get()), OUT.m_7495_(), Direction.NORTH);
        corePutIn();
        host.tick(3);
        assertEquals(0, energy(host.level.m_7702_(OUT.m_7495_())).getEnergyStored());
        // Nothing takes the output, so 3 ticks × 200 FE pile up as 600 FE in the generator.
        assertEquals(600, energy(host.level.m_7702_(GEN)).getEnergyStored());
    }

    @Test
    void aCoreDrainsToItsLastFEAndThenGivesNothing() {
        ItemStack core = corePutIn();
        // Leaves 150 FE in the core; the first tick moves that partial amount, and later ticks add
        // nothing.
        energy(core).extractEnergy(99_999_850, false);
        host.tick(1);
        assertEquals(150, energy(host.level.m_7702_(GEN)).getEnergyStored());
        host.tick(3);
        assertEquals(150, energy(host.level.m_7702_(GEN)).getEnergyStored());
        assertEquals(0, energy(core).extractEnergy(200, false));
        // A damage of 100 marks a fully spent core.
        assertEquals(100, core.m_41773_());
    }

    @Test
    void aReloadKeepsTheCoreTheEnergyAndTheFlags() {
        corePutIn();
        host.tick(3);
        BlockEntity fresh = host.reload(GEN);
        assertEquals(1, core(GEN).m_41773_());
        assertEquals(600, energy(fresh).getEnergyStored());
        var tag = fresh.m_187480_();
        // Both flags come back true from the reloaded block entity's saved tag.
        assertTrue(tag.m_128471_("NE_PlayerPlaced") && tag.m_128471_("NE_Initialized"));
    }
}
