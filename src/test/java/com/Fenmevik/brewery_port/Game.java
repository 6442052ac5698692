package com.Fenmevik.brewery_port;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.StandInServer;

/** The stand-in game on a temp folder; run() returns what the typed lines printed. */
final class Game {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final StandInServer server;
    final Path dir;

    Game(Path dir) throws Exception {
        this.dir = dir;
        server = new StandInServer(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        bytes.reset();
    }

    String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            server.run(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
