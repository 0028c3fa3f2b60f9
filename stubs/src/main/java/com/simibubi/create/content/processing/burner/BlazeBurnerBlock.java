// Stand-in for Create's blaze burner: a block whose state holds its heat level.
package com.simibubi.create.content.processing.burner;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlazeBurnerBlock extends Block {
    public static final Property<HeatLevel> HEAT_LEVEL = new Property<>("blaze");

    public BlazeBurnerBlock(Properties properties) {
        super(properties);
    }

    public enum HeatLevel {
        NONE, SMOULDERING, KINDLED, SEETHING
    }
}
