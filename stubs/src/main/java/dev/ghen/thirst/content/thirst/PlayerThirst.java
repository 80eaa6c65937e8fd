// Stand-in for Thirst's PlayerThirst: each player's thirst and quench, raised by the values registered for a drink.
package dev.ghen.thirst.content.thirst;

import java.util.Map;
import java.util.WeakHashMap;

import dev.ghen.thirst.foundation.common.event.RegisterThirstValueEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerThirst {
    private static final Map<Player, PlayerThirst> PLAYERS = new WeakHashMap<>();

    public int thirst = 10;
    public int quenched;

    public static PlayerThirst get(Player player) { return PLAYERS.computeIfAbsent(player, p -> new PlayerThirst()); }

    public static void drink(ItemStack stack, Player player) {
        int[] values = RegisterThirstValueEvent.DRINKS.get(stack.m_41720_());
        if (values == null) return;
        PlayerThirst t = get(player);
        t.thirst = Math.min(20, t.thirst + values[0]);
        t.quenched = Math.min(t.thirst, t.quenched + values[1]);
    }
}
