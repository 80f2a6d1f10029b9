package com.ixnevel.pay.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.pay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay jobs against the billing stand-in, which answers unpaid: the VIP centre's packages and
 * order, redeem cards, paying an order by WeChat, the order list.
 */
public class PayJobsTest extends PayTestSupport {

    @Test
    public void vipCentreListsPackagesAndTheChosenOneIsOrderedAndOpensPay() throws Exception {
        XSVipCenterActivity vipCenter = openVipCenter();
        List<String> texts = visibleTexts(vipCenter);
        assertTrue(texts.toString(), texts.containsAll(List.of("月度会员", "¥19.90", "年度会员", "¥198")));
        assertEquals("caidou", server.last("/trade/goods/list").param("app_id"));
        assertFalse(vipCenter.findViewById(R.id.bt_go_pay).isEnabled());

        XSPayActivity pay = order(vipCenter, 1);

        assertEquals("[{\"goods_id\":2,\"quantity\":1}]", server.last("/trade/order/makeorder").param("goods"));
        List<String> shown = visibleTexts(pay);
        assertTrue(shown.toString(), shown.containsAll(List.of("年度会员", "¥198", "微信支付", "支付宝支付")));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d{17}")));
    }

    @Test
    public void redeemCardIsCheckedAndExchangedWrongOrUsedCardsAreRefused() throws Exception {
        XSVipCenterActivity vipCenter = openVipCenter();
        EditText card = vipCenter.findViewById(R.id.et_card_pwd);

        card.setText("CARD-NONE");
        vipCenter.findViewById(R.id.bt_card_exchange).performClick();
        idle();
        assertEquals("卡密不存在，请核对后重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        card.setText("CARD-MONTH-0002");
        vipCenter.findViewById(R.id.bt_card_exchange).performClick();
        idle();
        assertEquals("该卡密已被使用", ShadowToast.getTextOfLatestToast());

        card.setText("CARD-YEAR-0001");
        vipCenter.findViewById(R.id.bt_card_exchange).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("年度会员"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        BackendServer.Request exchange = server.last("/trade/card/exchange");
        assertEquals("CARD-YEAR-0001", exchange.param("cd_key"));
        assertEquals("1", exchange.param("source"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // the app refreshes the student; billing answers unpaid, so the VIP gate holds
        assertTrue(server.last("/student/info/getinfo") != null);
        assertEquals(0, UserInfoConfigs.getInstance().getIsVip());
    }

    @Test
    public void payingAnOrderByWeChatShowsTheNotPaidOutcome() throws Exception {
        XSPayActivity pay = order(openVipCenter(), 0);
        assertEquals("1", server.last("/trade/order/paytype").param("source_id"));

        pay.findViewById(R.id.bt_pay).performClick();
        idle();

        BackendServer.Request payment = server.last("/trade/order/payment");
        assertEquals("11", payment.param("pay_type"));
        assertTrue(visibleTexts(pay).contains(payment.param("order_id")));
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderListShowsTheStudentsOrders() throws Exception {
        XSVipCenterActivity vipCenter = openVipCenter();
        order(vipCenter, 0);

        vipCenter.findViewById(R.id.sToolBar).findViewById(com.example.ui.R.id.id_tool_bar_right).performClick();
        XSOrderListActivity orders = followNext();

        List<String> texts = visibleTexts(orders);
        assertEquals(texts.toString(), 2, texts.stream().filter(s -> s.equals("月度会员")).count());
        assertTrue(texts.toString(), texts.containsAll(List.of("¥19.90", "2024-03-01 09:30:00", "已支付",
                "未支付", "订单号：20240301093000001")));
    }
}
