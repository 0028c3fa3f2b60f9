// Stand-in for JEI's ingredient type whose ingredients have a base (a fluid) and subtypes.
package mezz.jei.api.ingredients;

public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
    B getBase(I ingredient);
}
