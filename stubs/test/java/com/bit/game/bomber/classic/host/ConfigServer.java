package com.bit.game.bomber.classic.host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's config server: listens on 127.0.0.1:8080 over HTTPS, with the key that the
 * build makes in target/config-server.p12 for bomber.example, and answers any path with the JSON file
 * it is given, printing each request line.
 */
public final class ConfigServer {
  /** Every request line served, in order. */
  public static final List<String> requests = new CopyOnWriteArrayList<>();
  private static HttpsServer server;
  private static volatile byte[] body;

  /** Serves the file from now on, starting the server if it isn't running. */
  public static synchronized void start(Path file) throws IOException {
    body = Files.readAllBytes(file);
    if (server == null) {
      server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(tls()));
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

  private static SSLContext tls() throws IOException {
    char[] password = "config-server".toCharArray();
    try (InputStream in = Files.newInputStream(Paths.get("target", "config-server.p12"))) {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      keys.load(in, password);
      KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      factory.init(keys, password);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(factory.getKeyManagers(), null, null);
      return context;
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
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
