// Stand-in for Create's compacting recipe.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

public class CompactingRecipe extends StandardProcessingRecipe {
    public CompactingRecipe(ProcessingRecipeParams params) {
        super(params);
    }
}
