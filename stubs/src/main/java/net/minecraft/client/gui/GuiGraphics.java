// Stand-in for Minecraft's GuiGraphics: records what a screen draws (text, fills, blits, items, tooltips) in public lists.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A string drawn at (x, y), in screen coordinates. */
    public record Text(String text, int x, int y, int color, boolean shadow) {}

    /** A rectangle filled from (x1, y1) to (x2, y2). */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    /** A w x h part of a texture, taken at (u, v), drawn at (x, y). */
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    /** An item icon drawn at (x, y); the stack is a copy taken when drawn. */
    public record Item(ItemStack stack, int x, int y) {}

    /** An item's decorations at (x, y); countText is the count drawn, or null when the count is 1. */
    public record Decoration(ItemStack stack, int x, int y, String countText) {}

    /** A tooltip at the mouse (x, y). */
    public record Tooltip(String text, int x, int y) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Decoration> decorations = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    // Offset added to every position, as the game's pose translation does for a container's labels.
    private int originX;
    private int originY;

    /** Moves the drawing origin by (dx, dy); later positions are recorded in screen coordinates. */
    public void translate(int dx, int dy) {
        originX += dx;
        originY += dy;
    }

    /** drawString(Font, Component, x, y, colour, shadow); answers the x where the text ends. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString(Font, String, x, y, colour, shadow); answers the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return x;
        }
        texts.add(new Text(text, originX + x, originY + y, color, shadow));
        return x + font.m_92895_(text);
    }

    /** fill(x1, y1, x2, y2, colour) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(originX + x1, originY + y1, originX + x2, originY + y2, color));
    }

    /** blit(texture, x, y, u, v, w, h); a texture missing from assets/<ns>/<path> fails. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        if (!resourceExists(path)) {
            throw new IllegalStateException("Missing texture " + texture + " (no " + path + " on the class path)");
        }
        blits.add(new Blit(texture, originX + x, originY + y, u, v, width, height));
    }

    /** renderItem(ItemStack, x, y); an empty stack draws nothing. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        items.add(new Item(stack.m_41777_(), originX + x, originY + y));
    }

    /** renderItemDecorations(Font, ItemStack, x, y): the count, when it is not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        int count = stack.m_41613_();
        String countText = count == 1 ? null : String.valueOf(count);
        decorations.add(new Decoration(stack.m_41777_(), originX + x, originY + y, countText));
    }

    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) {
        tooltips.add(new Tooltip(text.getString(), originX + x, originY + y));
    }

    private static boolean resourceExists(String path) {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null && context.getResource(path) != null) {
            return true;
        }
        return GuiGraphics.class.getClassLoader().getResource(path) != null;
    }
}
