// Stand-in for Create's recipe heat: the least blaze burner heat that a recipe needs.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

public enum HeatCondition {
    NONE(HeatLevel.NONE), HEATED(HeatLevel.KINDLED), SUPERHEATED(HeatLevel.SEETHING);

    private final HeatLevel least;

    HeatCondition(HeatLevel least) {
        this.least = least;
    }

    public boolean testBlazeBurner(HeatLevel level) {
        return level.ordinal() >= least.ordinal();
    }
}
