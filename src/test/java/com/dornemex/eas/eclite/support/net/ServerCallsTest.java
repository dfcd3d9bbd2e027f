/*
 * Request and response classes are exercised end to end against a StandInServer. Before each test,
 * the server address is pointed at a fresh server and the user is signed in as p1. Signing in
 * stores the open token "tok-" plus the id, sets Me's id and eid, and reinitialises HttpRemoter.
 * call sends a request and returns the same response object, filled in by doRemote. The tests
 * cover organisation queries, paged to-do lists and the ways errors reach a response.
 */
package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.BannerDataRequest;
import com.dornemex.eas.eclite.message.BannerDataResponse;
import com.dornemex.eas.eclite.message.BannerTodoMessageListRequest;
import com.dornemex.eas.eclite.message.BannerTodoMessageListResponse;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.OrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.OrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.openserver.DepartmentOrgRequest;
import com.dornemex.eas.eclite.message.openserver.DepartmentOrgResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request classes sent with HttpRemoter.doRemote to the stand-in server, answers read by their responses. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private StandInServer server;

    @Before
    public void signIn() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        signInAs("p1");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void signInAs(String personId) {
        // A null id gives a blank token and a null Me id, which the unknown-user case relies on.
        AppSPConfigModule.getInstance().putString("openToken", personId == null ? "" : "tok-" + personId);
        Me.get().id = personId;
        Me.get().open_eid = "10109";
        // Remoters are rebuilt after every change, so they use the current address and token.
        HttpRemoter.initRemoters();
    }

    /**
     * doRemote fills the passed response in place; returning it with its own type lets a test read
     * fields straight away.
     */
    private <T extends Response> T call(Request request, T response) {
        HttpRemoter.doRemote(request, response);
        return response;
    }

    @Test
    public void departmentsAndOrgTree() {
        DepartmentOrgRequest req = new DepartmentOrgRequest();
        req.eId = "10109";
        req.orgId = "o1";
        DepartmentOrgResponse resp = call(req, new DepartmentOrgResponse());
        assertEquals(1, resp.getOrgInfos().size());
        assertEquals("研发一部", resp.getOrgInfos().get(0).name);
        assertEquals("2", resp.getOrgInfos().get(0).personCount);
        assertTrue(resp.getOrgInfos().get(0).isLeaf);

        OrgTreeInfoRequest top = new OrgTreeInfoRequest();
        // An empty org id asks for the top of the tree: root o0 with two children.
        top.setOrgId("");
        OrgTreeInfoResponse root = call(top, new OrgTreeInfoResponse());
        assertEquals("o0", root.getId());
        assertEquals(2, root.getChildren().size());
        OrgTreeInfoRequest dept = new OrgTreeInfoRequest();
        dept.setOrgId("o11");
        OrgTreeInfoResponse o11 = call(dept, new OrgTreeInfoResponse());
        assertEquals("研发中心", o11.getParentName());
        assertEquals("张三", o11.getheadPerson().get(0).name);
        assertEquals("李四", o11.getPerson().get(0).name);

        NetworkOrgTreeInfoRequest market = new NetworkOrgTreeInfoRequest();
        market.setOrgId("o2");
        market.setPartenerType(1);
        NetworkOrgTreeInfoResponse checkIn = new NetworkOrgTreeInfoResponse();
        checkIn.setFromCheckIn(true);
        // The same request gives no people when the response is marked fromCheckIn, but gives one
        // person with a default response. So the flag changes how the response reads the answer.
        assertEquals(0, call(market, checkIn).getPerson().size());
        assertEquals("赵六", call(market, new NetworkOrgTreeInfoResponse()).getPerson().get(0).name);
    }

    @Test
    public void todoMessagesPageNewestFirstAndFilterByStatus() {
        BannerTodoMessageListRequest req = new BannerTodoMessageListRequest();
        req.setGroupId("pub-todo");
        req.setUserId("p1");
        // With a page size of 1, the newest item t2 comes first, hasMore is true and undoCount is
        // 1.
        req.setCount(1);
        BannerTodoMessageListResponse resp = call(req, new BannerTodoMessageListResponse());
        assertEquals(1, resp.getCount());
        assertTrue(resp.isHasMore());
        assertEquals(1, resp.undoCount);
        assertEquals("t2", resp.getMessageList().get(0).msgId);
        // The undo filter returns only t1, and no further page remains.
        req.setTodoType("undo");
        resp = call(req, new BannerTodoMessageListResponse());
        assertEquals("t1", resp.getMessageList().get(0).msgId);
        assertFalse(resp.isHasMore());
    }

    @Test
    public void errorAnswersReachTheResponse() {
        signInAs("p1");
        // A token the server does not accept gives error code 2 and a message that the login has
        // expired.
        AppSPConfigModule.getInstance().putString("openToken", "stale");
        HttpRemoter.initRemoters();
        BannerDataResponse kicked = call(new BannerDataRequest(), new BannerDataResponse());
        assertFalse(kicked.isOk());
        assertEquals(2, kicked.getErrorCode());
        assertTrue(kicked.getError().contains("登录已失效"));

        signInAs(null);
        // With no token and an id the server does not know, the answer is error code 1, user does
        // not exist.
        Me.get().id = "nobody";
        AppQueryUserListResponse unknown = call(new AppQueryUserListRequest(), new AppQueryUserListResponse());
        assertEquals(1, unknown.getErrorCode());
        assertEquals("用户不存在", unknown.getError());

        server.stop();
        AppQueryUserListResponse down = call(new AppQueryUserListRequest(), new AppQueryUserListResponse());
        // With the server stopped, the response carries the network error text.
        assertEquals(Response.NETWORK_ERROR_TEXT, down.getError());
        // An empty server address with rebuilt remoters makes the response report that the server
        // endpoint is missing.
        ShellSPConfigModule.getInstance().setServerUrl("");
        HttpRemoter.initRemoters();
        assertTrue(call(new AppQueryUserListRequest(), new AppQueryUserListResponse()).isServerEndPointMissing());
    }
}
