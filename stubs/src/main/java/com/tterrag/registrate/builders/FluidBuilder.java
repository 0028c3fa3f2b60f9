// Stand-in for Registrate's fluid builder: the fluid type, the source fluid and the flowing one; lang generation is not run here.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.FluidEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FluidBuilder<T extends BaseFlowingFluid, P> {
    private final CreateRegistrate owner;
    private final P parent;
    private final String name;
    private final Supplier<FluidType> typeFactory;
    private final Function<BaseFlowingFluid.Properties, T> sourceFactory;
    private final Function<BaseFlowingFluid.Properties, T> flowingFactory;

    public FluidBuilder(CreateRegistrate owner, P parent, String name, Supplier<FluidType> typeFactory,
                        Function<BaseFlowingFluid.Properties, T> sourceFactory, Function<BaseFlowingFluid.Properties, T> flowingFactory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.typeFactory = typeFactory;
        this.sourceFactory = sourceFactory;
        this.flowingFactory = flowingFactory;
    }

    /**
     * The name is ignored here, while Registrate keeps it as the fluid's English name for
     * generated language files.
     */
    public FluidBuilder<T, P> lang(String name) {
        return this;
    }

    public FluidEntry<T> register() {
        RegistryEntry<FluidType> type = new RegistryEntry<>();
        FluidEntry<T> source = new FluidEntry<>();
        RegistryEntry<T> flowing = new RegistryEntry<>();
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(type, source, flowing);
        owner.add(NeoForgeRegistries.Keys.FLUID_TYPES, name, typeFactory, type);
        owner.add(Registries.FLUID, name, () -> sourceFactory.apply(properties), source);
        owner.add(Registries.FLUID, "flowing_" + name, () -> flowingFactory.apply(properties), flowing);
        return source;
    }

    public interface FluidTypeFactory {
        FluidType create(FluidType.Properties properties, ResourceLocation stillTexture, ResourceLocation flowingTexture);
    }
}
