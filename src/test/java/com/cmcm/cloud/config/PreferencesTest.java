package com.cmcm.cloud.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void smoke() {
        UiPreferences.getInstance().setRecentPhotosEnterCount(3);
        assertEquals(3, UiPreferences.getInstance().getRecentPhotosEnterCount());
    }
}
