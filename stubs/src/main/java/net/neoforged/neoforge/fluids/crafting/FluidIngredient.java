// Stand-in for NeoForge's fluid ingredient: a test on fluid stacks.
package net.neoforged.neoforge.fluids.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Unlike NeoForge's class, only test is defined here, no getType.
 */
public abstract class FluidIngredient implements Predicate<FluidStack> {
    public static FluidIngredient of(Fluid... fluids) {
        List<Fluid> accepted = List.of(fluids);
        return new FluidIngredient() {
            @Override
            public boolean test(FluidStack stack) {
                return accepted.contains(stack.getFluid());
            }
        };
    }
}
