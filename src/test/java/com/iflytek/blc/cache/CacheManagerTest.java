/*
 * Exercises CacheManagerImpl's download cache against an HttpServer on loopback that is started
 * before each test and stopped after it. The server returns the fixed PNG bytes as image/png for
 * .png paths, text naming the path and query as text/plain for other paths, and a bare 404 for any
 * path containing "missing", counting those hits. download() starts every url at once and blocks
 * on a latch until each observer reports a CacheItem or an error code. The tests then look rows up
 * by id and url, read the files under filesDir/blccache, and check deletion and the table schema
 * BaseDBHelper builds from annotated classes.
 */
package com.iflytek.blc.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.BlcTestBase;
import com.iflytek.blc.orm.util.BaseDBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheManagerTest extends BlcTestBase {
    /**
     * Fixed body served for every .png path and compared byte for byte with the cached file.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private HttpServer server;
    private String base;
    /**
     * Counts requests to "missing" paths, which shows how many times a failed download is retried.
     */
    private final AtomicInteger missingHits = new AtomicInteger();
    /**
     * Singleton, so its state persists from one test to the next unless a test clears it.
     */
    private final CacheManagerImpl cacheManager = CacheManagerImpl.getInstance();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; binding to loopback keeps the server local to
        // the machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            // Text bodies echo path and query, e.g. "/c.txt" with "size=2&v=1" gives "text of
            // /c.txt with size=2&v=1", which proves the query reached the server.
            byte[] body = path.endsWith(".png") ? PNG : ("text of " + path + (query == null ? "" : " with " + query)).getBytes();
            if (path.contains("missing")) {
                missingHits.incrementAndGet();
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The base url is built from the port actually bound, since it differs between runs.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Downloads each url and waits for its answer: a CacheItem, or the error code. */
    private List<Object> download(String... urls) throws Exception {
        // Synchronized because observers may report from download threads; results keep arrival
        // order, not url order.
        final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        final CountDownLatch done = new CountDownLatch(urls.length);
        for (String url : urls) {
            cacheManager.startDownload(url, new DownloadObserver() {
                @Override
                public void onFinished(CacheItem cacheItem) {
                    results.add(cacheItem);
                    done.countDown();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    results.add(errorCode);
                    done.countDown();
                }
            });
        }
        // Fails the test if any url has not reported within 30 seconds, rather than hanging.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return results;
    }

    @Test
    public void downloadsAreStoredOneRowPerUrl() throws Exception {
        cacheManager.initialize(app);
        download(base + "a.png", base + "b.txt");
        CacheItem png = cacheManager.getByUrl(base + "a.png");
        CacheItem text = cacheManager.getByUrl(base + "b.txt");
        assertEquals("image/png", png.getMimeType());
        assertEquals("text/plain", text.getMimeType());
        // Every cached file lives directly in filesDir/blccache.
        File dir = new File(app.getFilesDir(), "blccache");
        assertEquals(dir, new File(png.getContentUri()).getParentFile());
        assertArrayEquals(PNG, Files.readAllBytes(new File(png.getContentUri()).toPath()));
        assertArrayEquals("text of /b.txt".getBytes(), Files.readAllBytes(new File(text.getContentUri()).toPath()));
        assertEquals(base + "b.txt", cacheManager.get(text.getId()).getUrl());
        // The query string is kept in the request, so the cached file holds query-specific text.
        CacheItem queried = (CacheItem) download(base + "c.txt?size=2&v=1").get(0);
        assertArrayEquals("text of /c.txt with size=2&v=1".getBytes(), Files.readAllBytes(new File(queried.getContentUri()).toPath()));

        // Downloading a url again makes a new row with a new id; the url lookup finds only the new
        // row and the old id is gone, keeping one row per url.
        CacheItem again = (CacheItem) download(base + "a.png").get(0);
        assertNotEquals(png.getId(), again.getId());
        assertEquals(again.getId(), cacheManager.getByUrl(base + "a.png").getId());
        assertNull(cacheManager.get(png.getId()));
    }

    @Test
    public void notFoundReportsErrorAfterThreeTries() throws Exception {
        cacheManager.initialize(app);
        // A 404 ends in error code "9999" only after three requests, and no row is kept for the
        // url.
        assertEquals(Collections.singletonList("9999"), download(base + "missing.png"));
        assertEquals(3, missingHits.get());
        assertNull(cacheManager.getByUrl(base + "missing.png"));
    }

    @Test
    public void deletesRemoveRowAndFile() throws Exception {
        // Before initialize, lookups return null and deletes and clearAll return without throwing.
        assertNull(cacheManager.get(1));
        assertNull(cacheManager.getByUrl(base + "a.png"));
        cacheManager.delete(1);
        cacheManager.deleteByUrl(base + "a.png");
        cacheManager.clearAll();

        cacheManager.initialize(app);
        download(base + "a.png", base + "b.txt", base + "c.txt");
        CacheItem png = cacheManager.getByUrl(base + "a.png");
        CacheItem text = cacheManager.getByUrl(base + "b.txt");
        cacheManager.delete(png.getId());
        assertNull(cacheManager.get(png.getId()));
        assertFalse(new File(png.getContentUri()).exists());
        cacheManager.deleteByUrl(base + "b.txt");
        assertNull(cacheManager.getByUrl(base + "b.txt"));
        assertFalse(new File(text.getContentUri()).exists());
        cacheManager.clearAll();
        assertNull(cacheManager.getByUrl(base + "c.txt"));
        // clearAll removes the rows and also empties the cache folder.
        assertEquals(0, new File(app.getFilesDir(), "blccache").list().length);
    }

    @Test
    public void tablesComeFromAnnotationsAndVersionRiseRemakesThem() {
        Class<?>[] classes = {CacheItem.class};
        // BaseDBHelper builds its tables from the listed entity classes.
        SQLiteDatabase db = new BaseDBHelper(app, "t.db", null, 1, classes).getWritableDatabase();
        // Ordering by type puts the "index" row before the "table" row, so the first row is
        // idx_url and the second holds the table's SQL.
        Cursor cursor = db.rawQuery("select name, sql from sqlite_master where tbl_name = 't_cacheitem' order by type", null);
        assertTrue(cursor.moveToNext());
        assertEquals("idx_url", cursor.getString(0));
        assertTrue(cursor.moveToNext());
        assertTrue(cursor.getString(1).contains("id INTEGER PRIMARY KEY AUTOINCREMENT"));
        cursor.close();
        // A row is inserted so the upgrade below can be seen to drop it.
        db.execSQL("insert into t_cacheitem (url) values ('u')");
        db.close();

        // Opening the same file at version 2 recreates the table, so the earlier row is gone.
        db = new BaseDBHelper(app, "t.db", null, 2, classes).getWritableDatabase();
        cursor = db.rawQuery("select count(*) from t_cacheitem", null);
        cursor.moveToNext();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
        db.close();
    }
}
