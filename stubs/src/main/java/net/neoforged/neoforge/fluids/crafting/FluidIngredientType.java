// Stand-in for NeoForge's fluid ingredient types registry entries.
package net.neoforged.neoforge.fluids.crafting;

public class FluidIngredientType<T extends FluidIngredient> {
}
