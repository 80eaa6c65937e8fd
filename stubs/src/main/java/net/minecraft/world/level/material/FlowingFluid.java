// Stand-in for Minecraft's FlowingFluid: a fluid with a source form.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

public class FlowingFluid extends Fluid {
    public FlowingFluid(Supplier<Block> block, int tickDelay) { super(block, tickDelay); }

    public FluidState m_76068_(boolean falling) { return m_76145_(); }
}
