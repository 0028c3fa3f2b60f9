// Stand-in for Create's mechanical mixer over a basin: it runs mixing recipes.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;

public class MechanicalMixerBlockEntity extends BasinOperatingBlockEntity {
    public MechanicalMixerBlockEntity(BasinBlockEntity basin) {
        super(basin);
    }

    public boolean process() {
        return applyBasinRecipe(MixingRecipe.class);
    }
}
