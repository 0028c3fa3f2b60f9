// Stand-in for Create's basin: the items and fluids it holds, and the heat of the block under it.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

public class BasinBlockEntity {
    public final List<ItemStack> items = new ArrayList<>();
    public final List<FluidStack> fluids = new ArrayList<>();
    private final Level level;
    private final BlockPos pos;

    public BasinBlockEntity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public HeatLevel getHeatLevel() {
        BlockState below = level.getBlockState(pos.below());
        return below.hasProperty(BlazeBurnerBlock.HEAT_LEVEL) ? below.getValue(BlazeBurnerBlock.HEAT_LEVEL) : HeatLevel.NONE;
    }

    /** Pours a fluid in, merged with the same fluid and components when the basin already holds some. */
    public void addFluid(FluidStack stack) {
        for (FluidStack held : fluids) {
            if (FluidStack.isSameFluidSameComponents(held, stack)) {
                held.grow(stack.getAmount());
                return;
            }
        }
        fluids.add(stack.copy());
    }
}
