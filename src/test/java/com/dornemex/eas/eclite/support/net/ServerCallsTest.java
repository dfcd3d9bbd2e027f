package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.message.AppAddToUserRequest;
import com.dornemex.eas.eclite.message.AppDelFromUserRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.BannerDataRequest;
import com.dornemex.eas.eclite.message.BannerDataResponse;
import com.dornemex.eas.eclite.message.BannerTodoMessageListRequest;
import com.dornemex.eas.eclite.message.BannerTodoMessageListResponse;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.DelAnnouncementRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementResponse;
import com.dornemex.eas.eclite.message.DelGroupRequest;
import com.dornemex.eas.eclite.message.ExitGroupsRequest;
import com.dornemex.eas.eclite.message.ExitGroupsResponse;
import com.dornemex.eas.eclite.message.GroupListRequest;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.message.GroupMarkAllAsReadRequest;
import com.dornemex.eas.eclite.message.MessageListRequest;
import com.dornemex.eas.eclite.message.MessageListResponse;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.OrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.OrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.SetGroupStatusRequest1;
import com.dornemex.eas.eclite.message.SetGroupStatusResponse;
import com.dornemex.eas.eclite.message.ToggleGroupTopRequest;
import com.dornemex.eas.eclite.message.ToggleGroupTopResponse;
import com.dornemex.eas.eclite.message.openserver.DepartmentOrgRequest;
import com.dornemex.eas.eclite.message.openserver.DepartmentOrgResponse;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.emp.net.message.HomeAppAddToUserRequest;
import com.dornemex.emp.net.message.mcloud.HomeAppOrderRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
        AppSPConfigModule.getInstance().putString("openToken", personId == null ? "" : "tok-" + personId);
        Me.get().id = personId;
        Me.get().open_eid = "10109";
        HttpRemoter.initRemoters();
    }

    private <T extends Response> T call(Request request, T response) {
        HttpRemoter.doRemote(request, response);
        return response;
    }

    private List<String> apps(boolean homeOnly) {
        AppQueryUserListRequest req = new AppQueryUserListRequest();
        req.setHomeApp("88");
        AppQueryUserListResponse resp = call(req, new AppQueryUserListResponse());
        assertTrue(resp.isOk());
        List<String> ids = new ArrayList<String>();
        List<PortalModel> models = resp.getPortalModels();
        for (PortalModel m : models) {
            if (!homeOnly || m.getHomeApp() == 1) {
                ids.add(m.getAppId() + (homeOnly ? "#" + m.getHomeAppOrderNum() : ""));
            }
        }
        return ids;
    }

    @Test
    public void appsOfAPersonAddPinOrderAndRemove() {
        assertEquals("[101, 102, 103, 105, 106, 1183995]", apps(false).toString());
        AppAddToUserRequest add = new AppAddToUserRequest();
        add.setAppIds("104");
        assertTrue(call(add, new OpenResponse()).isOk());
        HomeAppAddToUserRequest pin = new HomeAppAddToUserRequest();
        pin.setAppIds("104");
        assertTrue(call(pin, new OpenResponse()).isOk());
        assertEquals("[101#1, 102#2, 104#3]", apps(true).toString());

        List<PortalModel> order = new ArrayList<PortalModel>();
        for (String id : new String[]{"104", "", "101", "102"}) {
            PortalModel m = new PortalModel();
            m.setAppId(id);
            order.add(m);
        }
        HomeAppOrderRequest sort = new HomeAppOrderRequest();
        sort.setPersonId(Me.get().id);
        sort.setSortAppIds(order);
        assertTrue(call(sort, new OpenResponse()).isOk());
        assertEquals("[104#1, 101#2, 102#3]", apps(true).toString());

        AppDelFromUserRequest unpin = new AppDelFromUserRequest();
        unpin.setAppIds("101");
        unpin.setHomeApp("88");
        assertTrue(call(unpin, new OpenResponse()).isOk());
        AppDelFromUserRequest remove = new AppDelFromUserRequest();
        remove.setAppIds("102");
        assertTrue(call(remove, new OpenResponse()).isOk());
        assertEquals("[104#1]", apps(true).toString());
        assertEquals("[104, 101, 103, 105, 106, 1183995]", apps(false).toString());
    }

    @Test
    public void bannersAreThoseOfTheCallersOrg() {
        BannerDataResponse resp = call(new BannerDataRequest(), new BannerDataResponse());
        assertTrue(resp.getis());
        assertEquals(2, resp.getBannerdatahelper().getData().size());
        assertEquals("", resp.getBannerdatahelper().getData().get(1).getIndexUrl());
        signInAs("p3");
        resp = call(new BannerDataRequest(), new BannerDataResponse());
        assertEquals(1, resp.getBannerdatahelper().getData().size());
        assertEquals("公司年会通知", resp.getBannerdatahelper().getData().get(0).getTitle());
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
        assertEquals(0, call(market, checkIn).getPerson().size());
        assertEquals("赵六", call(market, new NetworkOrgTreeInfoResponse()).getPerson().get(0).name);
    }

    @Test
    public void todoMessagesPageNewestFirstAndFilterByStatus() {
        BannerTodoMessageListRequest req = new BannerTodoMessageListRequest();
        req.setGroupId("pub-todo");
        req.setUserId("p1");
        req.setCount(1);
        BannerTodoMessageListResponse resp = call(req, new BannerTodoMessageListResponse());
        assertEquals(1, resp.getCount());
        assertTrue(resp.isHasMore());
        assertEquals(1, resp.undoCount);
        assertEquals("t2", resp.getMessageList().get(0).msgId);
        req.setTodoType("undo");
        resp = call(req, new BannerTodoMessageListResponse());
        assertEquals("t1", resp.getMessageList().get(0).msgId);
        assertFalse(resp.isHasMore());
    }

    @Test
    public void groupCreatePinReadAndDelete() {
        CreateGroupRequest create = new CreateGroupRequest();
        CreateGroupResponse created = new CreateGroupResponse();
        for (String id : new String[]{"p2", "p3"}) {
            create.addUserId(id);
            created.addUserId(id);
        }
        Group g = call(create, created).getGroup();
        assertEquals(2, g.paticipant.size());
        assertTrue(g.isGroupManagerIsMe());

        ToggleGroupTopRequest top = new ToggleGroupTopRequest();
        top.setGroupId("g1");
        top.setStatus(1);
        call(top, new ToggleGroupTopResponse());
        GroupMarkAllAsReadRequest read = new GroupMarkAllAsReadRequest();
        read.setGroupId("g1");
        call(read, new OpenResponse());
        GroupListResponse list = call(new GroupListRequest(), new GroupListResponse());
        assertEquals(5, list.getGroups().size()); // and the to-do account, its two messages unread
        assertEquals(3, list.getUnreadTotal());
        assertTrue(list.getGroups().get(0).isTop());

        MessageListRequest page = new MessageListRequest();
        page.setGroupId("g1");
        page.setCount(2);
        MessageListResponse msgs = call(page, new MessageListResponse());
        assertEquals("m3", msgs.getMessageList().get(1).msgId);
        assertTrue(msgs.isHasMore());

        DelGroupRequest del = new DelGroupRequest();
        del.setGroupId("g2");
        call(del, new OpenResponse());
        ExitGroupsResponse exits = call(new ExitGroupsRequest(), new ExitGroupsResponse());
        assertEquals("[g2]", exits.getDeleteGroupId().toString());
        assertEquals(4, call(new GroupListRequest(), new GroupListResponse()).getGroups().size());
    }

    @Test
    public void onlyAManagerSetsGroupFlags() {
        SetGroupStatusRequest1 ban = new SetGroupStatusRequest1();
        ban.setGroupId("g1");
        ban.setKey("banned");
        ban.setValue(1);
        Group g = new Group();
        g.status = call(ban, new SetGroupStatusResponse()).getStatus();
        assertTrue(g.isGroupBanned());
        signInAs("p2");
        SetGroupStatusResponse refused = call(ban, new SetGroupStatusResponse());
        assertFalse(refused.isOk());
        assertEquals("只有管理员可以操作", refused.getError());
    }

    @Test
    public void lightAppUrlAndAnnouncementDeletedOnceByAManager() {
        LightAppURLRequest url = new LightAppURLRequest();
        url.setMid("10109");
        url.setAppid("106");
        assertEquals("http://apps.example/work/index?mid=10109", call(url, new LightAppURLResponse()).getLightAppURL());

        DelAnnouncementRequest del = new DelAnnouncementRequest();
        del.setParam("n1", HttpRemoter.openToken);
        signInAs("p2");
        assertFalse(call(del, new DelAnnouncementResponse()).isSuccess());
        signInAs("p1");
        assertTrue(call(del, new DelAnnouncementResponse()).isSuccess());
        assertEquals("公告不存在", call(del, new DelAnnouncementResponse()).getError());
    }

    @Test
    public void errorAnswersReachTheResponse() {
        signInAs("p1");
        AppSPConfigModule.getInstance().putString("openToken", "stale");
        HttpRemoter.initRemoters();
        BannerDataResponse kicked = call(new BannerDataRequest(), new BannerDataResponse());
        assertFalse(kicked.isOk());
        assertEquals(2, kicked.getErrorCode());
        assertTrue(kicked.getError().contains("登录已失效"));

        signInAs(null);
        Me.get().id = "nobody";
        AppQueryUserListResponse unknown = call(new AppQueryUserListRequest(), new AppQueryUserListResponse());
        assertEquals(1, unknown.getErrorCode());
        assertEquals("用户不存在", unknown.getError());

        server.stop();
        AppQueryUserListResponse down = call(new AppQueryUserListRequest(), new AppQueryUserListResponse());
        assertEquals(Response.NETWORK_ERROR_TEXT, down.getError());
        ShellSPConfigModule.getInstance().setServerUrl("");
        HttpRemoter.initRemoters();
        assertTrue(call(new AppQueryUserListRequest(), new AppQueryUserListResponse()).isServerEndPointMissing());
    }
}
