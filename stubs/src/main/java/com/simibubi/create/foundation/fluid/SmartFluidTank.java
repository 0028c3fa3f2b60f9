// Stand-in for Create's fluid tank, a NeoForge tank.
package com.simibubi.create.foundation.fluid;

import java.util.function.Consumer;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class SmartFluidTank extends FluidTank {
    public SmartFluidTank(int capacity, Consumer<FluidStack> updateCallback) {
        super(capacity);
    }
}
