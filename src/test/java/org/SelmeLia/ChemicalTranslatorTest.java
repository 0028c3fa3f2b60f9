/*
 * Starts a local PubChem-like HTTP server, points ChemicalTranslator at it through the
 * chemical.pubchem.url system property, and checks name-to-formula and formula-to-name lookups.
 * Unknown input gives "Inconnu", and an address where nothing listens gives "Erreur". The tests
 * share ChemicalTranslator's static state, so the CH4 answer fetched in test 2 is still cached
 * when test 5 runs.
 */
package org.SelmeLia;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import pubchem.PubChemServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

// Tests contre le remplaçant local de PubChem ; l'ordre compte : le test du cache arrête le serveur.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChemicalTranslatorTest {

    static HttpServer serveur;

    @BeforeAll
    static void demarrer() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back on the
        // next line to build the URL.
        serveur = PubChemServer.start(0);
        System.setProperty("chemical.pubchem.url", "http://127.0.0.1:" + serveur.getAddress().getPort());
    }

    @AfterAll
    static void nettoyer() {
        // System properties are JVM-wide, so clearing this one keeps later test classes from using
        // the address of a server that test 5 stopped.
        System.clearProperty("chemical.pubchem.url");
    }

    @Test @Order(1)
    void nomEnFormule() {
        assertEquals("C6H12O6", ChemicalTranslator.traduireNomEnFormule("glucose"));
    }

    @Test @Order(2)
    void formuleEnNomViaListKey() {
        assertEquals("methane", ChemicalTranslator.traduireFormuleEnNom("CH4"));
    }

    @Test @Order(3)
    void nomInconnu() {
        assertEquals("Inconnu", ChemicalTranslator.traduireNomEnFormule("unobtainium"));
    }

    @Test @Order(4)
    void formuleInconnue() {
        assertEquals("Inconnu", ChemicalTranslator.traduireFormuleEnNom("Xx9"));
    }

    @Test @Order(5)
    void formuleServieParLeCache() {
        ChemicalTranslator.traduireFormuleEnNom("CH4"); // déjà en cache après le test 2
        serveur.stop(0);
        assertEquals("methane", ChemicalTranslator.traduireFormuleEnNom("CH4"));
    }

    @Test @Order(6)
    void serveurInjoignable() throws Exception {
        int port;
        // Binding port 0 on loopback gets a port the system knows to be free, and
        // try-with-resources closes it before the lookups run.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort(); // libre, plus rien n'y écoute une fois fermé
        }
        System.setProperty("chemical.pubchem.url", "http://127.0.0.1:" + port);
        // Glucose was never cached here, so this lookup goes to the network and fails.
        assertEquals("Erreur", ChemicalTranslator.traduireNomEnFormule("glucose"));
        assertEquals("Erreur", ChemicalTranslator.traduireFormuleEnNom("H2O"));
    }
}
