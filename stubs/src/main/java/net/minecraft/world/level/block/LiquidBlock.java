// Stand-in for Minecraft's LiquidBlock: a cell of fluid.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Supplier<? extends Fluid> fluid;

    public LiquidBlock(Supplier<? extends Fluid> fluid, BlockBehaviour.Properties properties) {
        super(properties.m_280170_());
        this.fluid = fluid;
    }

    /**
     * The state argument is ignored here, unlike Minecraft, whose fluid state follows the block
     * state's LEVEL value.
     */
    @Override
    public FluidState m_5888_(BlockState state) { return fluid.get().m_76145_(); }
}
