/*
 * Opens the intro screen from the intent that drawer entry 3 of the main screen starts, and checks
 * its slide count, the first title, and that both skip and done close it.
 */
package com.brimeren.radio.hindi;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyIntroTest {
    MyIntro open() {
        // Built from the drawer's intent, so the test also covers which screen entry 3 starts.
        return Robolectric.buildActivity(MyIntro.class, MainActivityTest.openFromDrawer(3)).setup().get();
    }

    @Test
    public void showsTheSevenSlidesAndSkipOrDoneCloseIt() {
        MyIntro intro = open();
        ViewPager pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("Swipe Left or Right", ((TextView) intro.findViewById(com.github.paolorotolo.appintro.R.id.title)).getText().toString());
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertTrue(intro.isFinishing());

        intro = open();
        ((ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager)).setCurrentItem(6);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(intro.isFinishing());
    }
}
