/*
 * Checks how the stored server type decides AppPrefs' server name and whether a server counts as
 * normal.
 */
package com.melvenix.android.data.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void serverTypeDecidesTheNameAndWhetherTheServerIsNormal() {
        assertTrue(AppPrefs.isNormalServer(null));
        assertFalse(AppPrefs.isNormalServer("dev/zhangsan"));
        assertEquals("zhangsan", AppPrefs.getNormalUserName("kdtest/zhangsan"));
        // The server type is stored state, so after this even a null name is not a normal server.
        AppPrefs.setServerType(AppPrefs.ServerType_KSCLOUDTest);
        assertEquals("云测试/", AppPrefs.getServerName());
        assertFalse(AppPrefs.isNormalServer(null));
    }
}
