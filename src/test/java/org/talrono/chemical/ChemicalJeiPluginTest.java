package org.talrono.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** JEI's search bar as the player uses it; JEI is one per JVM, so each test works from whatever text came before. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChemicalJeiPluginTest {

    @Test
    void typedFormulaShowsItsSolution() {
        assertEquals("NaCl", new Main().run("search NaCl"));
    }

    @Test @Order(1) // first, while no formula was typed yet
    void eachTypedFormulaReplacesTheLastAndOtherTextAddsNone() {
        Main game = new Main();
        // Other text, then an empty bar: the base entry is still there.
        assertEquals("no solution shown", game.run("search sand"));
        assertEquals("Solution", game.run("search"));
        assertEquals("H₂SO₄", game.run("search H2SO4"));
        // "s" is in "Solution" and in "H₂SO₄": H₂SO₄ is gone, and S is its own entry beside the base one.
        assertEquals("Solution\nS", game.run("search S"));
        for (String text : new String[] {"Xy3", "Na0", "nacl"}) {
            assertEquals("no solution shown", game.run("search " + text), text);
        }
        assertEquals("Solution", game.run("search"));
    }
}
