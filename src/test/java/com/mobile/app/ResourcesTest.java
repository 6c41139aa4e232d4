/*
 * Checks under Robolectric that the app's resource table, manifest identity, splash theme,
 * dev-server settings, bundled drawables and raw files all resolve as expected. Each test reads
 * the application's Resources through fields that JUnit recreates for every test instance.
 * Reflection over R's nested classes drives the loops, so newly added resources are covered
 * without editing the tests.
 */
package com.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyFieldOfRNamesItsResource() throws Exception {
        // Each nested class of R is one resource type, such as R.string, so its simple name must
        // match the type name Android reports for every id it holds.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // R fields are static ints, so the instance argument is null.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                // Entry names may contain dots, which field names cannot, so dots become
                // underscores first; for example, entry a.b appears as field a_b.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void appIdentity() throws Exception {
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
        assertEquals("Mobile App", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
        assertNotNull(res.getDrawable(R.mipmap.ic_launcher_round, null));
    }

    @Test
    public void splashThemeInheritsAppThemeColours() {
        // Passing force true on a fresh theme means only the splash style and its parents supply
        // these attributes.
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(R.style.Theme_App_SplashScreen, true);
        // TypedArray indices follow this array's order: 0 is the primary colour, 1 the splash
        // background, 2 the animated icon.
        TypedArray a = theme.obtainStyledAttributes(new int[] {
            android.R.attr.colorPrimary, android.R.attr.windowSplashScreenBackground,
            android.R.attr.windowSplashScreenAnimatedIcon});
        assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
        assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(1, 0));
        assertEquals(R.drawable.splashscreen_logo, a.getResourceId(2, 0));
        // Recycling happens after all reads, because the array must not be used once it is
        // recycled.
        a.recycle();
        assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
        assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
        assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    }

    @Test
    public void devServerIsThisMachine() {
        assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void bundledImagesAreFoundByName() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            // Looking each drawable up by its field name must give R's id, so the name alone finds
            // it at runtime.
            int id = res.getIdentifier(field.getName(), "drawable", app.getPackageName());
            assertEquals(field.getInt(null), id);
            assertNotNull(res.getDrawable(id, null));
        }
    }

    @Test
    public void bundledFontsAreFoundByNameAndKept() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            int id = res.getIdentifier(field.getName(), "raw", app.getPackageName());
            assertEquals(field.getInt(null), id);
            // Opening and closing each stream proves the raw file exists without reading it.
            res.openRawResource(id).close();
        }
        try (InputStream in = res.openRawResource(R.raw.keep)) {
            // The \A delimiter matches only at input start, so next returns the whole stream as
            // one string.
            String keep = new Scanner(in).useDelimiter("\\A").next();
            assertTrue(keep.contains("@raw/node_modules_*"));
            assertTrue(keep.contains("@drawable/assets_images_*"));
        }
    }
}
