// Replaces the Lua library LuaSocket (socket.http.request) on LuaJ: real HTTP through OkHttp.
package luajlibs;

import com.solrofen.liwo.net.utils.BaseNet;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the table {@code socket} with {@code socket.http.request} into the globals, in the form the parser
 * scripts call: {@code request{url=, method="GET", sink=}} passes the body to the sink and returns 1 and the
 * status code. A failed connection returns nil and the error text. Hosts ending in .example go where BaseNet
 * sends them.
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
        return socket;
    }

    static final class HttpRequest extends VarArgFunction {
        @Override
        public Varargs invoke(Varargs args) {
            LuaValue request = args.checktable(1);
            String url = request.get("url").checkjstring();
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                return varargsOf(NIL, valueOf("invalid url: " + url));
            }
            // Sent as a plain GET whatever the table's method, headers or source say, all of which
            // LuaSocket uses.
            try (Response response = CLIENT.newCall(new Request.Builder().url(BaseNet.redirect(httpUrl)).build()).execute()) {
                byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                LuaValue sink = request.get("sink");
                if (!sink.isnil()) {
                    sink.call(valueOf(bytes));
                    sink.call(NIL);
                }
                // LuaSocket also returns the response headers and status line after the code.
                return varargsOf(ONE, valueOf(response.code()));
            } catch (IOException e) {
                return varargsOf(NIL, valueOf(String.valueOf(e.getMessage())));
            }
        }
    }
}
