// Stand-in for JEI's fluid helper.
package mezz.jei.api.helpers;

public interface IPlatformFluidHelper<T> {
}
