/*
 * Example of the host's part of the web core's download and install: an app whose core archive is
 * served on loopback (a JDK HTTP server: /core.zip answers the archive, any other path 404), and
 * which asks the SDK to download and install the core at a url (CoreFacade.initCoreWithListeners),
 * keeping what its callbacks (start, downloaded, update, error) hear, in order, in events.
 */
package webhost;

import android.content.Context;
import android.webkit.ValueCallback;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CoreFacade;

public class CoreUpdateHost {

    public final List<String> events = new CopyOnWriteArrayList<>();
    private HttpServer mServer;

    /** Serves the archive as /core.zip and answers the server's address. */
    public String serve(File archive) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            byte[] body = "/core.zip".equals(exchange.getRequestURI().getPath()) ? Files.readAllBytes(archive.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void update(Context context, String url) {
        Map<String, ValueCallback> callbacks = new HashMap<>();
        for (String event : new String[] {"start", "downloaded", "update", "error"}) {
            callbacks.put(event, value -> events.add(event + " " + value));
        }
        CoreFacade.initCoreWithListeners(context, url, () -> true, callbacks);
    }

    public void stop() {
        mServer.stop(0);
    }
}
