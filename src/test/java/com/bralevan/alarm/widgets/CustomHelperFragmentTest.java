/*
 * Shows a CustomHelperFragment through AlarmActivity.startFragment and tests two things: that the
 * same tag is not shown twice, and how showToast lays out its dialog buttons. showHelper must run
 * first, because it starts the app and sets the helper field that both tests use.
 */
package com.bralevan.alarm.widgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bralevan.alarm.AlarmActivity;
import com.bralevan.alarm.AlarmTestBase;
import com.bralevan.alarm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CustomHelperFragmentTest extends AlarmTestBase {

    private CustomHelperFragment helper;

    private AlarmActivity showHelper() throws Exception {
        AlarmActivity activity = startApp();
        helper = new CustomHelperFragment();
        activity.startFragment(helper, "helper");
        // Commits the fragment transaction right away, so the fragment is attached and has an
        // activity when the asserts run.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void startFragmentShowsAFragmentOncePerTag() throws Exception {
        FragmentManager fragmentManager = showHelper().getSupportFragmentManager();
        assertSame(helper, fragmentManager.findFragmentById(R.id.container));

        ((AlarmActivity) helper.getActivity()).startFragment(new CustomHelperFragment(), "helper");
        // A second fragment under the same tag is ignored: the first one stays in the container
        // and only one back-stack entry exists.
        fragmentManager.executePendingTransactions();
        assertSame(helper, fragmentManager.findFragmentById(R.id.container));
        assertEquals(1, fragmentManager.getBackStackEntryCount());
    }

    @Test
    public void showToastOffersOkAloneOrCancelAndOkThatRunsTheListener() throws Exception {
        showHelper();
        helper.showToast("Title", "Message");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Without a listener the dialog shows only OK; the Cancel button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        AtomicBoolean confirmed = new AtomicBoolean();
        helper.showToast("Title", "Sure?", (d, which) -> confirmed.set(true));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog hands button clicks on through a handler message, so the listener runs only
        // once the looper idles.
        idle();
        assertTrue(confirmed.get());
    }
}
