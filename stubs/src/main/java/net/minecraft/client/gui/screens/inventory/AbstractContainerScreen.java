// Stand-in for Minecraft's AbstractContainerScreen: places a menu's slots around leftPos/topPos, draws them, and sends slot clicks to the server menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** Size of a slot's item, in pixels. */
    public static final int SLOT_SIZE = 16;
    /** Colour of the labels renderLabels draws. */
    public static final int LABEL_COLOR = 0x404040;
    /** Colour of the highlight over the slot under the mouse. */
    public static final int SLOT_HIGHLIGHT_COLOR = 0x80FFFFFF;

    /** imageWidth */
    public int f_97726_ = 176;
    /** imageHeight */
    public int f_97727_ = 166;
    /** titleLabelX, titleLabelY */
    public int f_97728_;
    public int f_97729_;
    /** inventoryLabelX, inventoryLabelY */
    public int f_97730_;
    public int f_97731_;
    /** leftPos, topPos: the corner of the image, set by init */
    public int f_97735_;
    public int f_97736_;
    /** menu */
    public final T f_97732_;
    /** playerInventoryTitle */
    public final Component f_169604_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** init: centres the image on the screen. */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: title and inventory title, at positions relative to the image. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, LABEL_COLOR, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, LABEL_COLOR, false);
    }

    /** render: background, buttons, each slot's item, the hovered slot's highlight, then the labels. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                int x = this.f_97735_ + slot.f_40220_;
                int y = this.f_97736_ + slot.f_40221_;
                graphics.m_280480_(stack, x, y);
                graphics.m_280370_(this.f_96547_, stack, x, y);
            }
        }
        Slot hovered = this.slotAt(mouseX, mouseY);
        if (hovered != null) {
            int x = this.f_97735_ + hovered.f_40220_;
            int y = this.f_97736_ + hovered.f_40221_;
            graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_HIGHLIGHT_COLOR);
        }

        graphics.translate(this.f_97735_, this.f_97736_);
        try {
            this.m_280003_(graphics, mouseX, mouseY);
        } finally {
            graphics.translate(-this.f_97735_, -this.f_97736_);
        }
    }

    /** renderTooltip: the name of the item in the slot under the mouse, if any. */
    public void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot hovered = this.slotAt(mouseX, mouseY);
        if (hovered != null && hovered.m_6657_()) {
            graphics.m_280557_(this.f_96547_, hovered.m_7993_().m_41786_(), mouseX, mouseY);
        }
    }

    /** isHovering(x, y, w, h, mouseX, mouseY): whether the mouse is in the box, placed relative to the image. */
    public boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double relX = mouseX - this.f_97735_;
        double relY = mouseY - this.f_97736_;
        return relX >= x && relX < x + width && relY >= y && relY < y + height;
    }

    /** slotClicked: sends the click to the server menu through the game mode. */
    public void m_6597_(Slot slot, int slotId, int button, ClickType clickType) {
        this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, clickType, this.f_96541_.f_91074_);
    }

    /** mouseClicked: a left or right click on a slot picks up (or, with shift, quick-moves); else the buttons. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 || button == 1) {
            Slot slot = this.slotAt(mouseX, mouseY);
            if (slot != null) {
                this.m_6597_(slot, slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** The slot whose item box holds the point, or null. */
    public Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) {
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, SLOT_SIZE, SLOT_SIZE, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }
}
