// Stand-in for Minecraft's Screen: title, font, size and buttons, with init, render and mouse input as the mod's screens use them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Colour of the darkening fill that renderBackground draws over the whole screen. */
    public static final int BACKGROUND_COLOR = 0xC0101010;

    /** Whether a shift key is held; the host or a test sets it. */
    public static boolean shiftDown;

    /** title */
    public final Component f_96539_;
    /** minecraft, set by init */
    public Minecraft f_96541_;
    /** font, set by init */
    public Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(Minecraft, width, height): takes the game and the screen size, drops old buttons and runs init(). */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = new Font();
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.widgets.clear();
        this.m_7856_();
    }

    /** init(): where a screen adds its buttons. */
    protected void m_7856_() {
    }

    /** render: draws the buttons. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, BACKGROUND_COLOR);
    }

    /** mouseClicked: the first button whose box holds the point takes the click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled: nothing on a plain screen takes the scroll. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** The buttons added since the last init. */
    public List<Button> getWidgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** hasShiftDown */
    public static boolean m_96638_() {
        return shiftDown;
    }
}
