// Stand-in for Create's processing recipes and their builder, which hands the built recipe to a RecipeOutput.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public abstract class StandardProcessingRecipe implements Recipe<Object> {
    public final ProcessingRecipeParams params;

    protected StandardProcessingRecipe(ProcessingRecipeParams params) {
        this.params = params;
    }

    public interface Factory<R extends StandardProcessingRecipe> {
        R create(ProcessingRecipeParams params);
    }

    public static class Builder<R extends StandardProcessingRecipe> {
        private final Factory<R> factory;
        private final ResourceLocation id;
        private final List<Item> ingredients = new ArrayList<>();
        private final List<SizedFluidIngredient> fluidIngredients = new ArrayList<>();
        private final List<ItemStack> results = new ArrayList<>();
        private final List<FluidStack> fluidResults = new ArrayList<>();
        private HeatCondition heat = HeatCondition.NONE;

        public Builder(Factory<R> factory, ResourceLocation id) {
            this.factory = factory;
            this.id = id;
        }

        public Builder<R> require(ItemLike item) {
            // Stores the plain Item, where Create's builder turns an ItemLike into an Ingredient
            // before keeping it.
            ingredients.add(item.asItem());
            return this;
        }

        public Builder<R> require(SizedFluidIngredient ingredient) {
            fluidIngredients.add(ingredient);
            return this;
        }

        public Builder<R> output(ItemStack stack) {
            results.add(stack);
            return this;
        }

        public Builder<R> output(FluidStack stack) {
            fluidResults.add(stack);
            return this;
        }

        public Builder<R> requiresHeat(HeatCondition condition) {
            heat = condition;
            return this;
        }

        public void build(RecipeOutput output) {
            output.accept(id, factory.create(new ProcessingRecipeParams(ingredients, fluidIngredients, results, fluidResults, heat)), null);
        }
    }
}
