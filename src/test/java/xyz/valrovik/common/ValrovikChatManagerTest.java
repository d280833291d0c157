package xyz.valrovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import xyz.valrovik.common.medigochat.CONNECT_STATUS;
import xyz.valrovik.common.medigochat.ValrovikChatManager;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.util.CommonDataManager;

@RunWith(RobolectricTestRunner.class)
public class ValrovikChatManagerTest {

    private final ValrovikChatManager chatManager = ValrovikChatManager.Singletons.getInstance();

    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    @Test
    public void chatErrorsCarryTheHttpStatusAndTheServerMessage() {
        // The HTTP status comes back as is. An error with no HTTP response, such as an I/O
        // failure, gives 0.
        assertEquals(403, chatManager.handleChatError(httpError(403, "{}")));
        assertEquals(0, chatManager.handleChatError(new IOException("offline")));

        // The body's "message" field becomes the ApiError message, beside the status. A non-HTTP
        // error gives no ApiError.
        ApiError apiError = chatManager.getHandleChatError(httpError(403, "{\"message\":\"Token expired\"}"));
        assertEquals(Integer.valueOf(403), apiError.getCode());
        assertEquals("Token expired", apiError.getMessage());
        assertNull(chatManager.getHandleChatError(new IOException("offline")));
    }

    @Test
    public void connectedOnlyWithATokenThatHasNotExpired() {
        CommonDataManager dataManager = CommonDataManager.getInstance();
        // Connected needs both a non-empty token and an ISO-8601 UTC expiry still ahead. The past
        // expiry below disconnects even with a token.
        dataManager.saveValrovikToken("");
        assertEquals(CONNECT_STATUS.DISCONNECTED, chatManager.checkConnectionStatus());

        dataManager.saveValrovikToken("chat-token");
        dataManager.saveValrovikTokenExpiredTime("2000-01-01T00:00:00.000Z");
        assertEquals(CONNECT_STATUS.DISCONNECTED, chatManager.checkConnectionStatus());

        dataManager.saveValrovikTokenExpiredTime("2999-01-01T00:00:00.000Z");
        assertEquals(CONNECT_STATUS.CONNECTED, chatManager.checkConnectionStatus());
    }
}
