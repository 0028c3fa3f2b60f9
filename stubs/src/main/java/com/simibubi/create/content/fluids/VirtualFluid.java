// Stand-in for Create's virtual fluid: a fluid with no block in the world.
package com.simibubi.create.content.fluids;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public class VirtualFluid extends BaseFlowingFluid {
    public VirtualFluid(Properties properties) {
        super(properties);
    }

    public static VirtualFluid createSource(Properties properties) {
        return new VirtualFluid(properties);
    }

    public static VirtualFluid createFlowing(Properties properties) {
        return new VirtualFluid(properties);
    }
}
