package com.solrofen.liwo.video;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.utils.LuaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/** LuaUtils with the socket.http, ltn12 and json replacements, against the stand-in server's /parse. */
@RunWith(RobolectricTestRunner.class)
public class LuaUtilsTest extends AppTest {
    private static final String SCRIPT = "function parser(source) local body = {} "
            + "local ok, code = socket.http.request{ url = \"http://jiexi.example/parse?url=\" .. source, method = \"GET\", "
            + "sink = ltn12.sink.table(body) } "
            + "local obj = json.decode(table.concat(body), 1, nil) "
            + "if code == 200 and obj.code == 200 then return \"OK\", obj.url, json.encode({}), obj.type end "
            + "return \"ERROR\", \"\", \"\", obj.msg end";

    private static String[] run(String script, String source) {
        return LuaUtils.getVideoUrlByLua(RuntimeEnvironment.getApplication(), script, source);
    }

    @Test
    public void parserReachesExampleHostsAndReportsTheirAnswer() {
        startServer();
        assertArrayEquals(new String[]{null, "OK", server.url() + "/media/v203/jiexi/1/index.m3u8", "{}", "m3u8"},
                run(SCRIPT, "jx_203_1"));
        assertArrayEquals(new String[]{null, "ERROR", "", "", "解析失败"}, run(SCRIPT, "jx_999_1"));
    }

    @Test
    public void brokenScriptGivesNoResult() {
        assertNull(run("function parser(source", "jx_203_1"));
        assertNull(run("function parser(source) return nothing.url end", "jx_203_1"));
    }
}
