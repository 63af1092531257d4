/*
 * Checks PopNativeAd's back-and-quit dialog on a Robolectric activity. With an ad loaded the
 * dialog shows and its quit and close buttons call their listeners. Without one, nothing shows.
 */
package com.galvira.myadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopNativeAdTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void backAndQuitAdWithAdShowsQuitAndBackWiredToTheirListeners() {
        PopNativeAd popNativeAd = new PopNativeAd(activity, "native");
        List<String> clicks = new ArrayList<>();
        popNativeAd.setQuitListener(v -> clicks.add("quit"));
        popNativeAd.setBackListener(v -> clicks.add("back"));
        // The ad must be loaded before backAndQuitAd, which the second test shows returns false
        // otherwise.
        popNativeAd.loadAd();

        assertTrue(popNativeAd.backAndQuitAd());
        // The dialog itself must be the latest dialog Robolectric saw, proving backAndQuitAd
        // showed this instance.
        assertSame(popNativeAd, ShadowDialog.getLatestDialog());
        assertTrue(popNativeAd.isShowing());
        assertEquals(View.VISIBLE, popNativeAd.binding.quit.getVisibility());
        popNativeAd.binding.quit.performClick();
        // The quit button dismisses the dialog as well as calling its listener.
        assertFalse(popNativeAd.isShowing());
        popNativeAd.backAndQuitAd();
        popNativeAd.binding.close.performClick();
        // The list holds exactly "quit" then "back", so each listener ran once and the close
        // button calls the back listener.
        assertEquals(Arrays.asList("quit", "back"), clicks);
    }

    @Test
    public void backAndQuitAdWithoutAdReturnsFalse() {
        PopNativeAd popNativeAd = new PopNativeAd(activity, "native");
        // No loadAd() is called here, so there is no ad and the dialog must neither report success
        // nor show.
        assertFalse(popNativeAd.backAndQuitAd());
        assertFalse(popNativeAd.isShowing());
    }
}
