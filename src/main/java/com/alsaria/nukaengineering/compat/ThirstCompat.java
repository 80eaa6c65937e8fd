/*
 * Connects to the Thirst mod: the event handler registers purified water as a drink, and drink
 * passes a finished drink on to Thirst's player logic.
 */
package com.alsaria.nukaengineering.compat;

import com.alsaria.nukaengineering.registry.ModItems;

import dev.ghen.thirst.content.thirst.PlayerThirst;
import dev.ghen.thirst.foundation.common.event.RegisterThirstValueEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ThirstCompat {

    @SubscribeEvent
    public void registerThirstValues(RegisterThirstValueEvent event) {
        event.addDrink(ModItems.PURIFIED_WATER.get(), 6, 2);
    }

    /**
     * Delegates directly; PurifiedWaterItem calls it only after ModList reports thirst as loaded.
     */
    public static void drink(final ItemStack stack, final Player player) {
        PlayerThirst.drink(stack, player);
    }
}
