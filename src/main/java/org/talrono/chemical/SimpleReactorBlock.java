package org.talrono.chemical;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Reactor block; its block entity, made and ticked through IBE, does the chemistry.
 */
public class SimpleReactorBlock extends Block implements IBE<SimpleReactorBlockEntity> {

    public SimpleReactorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntityType<? extends SimpleReactorBlockEntity> getBlockEntityType() {
        return Chemical.REACTOR_TILE.get();
    }
}
