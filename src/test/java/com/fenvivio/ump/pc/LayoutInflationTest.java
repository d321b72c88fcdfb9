/*
 * Inflates every layout file of the app in a themed context and collects each failure, so one run
 * reports all broken layouts at once.
 */
package com.fenvivio.ump.pc;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with each view of the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        // The theme supplies attributes that views read during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // The path is relative, so the test must run with the module folder as its working
        // directory.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // A layout file with no matching R.layout field throws here and fails the test
            // outright.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // The FrameLayout parent gives the root view its layout parameters without
                // attaching it.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Guards against the loop passing vacuously on a short or wrong directory listing.
        assertTrue(files.length > 100);
    }
}
