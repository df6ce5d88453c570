/*
 * Stand-in for the ad services (config files, art, reports, coins): not the real servers, which
 * are not rebuilt. One small HTTP server that tests and the example start in the same JVM on a free
 * port of 127.0.0.1; it points the system property "adsdk.host" at itself, so the SDK's requests
 * come here. It serves the files under a folder, records and prints every request, and adds coins
 * to a member's total on /coin/add, refusing an empty member.
 */
package com.elvenor.advlib.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** Every request's path and decoded query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Each member's coins. */
    public final Map<String, Integer> coins = new HashMap<>();
    private final File mRoot;
    private final HttpServer mServer;

    public StandInServer(File pRoot) throws IOException {
        mRoot = pRoot;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        System.setProperty("adsdk.host", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    public void stop() {
        mServer.stop(0);
        System.clearProperty("adsdk.host");
    }

    /** The requests whose path starts with pPrefix. */
    public List<String> requests(String pPrefix) {
        List<String> aList = new ArrayList<>();
        synchronized (requests) {
            for (String aRequest : requests) {
                if (aRequest.startsWith(pPrefix)) {
                    aList.add(aRequest);
                }
            }
        }
        return aList;
    }

    private void handle(HttpExchange pExchange) throws IOException {
        String aPath = pExchange.getRequestURI().getPath();
        String aQuery = pExchange.getRequestURI().getRawQuery();
        String aRequest = URLDecoder.decode(aQuery == null ? aPath : aPath + "?" + aQuery, StandardCharsets.UTF_8);
        requests.add(aRequest);
        System.out.println("stand-in: " + aRequest);
        File aFile = new File(mRoot, aPath);
        if (aPath.equals("/coin/add")) {
            reply(pExchange, 200, addCoin(query(aQuery)).getBytes(StandardCharsets.UTF_8));
        } else if (aFile.isFile()) {
            reply(pExchange, 200, Files.readAllBytes(aFile.toPath()));
        } else if (aPath.startsWith("/report") || aPath.startsWith("/bugman")) {
            reply(pExchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(pExchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String addCoin(Map<String, String> pParams) {
        String aMember = pParams.getOrDefault("memberid", "");
        if (aMember.isEmpty()) {
            return "{\"code\":-1,\"message\":\"no member\"}";
        }
        int aTotal = coins.getOrDefault(aMember, 0) + Integer.parseInt(pParams.getOrDefault("coin", "0"));
        coins.put(aMember, aTotal);
        return "{\"code\":0,\"message\":\"ok\",\"total\":" + aTotal + "}";
    }

    public static Map<String, String> query(String pQuery) {
        Map<String, String> aMap = new HashMap<>();
        if (pQuery != null) {
            for (String aPair : pQuery.split("&")) {
                String[] aKv = aPair.split("=", 2);
                aMap.put(URLDecoder.decode(aKv[0], StandardCharsets.UTF_8),
                        aKv.length > 1 ? URLDecoder.decode(aKv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return aMap;
    }

    private static void reply(HttpExchange pExchange, int pCode, byte[] pBody) throws IOException {
        pExchange.sendResponseHeaders(pCode, pBody.length);
        try (OutputStream aOs = pExchange.getResponseBody()) {
            aOs.write(pBody);
        }
    }
}
