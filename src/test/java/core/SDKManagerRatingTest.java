/*
 * Robolectric test for SDKManager.showRating: it opens the rating dialog and checks that its star
 * bar is laid out no wider than its natural width. It then sets four stars and presses the
 * positive button. The rating listener and the CompletionListener both append to one list, so the
 * final list checks which values arrived and in what order.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import listeners.CompletionListener;
import rating.RatingDialogConfig;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerRatingTest {
    @Test
    public void ratingChangesAndTheButtonReachTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects rating values from the method-reference listener and completion or error text,
        // in arrival order.
        List<Object> heard = new ArrayList<>();
        RatingDialogConfig config = new RatingDialogConfig.RatingDialogBuilder().setTitle("Rate").build();
        SDKManager.getInstance().showRating(activity, config, heard::add, new CompletionListener() {
            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onError(String message) {
                heard.add(message);
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling lets the dialog finish layout so the bar has a real width.
        shadowOf(Looper.getMainLooper()).idle();
        RatingBar bar = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        int laidOut = bar.getWidth();
        // Measuring with no constraint gives the bar's natural width; a laid-out width above it
        // would mean the bar was stretched, and zero would mean it was never laid out.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(laidOut > 0 && laidOut <= bar.getMeasuredWidth());
        bar.setRating(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating change (4.0) must come first, then completion after the button press.
        assertEquals(List.of(4f, "complete"), heard);
    }
}
