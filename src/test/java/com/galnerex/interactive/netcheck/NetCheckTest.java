package com.galnerex.interactive.netcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.ui.NetCheckActivity;
import com.galnerex.interactive.netcheck.ui.NetHelpActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The network check, opened from the app's network-error dialog, against the backend stand-in.
 */
@Config(qualifiers = "w360dp-h800dp")
public class NetCheckTest extends AppTestBase {

    private HttpServer mInternet;
    private final ProxySelector mSystemProxies = ProxySelector.getDefault();

    /** There is no internet here: a server answering 200 to everything stands for it, as a proxy. */
    private void reachInternet() throws IOException {
        mInternet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mInternet.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mInternet.start();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return InetAddress.getLoopbackAddress().getHostAddress().equals(uri.getHost())
                        ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, mInternet.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void closeInternet() {
        ProxySelector.setDefault(mSystemProxies);
        if (mInternet != null) {
            mInternet.stop(0);
        }
    }

    /** After the base info is loaded, a request fails and the app offers its network check. */
    private Activity openNetCheck() throws Exception {
        loadBaseInfo();
        XSDialogUtils.showNetCheckDialog(launch(AppCompatActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return followNext();
    }

    /** Starts the check and waits until it has shown its outcome. */
    private static List<String> runCheck(Activity activity) {
        TextView start = activity.findViewById(R.id.id_net_check_start_tv);
        start.performClick();
        // each step waits 2 s of real time, longer on a busy machine: a minute at most
        long end = System.currentTimeMillis() + 60000;
        while (!start.isEnabled() && System.currentTimeMillis() < end) {
            idle();
        }
        return visibleTexts(activity);
    }

    @Test
    public void everyStepPassesAndTheResultIsLogged() throws Exception {
        reachInternet();
        Activity check = openNetCheck();
        assertTrue(check instanceof NetCheckActivity);
        List<String> texts = runCheck(check);
        assertTrue(texts.containsAll(List.of("100%", "检测完成，网络正常", "网络联通性: 正常",
                "客户端服务器联通性: 正常", "评测服务器联通性: 正常")));
        assertTrue(server.last("/student/log/index").param("log_content").contains("success"));

        check.findViewById(R.id.id_net_check_tool_bar).findViewById(com.example.ui.R.id.id_tool_bar_right).performClick();
        assertEquals(NetHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutInternetTheCheckStopsAtTheInternetProbe() throws Exception {
        List<String> texts = runCheck(openNetCheck());
        assertTrue(texts.containsAll(List.of("网络联通性: 异常", "检测到网络异常，可查看网络帮助", "客户端服务器联通性")));
        assertFalse(texts.contains("100%"));
    }

    @Test
    public void theServerCheckFailsWhenTheServerIsDown() throws Exception {
        reachInternet();
        Activity check = openNetCheck();
        String url = BuildConfigs.getInstance().getNativeUrl2();
        server.stop();
        server = null;
        List<String> texts = runCheck(check);
        assertTrue(texts.containsAll(List.of("网络联通性: 正常", "客户端服务器联通性: 异常", url + " 连接失败", "评测服务器联通性")));
    }
}
