/*
 * Runs the plugin inside the stub Server, sends console lines through dispatch and collects every
 * reply in one list, then compares that list with the expected modifier maps and messages.
 */
package de.welmetor.protectionuncap;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtectionUncapPluginTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    private final List<String> printed = new ArrayList<>();

    @Test
    public void rescalesOnlyByPointsOfTheHitsCause() throws Exception {
        Server server = new Server(plugins.getRoot().toPath());
        server.dispatch("damage FALL 2 BASE=10,MAGIC=-4,ABSORPTION=-3 PROTECTION=4,FEATHER_FALLING=4", printed::add);
        // With only BLAST_PROTECTION, this FIRE hit is expected to keep its modifiers unchanged.
        server.dispatch("damage FIRE 0 BASE=10,MAGIC=-4 BLAST_PROTECTION=4", printed::add);
        assertEquals(List.of("{BASE=10.0, MAGIC=-6.4, ABSORPTION=-2.0}", "{BASE=10.0, MAGIC=-4.0}"), printed);
    }

    @Test
    public void reloadAppliesRewrittenConfig() throws Exception {
        Path root = plugins.getRoot().toPath();
        Server server = new Server(root);
        // Files.writeString fails if the ProtectionUncap folder is missing, so enabling the plugin
        // in the constructor must already have created it.
        Files.writeString(root.resolve("ProtectionUncap/config.yml"), "percent-per-point: 30\ncauses: [fall]\n");
        server.dispatch("protectionuncap", printed::add);
        server.dispatch("damage FALL 0 BASE=10,MAGIC=-4 PROTECTION=4", printed::add);
        // LAVA is not in the rewritten causes, so this hit is expected to stay unchanged.
        server.dispatch("damage LAVA 0 BASE=10,MAGIC=-4 PROTECTION=4", printed::add);
        assertEquals(List.of("ProtectionUncap reloaded.", "{BASE=10.0, MAGIC=-10.0}", "{BASE=10.0, MAGIC=-4.0}"), printed);
    }
}
