/*
 * Inflates each XML file in the main layout directory with the app theme, finding its R.layout id
 * by reflection on the file name, and fails with the layout's name when inflation throws.
 */
package com.velmevo.studyabroad;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every layout of the app inflates with the app's theme, views and resources. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        File[] layouts = new File("src/main/res/layout").listFiles();
        // Guards against an empty or wrong directory making the loop pass with nothing checked.
        assertTrue(layouts.length > 40);
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            int id = R.layout.class.getField(name).getInt(null);
            FrameLayout parent = new FrameLayout(context);
            try {
                // Only these two layouts are inflated attached to the parent; all others are
                // inflated detached.
                assertNotNull(name, inflater.inflate(id, parent, name.matches("line_input|item_view")));
            } catch (RuntimeException e) {
                throw new AssertionError(name, e);
            }
        }
    }
}
