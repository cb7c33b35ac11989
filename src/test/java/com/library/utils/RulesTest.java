/*
 * Pins shared utility rules. SpUtils and Hawk read and write one store. Distances come back in
 * metres. The ID, mobile and bank card validators accept and reject fixed samples. HttpUtils
 * callbacks arrive in order on the test's thread, with a 500 reported as an error. The HTTP test
 * serves both answers from a local server and waits for each request to finish before starting the
 * next, so the recorded events have one fixed order.
 */
package com.library.utils;

import static com.library.leigen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.utils.http.HttpUtils;
import com.library.utils.http.JsonSerializer;
import com.library.utils.http.callback.GenericsCallback;
import com.library.utils.storage.SpUtils;
import com.library.utils.utils.BankCardUtils;
import com.library.utils.utils.DistanceUtils;
import com.library.utils.utils.GeoPoint;
import com.library.utils.utils.PhoneUtils;
import com.library.utils.utils.ValidateUtils;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void spUtilsAndHawkShareEveryKey() {
        // A key written through either API reads back through the other, and removal through
        // SpUtils makes Hawk return its default.
        SpUtils.putString("work_status", "1");
        assertEquals("1", Hawk.get("work_status"));
        Hawk.put("lat", "39.99");
        assertEquals("39.99", SpUtils.getObject("lat"));
        SpUtils.remove("work_status");
        assertEquals("", Hawk.get("work_status", ""));
    }

    @Test
    public void distanceIsInMetresAlongTheEarth() {
        // GeoPoint's second argument must be latitude. A 0.1° latitude step is about 111,320 m ×
        // 0.1 ≈ 11,132 m, while 0.1° of longitude at 39.9° would be only about 8,540 m.
        double oneTenthDegree = DistanceUtils.calculateDistance(new GeoPoint(116.4, 39.9), new GeoPoint(116.4, 40.0));
        assertEquals(11132, oneTenthDegree, 20);
        // Equal points give zero within 0.001 m.
        assertEquals(0, DistanceUtils.calculateDistance(new GeoPoint(116.47, 39.99), new GeoPoint(116.47, 39.99)), 0.001);
    }

    @Test
    public void idCardMobileAndBankCardRules() {
        // Lowercase x is accepted as the last character, and 16 characters are too short.
        assertTrue(ValidateUtils.isIdCard("11010519491231002x"));
        assertFalse(ValidateUtils.isIdCard("1101051949123100"));
        // Mobile numbers are refused when the first digit is not 1 or the length is 12.
        assertFalse(PhoneUtils.isPhoneNumber("23800138000"));
        assertFalse(PhoneUtils.isPhoneNumber("138001380001"));
        // A 12-digit number is refused and a 16-digit one is accepted.
        assertFalse(BankCardUtils.isBankCard("411111111111"));
        assertTrue(BankCardUtils.isBankCard("6011000990139424"));
    }

    @Test
    public void httpAnswersOnTheMainThreadAndAServerErrorIsAnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"code\":0,\"msg\":\"好\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final List<String> events = new ArrayList<>();
        // onResponse compares against this thread to record where results are delivered.
        final Thread main = Thread.currentThread();

        HttpUtils.post().url(base + "/ok").addParams("phone", "13800138000").build().execute(new GenericsCallback<Map<String, Object>>(new JsonSerializer()) {
            @Override
            public void onBefore(Request request, int id) {
                events.add("before " + request.method());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                events.add("error");
            }

            @Override
            public void onResponse(Map<String, Object> response, int id) {
                events.add((Thread.currentThread() == main ? "main " : "other ") + response.get("msg"));
            }

            @Override
            public void onAfter(int id) {
                events.add("after");
            }
        });
        // Waiting for "after" before the second request keeps the two requests' events from
        // interleaving.
        waitFor("answer", () -> events.contains("after"));

        HttpUtils.get().url(base + "/broken").build().execute(new GenericsCallback<Map<String, Object>>(new JsonSerializer()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error message is expected to carry the status code, so true is recorded when
                // "500" appears in it.
                events.add("error " + e.getMessage().contains("500"));
            }

            @Override
            public void onResponse(Map<String, Object> response, int id) {
                events.add("response");
            }
        });
        // The second callback adds only from onError or onResponse, so exactly one more event
        // brings the list to four.
        waitFor("error", () -> events.size() == 4);
        server.stop(0);
        // The expected list fixes both order and thread: POST first, the body's msg delivered on
        // the test thread, then "after", then the 500 as an error.
        assertEquals("[before POST, main 好, after, error true]", events.toString());
    }
}
