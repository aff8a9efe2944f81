/*
 * Tests the request classes against a ReplacementServer started before each test, and the AES and
 * hex helpers they rely on. One recorder callback turns every outcome into a string in answers and
 * tags any success delivered off the main looper. Each request waits for its answer before the
 * next is sent, so the list ends in send order. Each request test compares the whole list at once:
 * a changed method, a changed domain, a missing path and a stopped server each reach a different
 * callback.
 */
package com.app.internetspeedmeter.net.request;

import static com.app.internetspeedmeter.TestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.app.internetspeedmeter.net.callback.JsonCallback;
import com.app.internetspeedmeter.net.callback.RequestCallback;
import com.app.internetspeedmeter.net.response.GeneraResponse;
import com.app.internetspeedmeter.net.result.SiteListResult;
import com.app.internetspeedmeter.util.crypto.AesDecryptor;
import com.app.internetspeedmeter.util.crypto.AesEncryptor;
import com.app.internetspeedmeter.util.crypto.HexUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.host.AppHost;
import stubs.host.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Outcomes in arrival order. await counts the size of this list.
     */
    private final List<String> answers = new ArrayList<>();

    private final RequestCallback<Object> recorder = new RequestCallback<Object>() {
        @Override
        public void onEmpty() {
            answers.add("empty");
        }

        @Override
        public void onSuccess(Object result) {
            // A SiteListResult is reported by its item count and anything else by its toString,
            // for example "sites 2" or "success 1".
            String answer = result instanceof SiteListResult ? "sites " + ((SiteListResult) result).getItems().size() : "success " + result;
            // A success on another thread gets a tag, and the expected lists have none, so they
            // also prove delivery on the main looper.
            answers.add(Looper.myLooper() == Looper.getMainLooper() ? answer : answer + " off the main thread");
        }

        @Override
        public void onError(String error) {
            answers.add("error " + error);
        }
    };

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    private void await(int count) throws InterruptedException {
        // The looper runs, with a limit of 10, until at least count answers have arrived.
        AppHost.runLooper(10, () -> answers.size() >= count);
    }

    /**
     * Wraps the checked JSONException so that the setParams overrides can call this directly.
     */
    private static void put(BaseRequest request, String key, String value) {
        try {
            request.json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void generaAndSettingRequestsReachTheRightCallback() throws Exception {
        new GeneraRequest().request(recorder);
        await(1);
        new GeneraRequest() {
            @Override
            public void setParams() {
                // super.setParams runs first, so the put that follows replaces one key of the
                // normal parameters.
                super.setParams();
                // An unknown method leads to onEmpty, the second answer.
                put(this, "method", "none");
            }
        }.request(recorder);
        await(2);
        new GeneraRequest() {
            @Override
            public void setParams() {
                super.setParams();
                // An unknown domain is reported as the error "no rlt".
                put(this, "domain", "none");
            }
        }.request(recorder);
        await(3);
        // The raw cast lets the Object recorder serve a request typed for another result.
        new SettingRequest().request((RequestCallback) recorder);
        await(4);
        SettingRequest missing = new SettingRequest();
        // The builder is swapped for a path that the server answers with 404.
        missing.postBuilder = OkHttpUtils.post().url("http://config.example:9105/coc/switches/none");
        missing.request((RequestCallback) recorder);
        // This failure is awaited through its log line instead of the answer count.
        AppHost.runLooper(10, () -> logs("SpeedMeter").contains("SettingRequest onError"));

        assertEquals("[success [News, Music, Sports, Movies], empty, error no rlt, success 1,"
                + " error onError request failed, response's code is : 404]", answers.toString());
        // The same failure is also logged under SpeedMeter with SettingRequest's own prefix.
        assertTrue(logs("SpeedMeter").contains("SettingRequest onError :request failed, response's code is : 404"));
    }

    @Test
    public void siteListRequestsReachTheRightCallback() throws Exception {
        new SiteListRequest().request((RequestCallback) recorder);
        await(1);
        new SiteListRequest() {
            @Override
            public void setParams() {
                super.setParams();
                put(this, "method", "none");
            }
        }.request((RequestCallback) recorder);
        await(2);
        new SiteListRequest() {
            @Override
            public void setParams() {
                super.setParams();
                put(this, "domain", "none");
            }
        }.request((RequestCallback) recorder);
        await(3);
        // With the server stopped, the fourth request fails to connect and reaches onError. The
        // server is started again afterwards, so the test ends as it began.
        ReplacementServer.stop();
        new SiteListRequest().request((RequestCallback) recorder);
        await(4);
        ReplacementServer.start();

        // For site lists a wrong domain gives "no 200 OK", where GeneraRequest gives "no rlt".
        assertEquals("[sites 2, empty, error no 200 OK, error onError:Failed to connect to api.example/127.0.0.1:8101]",
                answers.toString());
    }

    @Test
    public void cryptoAndHexRules() throws Exception {
        String hex = AesEncryptor.getInstance().encrypt("{\"domain\":\"sites\"}");
        // The output is lowercase hex. 64 digits are 32 bytes, which is two 16-byte AES blocks for
        // this 18-character text.
        assertTrue(hex.matches("[0-9a-f]{64}"));
        // Encrypting the same text twice gives the same hex, so the output is fixed for a given
        // input.
        assertEquals(hex, AesEncryptor.getInstance().encrypt("{\"domain\":\"sites\"}"));
        // Decryption accepts uppercase hex.
        assertEquals("{\"domain\":\"sites\"}", AesDecryptor.getInstance().decrypt(hex.toUpperCase()));
        // Dropping the first byte's two digits neither throws nor gives the text back.
        assertNotEquals("{\"domain\":\"sites\"}", AesDecryptor.getInstance().decrypt(hex.substring(2)));

        assertEquals("ab0f00ff", HexUtils.bytesToHexString(new byte[]{(byte) 0xab, 0x0f, 0, (byte) 0xff}));
        // A null array gives an empty string instead of an exception.
        assertEquals("", HexUtils.bytesToHexString(null));
        // An odd digit count drops the last digit, so "ABc" gives the single byte 0xab.
        assertArrayEquals(new byte[]{(byte) 0xab}, HexUtils.hexStringToBytes("ABc"));
        // Non-hex digits decode as zero instead of raising an error.
        assertArrayEquals(new byte[]{0}, HexUtils.hexStringToBytes("zz"));
        // An unknown charset gives an empty array.
        assertArrayEquals(new byte[0], HexUtils.getBytes("x", "no-such-charset"));

        // A body that does not decrypt parses to nothing, which the requests report as no response.
        JsonCallback<GeneraResponse> callback = new JsonCallback<GeneraResponse>(GeneraResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(GeneraResponse response, int id) {
            }
        };
        // A 200 OK response with the body "not hex" is built by hand, so no server is needed.
        Response response = new Response.Builder().request(new Request.Builder().url("http://api.example:8101/ism").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, "not hex")).build();
        // The parse returns null instead of throwing.
        assertNull(callback.parseNetworkResponse(response, 0));
    }
}
