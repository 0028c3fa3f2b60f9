// Stand-in for NeoForge's fluid ingredient that also tests data components (all of them when strict, those given otherwise).
package net.neoforged.neoforge.fluids.crafting;

import java.util.List;

import net.neoforged.neoforge.fluids.FluidStack;

public class DataComponentFluidIngredient extends FluidIngredient {
    private final boolean strict;
    private final List<FluidStack> stacks;

    private DataComponentFluidIngredient(boolean strict, List<FluidStack> stacks) {
        this.strict = strict;
        this.stacks = stacks;
    }

    public static FluidIngredient of(boolean strict, FluidStack... stacks) {
        return new DataComponentFluidIngredient(strict, List.of(stacks));
    }

    @Override
    public boolean test(FluidStack stack) {
        for (FluidStack wanted : stacks) {
            if (wanted.getFluid() != stack.getFluid()) continue;
            if (strict ? wanted.getComponents().equals(stack.getComponents())
                    : stack.getComponents().entrySet().containsAll(wanted.getComponents().entrySet())) return true;
        }
        return false;
    }
}
