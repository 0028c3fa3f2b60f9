// Stand-in for Create's recipe trie: the recipes that a machine may run, in the order they were inserted.
package com.simibubi.create.foundation.recipe.trie;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.Recipe;

public class RecipeTrie<R extends Recipe<?>> {
    public final List<R> recipes;

    private RecipeTrie(List<R> recipes) {
        this.recipes = recipes;
    }

    public static class Builder<R extends Recipe<?>> {
        private final List<R> recipes = new ArrayList<>();

        public <R1 extends R> void insert(R1 recipe) {
            recipes.add(recipe);
        }

        public RecipeTrie<R> build() {
            return new RecipeTrie<>(List.copyOf(recipes));
        }
    }
}
