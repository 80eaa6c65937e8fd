// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25f, 0.25f);
        // Unlike Minecraft, no random starting velocity is given.
        m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack item) { this.item = item; }

    @Override
    public void tick() {
        if (item.m_41619_()) m_146870_();
        else super.tick();
    }

    @Override public String toString() { return "ItemEntity{" + item + " at " + m_20182_() + "}"; }
}
