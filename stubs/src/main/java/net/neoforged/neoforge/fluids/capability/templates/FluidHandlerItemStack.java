// Stand-in for NeoForge's item fluid handler that keeps its fluid in a data component of the stack.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public class FluidHandlerItemStack implements IFluidHandlerItem {
    protected final Supplier<DataComponentType<SimpleFluidContent>> componentType;
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(Supplier<DataComponentType<SimpleFluidContent>> componentType, ItemStack container, int capacity) {
        this.componentType = componentType;
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        SimpleFluidContent content = container.get(componentType.get());
        return content == null ? FluidStack.EMPTY : content.copy();
    }

    protected void setFluid(FluidStack fluid) {
        container.set(componentType.get(), SimpleFluidContent.copyOf(fluid));
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return true;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        FluidStack contained = getFluid();
        // Unlike NeoForge, fill here does not refuse a container whose stack count is not one.
        if (resource.isEmpty() || !(contained.isEmpty() || FluidStack.isSameFluidSameComponents(contained, resource))) return 0;
        int filled = Math.min(capacity - contained.getAmount(), resource.getAmount());
        if (action.execute() && filled > 0) setFluid(resource.copyWithAmount(contained.getAmount() + filled));
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Drain also skips NeoForge's count check, and draining everything stores empty content
        // instead of removing the component.
        FluidStack contained = getFluid();
        int drained = Math.min(contained.getAmount(), maxDrain);
        if (drained <= 0) return FluidStack.EMPTY;
        if (action.execute()) setFluid(contained.copyWithAmount(contained.getAmount() - drained));
        return contained.copyWithAmount(drained);
    }
}
