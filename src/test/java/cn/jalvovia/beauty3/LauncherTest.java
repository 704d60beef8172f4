/*
 * Uses Robolectric to check that the manifest declares exactly one launcher activity for the app's
 * own package, that it is SplashActivity, and that launching it with that intent creates
 * App.sInstance and shows the text Beauty3.
 */
package cn.jalvovia.beauty3;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jalvovia.beauty3.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theManifestsLauncherShowsTheSplash() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one match is required, so adding a second MAIN/LAUNCHER activity to the manifest
        // makes this fail before the class comparison.
        assertEquals(1, launchers.size());
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        assertEquals(SplashActivity.class, launcher);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        assertNotNull(App.sInstance);
        assertTrue(Shop.shows(splash, "Beauty3"));
    }
}
