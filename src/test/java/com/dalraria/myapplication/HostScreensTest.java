/*
 * Drives two host screens through their views. The game activity's two buttons load and show a
 * reward video, and its toasts reveal the rules it enforces: no show before a load, one show per
 * load, and no show once the load is too old. The animate activity must set a shake on its first
 * dot as soon as it is created.
 */
package com.dalraria.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

    @Test
    public void gameActivityShowsALoadedRewardVideoOnceAndRefusesTheRest() {
        // setup() runs create through resume, so the buttons are attached and clickable.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A show before any load.
        activity.findViewById(R.id.button2).performClick();
        assertEquals("成功加载广告后再进行广告展示！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button).performClick();
        // Load events are posted to the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("load ad success !"));
        activity.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second show of the same load.
        activity.findViewById(R.id.button2).performClick();
        assertEquals("此条广告已经展示过，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the clock an hour past a fresh load, which the activity must treat as expired.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        activity.findViewById(R.id.button2).performClick();
        assertEquals("激励视频广告已过期，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void animateActivityShakesTheFirstDot() {
        // create() alone is enough, since the animation must already be set once the views are
        // created.
        AnimateActivity activity = Robolectric.buildActivity(AnimateActivity.class).create().get();
        Animation shake = activity.findViewById(R.id.dot1).getAnimation();
        assertTrue(shake instanceof TranslateAnimation);
        // The duration is in milliseconds, so the shake lasts four seconds.
        assertEquals(4000, shake.getDuration());
    }
}
