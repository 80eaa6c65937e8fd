// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only the fluid, unlike Minecraft's FluidState, which also carries level properties.
 */
public record FluidState(Fluid fluid) {
    public Fluid m_76152_() { return fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public BlockState m_76188_() { return fluid.createLegacyBlock(); }
}
