/*
 * Exercises CRAPIAgent's requests under Robolectric against a StandInServer. Each test calls an
 * agent method with the shared StringCallBack, then waits for the result through await. It checks
 * the parsed reply together with either the server's recorded lists or the CR_EMAP_CONFIG
 * preferences. setUp clears static fields of CRAPIAgent and CRLDAPIdentify, starts the server, and
 * writes its URL into the SDK's properties, all before getInstance is called, so each test gets
 * its agent after the new application and URL are in place. Replies carry their payload in
 * returnData, plain or Base64, which data decodes; stored reads preferences whose keys and values
 * are both Base64-encoded.
 */
package cn.com.britevel.emap.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import cn.com.britevel.emap.sdk.ldapidentify.CRLDAPIdentify;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.sslsocketpost.request.GetRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.stubserver.StandInServer;
import com.squareup.okhttp.Request;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CRAPIAgentTest {
    /**
     * Started anew in each setUp and stopped in tearDown, so no recorded list carries over between
     * tests.
     */
    private StandInServer server;
    private Context app;
    private CRAPIAgent agent;
    /**
     * Holds the latest callback result: a String reply, or the Exception from onFailure. await
     * clears it back to null so the next request can be awaited the same way.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * One callback shared by every request in a test; the requests are awaited one after another,
     * so a single slot is enough.
     */
    private final StringCallBack callBack = new StringCallBack() {
        @Override
        public void onResponse(Request request, String response) {
            answer.set(response);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            answer.set(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The SDK keeps the first context in statics; each test has a new application.
        reset(CRAPIAgent.class, "mContext");
        // The LDAP helper's static preferences field is cleared as well, so no SharedPreferences
        // object from an earlier test's application stays in it.
        reset(CRLDAPIdentify.class, "sp");
        server = new StandInServer();
        app = RuntimeEnvironment.getApplication();
        // The request URL comes from the SDK's properties file; here it is overwritten to point at
        // this test's server under the /xmas-json path.
        PropertiesUtils.getProperties(app, "crc_emap_sdk.properties").setProperty("url", server.getUrl() + "/xmas-json");
        agent = CRAPIAgent.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets a static field to null by reflection; the null receiver in f.set only works for static
     * fields, and getDeclaredField throws NoSuchFieldException if the name is absent.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for the callback's answer; the answer's JSON. */
    private JsonObject await() throws Exception {
        // Polls until either callback has stored something; getAndSet(null) then takes the result
        // and empties the slot. A failure is rethrown, so the test fails with the request's own
        // exception, and otherwise the reply string is parsed as a JSON object.
        SignedIn.waitFor(() -> answer.get() != null);
        Object a = answer.getAndSet(null);
        if (a instanceof Exception) {
            throw (Exception) a;
        }
        return JsonParser.parseString((String) a).getAsJsonObject();
    }

    /**
     * When base64 is true, returnData is first decoded without line wraps as UTF-8, as device and
     * app info replies need; feedback and crash replies carry plain JSON text and pass false.
     */
    private static JsonObject data(JsonObject reply, boolean base64) {
        String d = reply.get("returnData").getAsString();
        return JsonParser.parseString(base64 ? new String(Base64.decode(d, Base64.NO_WRAP), StandardCharsets.UTF_8) : d).getAsJsonObject();
    }

    /**
     * The preference key is the Base64 of the UTF-8 key name, and the value is Base64 too; a
     * missing key defaults to the empty string.
     */
    private static String stored(SharedPreferences sp, String key) {
        String v = sp.getString(Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "");
        return new String(Base64.decode(v, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Only the user name and password vary between calls; app code, API version, token and target
     * are fixed.
     */
    private static CRLDAPIdentify.CRLDAPIdentifyParam ldap(String user, String pass) {
        CRLDAPIdentify.CRLDAPIdentifyParam p = new CRLDAPIdentify.CRLDAPIdentifyParam();
        p.setAppcode("OA");
        p.setApiversion("1.0");
        p.setToken("tok-p1");
        p.setTarget("ldap");
        p.setUserName(user);
        p.setUserPass(pass);
        return p;
    }

    @Test
    public void ldapCheckStoresTheUserTokenAndAWrongPasswordGetsTheError() throws Exception {
        SharedPreferences sp = app.getSharedPreferences("CR_EMAP_CONFIG", Context.MODE_PRIVATE);
        // A wrong password must bring back the server's error message and leave no usertoken
        // entry, which is checked under its Base64 key as the SDK writes it.
        agent.checkLDAP(ldap("lisi", "wrong"), callBack);
        assertEquals("用户名或密码错误", await().get("returnMsg").getAsString());
        assertFalse(sp.contains(Base64.encodeToString("usertoken".getBytes(), Base64.NO_WRAP)));

        // The right password gives returnCode 0; the token and validity the server created for its
        // first session must be what the preferences now hold, along with the user id.
        agent.checkLDAP(ldap("lisi", "654321"), callBack);
        assertEquals("0", await().get("returnCode").getAsString());
        JsonObject session = server.list("emapSessions").get(0).getAsJsonObject();
        assertEquals(session.get("userToken").getAsString(), stored(sp, "usertoken"));
        assertEquals(session.get("validTime").getAsString(), stored(sp, "validTime"));
        assertEquals("lisi", stored(sp, "userid"));
    }

    @Test
    public void tokenRefreshScheduleRenewsTheStoredToken() throws Exception {
        SharedPreferences sp = app.getSharedPreferences("CR_EMAP_CONFIG", Context.MODE_PRIVATE);
        agent.checkLDAP(ldap("lisi", "654321"), callBack);
        await();
        String first = stored(sp, "usertoken");
        // Refreshes every 60000 ms; idling the main looper for a minute brings the first run due,
        // and the stored token is then polled because the refresh request answers asynchronously.
        agent.userTokenRefreshSchedule(true, 60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        SignedIn.waitFor(() -> !stored(sp, "usertoken").equals(first));
        // false stops the schedule; the stored token must then equal the second session the server
        // recorded, at index 1.
        agent.userTokenRefreshSchedule(false, 0);
        assertEquals(server.list("emapSessions").get(1).getAsJsonObject().get("userToken").getAsString(), stored(sp, "usertoken"));
    }

    @Test
    public void deviceInfoIsStoredForTheDevice() throws Exception {
        // The device reply's data is Base64 JSON, and the whole decoded object must equal the one
        // the server stored.
        agent.sendDeviceInfo("OA", "tok-p1", "1.0", callBack);
        JsonObject device = data(await(), true);
        assertEquals("000000000000000", device.get("deviceid").getAsString());
        assertEquals(device, server.list("emapDevices").get(0));
    }

    @Test
    public void appInfoComesByPackageNameAndAnUnknownOneIsRefused() throws Exception {
        // A known package name returns the app's info; an unknown one returns a refusal message
        // instead of data.
        agent.getAPPInfo("com.melvenix.client", "OA", "tok-p1", "1.0", callBack);
        assertEquals("移动办公", data(await(), true).get("appName").getAsString());
        agent.getAPPInfo("com.other.app", "OA", "tok-p1", "1.0", callBack);
        assertEquals("应用不存在", await().get("returnMsg").getAsString());
    }

    @Test
    public void feedbackAndCrashReportReachTheServer() throws Exception {
        // The feedback reply's data is plain JSON carrying the new id, and the server keeps the
        // feedback type that was sent.
        agent.feedbackMessage("lisi", "tok-p2", "1.0", "OA", "advice", "标题", "内容", callBack);
        assertEquals("f1", data(await(), false).get("id").getAsString());
        JsonObject feedback = server.list("emapFeedbacks").get(0).getAsJsonObject();
        assertEquals("advice", feedback.get("feedbackType").getAsString());

        // The crash report's info field reaches the server Base64-encoded; decoded, it must
        // contain the exception's message.
        agent.upLoadExceptionInfo("lisi", "tok-p2", "1.0", "OA", new IllegalStateException("坏了"), "BusiError", callBack);
        assertEquals(1, data(await(), false).get("count").getAsInt());
        JsonObject crash = server.list("emapCrashes").get(0).getAsJsonObject();
        assertEquals("BusiError", crash.get("errorType").getAsString());
        assertTrue(new String(Base64.decode(crash.get("info").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8).contains("坏了"));
    }

    @Test
    public void pushBindThenUnbind() throws Exception {
        // The bound record's device token must match the token the push client reports for this
        // application.
        agent.bindDevice("OA", "tok-p1", "1.0", "p1", callBack);
        assertEquals("0", await().get("returnCode").getAsString());
        JsonObject bound = server.list("emapPushDevices").get(0).getAsJsonObject();
        assertEquals("p1", bound.get("userId").getAsString());
        assertEquals(bound.get("deviceToken").getAsString(), com.jianq.mpc2.client.MessagePushManager.getDeviceToken(app));

        // Unbinding the same user must leave the server's list empty.
        agent.unBindDevice("OA", "tok-p1", "1.0", "p1", callBack);
        assertEquals("0", await().get("returnCode").getAsString());
        assertEquals(0, server.list("emapPushDevices").size());
    }

    @Test
    public void fileDownActivityButtonDownloadsTheFileToItsCache() throws Exception {
        FileDownActivity activity = Robolectric.buildActivity(FileDownActivity.class).setup().get();
        activity.findViewById(com.melvenix.client.R.id.file_down_start).performClick();
        SignedIn.waitFor(() -> ShadowLog.getLogsForTag("FileDownActivity").stream().anyMatch(l -> l.msg.contains("下载完了")));
        File file = new File(activity.getCacheDir(), "test.pdf");
        assertEquals("EMAP文件下载示例内容", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void genericEmapPostRoundTripsAsPlainText() throws Exception {
        // URL encoding and system Base64 are both off, so the body and returnData are plain text;
        // executeSync returns the response here, so no callback is used.
        String body = agent.postEMAPString().setNeedURLEncoder(false).setSysBase64Encode(false)
                .addBizParam("packageName", "com.melvenix.client").addBizParam("appType", "a")
                .setSysApicode("M0029000005").setSysApiversion("1.0").setSysAppcode("OA").setSysToken("tok-p1")
                .build().executeSync(null).body().string();
        assertEquals("1.1.0", data(JsonParser.parseString(body).getAsJsonObject(), false).get("versionName").getAsString());

        // a GET sends each parameter whole
        Request get = new GetRequest.GetRequestBuilder().url(server.getUrl() + "/xmas-json").addParam("q", "a b&c=d")
                .build().executeSync(null).request();
        // queryParameter decodes the URL, so getting back the same value with a space, & and =
        // shows these were escaped rather than splitting the query.
        assertEquals("a b&c=d", get.httpUrl().queryParameter("q"));
    }
}
