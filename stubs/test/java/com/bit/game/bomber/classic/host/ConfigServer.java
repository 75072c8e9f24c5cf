package com.bit.game.bomber.classic.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's config server: listens on 127.0.0.1:8080 and answers any path with the
 * JSON file it is given, printing each request line.
 */
public final class ConfigServer {
  /** Every request line served, in order. */
  public static final List<String> requests = new CopyOnWriteArrayList<>();
  private static HttpServer server;
  private static volatile byte[] body;

  /** Serves the file from now on, starting the server if it isn't running. */
  public static synchronized void start(Path file) throws IOException {
    body = Files.readAllBytes(file);
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
      server.createContext("/", exchange -> {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol();
        requests.add(line);
        System.out.println("config server: " + line);
        byte[] answer = body;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(answer);
        }
      });
      server.start();
    }
  }

  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  public static void main(String[] args) throws IOException {
    start(Paths.get(args.length > 0 ? args[0] : "stubs/config.json"));
  }
}
