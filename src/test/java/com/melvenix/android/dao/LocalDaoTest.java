/*
 * Checks the local database helpers and content providers under Robolectric. Before each test the
 * store is reset, Me gets a network id, and ShellContextParamsModule gets a current user name; the
 * tests show that rows are scoped by these. Each test writes through one helper, then reads back
 * through the same helper or through another network, category or user. It checks that rows stay
 * apart, are updated in place, or are deleted with the expected counts.
 */
package com.melvenix.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDaoTest {

    /**
     * Runs before each test, so each DAO starts from a reset store under network net1 and a fixed
     * user name.
     */
    @Before
    public void setUp() {
        StoreManager.reset();
        Me.get().open_eid = "net1";
        ShellContextParamsModule.getInstance().setCurUserName("zhangsan");
    }

    @Test
    public void dbBuilderCreatesItsTables() {
        SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getReadableDatabase();
        // sqlite_master lists every table. Each name is followed by a space, so contains(t + " ")
        // only matches where a table name ends.
        net.sqlcipher.Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) {
            names.append(c.getString(0)).append(' ');
        }
        c.close();
        for (String t : new String[]{"AppCanWidgetModel", "homepageapp_portalmodel", "bannerdata", "login_user", "groups", "sign_reminder"}) {
            assertTrue(t, names.toString().contains(t + " "));
        }
    }

    @Test
    public void widgetRowsBelongToTheCurrentUserAndTakeTheConvertedId() {
        AppCanWidgetDaoHelper dao = new AppCanWidgetDaoHelper();
        AppCanWidgetModel m = new AppCanWidgetModel();
        m.setAppId("99123");
        m.setAppName("报销");
        m.setAppStatus(4);
        // The app is stored under a converted id: querying 99123 returns a different appId than
        // the one set, and status 4 counts as downloading.
        dao.bulkInsert(m);
        assertEquals("vanke123", dao.query("99123").getAppId());
        assertEquals(1, dao.getContainsStatusIsDownloading(new String[]{"99123"}).size());

        // A second bulkInsert with status 1 replaces the row instead of adding one, and the app
        // leaves the downloading set.
        m.setAppStatus(1);
        dao.bulkInsert(m);
        assertEquals(1, dao.queryAll().size());
        assertEquals(0, dao.getContainsStatusIsDownloading(new String[]{"99123"}).size());

        // Under another user name the same helper sees no rows; back under the first user,
        // deleteById needs the converted id and returns the row count.
        ShellContextParamsModule.getInstance().setCurUserName("lisi");
        assertTrue(dao.queryAll().isEmpty());
        ShellContextParamsModule.getInstance().setCurUserName("zhangsan");
        assertEquals(1, dao.deleteById("vanke123"));
        assertNull(dao.query("99123"));
    }

    @Test
    public void chosenAppsRoundTripByNetworkAndCategory() throws Exception {
        // The string argument scopes the rows, so a helper built with "other" must see none of the
        // ones written here.
        XTAppChooseDaoHelper dao = new XTAppChooseDaoHelper("");
        PortalModel a = PortalModel.parse(new JSONObject().put("appId", "a1").put("appName", "考勤").put("pid", "p1"));
        PortalModel b = PortalModel.parse(new JSONObject().put("appId", "a2").put("appName", "报销"));
        // App a, parsed with a pid, is stored and found under that pid, which is also what
        // getAppId returns; app b has no pid and keeps its appId.
        dao.insertAppointedApps(Arrays.asList(a, b), 0);
        assertEquals("p1", dao.query("p1").getAppId());
        assertEquals(2, dao.queryAll().size());
        // bulkUpdateOrder saves the given list order, so b comes first in queryAllByAppTypeNormal.
        dao.bulkUpdateOrder(Arrays.asList(b, a));
        assertEquals("a2", dao.queryAllByAppTypeNormal().get(0).getAppId());

        b.setAppName("差旅报销");
        dao.update(b);
        assertEquals("差旅报销", dao.query("a2").getAppName());
        // delete returns the number of rows removed; only a2 remains afterwards.
        assertEquals(1, dao.delete(a));
        assertTrue(new XTAppChooseDaoHelper("other").queryAll().isEmpty());
        assertEquals(Arrays.asList("a2"), dao.queryAllAppID());
    }

    @Test
    public void bannersAreCachedPerNetworkAndCategory() {
        // Banners are scoped by the category given here and by Me's network id.
        BannerDataHelper dao = new BannerDataHelper("home");
        BannerData.DataBean bean = new BannerData.DataBean();
        bean.setMsgId("b1");
        bean.setTitle("通知");
        bean.setUrl("http://news/1");
        dao.bulkInsert(Arrays.asList(bean));
        List<BannerData.DataBean> all = dao.queryAll();
        assertEquals(1, all.size());
        assertEquals("http://news/1", dao.query("b1").getUrl());
        // A new helper built under net2 sees nothing, yet the helper built before the switch still
        // deletes its one row.
        Me.get().open_eid = "net2";
        assertTrue(new BannerDataHelper("home").queryAll().isEmpty());
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void peopleAreWrittenThroughTheProviderAndUpdatedInPlace() {
        XTPersonDataHelper dao = new XTPersonDataHelper(RuntimeEnvironment.getApplication());
        PersonDetail p = new PersonDetail();
        p.id = "u1";
        p.name = "王五";
        p.lastUseTime = "2024-01-01 10:00:00";
        // bulkUpdatePersonList inserts a person who is missing and updates one with the same id in
        // place; the count check at the end proves no second row was added.
        dao.bulkUpdatePersonList(Arrays.asList(p));
        assertEquals("王五", dao.getPersonDetail("u1").name);

        PersonDetail again = new PersonDetail();
        again.id = "u1";
        again.name = "王五(销售)";
        dao.bulkUpdatePersonList(Arrays.asList(again));
        PersonDetail stored = dao.getPersonDetail("u1");
        assertEquals("王五(销售)", stored.name);
        // A blank lastUseTime is not written over the stored one.
        assertEquals("2024-01-01 10:00:00", stored.lastUseTime);
        assertEquals(1, StoreManager.count("select count(*) from PersonCacheItem", null));
    }

    @Test
    public void bothProvidersAnswerInsertAndQuery() {
        // One row goes in through each provider's content URI and is read back through the same
        // resolver with a selection on its key.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("id", "grp1");
        v.put("json", "{}");
        resolver.insert(MelvenixProvider.GROUPS_CONTENT_URI, v);
        Cursor c = resolver.query(MelvenixProvider.GROUPS_CONTENT_URI, null, "id=?", new String[]{"grp1"}, null);
        assertEquals(1, c.getCount());
        c.close();

        ContentValues g = new ContentValues();
        g.put("groupId", "x1");
        g.put("groupName", "讨论组");
        resolver.insert(XTMelvenixProvider.XT_MESSAGE_CONTENT_URI, g);
        c = resolver.query(XTMelvenixProvider.XT_MESSAGE_CONTENT_URI, new String[]{"groupName"}, "groupId=?", new String[]{"x1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("讨论组", c.getString(0));
        c.close();
        // getType must answer the person content type that XTMelvenixProvider declares.
        assertEquals(XTMelvenixProvider.XT_PERSON_CONTENT_TYPE, resolver.getType(XTMelvenixProvider.XT_PERSON_CONTENT_URI));
    }
}
