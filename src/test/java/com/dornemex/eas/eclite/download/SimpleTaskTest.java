/*
 * Runs SimpleTask on the test thread against a StandInServer in three cases: a download by full
 * address, one by file id through the docrest path, and one by an unknown id. The server address
 * and open token must be set before HttpRemoter.initRemoters. Downloaded files are stored
 * AES-encrypted at AccountBusinessPacket's temporary path, so the test decrypts each file and
 * compares its text.
 */
package com.dornemex.eas.eclite.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SimpleTaskTest {

    /**
     * Reads the whole file and decrypts it in one doFinal; a wrong key or bad padding makes it
     * throw.
     */
    private static String decrypt(String path) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("kingdeetokingdee".getBytes(), "AES"));
        return new String(c.doFinal(Files.readAllBytes(Paths.get(path))), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsByAddressAndByFileIdAndStoresEncrypted() throws Exception {
        StandInServer server = new StandInServer();
        try {
            ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
            AppSPConfigModule.getInstance().putString("openToken", "tok-p1");
            HttpRemoter.initRemoters();

            KdDocInfos byUrl = new KdDocInfos();
            byUrl.fileExt = "txt";
            byUrl.fileDownloadUrl = server.getUrl() + "/files/meeting.txt";
            SimpleTask task = new SimpleTask(byUrl, "t1", RuntimeEnvironment.getApplication());
            // run() is called directly, so the file and any error are ready as soon as it returns.
            task.run();
            assertNull(task.getError());
            assertEquals("会议纪要：本周完成登录与首页。", decrypt(AccountBusinessPacket.getKdFileTmpPath(byUrl)));

            KdDocInfos byId = new KdDocInfos();
            byId.fileID = "f1";
            byId.fileExt = "txt";
            task = new SimpleTask(byId, "t2", "/docrest/file/downloadfile", RuntimeEnvironment.getApplication());
            task.run();
            assertEquals("会议纪要：本周完成登录与首页。", decrypt(AccountBusinessPacket.getKdFileTmpPath(byId)));
            // complete times 100 divided by total is the percentage in integer arithmetic, and it
            // reaches 100 only when complete equals total.
            assertEquals(100, task.getProgress().complete * 100 / task.getProgress().total);

            // The same task is run again with an id the server does not know, and its error text
            // is then checked.
            byId.fileID = "missing";
            task.run();
            assertEquals("download faild!", task.getError());
        } finally {
            server.stop();
        }
    }
}
