/*
 * Client-only colour handler for the flask. Tint index 1, the liquid layer, takes fluidColor of
 * the stored molecule, so an empty formula gives a transparent layer. Other layers, and stacks
 * without the component, get -1, which leaves the texture untinted.
 */
package org.talrono.chemical;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(modid = Chemical.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register((itemStack, tintIndex) -> {
            if (tintIndex==1) {
                MoleculeSolutionData msd =itemStack.get(Chemical.MOLECULE_SOLUTION.get());
                if (msd != null) {
                    return Chemical.fluidColor(msd.getMol());
                }
            }

            return -1;
        }, Chemical.CHEMICAL_BOTTLE.asItem());
    }
}
