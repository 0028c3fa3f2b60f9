// Stand-in for Create's JEI plugin: it holds JEI's runtime once JEI hands it over.
package com.simibubi.create.compat.jei;

import mezz.jei.api.runtime.IJeiRuntime;

public class CreateJEI {
    public static IJeiRuntime runtime;
}
