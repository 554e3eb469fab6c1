package com.bytedance.effectcam.model.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.network.EffectHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * refreshData fills the sticker tabs and the filters from the stub server's effect platform.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureHelperTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @After
    public void tearDown() {
        EffectHelper.getInstance().onDestroy();
    }

    @Test
    public void refreshDataFillsStickerAndFilterModels() throws Exception {
        EffectHelper.getInstance().initManager("test-key");
        FeatureHelper helper = new FeatureHelper();
        helper.refreshData();
        // the filters download in parallel: wait for each one's unzipped config
        assertTrue(StubServerRule.await(() -> helper.getFilterModel().getData().size() >= 3
                && new File(helper.getFilterModel().getData().get(1).getUnzipPath(), "config.json").isFile()
                && new File(helper.getFilterModel().getData().get(2).getUnzipPath(), "config.json").isFile()));
        // scan, the two categories, history
        assertEquals(4, helper.getStickerModel().getTypes().size());
        assertEquals("hot", helper.getStickerModel().getTypes().get(1));
        assertEquals(2, helper.getStickerModel().getTypeData("hot").size());
    }
}
