/*
 * Screen for the extractor menu on a 176 × 166 layout: it draws the background texture, then a
 * vertical energy bar whose green fill rises with the menu's stored energy. The render pass adds a
 * tooltip with the exact FE values when the cursor is over the bar.
 */
package com.alsaria.nukaengineering.client.screen;

import com.alsaria.nukaengineering.menu.ExtractorMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ExtractorScreen extends AbstractContainerScreen<ExtractorMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("nukaengineering", "textures/gui/acid_extractor_gui.png");

    // Energy bar: tall bar on the left side of the GUI
    private static final int ENERGY_X = 8;
    private static final int ENERGY_Y = 17;
    private static final int ENERGY_W = 9;
    /**
     * The bar starts 8 px right of and 17 px below the origin, and is 9 px wide and 46 px tall.
     */
    private static final int ENERGY_H = 46;

    public ExtractorScreen(ExtractorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        // The inventory label lands at 166 − 94 = 72.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = this.f_97735_;
        int y = this.f_97736_;

        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Energy bar background (dark)
        guiGraphics.m_280509_(x + ENERGY_X, y + ENERGY_Y,
                x + ENERGY_X + ENERGY_W, y + ENERGY_Y + ENERGY_H, 0xFF202020);

        // Energy bar fill (green), growing upwards
        int fill = this.f_97732_.getMaxEnergy() > 0
                ? (int)((float) this.f_97732_.getEnergy()
                / this.f_97732_.getMaxEnergy() * ENERGY_H)
                : 0;
        // Fill height is energy / max × 46, truncated, so 750 of 1000 FE gives 34 px; a maximum of
        // 0 gives 0 and avoids a division by zero.
        if (fill > 0) {
            // The fill's top moves down by the empty part, 46 − fill, so the bar grows up from its
            // bottom edge.
            guiGraphics.m_280509_(x + ENERGY_X, y + ENERGY_Y + (ENERGY_H - fill),
                    x + ENERGY_X + ENERGY_W, y + ENERGY_Y + ENERGY_H, 0xFF55FF55);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        // The energy tooltip comes after the item tooltips, so it draws on top.
        this.m_280072_(guiGraphics, mouseX, mouseY);

        int ex = this.f_97735_ + ENERGY_X;
        int ey = this.f_97736_ + ENERGY_Y;
        // Both edges are inclusive, so the hover box is one pixel wider and taller than the drawn
        // bar.
        if (mouseX >= ex && mouseX <= ex + ENERGY_W && mouseY >= ey && mouseY <= ey + ENERGY_H) {
            guiGraphics.m_280557_(this.f_96547_,
                    Component.m_237113_(this.f_97732_.getEnergy() + " / "
                            + this.f_97732_.getMaxEnergy() + " FE"),
                    mouseX, mouseY);
        }
    }
}
