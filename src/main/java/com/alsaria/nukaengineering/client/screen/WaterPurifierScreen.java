/*
 * Draws the water purifier's container screen. Each frame m_7286_ draws the texture, an energy bar
 * filled from the bottom and a progress arrow filled left to right, all from values the menu
 * reports. m_88315_ then adds an energy tooltip when the cursor is over the bar. The screen keeps
 * no state of its own beyond the layout constants.
 */
package com.alsaria.nukaengineering.client.screen;

import com.alsaria.nukaengineering.blockentity.WaterPurifierBE;
import com.alsaria.nukaengineering.menu.WaterPurifierMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class WaterPurifierScreen extends AbstractContainerScreen<WaterPurifierMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("nukaengineering", "textures/gui/water_purifier_gui.png");

    private static final int ENERGY_BAR_X = 8;
    private static final int ENERGY_BAR_Y = 17;
    private static final int ENERGY_BAR_W = 9;
    private static final int ENERGY_BAR_H = 46;

    private static final int PROGRESS_X = 88;
    private static final int PROGRESS_Y = 35;
    private static final int PROGRESS_W = 22;
    private static final int PROGRESS_H = 16;

    /**
     * The filled bar and arrow images sit to the right of the 176-pixel-wide main area of the
     * texture, at u 176.
     */
    private static final int ENERGY_U = 176;
    private static final int ENERGY_V = 0;
    private static final int PROGRESS_U = 176;
    private static final int PROGRESS_V = 46;

    public WaterPurifierScreen(WaterPurifierMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        // Puts the second label at 166 - 94 = 72 pixels from the top.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = this.f_97735_;
        int y = this.f_97736_;

        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // A capacity of zero gives no fill, which avoids a division by zero.
        int energyFill = this.f_97732_.getMaxEnergy() > 0
                ? (int)((float)this.f_97732_.getEnergy() / this.f_97732_.getMaxEnergy() * ENERGY_BAR_H)
                : 0;
        if (energyFill > 0) {
            // The fill grows upward: both the screen y and the texture v move down by the empty
            // height. For example, 75% energy gives (int)(0.75 × 46) = 34 pixels, starting 12
            // pixels below the bar top.
            guiGraphics.m_280218_(TEXTURE,
                    x + ENERGY_BAR_X, y + ENERGY_BAR_Y + (ENERGY_BAR_H - energyFill),
                    ENERGY_U, ENERGY_V + (ENERGY_BAR_H - energyFill),
                    ENERGY_BAR_W, energyFill);
        }

        int maxProgress = WaterPurifierBE.CRAFT_TIME;
        // The progress reported by the menu is scaled against WaterPurifierBE.CRAFT_TIME to at
        // most the 22-pixel arrow width, drawn from the left.
        int progressFill = (int)(this.f_97732_.getProgress() / (float) maxProgress * PROGRESS_W);
        if (progressFill > 0) {
            guiGraphics.m_280218_(TEXTURE,
                    x + PROGRESS_X, y + PROGRESS_Y,
                    PROGRESS_U, PROGRESS_V,
                    progressFill, PROGRESS_H);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        int x = this.f_97735_ + ENERGY_BAR_X;
        int y = this.f_97736_ + ENERGY_BAR_Y;
        // Both edges are inclusive here, so the hover area is one pixel wider and taller than the
        // 9 × 46 bar.
        if (mouseX >= x && mouseX <= x + ENERGY_BAR_W && mouseY >= y && mouseY <= y + ENERGY_BAR_H) {
            guiGraphics.m_280557_(this.f_96547_,
                    Component.m_237113_(this.f_97732_.getEnergy() + " / " + this.f_97732_.getMaxEnergy() + " FE"),
                    mouseX, mouseY);
        }
    }
}
