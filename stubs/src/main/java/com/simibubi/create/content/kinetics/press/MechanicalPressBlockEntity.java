// Stand-in for Create's mechanical press over a basin: it runs compacting recipes.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.content.kinetics.mixer.CompactingRecipe;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;

public class MechanicalPressBlockEntity extends BasinOperatingBlockEntity {
    public MechanicalPressBlockEntity(BasinBlockEntity basin) {
        super(basin);
    }

    public boolean process() {
        return applyBasinRecipe(CompactingRecipe.class);
    }
}
