// Stand-in for the app's backend: answers every request on the address that it is given with the
// contents of a config file, read anew each time; HTTP 500 when the file can't be read.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

    public static HttpServer start(URL address, final Path configFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code = 200;
                byte[] body;
                try {
                    body = Files.readAllBytes(configFile);
                } catch (IOException e) {
                    code = 500;
                    body = e.toString().getBytes();
                }
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
