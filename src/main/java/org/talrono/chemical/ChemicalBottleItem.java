/*
 * Flask item whose new stacks start with an empty-formula molecule component; its display name is
 * the formatted formula when one is stored, or Empty Flask otherwise.
 */
package org.talrono.chemical;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ChemicalBottleItem extends Item {

    public ChemicalBottleItem(Properties properties) {
        super(properties.component(Chemical.MOLECULE_SOLUTION.get(), new MoleculeSolutionData("")));
    }

	@Override
	public Component getName(ItemStack stack) {
		MoleculeSolutionData data = stack.get(Chemical.MOLECULE_SOLUTION.get());
		if (data == null || data.getFormula().isEmpty()) {
			return Component.literal("Empty Flask");
		}
		return Component.literal(data.getFormattedFormula());
	}
}
