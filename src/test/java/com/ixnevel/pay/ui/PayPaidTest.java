package com.ixnevel.pay.ui;

import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;

import org.junit.After;
import org.junit.Test;

import server.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The paid branch: only here is billing set to confirm payments. Its own class, so the stand-in
 * that made the student VIP is not shared with the unpaid runs.
 */
public class PayPaidTest extends PayTestSupport {

    @After
    public void unpaid() {
        Pay.paid = false;
    }

    @Test
    public void aPaidOrderTurnsTheStudentVipOnTheNextGetinfo() throws Exception {
        Pay.paid = true;
        XSVipCenterActivity vipCenter = openVipCenter();
        XSPayActivity pay = order(vipCenter, 1);
        pay.findViewById(R.id.bt_pay).performClick();
        idle();
        assertEquals(0, UserInfoConfigs.getInstance().getIsVip());

        // what WeChat's pay result leads to (there is no WeChat app here): the app refreshes the student
        PayHelper.paySuccess();
        idle();

        assertEquals(1, UserInfoConfigs.getInstance().getIsVip());
        assertTrue(UserInfoConfigs.getInstance().getVipEndtime().matches("\\d{4}-\\d{2}-\\d{2}"));
        // the VIP centre hears the refresh and loads its packages again
        assertEquals(2, server.received().stream().filter(r -> r.path.equals("/trade/goods/list")).count());
    }
}
