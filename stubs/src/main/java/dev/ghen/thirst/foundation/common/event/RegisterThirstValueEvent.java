// Stand-in for Thirst's RegisterThirstValueEvent: mods name the drinks and what each restores.
package dev.ghen.thirst.foundation.common.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

public class RegisterThirstValueEvent extends Event {
    /** Thirst and quench restored by each drink. */
    public static final Map<Item, int[]> DRINKS = new HashMap<>();

    public void addDrink(Item item, int thirst, int quenched) { DRINKS.put(item, new int[]{thirst, quenched}); }
}
