// Stand-in for Minecraft's Items: air; the host registers the other vanilla items by id.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());

    private Items() {}
}
