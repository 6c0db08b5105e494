package com.welvetor.app;

import com.sun.net.httpserver.HttpServer;
import com.welvetor.AppTestBase;
import com.welvetor.http.AsyncCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiClientTest extends AppTestBase {

    /** The Sign a server recomputes from the posted fields, its key and the posted minute. */
    @Test
    public void postedSignIsUpperMd5OfDeviceFieldsKeyAndPostedMinute() throws Exception {
        Map<String, String> form = new HashMap<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        recorder.start();
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(recorder.getAddress().getPort()));
        AppContext.imei = "860000000000017";
        AppContext.imsi = "460000000000029";
        AppContext.channel = "default";
        AppContext.meGuoKey = "welvetor_demo_key";
        try {
            ApiClient.getInstance(RuntimeEnvironment.getApplication()).fetchItems(3, 7, 2, new AsyncCallback());
            waitForResponses();
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            recorder.stop(0);
        }
        assertEquals("3|7|2", form.get("Pid") + "|" + form.get("Mid") + "|" + form.get("Page"));
        assertTrue(form.get("Time").matches("\\d{12}"));
        String signed = form.get("Imei") + form.get("Imsi") + form.get("Channel") + form.get("MeGuoKey")
                + AppContext.signKey + form.get("Time");
        assertEquals(String.format("%032X", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8)))), form.get("Sign"));
    }
}
