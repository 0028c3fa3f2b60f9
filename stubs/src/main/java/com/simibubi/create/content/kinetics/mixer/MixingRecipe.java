// Stand-in for Create's mixing recipe.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

public class MixingRecipe extends StandardProcessingRecipe {
    public MixingRecipe(ProcessingRecipeParams params) {
        super(params);
    }
}
