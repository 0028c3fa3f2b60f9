// Stand-in for NeoForge's flowing fluid base: a fluid that knows its fluid type.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;

public abstract class BaseFlowingFluid extends Fluid {
    private final Supplier<? extends FluidType> fluidType;

    protected BaseFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
    }

    @Override
    public FluidType getFluidType() {
        return fluidType.get();
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            // The still and flowing suppliers are ignored, unlike NeoForge.
            this.fluidType = fluidType;
        }
    }
}
