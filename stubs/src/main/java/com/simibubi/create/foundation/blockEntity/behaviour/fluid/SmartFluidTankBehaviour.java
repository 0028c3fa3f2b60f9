// Stand-in for Create's fluid tank behaviour: it owns the tank of a block entity.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

public class SmartFluidTankBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<SmartFluidTankBehaviour> INPUT = new BehaviourType<>(), OUTPUT = new BehaviourType<>();

    private final SmartFluidTank primary;

    public SmartFluidTankBehaviour(BehaviourType<SmartFluidTankBehaviour> type, SmartBlockEntity blockEntity, int tanks,
                                   int tankCapacity, boolean enforceVariety) {
        super(blockEntity);
        // Builds one tank and ignores type, tanks and enforceVariety, where Create builds the
        // given number of tanks; this stub's tank never calls the sendData callback.
        this.primary = new SmartFluidTank(tankCapacity, fluid -> blockEntity.sendData());
    }

    public SmartFluidTank getPrimaryHandler() {
        return primary;
    }
}
