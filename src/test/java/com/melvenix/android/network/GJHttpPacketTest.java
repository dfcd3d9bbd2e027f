/*
 * Tests the HTTP packet layer against a StandInServer started for each test, with a token and
 * secret set as if signed in. send hands a packet to HttpManager's concurrent engine and waits
 * until one of its callbacks stores a result. Each test then checks either the returned packet or
 * the AbsException, together with what the server recorded.
 */
package com.melvenix.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.google.gson.JsonObject;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.base.GJHttpBasePacket;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.BusinessPacket;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GJHttpPacketTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        // Signed requests use this token and secret; one test swaps in a wrong secret to get a
        // refusal.
        UserPrefs.setToken("tok-p1");
        UserPrefs.setTokenSecret("sec-p1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends packet through HttpManager; returns the packet on success, the AbsException on failure. */
    static Object send(GJHttpBasePacket packet) throws Exception {
        // A one-slot array lets the anonymous callback hand back its result; SignedIn.waitFor
        // polls until the slot is filled.
        final Object[] result = new Object[1];
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, RuntimeEnvironment.getApplication(),
                new GJHttpCallBack<GJHttpBasePacket>() {
                    public void onSuccess(int Id, GJHttpBasePacket p) {
                        result[0] = p;
                    }

                    public void onFail(int Id, GJHttpBasePacket p, AbsException e) {
                        result[0] = e;
                    }
                });
        SignedIn.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void downloadPacketSavesTheServersFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/meeting.txt");
        Object r = send(BusinessPacket.downLoadOutSideFile(server.getUrl() + "/files/meeting.txt", target.getPath()));
        assertTrue(r instanceof GJHttpBasePacket);
        assertEquals("会议纪要：本周完成登录与首页。", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // After success no file with the .tmp suffix is left next to the target.
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void signedPostReachesTheServerAndItsAnswerTheCallback() throws Exception {
        // The message id contains a space, which the server must receive unchanged.
        HttpClientKDCommonPostPacket packet = (HttpClientKDCommonPostPacket) send(AccountBusinessPacket.pubMsgRead("XT-10001", "m 1"));
        assertTrue(packet.mJsonObject.getBoolean("success"));
        JsonObject read = server.list("pubReads").get(0).getAsJsonObject();
        assertEquals("p1", read.get("personId").getAsString());
        assertEquals("m 1", read.get("msgId").getAsString());
        // The answer carries the public account id under data.pubId.
        assertEquals("XT-10001", packet.mJsonObject.getJSONObject("data").getString("pubId"));
    }

    @Test
    public void refusalsAndHttpErrorsReachOnFail() throws Exception {
        UserPrefs.setTokenSecret("wrong");
        AbsException e = (AbsException) send(AccountBusinessPacket.noteHasLogin());
        // A wrong secret gives error code 2, and the server records no login note.
        assertEquals(2, e.code);
        assertEquals(0, server.list("loginNotes").size());

        e = (AbsException) send(BusinessPacket.emailFindPwd("nobody@corp.example"));
        // A refusal carries the server's own message in msg.
        assertEquals("该邮箱未注册", e.msg);

        HttpClientKDCommonGetPacket missing = new HttpClientKDCommonGetPacket();
        missing.mInterfaceUrl = "/no/such.json";
        e = (AbsException) send(missing);
        // An unknown path reaches onFail with the HTTP status 404 as its code.
        assertEquals(404, e.code);
    }
}
