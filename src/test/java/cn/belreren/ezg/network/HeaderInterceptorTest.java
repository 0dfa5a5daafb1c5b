package cn.belreren.ezg.network;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import cn.belreren.ezg.network.interceptor.HeaderInterceptor;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    private Request sent;

    private Request send() throws IOException {
        final Request request = new Request.Builder().url("http://127.0.0.1/v1/user/info").build();
        new HeaderInterceptor().intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request r) {
                sent = r;
                return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).build();
            }

            @Override
            public Connection connection() {
                return null;
            }
        });
        return sent;
    }

    @Test
    public void sendsTheTokenLoginSaved() throws IOException {
        assertNull(send().header("Authorization"));
        // Where LoginActivity/VCodeLoginActivity save it.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putString("accessToken", "t0k3n").commit();
        assertEquals("Bearer t0k3n", send().header("Authorization"));
    }
}
