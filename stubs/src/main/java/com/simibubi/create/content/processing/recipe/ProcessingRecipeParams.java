// Stand-in for Create's processing recipe contents: ingredients, results and heat.
package com.simibubi.create.content.processing.recipe;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Unlike Create's class, no processing duration is kept.
 */
public record ProcessingRecipeParams(List<Item> ingredients, List<SizedFluidIngredient> fluidIngredients,
                                     List<ItemStack> results, List<FluidStack> fluidResults, HeatCondition requiredHeat) {
}
