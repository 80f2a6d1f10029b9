package com.ixnevel.corelib.core.network;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of Api's network stack: the {status, msg, data} envelope, server statuses, token
 * expiry (as status and as HTTP code), the common parameters and the retries.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEnvelopeTest {

    private MockWebServer mServer;
    private final AtomicInteger mTokenInvalid = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
        BuildConfigs configs = BuildConfigs.getInstance();
        configs.init(RuntimeEnvironment.getApplication());
        configs.setNativeUrl2(mServer.url("/").toString());
        configs.setApiSwitchedHost(true);
        configs.setAccessToken("token-1");
        configs.setTokeInvalidCallback(mTokenInvalid::incrementAndGet);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private void enqueue(int code, String body) {
        mServer.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Calls /student/info/getinfo through Api and returns what reached the observer. */
    private Object getUserInfo() {
        AtomicReference<Object> result = new AtomicReference<>();
        Api.instance().getUserService().getUserInfo(new HashMap<>())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                        result.set(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.set(e);
                        super.onError(e);
                    }
                });
        return result.get();
    }

    @Test
    public void successCarriesDataAndEveryRequestTheCommonParameters() throws Exception {
        enqueue(200, "{\"status\":1000,\"msg\":\"ok\",\"data\":{\"id\":\"1001\",\"truename\":\"李明\",\"is_vip\":1}}");

        BaseEntity<?> entity = (BaseEntity<?>) getUserInfo();

        assertEquals("李明", ((UserInfoSettingEntity) entity.data).truename);
        assertEquals(1, ((UserInfoSettingEntity) entity.data).isVip);
        RecordedRequest request = mServer.takeRequest();
        assertEquals("1.0.1", request.getRequestUrl().queryParameter("ver"));
        assertEquals("token-1", request.getRequestUrl().queryParameter("access-token"));
        assertEquals("android", request.getHeader("SSPLATFORM"));
        assertEquals("1", request.getHeader("fversion"));
    }

    @Test
    public void otherStatusReachesTheCallerAsServerExceptionWithCodeMessageAndResult() {
        enqueue(200, "{\"status\":\"3002\",\"msg\":\"作业已被打回\",\"data\":\"redo-reason\"}");
        AtomicReference<int[]> netError = new AtomicReference<>();
        BuildConfigs.getInstance().setNetErrorCallBack((status, message) -> netError.set(new int[]{status}));

        XSServerException e = (XSServerException) getUserInfo();

        assertEquals(3002, e.code);
        assertEquals("作业已被打回", e.msg);
        assertEquals("redo-reason", e.result);
        assertEquals(3002, netError.get()[0]);
        assertEquals(0, mTokenInvalid.get());
    }

    @Test
    public void status401InTheBodyIsTokenInvalid() {
        enqueue(200, "{\"status\":401,\"msg\":\"登录已过期\",\"data\":null}");

        getUserInfo();

        assertEquals(1, mTokenInvalid.get());
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
    }

    @Test
    public void http401IsRetriedThenTokenInvalid() {
        for (int i = 0; i < 4; i++) {
            enqueue(401, "");
        }

        getUserInfo();

        assertEquals(4, mServer.getRequestCount());
        assertEquals(1, mTokenInvalid.get());
    }

    @Test
    public void failedResponseIsRetriedUntilItSucceeds() {
        enqueue(500, "");
        enqueue(200, "{\"status\":1000,\"msg\":\"ok\",\"data\":{\"id\":\"1001\"}}");

        Object result = getUserInfo();

        assertEquals(2, mServer.getRequestCount());
        assertTrue(result instanceof BaseEntity);
        assertNull(((UserInfoSettingEntity) ((BaseEntity<?>) result).data).truename);
    }
}
