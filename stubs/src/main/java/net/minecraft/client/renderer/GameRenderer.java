// Stand-in for Minecraft's GameRenderer: names the position-texture shader screens select.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {}

    /** getPositionTexShader: the shader, here just its name. */
    public static Object m_172817_() {
        return "position_tex";
    }
}
