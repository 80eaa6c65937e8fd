// Stand-in for Mojang's RenderSystem: records the last shader, shader colour and shader textures set.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    /** The shader the last setShader supplied. */
    public static Object shader;
    /** The last shader colour, red, green, blue, alpha. */
    public static final float[] shaderColor = {1.0f, 1.0f, 1.0f, 1.0f};
    /** The texture bound to each shader texture unit. */
    public static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    private RenderSystem() {}

    public static void setShader(Supplier<?> supplier) {
        shader = supplier.get();
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }
}
