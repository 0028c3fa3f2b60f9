// Stand-in for NeoForge's fluid content component.
package net.neoforged.neoforge.fluids;

/**
 * Lacks NeoForge's EMPTY constant, getters and codecs.
 */
public class SimpleFluidContent {
    private final FluidStack fluid;

    private SimpleFluidContent(FluidStack fluid) {
        this.fluid = fluid;
    }

    public static SimpleFluidContent copyOf(FluidStack fluid) {
        return new SimpleFluidContent(fluid.copy());
    }

    public FluidStack copy() {
        return fluid.copy();
    }
}
