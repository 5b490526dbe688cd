/*
 * Launches each of the six launch-mode screens under Robolectric and checks that a label view
 * shared by all of them shows that screen's own text.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.PluginTest;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;

/** Job 39: each launch-mode screen opens and shows its label. */
public class LaunchModeActivitiesTest extends PluginTest {
    @Test
    public void eachScreenShowsItsLabel() {
        assertLabel(SingleTopFirstActivity.class, "Single Top First Activity");
        assertLabel(SingleTopSecondActivity.class, "Single Top Second Activity");
        assertLabel(SingleTaskFirstActivity.class, "Single Task First Activity");
        assertLabel(SingleTaskSecondActivity.class, "Single Task Second Activity");
        assertLabel(SingleInstanceFirstActivity.class, "Single Instance First Activity");
        assertLabel(SingleInstanceSecondActivity.class, "Single Instance Second Activity");
    }

    private static void assertLabel(Class<? extends Activity> type, String label) {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the label is looked up by tv_default_activity.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertEquals(label, ((TextView) activity.findViewById(R.id.tv_default_activity)).getText().toString());
    }
}
