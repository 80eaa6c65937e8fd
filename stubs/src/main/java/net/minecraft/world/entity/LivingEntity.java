// Stand-in for Minecraft's LivingEntity: hands and using an item.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private ItemStack offhand = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }

    public abstract ItemStack m_21205_();

    protected abstract void setMainHandItem(ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : offhand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) setMainHandItem(stack); else offhand = stack;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && useItem.m_41619_()) {
            useItem = stack;
            usedHand = hand;
            useItemRemaining = stack.m_41720_().m_8105_(stack);
        }
    }

    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public boolean m_6117_() { return !useItem.m_41619_(); }

    /** One tick of using an item; when the time is up the item finishes and a new stack it returns goes to the hand. */
    public void updateUsingItem() {
        if (useItem.m_41619_()) return;
        // Minecraft also stops if the hand no longer holds the item, finishes only on the server,
        // and runs a per-tick use hook; none of that happens here.
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem, result = used.m_41720_().m_5922_(used, level, this);
            useItem = ItemStack.f_41583_;
            if (result != used) m_21008_(usedHand, result);
        }
    }
}
