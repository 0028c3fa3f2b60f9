// Stand-in for Registrate's fluid entry: the source fluid.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.level.material.Fluid;

public class FluidEntry<T extends Fluid> extends RegistryEntry<T> {
}
