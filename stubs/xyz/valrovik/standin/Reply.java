// Part of the stand-in for the app's servers (see LocalBackend): an answer (status and JSON or
// bytes) and the error body the app's ApiError reads: {"error":{"statusCode","code","message",
// "details":{"title","message"}}}.
package xyz.valrovik.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class Reply {
    final int code;
    final byte[] bytes;
    final String type;

    private Reply(int code, byte[] bytes, String type) {
        this.code = code;
        this.bytes = bytes;
        this.type = type;
    }

    static Reply json(int code, JsonElement e) {
        return new Reply(code, e.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply ok(JsonElement e) {
        return json(200, e);
    }

    static Reply bytes(int code, byte[] bytes, String type) {
        return new Reply(code, bytes, type == null ? "application/octet-stream" : type);
    }

    static Reply error(int status, String code, String message) {
        JsonObject details = J.obj("title", title(status), "message", message);
        JsonObject err = J.obj("statusCode", status, "code", code, "message", message, "details", details);
        return json(status, J.obj("error", err, "message", message));
    }

    private static String title(int status) {
        switch (status) {
            case 401: return "Phiên đăng nhập hết hạn";
            case 403: return "Không có quyền";
            case 404: return "Không tìm thấy";
            default: return "Lỗi";
        }
    }

    Response toResponse(Request request) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(code < 300 ? "OK" : code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : "Error")
                .header("Content-Type", type)
                .body(ResponseBody.create(bytes, MediaType.parse(type)))
                .build();
    }

    /** Thrown by a handler to answer with an error at once. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
