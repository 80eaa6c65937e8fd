// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final Supplier<Block> block;
    private final int tickDelay;

    public Fluid(Supplier<Block> block, int tickDelay) {
        this.block = block;
        this.tickDelay = tickDelay;
    }

    public FluidState m_76145_() { return new FluidState(this); }

    public int m_6718_(LevelReader level) { return tickDelay; }

    /** The block that stands for this fluid in a cell of its own. */
    public BlockState createLegacyBlock() { return block.get().m_49966_(); }
}
