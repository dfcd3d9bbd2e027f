package com.dornemex.emp.net.message.mcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HR apps' ticket: the app's address with a ticket for the signed-in user; unknown apps and strangers refused. */
@RunWith(RobolectricTestRunner.class)
public class LightAppTicketTest {
    private StandInServer server;

    @Before
    public void start() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    private LightAppURLResponse ticket(String token, String appId) {
        AppSPConfigModule.getInstance().putString("openToken", token);
        HttpRemoter.initRemoters();
        LightAppTicketRequest req = new LightAppTicketRequest();
        req.setAppid(appId);
        req.setMid("10109");
        LightAppURLResponse resp = new LightAppURLResponse();
        HttpRemoter.doRemote(req, resp);
        return resp;
    }

    @Test
    public void ticketForTheUserOnlyForKnownApps() {
        assertEquals("http://hr.example/mobile?ticket=tk1-p1-1183995", ticket("tok-p1", "1183995").getLightAppURL());
        assertEquals("http://hr.example/mobile?ticket=tk2-p2-1183995", ticket("tok-p2", "1183995").getLightAppURL());
        LightAppURLResponse unknown = ticket("tok-p1", "999");
        assertFalse(unknown.isOk());
        assertEquals("应用不存在", unknown.getError());
        assertFalse(ticket("tok-nobody", "1183995").isOk());
    }
}
