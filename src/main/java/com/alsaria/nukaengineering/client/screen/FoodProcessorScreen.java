/*
 * Draws the food processor's container screen: a scrollable list of the recipes of the mod's food
 * processor type, a detail panel for the row the player picked, and an energy bar read from the
 * menu. A left click on a row sets selectedIndex, and the mouse wheel moves scrollOffset.
 * renderRecipeList and renderRecipeDetail read both values on every frame. The Lock button sends
 * the selected recipe's id and the block entity's position to the server through PacketHandler.
 * The green row highlight follows the lockedRecipeId held by the menu's block entity.
 * availableRecipes is filled in m_7856_, and every index this screen keeps points into that list.
 */
package com.alsaria.nukaengineering.client.screen;

import com.alsaria.nukaengineering.menu.FoodProcessorMenu;
import com.alsaria.nukaengineering.network.LockFoodProcessorRecipePacket;
import com.alsaria.nukaengineering.network.PacketHandler;
import com.alsaria.nukaengineering.recipe.FoodProcessorRecipe;
import com.alsaria.nukaengineering.recipe.SizedIngredient;
import com.alsaria.nukaengineering.registry.ModRecipes;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class FoodProcessorScreen extends AbstractContainerScreen<FoodProcessorMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("nukaengineering", "textures/gui/food_processor_gui.png");

    /**
     * Starts empty and is replaced in m_7856_ only when both f_96541_ and its f_91073_ are
     * non-null, so every list, scroll and click path must cope with zero recipes.
     */
    private List<FoodProcessorRecipe> availableRecipes = new ArrayList<>();
    /**
     * Index of the recipe shown in the top visible row; m_6050_ keeps it between 0 and size minus
     * maxVisibleRows.
     */
    private int scrollOffset = 0;
    /**
     * A value of -1 means no row is selected, and renderRecipeDetail then draws nothing.
     */
    private int selectedIndex = -1;

    /**
     * List offsets are relative to f_97735_ and f_97736_; the negative listY places the list above
     * that origin. The five 16-pixel rows exactly fill the 80-pixel listHeight.
     */
    private final int listX = 72;
    private final int listY = -28;
    private final int listWidth = 120;
    private final int listHeight = 80;
    private final int rowHeight = 16;
    private final int maxVisibleRows = 5;

    /**
     * The detail panel sits 210 pixels right of f_97735_, to the side of the main texture.
     */
    private final int DETAIL_X = 210;
    private final int DETAIL_Y = -35;
    private final int DETAIL_WIDTH = 210;
    private final int DETAIL_PADDING = 5;
    private final int DETAIL_ROW_H = 20;
    private final int DETAIL_SECTION_GAP = 8;

    /**
     * Colors are ARGB, so the top byte 0xCC makes the panel background partly transparent.
     */
    private final int DETAIL_BG_COLOR = 0xCC1A1A1A;
    private final int DETAIL_BORDER_COLOR = 0xFF555555;
    private final int DETAIL_HEADER_COLOR = 0xFFAAAAAA;
    private final int DETAIL_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Pixel rectangle of the energy bar. renderPowerBar and the hover tooltip in m_88315_ both use
     * it, and so does the texture region starting at BAR_TEX_U and BAR_TEX_V.
     */
    private static final int BAR_X     = 15;
    private static final int BAR_Y     = 49;
    private static final int BAR_W     = 46;
    private static final int BAR_H     = 9;
    private static final int BAR_TEX_U = 200;
    private static final int BAR_TEX_V = 0;

    public FoodProcessorScreen(FoodProcessorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 200;
        this.f_97727_ = 200;
        this.f_97728_ = 8;
        this.f_97729_ = -29;
        this.f_97730_ = 8;
        // 200 - 94 - 36 gives 70, the y of the second label. The extra 36 matches the 36-pixel
        // upward shift of the background in m_7286_.
        this.f_97731_ = this.f_97727_ - 94 - 36;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Loads every recipe of FOOD_PROCESSOR_TYPE from the recipe source reached through
        // f_96541_. The list's order is the order that source returns, and the row and selection
        // indexes depend on it.
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            this.availableRecipes = this.f_96541_.f_91073_.m_7465_().m_44013_(ModRecipes.FOOD_PROCESSOR_TYPE.get());
        }

        int buttonX = this.f_97735_ + listX;
        // Places the button 3 pixels below the list: -28 + 80 + 3 = 55 below f_97736_, as wide as
        // the list.
        int buttonY = this.f_97736_ + listY + listHeight + 3;
        int buttonWidth = listWidth;
        int buttonHeight = 20;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Lock"), (button) -> {
            // Bounds check so that a press with nothing selected, or a stale index after the list
            // changed, sends no packet.
            if (selectedIndex >= 0 && selectedIndex < availableRecipes.size()) {
                FoodProcessorRecipe selected = availableRecipes.get(selectedIndex);
                ResourceLocation recipeId = selected.m_6423_();
                // Only the recipe id and block position travel to the server. The locked state is
                // shown once lockedRecipeId on the block entity changes.
                PacketHandler.INSTANCE.sendToServer(new LockFoodProcessorRecipePacket(this.f_97732_.blockEntity.m_58899_(), recipeId));
            }
        }).m_252987_(buttonX, buttonY, buttonWidth, buttonHeight).m_253136_());
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        // 4210752 is the same colour as 0x404040, so both labels share one dark grey.
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = this.f_97735_;
        // The texture is drawn 36 pixels above f_97736_, so its top strip holds the list area that
        // sits at negative listY.
        int y = this.f_97736_ - 36;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Solid dark grey backdrop behind the recipe rows, drawn over the texture in the list
        // rectangle.
        guiGraphics.m_280509_(x + listX, this.f_97736_ + listY, x + listX + listWidth, this.f_97736_ + listY + listHeight, 0xFF444444);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);

        // The list, bar and detail panel are drawn after the super call. They are not part of
        // m_7286_, which has no recipe state.
        this.renderRecipeList(guiGraphics);
        this.renderPowerBar(guiGraphics);
        this.renderRecipeDetail(guiGraphics);

        this.m_280072_(guiGraphics, mouseX, mouseY);
        int bx = this.f_97735_ + BAR_X;
        int by = this.f_97736_ + BAR_Y;
        // Half-open bounds match the drawn bar: x from bx to bx + 45 and y from by to by + 8 show
        // the tooltip.
        if (mouseX >= bx && mouseX < bx + BAR_W && mouseY >= by && mouseY < by + BAR_H) {
            guiGraphics.m_280557_(this.f_96547_,
                    Component.m_237113_(this.f_97732_.getEnergy() + " / " + this.f_97732_.getMaxEnergy() + " FE"),
                    mouseX, mouseY);
        }
    }

    private void renderPowerBar(GuiGraphics guiGraphics) {
        int energy = this.f_97732_.getEnergy();
        int maxEnergy = this.f_97732_.getMaxEnergy();
        // Returns early when there is no capacity or no energy. This avoids dividing by zero and
        // drawing a zero-width region.
        if (maxEnergy <= 0 || energy <= 0) return;

        // The fill width is proportional: for example, 5000 of 10000 FE gives 0.5 × 46 = 23
        // pixels, drawn from the left edge.
        int filledW = (int)((float) energy / maxEnergy * BAR_W);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.m_280218_(TEXTURE,
                this.f_97735_ + BAR_X, this.f_97736_ + BAR_Y,
                BAR_TEX_U, BAR_TEX_V,
                filledW, BAR_H);
    }

    private void renderRecipeList(GuiGraphics guiGraphics) {

        int startX = this.f_97735_ + listX;
        int startY = this.f_97736_ + listY;

        for (int i = 0; i < maxVisibleRows; i++) {
            int index = i + scrollOffset;
            // Stops early when fewer than five recipes remain after scrollOffset, leaving the
            // lower rows empty.
            if (index >= availableRecipes.size()) break;

            FoodProcessorRecipe recipe = availableRecipes.get(index);
            int rowY = startY + i * rowHeight;

            // The locked recipe is checked first, so a row that is both locked and selected shows
            // green rather than yellow.
            int color = 0xFFFFFF;
            if (this.f_97732_.blockEntity.lockedRecipeId != null && this.f_97732_.blockEntity.lockedRecipeId.equals(recipe.m_6423_())) {
                color = 0x00FF00;
            } else if (index == selectedIndex) {
                color = 0xFFFF00;
            }

            String name = recipe.m_8043_(this.f_96541_.f_91073_.m_9598_()).m_41786_().getString();
            // Removes a leading "Preserved " in any letter case, for display only; the recipe
            // itself is unchanged.
            name = name.replaceFirst("(?i)^Preserved ", "");

            // Truncates the name to the list width minus the 2-pixel left margin on each side, 116
            // pixels.
            String truncatedName = this.f_96547_.m_92834_(name, listWidth - 4);
            guiGraphics.m_280056_(this.f_96547_, truncatedName, startX + 2, rowY + 2, color, false);
        }
    }

    private void renderRecipeDetail(GuiGraphics guiGraphics) {
        if (selectedIndex < 0 || selectedIndex >= availableRecipes.size()) return;

        FoodProcessorRecipe recipe = availableRecipes.get(selectedIndex);
        List<SizedIngredient> materials = recipe.getMaterials();
        ItemStack output = recipe.m_8043_(this.f_96541_.f_91073_.m_9598_());

        int panelX = this.f_97735_ + DETAIL_X;
        int panelY = this.f_97736_ + DETAIL_Y;
        int p = DETAIL_PADDING;
        int fontH = this.f_96547_.f_92710_;

        // Sums the padding, the output header and its row, the section gap, the ingredient header
        // and one row per material. With a 9-pixel font and 3 materials: 5 + 11 + 20 + 8 + 11 + 60
        // + 5 = 120. The height counts every material, including ones skipped below for having no
        // stacks.
        int panelH = p
                + fontH + 2 + DETAIL_ROW_H
                + DETAIL_SECTION_GAP
                + fontH + 2 + materials.size() * DETAIL_ROW_H
                + p;

        // Draws a rectangle 1 pixel larger first, then the background over it, leaving a 1-pixel
        // border.
        guiGraphics.m_280509_(panelX - 1, panelY - 1, panelX + DETAIL_WIDTH + 1, panelY + panelH + 1, DETAIL_BORDER_COLOR);
        guiGraphics.m_280509_(panelX, panelY, panelX + DETAIL_WIDTH, panelY + panelH, DETAIL_BG_COLOR);

        int cx = panelX + p;
        int cy = panelY + p;

        guiGraphics.m_280056_(this.f_96547_, "Output:", cx, cy, DETAIL_HEADER_COLOR, false);
        cy += fontH + 2;

        guiGraphics.m_280480_(output, cx, cy);
        guiGraphics.m_280370_(this.f_96547_, output, cx, cy);

        String outName = this.f_96547_.m_92834_(output.m_41786_().getString(), DETAIL_WIDTH - p - 18);
        // The text starts 21 pixels right, past the 16-pixel icon. It is centred against the icon
        // height: with a 9-pixel font, (16 - 9) / 2 + 2 = 5 pixels down.
        guiGraphics.m_280056_(this.f_96547_, outName, cx + 21, cy + (16 - fontH) / 2 + 2, DETAIL_TEXT_COLOR, false);
        cy += DETAIL_ROW_H + DETAIL_SECTION_GAP;

        guiGraphics.m_280056_(this.f_96547_, "Ingredients:", cx, cy, DETAIL_HEADER_COLOR, false);
        cy += fontH + 2;

        for (SizedIngredient mat : materials) {
            ItemStack[] items = mat.getIngredient().m_43908_();
            // Materials with no matching stacks get no row, and cy does not advance for them.
            if (items.length == 0) continue;

            // The first of the ingredient's stacks stands for it, with its count set to the
            // required amount so the icon shows that number.
            ItemStack display = items[0].m_41777_();
            display.m_41764_(mat.getCount());

            guiGraphics.m_280480_(display, cx, cy);
            guiGraphics.m_280370_(this.f_96547_, display, cx, cy);

            String ingName = this.f_96547_.m_92834_(display.m_41786_().getString(), DETAIL_WIDTH - p - 18);
            guiGraphics.m_280056_(this.f_96547_, ingName, cx + 21, cy + (16 - fontH) / 2 + 2, DETAIL_TEXT_COLOR, false);
            cy += DETAIL_ROW_H;
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta scrolls up one row and a negative delta scrolls down one row. With 8
        // recipes the offset stops at 8 - 5 = 3.
        if (delta > 0 && scrollOffset > 0) {
            scrollOffset--;
            return true;
        }
        // With five or fewer recipes the limit is zero or negative, so the list never scrolls and
        // the event passes to the super method.
        if (delta < 0 && scrollOffset < availableRecipes.size() - maxVisibleRows) {
            scrollOffset++;
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // For button 1 with m_96638_(), this scans the nine slots at indices 36 to 44. It
        // quick-moves the first one under the cursor for which m_6657_ is true.
        if (button == 1 && m_96638_()) {
            for (int i = 36; i <= 44; i++) {
                Slot slot = this.f_97732_.f_38839_.get(i);
                if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY) && slot.m_6657_()) {
                    this.m_6597_(slot, slot.f_40219_, 0, ClickType.QUICK_MOVE);
                    return true;
                }
            }
        }

        if (button == 0) {
            int startX = this.f_97735_ + listX;
            int startY = this.f_97736_ + listY;
            // The right edge is inclusive and the bottom edge exclusive, so clickedRow never
            // exceeds 4.
            if (mouseX >= startX && mouseX <= startX + listWidth && mouseY >= startY && mouseY < startY + listHeight) {
                // For example, a click 37 pixels below the list top gives row 37 / 16 = 2, then
                // index 2 + scrollOffset.
                int clickedRow = (int)((mouseY - startY) / rowHeight);
                int clickedIndex = clickedRow + scrollOffset;
                // Clicks on empty rows past the end of the list change nothing and fall through to
                // the super method.
                if (clickedIndex < availableRecipes.size()) {
                    selectedIndex = clickedIndex;
                    this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12490_.get(), 0.5f, 1.0f);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
