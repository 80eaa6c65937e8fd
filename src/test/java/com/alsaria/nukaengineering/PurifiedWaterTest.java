/*
 * Drives the purified water item through one shared host, and each test calls newWorld first so
 * that nothing carries over from the other test. The first test starts the item's use directly and
 * then steps the player by hand, so it can count the ticks. It then checks the stack, the can, the
 * stats, the trigger, the game event and the thirst values. The second test goes through
 * host.useItem to cover a full inventory and a creative player.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alsaria.nukaengineering.registry.ModItems;

import dev.ghen.thirst.content.thirst.PlayerThirst;
import host.Host;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

class PurifiedWaterTest {
    static final Host host = Host.start(true);

    /**
     * Two items are given, so that one drink leaves a count of 1 behind instead of an empty stack.
     */
    static ItemStack water() { return new ItemStack(ModItems.PURIFIED_WATER.get(), 2); }

    /**
     * Count and item are joined into one string, so a failure shows both of them; the expected
     * value is one tin can.
     */
    static void assertCan(ItemStack stack) { assertEquals("1 nukaengineering:tin_can", stack.m_41613_() + " " + stack.m_41720_()); }

    @Test
    void drinkingTakes32TicksShrinksTheStackGivesACanAndQuenchesThroughThirst() {
        host.newWorld();
        ItemStack water = water();
        host.player.m_21008_(InteractionHand.MAIN_HAND, water);
        // The use is started through the item rather than the host helper, so the loop below has
        // to finish the drink.
        water.m_41720_().m_7203_(host.level, host.player, InteractionHand.MAIN_HAND);
        assertEquals(UseAnim.DRINK, host.player.m_21211_().m_41720_().m_6164_(water));
        int ticks = 0;
        // The loop steps until m_6117_ is false, so the counter ends up equal to the use duration.
        while (host.player.m_6117_()) { host.player.updateUsingItem(); ticks++; }
        assertEquals(32, ticks);
        assertEquals(1, host.player.m_21205_().m_41613_());
        assertCan(host.player.m_150109_().m_8020_(1));
        assertEquals(1, host.player.stats.get(Stats.f_12982_.m_12902_(ModItems.PURIFIED_WATER.get())));
        // Only the newest fired entry is compared, so entries fired earlier do not matter.
        assertEquals(host.player, CriteriaTriggers.f_10592_.fired.get(CriteriaTriggers.f_10592_.fired.size() - 1).player());
        assertEquals(GameEvent.f_223697_, host.level.notices.get(0).subject());
        PlayerThirst thirst = PlayerThirst.get(host.player);
        // After one drink, thirst and quenched are expected to read 16 and 2.
        assertEquals("16 2", thirst.thirst + " " + thirst.quenched);
    }

    @Test
    void aFullInventoryDropsTheCanAndACreativePlayerKeepsTheWater() {
        host.newWorld();
        // Indices 1 to 35 are filled with full stacks while index 0 stays empty, so the can has no
        // room and must come back as the first entity in the level.
        for (int i = 1; i < 36; i++) host.player.m_150109_().m_6836_(i, new ItemStack(ModItems.RUSTY_TIN_CAN.get(), 64));
        host.useItem(water());
        assertCan(((ItemEntity) host.level.entities().get(0)).m_32055_());

        host.newWorld();
        host.player.m_150110_().f_35937_ = true;
        assertEquals(2, host.useItem(water()).m_41613_());
        // One non-empty entry and no entities means that no can was handed out at all.
        assertEquals(1, host.player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count());
        assertEquals(0, host.level.entities().size());
    }
}
