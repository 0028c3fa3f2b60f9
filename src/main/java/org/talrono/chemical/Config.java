package org.talrono.chemical;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * COMMON config of the mod; it holds no value yet.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static final ModConfigSpec SPEC = BUILDER.build();
}
