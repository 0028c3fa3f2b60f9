// Stand-in for Minecraft's fluid, with NeoForge's link to its fluid type.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public abstract FluidType getFluidType();
}
