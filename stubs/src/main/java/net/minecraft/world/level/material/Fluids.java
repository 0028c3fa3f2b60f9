// Stand-in for Minecraft's vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");

    private static Fluid register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        FluidType type = NeoForgeRegistries.FLUID_TYPES.register(id, new FluidType(FluidType.Properties.create()));
        // Water here is a single fluid with no flowing form or behaviour.
        return BuiltInRegistries.FLUID.register(id, new Fluid() {
            @Override
            public FluidType getFluidType() {
                return type;
            }
        });
    }
}
