// Stand-in for Minecraft's Fluids: empty and water.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

public final class Fluids {
    public static final Fluid f_76191_ = new Fluid(() -> Blocks.f_50016_, 0);
    public static final FlowingFluid f_76193_ = new FlowingFluid(() -> Blocks.f_49990_, 5);

    private Fluids() {}
}
