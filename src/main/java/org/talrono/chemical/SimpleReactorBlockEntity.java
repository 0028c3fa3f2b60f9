/*
 * Runs a chemical reactor block entity with four input tanks and four output tanks, each a Create
 * tank behaviour, and one combined fluid handler that exposes them to pipes. On each server tick,
 * tick totals the molecule solutions in the input tanks and asks ChemRules.craft for a reaction,
 * passing whether a blaze burner below is hot enough. executeReaction then drains the reactants
 * and fills the products, but only after it has checked that every product fits. Outside fills go
 * only into input tanks, and outside drains come only from output tanks. Tank contents are saved
 * and synced under one NBT key per tank index.
 */
package org.talrono.chemical;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.SelmeLia.ChemRules;
import org.SelmeLia.Molecule;

public class SimpleReactorBlockEntity extends SmartBlockEntity {

    /**
     * Left without initializers: these are assigned only in addBehaviours, which this class never
     * calls itself, and tick, write, read and the capability all read them afterward. List order
     * (index 0 to 3) is the order used for NBT keys and handler slots.
     */
    private List<SmartFluidTank> inputTanks;
    private List<SmartFluidTank> outputTanks;
    /**
     * Wraps the same tank objects as the two lists, so reaction changes are seen through the
     * capability and pipe fills are seen by tick.
     */
    private IFluidHandler combinedHandler;

    public SimpleReactorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        inputTanks = new ArrayList<>();
        outputTanks = new ArrayList<>();

        // 4 separate input tanks to handle different molecule solutions
        for (int i = 0; i < 4; i++) {
            // Each behaviour holds a single 1000-unit tank, and its primary handler is that tank;
            // output tanks below hold 2000 each.
            SmartFluidTankBehaviour behaviour = new SmartFluidTankBehaviour(SmartFluidTankBehaviour.INPUT, this, 1, 1000, true);
            behaviours.add(behaviour);
            inputTanks.add(behaviour.getPrimaryHandler());
        }

        // 4 separate output tanks
        for (int i = 0; i < 4; i++) {
            SmartFluidTankBehaviour behaviour = new SmartFluidTankBehaviour(SmartFluidTankBehaviour.OUTPUT, this, 1, 2000, false);
            behaviours.add(behaviour);
            outputTanks.add(behaviour.getPrimaryHandler());
        }

        // Built last, once both lists are complete, so the handler's slot count is eight.
        combinedHandler = new SecureReactorFluidHandler(inputTanks, outputTanks);
    }

    /**
     * Gives true only when the block directly below has Create's blaze burner heat property at
     * KINDLED or SEETHING; any other heat level, any other block or a null level gives false.
     */
    private boolean isHeated() {
        if (this.level == null) return false;
        BlockPos posBelow = this.worldPosition.below();
        BlockState stateBelow = this.level.getBlockState(posBelow);

        // Check for Create's blaze burner heat level
        if (stateBelow.hasProperty(BlazeBurnerBlock.HEAT_LEVEL)) {
            BlazeBurnerBlock.HeatLevel heat = stateBelow.getValue(BlazeBurnerBlock.HEAT_LEVEL);
            return heat == BlazeBurnerBlock.HeatLevel.KINDLED || heat == BlazeBurnerBlock.HeatLevel.SEETHING;
        }

        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Reactions run only on the server; clients get the results through sendData.
        if (this.level == null || this.level.isClientSide) return;

        // Single-pass ingredient aggregation
        Map<Molecule, Integer> ingredients = new HashMap<>();
        // Amounts of the same molecule in different tanks are summed, e.g. 300 and 200 units of
        // one molecule become one entry of 500. Non-chemical fluids, stacks without solution data
        // and zero amounts are skipped.
        for (SmartFluidTank tank : inputTanks) {
            FluidStack stack = tank.getFluid();
            if (!stack.isEmpty() && stack.getFluid() == Chemical.CHEMICAL_SOLUTION.get()) {
                MoleculeSolutionData data = stack.get(Chemical.MOLECULE_SOLUTION.get());
                if (data != null) {
                    Molecule mol = data.getMol();
                    int units = stack.getAmount();
                    if (units > 0) {
                        ingredients.put(mol, ingredients.getOrDefault(mol, 0) + units);
                    }
                }
            }
        }

        // With nothing usable in any input tank, craft is not called at all.
        if (ingredients.isEmpty()) return;

        // Try to craft using the current inputs
        ChemRules.ReactionResult reaction = ChemRules.craft(ingredients, isHeated());
        // A null result means no reaction for these inputs and this heat, and the tanks stay
        // untouched.
        if (reaction == null) return;

        executeReaction(reaction);
    }

    /**
     * Works in three phases: a preflight that returns before any change if some product won't fit,
     * then draining the reactants, then filling the products, so reactants are drained only after
     * every product has passed the space check.
     */
    private void executeReaction(ChemRules.ReactionResult reaction) {
        boolean changed = false;

        // Space preflight checks
        // Each product with no tank of its own formula claims one empty tank, so two new products
        // need two empty tanks.
        int freeEmptyTanks = 0;
        for (SmartFluidTank tank : outputTanks) {
            if (tank.getFluid().isEmpty()) freeEmptyTanks++;
        }
        for (Map.Entry<Molecule, Integer> product : reaction.products.entrySet()) {
            String productFormula = product.getKey().formula;
            int requiredSpace = product.getValue();

            SmartFluidTank targetTank = null;
            boolean hasSpace = false;

            // A tank already holding this product's formula takes priority, and the product must
            // then fit in its free space; e.g. 1500 of 2000 used leaves 500, so a product of 600
            // stops the whole reaction.
            for (SmartFluidTank tank : outputTanks) {
                FluidStack existing = tank.getFluid();
                if (!existing.isEmpty() && existing.getFluid() == Chemical.CHEMICAL_SOLUTION.get()) {
                    MoleculeSolutionData data = existing.get(Chemical.MOLECULE_SOLUTION.get());
                    if (data != null && data.getFormula().equals(productFormula)) {
                        targetTank = tank;
                        break;
                    }
                }
            }

            if (targetTank == null) {
                if (freeEmptyTanks > 0) {
                    hasSpace = true;
                    freeEmptyTanks--;
                }
            } else {
                int availableSpace = targetTank.getCapacity() - targetTank.getFluidAmount();
                if (availableSpace >= requiredSpace) {
                    hasSpace = true;
                }
            }

            if (!hasSpace) {
                return; // Not enough room to fit all products of the reaction
            }
        }

        // Drain reactants
        for (Map.Entry<Molecule, Integer> reactant : reaction.reactants.entrySet()) {
            // A reactant is matched by formula and may be taken from several input tanks in list
            // order until its amount is met; e.g. 500 needed from tanks holding 300 and 400 takes
            // 300, then 200.
            int toDrain = reactant.getValue();
            for (SmartFluidTank tank : inputTanks) {
                FluidStack stack = tank.getFluid();
                if (!stack.isEmpty() && stack.getFluid() == Chemical.CHEMICAL_SOLUTION.get()) {
                    MoleculeSolutionData data = stack.get(Chemical.MOLECULE_SOLUTION.get());
                    if (data != null && data.getFormula().equals(reactant.getKey().formula)) {
                        int drained = Math.min(stack.getAmount(), toDrain);
                        stack.shrink(drained);
                        toDrain -= drained;
                        changed = true;
                        // An emptied stack is replaced with FluidStack.EMPTY so that the tank
                        // counts as empty for later fills and matches.
                        if (stack.isEmpty()) tank.setFluid(FluidStack.EMPTY);
                        if (toDrain <= 0) break;
                    }
                }
            }
        }

        // Fill products
        for (Map.Entry<Molecule, Integer> product : reaction.products.entrySet()) {
            // A fresh stack is made for each product and carries its formula as solution data,
            // which the formula checks here and in tick read back.
            FluidStack productFluid = new FluidStack(Chemical.CHEMICAL_SOLUTION.get(), product.getValue());
            productFluid.set(Chemical.MOLECULE_SOLUTION.get(), new MoleculeSolutionData(product.getKey().formula));

            SmartFluidTank targetTank = null;
            // The search order matches the preflight: first an output tank with the same formula,
            // then the first empty one, so each product goes to the kind of tank the preflight
            // counted.
            for (SmartFluidTank tank : outputTanks) {
                FluidStack existing = tank.getFluid();
                if (!existing.isEmpty() && existing.getFluid() == productFluid.getFluid()) {
                    MoleculeSolutionData data = existing.get(Chemical.MOLECULE_SOLUTION.get());
                    if (data != null && data.getFormula().equals(product.getKey().formula)) {
                        targetTank = tank;
                        break;
                    }
                }
            }

            if (targetTank == null) {
                for (SmartFluidTank tank : outputTanks) {
                    if (tank.getFluid().isEmpty()) {
                        targetTank = tank;
                        break;
                    }
                }
            }

            if (targetTank != null) {
                targetTank.fill(productFluid, IFluidHandler.FluidAction.EXECUTE);
                changed = true;
            }
        }

        // Done once after all drains and fills: setChanged marks the block entity for saving, and
        // sendData pushes the tank contents to clients.
        if (changed) {
            this.setChanged();
            this.sendData();
        }
    }

    /**
     * Returns the handler built in addBehaviours; CommonModEvents registers it as the block's
     * fluid capability.
     */
    public IFluidHandler getCombinedHandler() {
        return combinedHandler;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Each tank is stored under its own index key, so read needs the same tank counts and
        // order to put contents back in the right tank.
        for (int i = 0; i < inputTanks.size(); i++) {
            CompoundTag tankTag = new CompoundTag();
            inputTanks.get(i).writeToNBT(registries, tankTag);
            tag.put("InputTank_" + i, tankTag);
        }
        for (int i = 0; i < outputTanks.size(); i++) {
            CompoundTag tankTag = new CompoundTag();
            outputTanks.get(i).writeToNBT(registries, tankTag);
            tag.put("OutputTank_" + i, tankTag);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        for (int i = 0; i < inputTanks.size(); i++) {
            // A missing key leaves that tank's current contents unchanged.
            if (tag.contains("InputTank_" + i)) {
                inputTanks.get(i).readFromNBT(registries, tag.getCompound("InputTank_" + i));
            }
        }
        for (int i = 0; i < outputTanks.size(); i++) {
            if (tag.contains("OutputTank_" + i)) {
                outputTanks.get(i).readFromNBT(registries, tag.getCompound("OutputTank_" + i));
            }
        }
    }

    /**
     * Maps slots 0 to inputs.size()-1 onto the input tanks and the rest onto the output tanks, so
     * with four of each, slot 5 is output tank 1. Fills reach only input tanks, and drains take
     * only from output tanks.
     */
    private static class SecureReactorFluidHandler implements IFluidHandler {
        private final List<SmartFluidTank> inputs;
        private final List<SmartFluidTank> outputs;

        public SecureReactorFluidHandler(List<SmartFluidTank> inputs, List<SmartFluidTank> outputs) {
            this.inputs = inputs;
            this.outputs = outputs;
        }

        @Override
        public int getTanks() {
            return inputs.size() + outputs.size();
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (tank < inputs.size()) return inputs.get(tank).getFluid();
            return outputs.get(tank - inputs.size()).getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            if (tank < inputs.size()) return inputs.get(tank).getCapacity();
            return outputs.get(tank - inputs.size()).getCapacity();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            if (tank < inputs.size()) return inputs.get(tank).isFluidValid(stack);
            return outputs.get(tank - inputs.size()).isFluidValid(stack);
        }

        /**
         * A known formula goes only into the input tank that already holds it, even if that tank
         * is full; e.g. a full 1000-unit tank of that formula makes this return 0 instead of
         * opening an empty tank. Anything else takes the first empty input tank.
         */
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) return 0;

            String incomingFormula = null;
            if (resource.getFluid() == Chemical.CHEMICAL_SOLUTION.get()) {
                MoleculeSolutionData data = resource.get(Chemical.MOLECULE_SOLUTION.get());
                if (data != null) incomingFormula = data.getFormula();
            }

            FluidStack toFill = resource.copy();
            SmartFluidTank existingTank = null;

            if (incomingFormula != null) {
                for (SmartFluidTank tank : inputs) {
                    FluidStack stack = tank.getFluid();
                    if (!stack.isEmpty() && stack.getFluid() == Chemical.CHEMICAL_SOLUTION.get()) {
                        MoleculeSolutionData data = stack.get(Chemical.MOLECULE_SOLUTION.get());
                        if (data != null && data.getFormula().equals(incomingFormula)) {
                            existingTank = tank;
                            break;
                        }
                    }
                }
            }

            if (existingTank != null) {
                return existingTank.fill(toFill, action);
            }

            for (SmartFluidTank tank : inputs) {
                if (tank.getFluid().isEmpty()) {
                    return tank.fill(toFill, action);
                }
            }
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Drains the requested fluid across the output tanks in order and sums it into one
            // stack until the request is met; tanks holding other fluids give back empty and are
            // passed over.
            if (resource.isEmpty()) return FluidStack.EMPTY;
            FluidStack totalDrained = FluidStack.EMPTY;
            FluidStack toDrain = resource.copy();
            for (SmartFluidTank tank : outputs) {
                FluidStack drained = tank.drain(toDrain, action);
                if (!drained.isEmpty()) {
                    if (totalDrained.isEmpty()) totalDrained = drained;
                    else totalDrained.grow(drained.getAmount());
                    toDrain.shrink(drained.getAmount());
                    if (toDrain.isEmpty()) break;
                }
            }
            return totalDrained;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (maxDrain <= 0) return FluidStack.EMPTY;
            FluidStack totalDrained = FluidStack.EMPTY;
            int remainingDrain = maxDrain;
            // Example: asking for 1500 when output tank 0 holds 1000 of a solution and tank 1
            // holds 2000 of the same gives 1000, then 500, returned as one 1500-unit stack.
            for (SmartFluidTank tank : outputs) {
                // Once something was drained, only take more of that same fluid
                FluidStack drained = totalDrained.isEmpty()
                        ? tank.drain(remainingDrain, action)
                        : tank.drain(totalDrained.copyWithAmount(remainingDrain), action);
                if (!drained.isEmpty()) {
                    if (totalDrained.isEmpty()) totalDrained = drained;
                    else totalDrained.grow(drained.getAmount());
                    remainingDrain -= drained.getAmount();
                    if (remainingDrain <= 0) break;
                }
            }
            return totalDrained;
        }
    }
}
