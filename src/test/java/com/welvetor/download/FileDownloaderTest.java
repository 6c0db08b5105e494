package com.welvetor.download;

import com.sun.net.httpserver.HttpServer;
import com.welvetor.AppTestBase;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.junit.Test;

import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FileDownloaderTest extends AppTestBase {
    private final byte[] body = new byte[5000];
    private HttpServer server;

    /** Requests the served file from byte from on, as a resuming client asks with Range. */
    private HttpEntity fetch(long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + server.getAddress().getPort() + "/file").openConnection();
        if (from > 0)
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        return new InputStreamEntity(connection.getInputStream(), connection.getContentLengthLong());
    }

    @Test
    public void resumesAPartialFileWithRangeReadsAnUnknownLengthToTheEndAndCancelStopsShort() throws Exception {
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i * 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        server.start();
        try {
            File file = File.createTempFile("download", ".bin");
            Files.write(file.toPath(), Arrays.copyOf(body, 1000));
            long[] last = new long[3];
            new FileDownloader().downloadToFile(fetch(1000), (total, current, done) -> {
                last[0] = total;
                last[1] = current;
                last[2] = done ? 1 : 0;
            }, file.getPath(), true);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertArrayEquals(new long[]{5000, 5000, 1}, last);

            // no length given: read to the end of the stream, which is closed after
            boolean[] closed = new boolean[1];
            InputStream stream = new FilterInputStream(fetch(0).getContent()) {
                @Override
                public void close() throws IOException {
                    closed[0] = true;
                    super.close();
                }
            };
            new FileDownloader().downloadToFile(new InputStreamEntity(stream, -1), (total, current, done) -> {
            }, file.getPath(), false);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertTrue(closed[0]);

            FileDownloader downloader = new FileDownloader();
            Field cancelled = FileDownloader.class.getDeclaredField("cancelled");
            cancelled.setAccessible(true);
            try {
                downloader.downloadToFile(fetch(0), (total, current, done) -> {
                    try {
                        cancelled.set(downloader, true);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }, file.getPath(), false);
                fail();
            } catch (IOException e) {
                assertEquals("user stop download thread", e.getMessage());
            }
            assertTrue(file.length() > 0 && file.length() < body.length);
        } finally {
            server.stop(0);
        }
    }
}
