/*
 * Runs UrlPreloader against a local HTTP server that counts requests per path. The tests check
 * which URLs end up in CacheFiles and what the completion listener reports. Before each test the
 * server starts on a free port and the preloader singleton is reset, so the hit counts and
 * listener calls start from zero. The preload helper queues the URLs, sets the listener, starts
 * the task and blocks until the listener fires. cached() then maps a URL to its cache file path,
 * which is empty when the URL was not cached.
 */
package com.privovan.lhc.kha.Utils;

import android.content.Context;

import com.privovan.lhc.kha.AppTestBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UrlPreloaderTest extends AppTestBase {
    private HttpServer server;
    /**
     * Requests per path, counted on the server's threads, hence the concurrent map and atomic
     * counters. A path that was never requested has no entry, so hits.get on it returns null.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Counts onCompleted calls across every preload call in one test, unlike the latch, which
     * serves a single call.
     */
    private final AtomicInteger listenerCalls = new AtomicInteger();

    /** A server on this machine: "/missing..." answers 404, any other path its own name. */
    @Before
    public void startServer() throws IOException {
        // Port 0 asks the system for a free port, and url() reads the chosen one back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
                byte[] body = path.getBytes(StandardCharsets.UTF_8);
                // The body is the path itself, so a cached file's contents show which request
                // filled it, as the first test checks for /b.css.
                exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Resetting the singleton stops state left by an earlier test from carrying over into this
        // one.
        UrlPreloader.getInstance().reset();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URL url(String path) throws IOException {
        return new URL("http://localhost:" + server.getAddress().getPort() + path);
    }

    private String cached(URL url) {
        return CacheFiles.getCachedFilePath(app, url.toString());
    }

    private List<URL> preload(URL... urls) throws InterruptedException {
        // A single count, so the first onCompleted call releases the wait.
        final CountDownLatch heard = new CountDownLatch(1);
        final List<URL> listed = new CopyOnWriteArrayList<>();
        // LinkedHashSet keeps the given order and drops repeated URLs, which lets the listed URLs
        // be compared in order.
        UrlPreloader.getInstance().addUrls(new LinkedHashSet<>(Arrays.asList(urls)));
        UrlPreloader.getInstance().setListener(new UrlPreloader.CompletionListener() {
            @Override
            public void onCompleted(Context context, List<URL> downloadedUrls) {
                listenerCalls.incrementAndGet();
                listed.addAll(downloadedUrls);
                heard.countDown();
            }
        });
        UrlPreloader.getInstance().startTask(app, "1");
        // The wait is bounded at ten seconds, so a listener that never fires fails the test here
        // instead of hanging it.
        assertTrue(heard.await(10, TimeUnit.SECONDS));
        // The listener is called from inside startTask on the download thread, which clears the
        // listener and the URLs after it; the lock is free again once that is done.
        synchronized (UrlPreloader.getInstance()) {
            return listed;
        }
    }

    /** The listener hears of the set only once its downloads are done. */
    private void assertCached(URL url) {
        // Any non-empty cache path counts as cached.
        assertTrue(url + " not cached", !cached(url).isEmpty());
    }

    @Test
    public void uncachedUrlsAreDownloadedAndCachedOnesSkipped() throws Exception {
        preload(url("/a.css"));
        assertCached(url("/a.css"));

        List<URL> listed = preload(url("/a.css"), url("/b.css"));
        assertCached(url("/b.css"));
        assertEquals(Arrays.asList(url("/a.css"), url("/b.css")), listed);
        // The first run already cached /a.css, so the second run fetches only /b.css. One hit per
        // path shows that /a.css was not requested twice, yet the listener still lists both URLs.
        assertEquals(1, hits.get("/a.css").get());
        assertEquals(1, hits.get("/b.css").get());
        assertEquals("/b.css", new String(Files.readAllBytes(Paths.get(cached(url("/b.css")))), StandardCharsets.UTF_8));
        // One listener call per preload run.
        assertEquals(2, listenerCalls.get());
    }

    @Test
    public void failedDownloadsFreeTheirSlotsAndTheQueueStillDrains() throws Exception {
        // Five failures fill every slot; the last URL starts only once a failure has been reported.
        preload(url("/missing1"), url("/missing2"), url("/missing3"), url("/missing4"), url("/missing5"), url("/c.css"));
        assertCached(url("/c.css"));
        // A 404 leaves no cache file, and the listener fires only once for the whole set of six
        // URLs.
        assertTrue(cached(url("/missing1")).isEmpty());
        assertEquals(1, listenerCalls.get());
    }
}
