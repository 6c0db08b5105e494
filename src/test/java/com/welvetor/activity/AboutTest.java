/*
 * Opens the about screen the way the welcome screen's navigator does, and checks the screen's
 * title and body text.
 */
package com.welvetor.activity;

import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.app.Navigator;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    @Test
    public void aboutShowsTitleAndTexts() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Navigator.startAboutActivity(welcome);
        // The intent recorded by the welcome activity's shadow builds the About activity, so its
        // extras match the real start.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.introduce_guide),
                ((TextView) about.findViewById(R.id.top_title_text)).getText().toString());
        String aboutText = about.getString(R.string.about_about);
        // A non-empty text makes the contains check below meaningful.
        assertTrue(aboutText.length() > 0);
        assertTrue(shadowOf(about.getWindow().getDecorView()).innerText().contains(aboutText));
    }
}
