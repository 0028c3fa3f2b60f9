// Stand-in for Create's machines over a basin: each time they process, they build the recipe trie and run the first recipe of their kind that the basin and its heat allow.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.trie.RecipeTrie;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public abstract class BasinOperatingBlockEntity {
    protected final BasinBlockEntity basin;

    protected BasinOperatingBlockEntity(BasinBlockEntity basin) {
        this.basin = basin;
    }

    /** The stand-in game loads no data-pack recipes: the trie holds what is inserted while it is built. */
    protected boolean applyBasinRecipe(Class<? extends StandardProcessingRecipe> kind) {
        RecipeTrie<Recipe<?>> trie = new RecipeTrie.Builder<Recipe<?>>().build();
        for (Recipe<?> recipe : trie.recipes) {
            if (kind.isInstance(recipe) && apply(((StandardProcessingRecipe) recipe).params)) return true;
        }
        return false;
    }

    private boolean apply(ProcessingRecipeParams recipe) {
        if (!recipe.requiredHeat().testBlazeBurner(basin.getHeatLevel())) return false;
        List<ItemStack> usedItems = new ArrayList<>();
        for (Item wanted : recipe.ingredients()) {
            ItemStack found = basin.items.stream().filter(s -> s.getItem() == wanted && !usedItems.contains(s)).findFirst().orElse(null);
            if (found == null) return false;
            usedItems.add(found);
        }
        List<FluidStack> usedFluids = new ArrayList<>();
        for (SizedFluidIngredient wanted : recipe.fluidIngredients()) {
            FluidStack found = basin.fluids.stream().filter(wanted::test).findFirst().orElse(null);
            if (found == null) return false;
            usedFluids.add(found);
        }
        basin.items.removeAll(usedItems);
        for (int i = 0; i < usedFluids.size(); i++) usedFluids.get(i).shrink(recipe.fluidIngredients().get(i).amount());
        basin.fluids.removeIf(FluidStack::isEmpty);
        recipe.results().forEach(result -> basin.items.add(new ItemStack(result.getItem(), result.getCount())));
        recipe.fluidResults().forEach(basin::addFluid);
        return true;
    }
}
