package cn.belreren.ezg.api;

import android.content.Context;

import cn.belreren.ezg.BackendTestBase;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderSubmit;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginAuthResponse;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.utils.Md5Utils;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's api interfaces, RetrofitManager and interceptors as the app joins them, against the
 * backend stand-in (-Dezg.server); the token travels the way LoginActivity stores it.
 */
public class ShopApiTest extends BackendTestBase {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "ezg123456";

    private static <T> T call(Observable<T> request) {
        return request.toBlocking().first();
    }

    private static HttpException httpError(Observable<?> request) {
        try {
            request.toBlocking().first();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof HttpException) {
                return (HttpException) e.getCause();
            }
            throw e;
        }
        fail("the request went through");
        return null;
    }

    /** LoginActivity's steps: auth code for phone + md5 password, then the token, saved in prefs "". */
    private String logIn(UserApi api) {
        LoginAuthResponse auth = call(api.authenticate(new LoginAuthRequest(PHONE, Md5Utils.md5(PASSWORD), true)));
        LoginTokenResponse token = call(api.fetchToken(new LoginTokenRequest(auth.getCode())));
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putString("accessToken", token.getAccessToken()).commit();
        return token.getAccessToken();
    }

    @Test
    public void demoAccountLogsInWithAuthCodeThenToken() {
        UserApi api = new RetrofitManager().createService(UserApi.class);
        // the version file sits at an absolute URL of another host; the setting redirects it too
        assertEquals(1, call(api.fetchAppVersion()).getVersionCode());

        assertNotNull(logIn(api));

        assertEquals(PHONE, call(api.fetchUserInfo()).getTelephone());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        UserApi api = new RetrofitManager().createService(UserApi.class);

        HttpException refused = httpError(api.authenticate(new LoginAuthRequest(PHONE, Md5Utils.md5("wrong" + PASSWORD), true)));

        assertEquals(400, refused.code());
        ResponseMessage message = new Gson().fromJson(refused.response().errorBody().string(), ResponseMessage.class);
        assertFalse(message.getMessage().isEmpty());
    }

    @Test
    public void callWithoutTokenGets401() {
        CartApi cart = new RetrofitManager().createService(CartApi.class);

        assertEquals(401, httpError(cart.fetchCartInfo()).code());
    }

    @Test
    public void addingToCartShowsInCartInfoAndQuantity() {
        logIn(new RetrofitManager().createService(UserApi.class));
        CartApi cart = new RetrofitManager().createService(CartApi.class);

        Map<String, Object> add = new HashMap<>();
        add.put("seqId", "P1003");
        assertEquals(200, (int) call(cart.addToCart(add)).getStatus());
        add.put("count", 4);
        assertEquals(200, (int) call(cart.addToCart(add)).getStatus());

        List<BuyCart> carts = call(cart.fetchCartInfo());
        assertEquals(1, carts.size());
        BuyCartProduct line = carts.get(0).getProducts().get(0);
        assertEquals("P1003", line.getProductID());
        assertEquals(4, line.getProductQty());
        assertEquals("4", call(cart.fetchCartQty()));
    }

    @Test
    public void submittedOrderIsListedUnpaid() {
        UserApi user = new RetrofitManager().createService(UserApi.class);
        logIn(user);
        CartApi cart = new RetrofitManager().createService(CartApi.class);
        OrderApi orders = new RetrofitManager().createService(OrderApi.class);
        call(cart.addToCart(Collections.<String, Object>singletonMap("seqId", "P3001")));

        // as OrderSubmitActivity builds it
        List<String> cartIds = new ArrayList<>();
        for (BuyCart group : call(cart.fetchCartInfo())) {
            for (BuyCartProduct line : group.getProducts()) {
                cartIds.add(line.getCartId());
            }
        }
        MineAddress address = call(user.fetchDefaultAddress());
        MineLogistics logistics = call(user.fetchDefaultLogistics());
        Map<String, Object> body = new HashMap<>();
        body.put("orderDescs", new HashMap<String, String>());
        body.put("cartIds", cartIds);
        body.put("logisticsId", logistics.getLogisticsId());
        body.put("deliverId", address.getDeliverId());
        BuyOrderSubmit submit = call(orders.submitOrder(body));

        assertEquals(200, submit.getStatus());
        assertEquals(1, submit.getOrderIds().size());
        List<BuyOrder> unpaid = call(orders.fetchOrders("0", 1, 10));
        assertEquals(1, unpaid.size());
        assertEquals(submit.getOrderIds().get(0), unpaid.get(0).getOrderId());
        assertEquals(0, unpaid.get(0).getIsCheckState());
        assertTrue(call(cart.fetchCartInfo()).isEmpty());
    }
}
