/*
 * Starts a host with false, which runs without thirst, and checks that drinking still hands back a
 * tin can while none of the thirst effects take place.
 */
package com.alsaria.nukaengineering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alsaria.nukaengineering.registry.ModItems;

import dev.ghen.thirst.content.thirst.PlayerThirst;
import dev.ghen.thirst.foundation.common.event.RegisterThirstValueEvent;
import host.Host;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

class PurifiedWaterWithoutThirstTest {
    @Test
    void withoutThirstDrinkingStillGivesACanAndNothingOfThirstRuns() {
        Host host = Host.start(false);
        // The registration event is posted by hand, and the DRINKS list stays empty, which shows
        // that the mod registers no drink values here.
        MinecraftForge.EVENT_BUS.post(new RegisterThirstValueEvent());
        assertTrue(RegisterThirstValueEvent.DRINKS.isEmpty());
        assertEquals(ModItems.TIN_CAN.get(), host.useItem(new ItemStack(ModItems.PURIFIED_WATER.get())).m_41720_());
        // Thirst stays at 10 after the drink, so no quenching happened.
        assertEquals(10, PlayerThirst.get(host.player).thirst);
    }
}
