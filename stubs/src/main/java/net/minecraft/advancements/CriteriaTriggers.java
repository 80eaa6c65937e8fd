// Stand-in for Minecraft's CriteriaTriggers: the consume-item trigger records who consumed what.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CriteriaTriggers {
    public static final ConsumeItemTrigger f_10592_ = new ConsumeItemTrigger();

    private CriteriaTriggers() {}

    public static class ConsumeItemTrigger {
        public record Fired(ServerPlayer player, ItemStack stack) {}

        public final List<Fired> fired = new ArrayList<>();

        /**
         * Only records a copy of the stack; the game's trigger instead checks players' advancement
         * criteria.
         */
        public void m_23682_(ServerPlayer player, ItemStack stack) { fired.add(new Fired(player, stack.m_41777_())); }
    }
}
