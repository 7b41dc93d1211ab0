// Replaces the Lua library LuaSocket (socket.http.request) on LuaJ: real HTTP through OkHttp.
package luajlibs;

import com.solrofen.liwo.net.utils.BaseNet;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * Puts the table {@code socket} with {@code socket.http.request} into the globals (and into
 * package.loaded as "socket" and "socket.http"). Both call forms of LuaSocket work:
 * {@code request(url [, body])} returns body, code, headers, status; {@code request{url=, method=,
 * headers=, sink=}} passes the body to the sink and returns 1, code, headers, status. A failed
 * connection returns nil and the error text. Hosts ending in .example go where BaseNet sends them.
 */
public class LuaSocketLib extends TwoArgFunction {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public LuaValue call(LuaValue modname, LuaValue env) {
        LuaTable http = new LuaTable();
        http.set("request", new HttpRequest());
        LuaTable socket = new LuaTable();
        socket.set("http", http);
        env.set("socket", socket);
        LuaValue loaded = env.get("package").get("loaded");
        if (!loaded.isnil()) {
            loaded.set("socket", socket);
            loaded.set("socket.http", http);
        }
        return socket;
    }

    static final class HttpRequest extends VarArgFunction {
        @Override
        public Varargs invoke(Varargs args) {
            LuaValue first = args.arg1();
            boolean simple = first.isstring();
            String url = simple ? first.tojstring() : first.get("url").checkjstring();
            String method = simple ? (args.isnoneornil(2) ? "GET" : "POST") : first.get("method").optjstring("GET");
            Request.Builder builder = new Request.Builder();
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                return varargsOf(NIL, valueOf("invalid url: " + url));
            }
            builder.url(BaseNet.redirect(httpUrl));
            if (!simple && first.get("headers").istable()) {
                LuaValue headers = first.get("headers");
                LuaValue k = NIL;
                while (true) {
                    Varargs n = headers.next(k);
                    if ((k = n.arg1()).isnil()) {
                        break;
                    }
                    builder.header(k.tojstring(), n.arg(2).tojstring());
                }
            }
            byte[] body = simple && !args.isnoneornil(2)
                    ? args.checkjstring(2).getBytes(StandardCharsets.UTF_8) : new byte[0];
            builder.method(method.toUpperCase(), HttpMethod.requiresRequestBody(method.toUpperCase())
                    || (simple && body.length > 0) ? RequestBody.create(null, body) : null);
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                LuaTable headers = new LuaTable();
                Headers h = response.headers();
                for (int i = 0; i < h.size(); i++) {
                    headers.set(h.name(i).toLowerCase(), h.value(i));
                }
                LuaValue code = valueOf(response.code());
                LuaValue status = valueOf("HTTP/1.1 " + response.code() + " " + response.message());
                if (simple) {
                    return varargsOf(new LuaValue[]{valueOf(bytes), code, headers, status});
                }
                LuaValue sink = first.get("sink");
                if (!sink.isnil()) {
                    sink.call(valueOf(bytes));
                    sink.call(NIL);
                }
                return varargsOf(new LuaValue[]{ONE, code, headers, status});
            } catch (IOException e) {
                return varargsOf(NIL, valueOf(String.valueOf(e.getMessage())));
            }
        }
    }
}
