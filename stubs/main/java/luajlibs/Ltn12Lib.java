// Replaces the Lua library ltn12 (ltn12.sink.table) on LuaJ.
package luajlibs;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;

/**
 * Puts the table {@code ltn12} with {@code ltn12.sink.table([t])} into the globals (and
 * package.loaded). The sink appends each chunk to t and returns 1; a nil chunk ends the stream.
 */
public class Ltn12Lib extends TwoArgFunction {
    @Override
    public LuaValue call(LuaValue modname, LuaValue env) {
        LuaTable sink = new LuaTable();
        sink.set("table", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue t) {
                final LuaValue table = t.isnil() ? new LuaTable() : t.checktable();
                // Only the sink comes back; LuaSocket's ltn12.sink.table also returns the table as
                // a second value.
                return new OneArgFunction() {
                    @Override
                    public LuaValue call(LuaValue chunk) {
                        if (!chunk.isnil()) {
                            table.set(table.length() + 1, chunk);
                        }
                        return ONE;
                    }
                };
            }
        });
        LuaTable ltn12 = new LuaTable();
        ltn12.set("sink", sink);
        env.set("ltn12", ltn12);
        LuaValue loaded = env.get("package").get("loaded");
        if (!loaded.isnil()) {
            loaded.set("ltn12", ltn12);
        }
        return ltn12;
    }
}
