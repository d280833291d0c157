package xyz.valrovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.valrovik.common.util.CommonDataManager;

@RunWith(RobolectricTestRunner.class)
public class CommonDataManagerTest {

    private final CommonDataManager dataManager = CommonDataManager.getInstance();

    @Test
    public void configFallsBackToTheDefaultUntilOneParses() {
        // Unparseable JSON keeps the default config, whose Android minimum versionCode is 1. A
        // valid config then replaces it, and saving it records a download time.
        dataManager.saveConfig("not json");
        assertEquals(1, dataManager.getConfig().getGeneral().getForceUpdate().getMinVersion().getAndroid().getVersionCode());
        dataManager.saveConfig("{\"general\":{\"forceUpdate\":{\"min_version\":{\"Android\":{\"versionCode\":200}}}}}");
        assertEquals(200, dataManager.getConfig().getGeneral().getForceUpdate().getMinVersion().getAndroid().getVersionCode());
        assertTrue(dataManager.getS3ConfigDownloadTime() > 0);
    }
}
