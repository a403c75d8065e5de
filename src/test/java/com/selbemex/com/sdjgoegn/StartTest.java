/*
 * Walks through the first start. Agreeing to the consent dialog opens LauncherActivity with three
 * tab fragments, a later start skips the dialog, and refusing just closes the app.
 */
package com.selbemex.com.sdjgoegn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selbemex.com.sdjgoegn.activity.LauncherActivity;
import com.selbemex.com.sdjgoegn.activity.StartActivity;
import com.selbemex.com.sdjgoegn.fragment.Tab3Fragment;
import com.selbemex.com.sdjgoegn.fragment.Zd1Fragment;
import com.selbemex.com.sdjgoegn.fragment.Zd2Fragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Clicks the given button of the latest dialog, then idles the main looper so the posted click
     * handling runs.
     */
    private static void answerConsent(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingOpensTheMainScreenAndLaterStartsSkipTheDialog() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself after handing over.
        assertTrue(first.isFinishing());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        List<Fragment> pages = launcher.getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        // Only the first tab is shown; the other two are added but hidden.
        assertTrue(pages.get(0) instanceof Zd1Fragment && pages.get(0).isVisible());
        assertTrue(pages.get(1) instanceof Zd2Fragment && pages.get(1).isHidden());
        assertTrue(pages.get(2) instanceof Tab3Fragment && pages.get(2).isHidden());
        // Diagnostic output only; nothing depends on it.
        System.out.println("landed on " + launcher.getClass().getSimpleName() + " with tabs " + pages);

        // Clears the recorded dialog, so the null check below proves that no new dialog was shown.
        ShadowDialog.reset();
        // The consent stored by the first answer persists within this test, so this start goes
        // straight on.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        // Nothing is started after a refusal; the activity only finishes.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
