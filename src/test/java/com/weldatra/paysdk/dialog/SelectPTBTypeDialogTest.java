/*
 * Shows SelectPTBTypeDialog on a plain activity, then checks its labels and that each button calls
 * the right listener. The view is read after the main looper idles. The find, text and click
 * helpers look up views by resource name.
 */
package com.weldatra.paysdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.entity.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class SelectPTBTypeDialogTest {

    /** The dialog shows the prices and balances; each balance reports its choice, cancel reaches the cancel listener. */
    @Test
    public void choicesReachListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One slot shared by both listeners, so each click overwrites what the previous click
        // stored.
        final String[] heard = new String[1];
        PayInfo payInfo = new PayInfo();
        payInfo.setGoodsPrice("10");
        payInfo.setPayPrice("8.0");
        // The select listener's flag is stored as text. The balance button must give false and the
        // discount balance button true.
        SelectPTBTypeDialog dialog = new SelectPTBTypeDialog.Builder().setTitle("").setBalance("92.0").setPayPrice("8.0")
                .setDiscountBalance("30.0").setSelectListener((v, isSelectPTB) -> heard[0] = "" + isSelectPTB)
                .setCancelListener(v -> heard[0] = "cancel").show(activity, activity.getFragmentManager(), payInfo);
        // Runs queued main-looper work, so the dialog's view has been created before getView is
        // called.
        Env.idle();
        View view = dialog.getView();
        // The price label must show both the pay price and the goods price.
        assertTrue(text(view, "txt_mch_ptb_price").contains("8.0") && text(view, "txt_mch_ptb_price").contains("10"));
        assertTrue(text(view, "btn_mch_ptb_balance").contains("92.0") && text(view, "btn_mch_ptb_discount").contains("30.0"));
        click(view, "btn_mch_ptb_balance");
        assertEquals("false", heard[0]);
        click(view, "btn_mch_ptb_discount");
        assertEquals("true", heard[0]);
        click(view, "btn_mch_ptb_cancel");
        assertEquals("cancel", heard[0]);
    }

    private static View find(View view, String name) {
        // Resolves the id by name in the package of the view's context; an unknown name yields id
        // 0.
        return view.findViewById(view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
    }

    private static String text(View view, String name) {
        return ((TextView) find(view, name)).getText().toString();
    }

    private static void click(View view, String name) {
        find(view, name).performClick();
    }
}
