/*
 * Robolectric tests for the preference singletons: values set through CloudConfig and
 * UiPreferences must come back after every cached singleton is dropped, and
 * SimplePreferences.readSavedInfo must report what was written, treating a file never written as
 * valid with login true.
 */
package com.cmcm.cloud.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmebex.PicFolder.QuickApp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Clears the class's private static instance field by reflection, so the next getInstance
     * builds a new object that has to read its values from storage.
     */
    private static void forget(Class type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void valuesSurviveRebuiltInstances() throws Exception {
        // Dropping the singletons first makes the writes go to instances built in this test.
        forget(CloudConfig.class);
        forget(CloudPreferences.class);
        forget(UiPreferences.class);
        CloudConfig.getInstance().setShareTipsError(33);
        CloudConfig.getInstance().setSpaceNeedAdd(1234L);
        UiPreferences.getInstance().setInviteCodeOwner("owner-7");
        UiPreferences.getInstance().setInitialized(true);

        // Dropping them again means the asserted values cannot come from fields of the objects
        // that were written.
        forget(CloudConfig.class);
        forget(CloudPreferences.class);
        forget(UiPreferences.class);
        assertEquals(33, CloudConfig.getInstance().getShareTipsError());
        assertEquals(1234L, CloudConfig.getInstance().getSpaceNeedAdd());
        assertEquals("owner-7", UiPreferences.getInstance().getInviteCodeOwner());
        assertTrue(UiPreferences.getInstance().isInitialized());
    }

    @Test
    public void readSavedInfoReadsTheSavedFileAndTakesAMissingOneAsValid() {
        SimplePreferences preferences = new SimplePreferences("saved_info", QuickApp.getContext(), true);
        preferences.setTotalSpace(100L);
        preferences.setLogin(false);
        ParseResult saved = preferences.readSavedInfo();
        assertTrue(saved.valid);
        assertFalse(saved.login);

        ParseResult missing = new SimplePreferences("never_written", QuickApp.getContext(), true).readSavedInfo();
        assertTrue(missing.valid);
        assertTrue(missing.login);
    }
}
