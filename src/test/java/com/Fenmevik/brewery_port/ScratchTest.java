package com.Fenmevik.brewery_port;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScratchTest {
    @TempDir Path dir;
    @Test void scratch() throws Exception {
        Game g = new Game(dir);
        String[] lines = java.nio.file.Files.readAllLines(Path.of("/tmp/scratch.txt")).toArray(String[]::new);
        for (String l : lines) { System.out.println("> " + l); System.out.print(g.run(l)); }
        g.server.stop();
    }
}
