/*
 * Registers the reactor block entity's combined fluid handler as its block fluid capability on the
 * mod event bus, and gives back that same handler for every side because the lambda ignores the
 * side argument.
 */
package org.talrono.chemical;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = "chemical", bus = EventBusSubscriber.Bus.MOD)
public class CommonModEvents {
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            Chemical.REACTOR_TILE.get(),
            (be, side) -> be.getCombinedHandler()
        );
    }
}
