package org.SelmeLia;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AtomsTest {

    @Test
    void findsElementsAndTellsMetalsFromNonMetals() {
        assertEquals(Atoms.Oxygen, Atoms.get("O"));
        assertEquals(Atoms.Chlorine, Atoms.get("Cl"));
        assertEquals(Atoms.Hydrogen, Atoms.get(1));
        assertEquals(Atoms.Iron, Atoms.get(26));
        assertEquals(Atoms.Oganesson, Atoms.get(118));

        // Unknown symbol, null, wrong case and numbers outside 1..118 give null.
        assertNull(Atoms.get("Xx"));
        assertNull(Atoms.get((String) null));
        assertNull(Atoms.get("o"));
        assertNull(Atoms.get("CL"));
        assertNull(Atoms.get(0));
        assertNull(Atoms.get(119));

        assertTrue(Atoms.Iron.isMetal());
        assertFalse(Atoms.Oxygen.isMetal());
        assertFalse(Atoms.Carbon.isMetal());
        assertFalse(Atoms.Chlorine.isMetal());
        // Metals whose symbol starts with a non-metal symbol must not match it.
        assertTrue(Atoms.Calcium.isMetal());
        assertTrue(Atoms.Sodium.isMetal());
        assertTrue(Atoms.Mercury.isMetal());
    }
}
