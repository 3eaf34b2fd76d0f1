/*
 * Checks that the mod loader constructs the mod, which prints a line to System.err. Also checks
 * that the overlay and panel subcommands open their screens and that an unknown subcommand throws
 * a syntax error. Each command test runs its own client.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.demo.OverlayMatrixScreen;
import com.melvatra.moderngui.demo.PanelOverlayScreen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.neoforged.fml.loading.ClientModLoader;
import org.junit.jupiter.api.Test;

/** Jobs 1-3: the loader loads the mod, and the client commands open its screens. */
class LoadingAndCommandsTest {

    @Test
    void loaderConstructsTheModWhichLogsItsVersion() throws Exception {
        // System.err is swapped for a buffer and restored in finally, so a failing load still
        // gives the original stream back.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            ClientModLoader.load();
        } finally {
            System.setErr(err);
        }
        // log::toString supplies the captured output as the failure message.
        assertTrue(log.toString(StandardCharsets.UTF_8)
                .contains("modern_gui 1.0.0 loaded — principle-driven client UI framework."), log::toString);
    }

    @Test
    void overlayCommandOpensTheGallery() throws Exception {
        Client client = Client.run("moderngui overlay");
        assertInstanceOf(OverlayMatrixScreen.class, client.screen());
        assertEquals("Modern GUI Gallery", client.screen().getTitle().getString());
        assertTrue(client.shows("Interactions") && client.shows("Results"));
    }

    @Test
    void panelCommandOpensTheGlassPanelWhoseButtonReturnsToTheGallery() throws Exception {
        Client client = Client.run("moderngui panel");
        assertInstanceOf(PanelOverlayScreen.class, client.screen());
        assertTrue(client.shows("Corner radius: 12px"));
        // The glass scrim darkens what lies behind; the panel surface is centred on it, 614x326 at
        // (120, 77) in logical units, with corners rounded by 12.
        assertEquals(0xFF101018, client.colorAt(213, 200));
        // The panel's top-left corner at (120 / 2, 77 / 2) = (60, 38.5) falls outside the rounded
        // edge. Three units further in, the surface colour shows.
        assertEquals(0xFF000000, client.colorAt(60, 38.5));
        assertEquals(0xFF101018, client.colorAt(63, 41.5));
        client.click("Back to gallery");
        assertInstanceOf(OverlayMatrixScreen.class, client.screen());
    }

    @Test
    void unknownSubcommandIsRefused() {
        CommandSyntaxException error = assertThrows(CommandSyntaxException.class, () -> Client.run("moderngui nothing"));
        // The exception's message must contain the input that was rejected.
        assertTrue(error.getMessage().contains("moderngui nothing"));
    }
}
