package com.ixnevel.pay.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.pay.R;

import org.robolectric.RuntimeEnvironment;

/**
 * Reaches the pay screens as the app does: signed in through the login screen, then the VIP centre
 * by its route as CoreRouter opens it from the Me tab's VIP row.
 */
public abstract class PayTestSupport extends AppTestBase {

    protected XSVipCenterActivity openVipCenter() throws Exception {
        signIn();
        CoreRouter.getInstance().payActivityVipCenter(RuntimeEnvironment.getApplication(), null);
        return followNext();
    }

    /** Taps row position of the screen's list. */
    protected static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Chooses a package, agrees to the terms and pays: the pay screen the VIP centre opens. */
    protected static XSPayActivity order(XSVipCenterActivity vipCenter, int position) throws Exception {
        tapRow(vipCenter, position);
        vipCenter.findViewById(R.id.cb_vip_agree).performClick();
        vipCenter.findViewById(R.id.bt_go_pay).performClick();
        return followNext();
    }
}
