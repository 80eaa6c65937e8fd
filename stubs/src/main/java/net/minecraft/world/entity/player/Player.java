// Stand-in for Minecraft's Player: an inventory, abilities, statistics and the menu it has open.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    @Nullable public AbstractContainerMenu f_36096_;
    /** The way the player looks, as the horizontal direction a placement reads. */
    public Direction facing = Direction.NORTH;

    protected Player(Level level) { super(level, 0.6f, 1.8f); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public Direction m_6350_() { return facing; }

    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override protected void setMainHandItem(ItemStack stack) { inventory.m_6836_(inventory.f_35977_, stack); }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** Throws a stack from the player's position. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // The boolean is ignored; Minecraft marks the player as thrower when it is true and also
        // sets a pickup delay.
        ItemEntity entity = new ItemEntity(level, m_20185_(), m_20186_() + 1.5, m_20189_(), stack);
        level.m_7967_(entity);
        return entity;
    }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
}
