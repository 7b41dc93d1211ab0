// Replaces the Lua JSON library (json.encode / json.decode, dkjson forms) on LuaJ, with org.json.
package luajlibs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;

import java.util.Iterator;

/**
 * Puts the table {@code json} into the globals (and package.loaded).
 * {@code json.decode(text [, pos [, nullval]])} returns the value and the position after the text,
 * or nil, pos and an error message; objects and arrays become tables (arrays from 1), JSON null
 * becomes nullval. {@code json.encode(value)} returns JSON text: a table whose keys are exactly
 * 1..n (n > 0) is an array, any other table an object, so an empty table is "{}".
 */
public class JsonLib extends TwoArgFunction {
    @Override
    public LuaValue call(LuaValue modname, LuaValue env) {
        LuaTable json = new LuaTable();
        json.set("decode", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                String text = args.checkjstring(1);
                int pos = args.optint(2, 1);
                LuaValue nullValue = args.arg(3);
                try {
                    Object value = new JSONTokener(text.substring(Math.max(0, pos - 1))).nextValue();
                    // The position is always one past the end of the whole text, and anything
                    // after the first value is ignored, while dkjson returns the position just
                    // after the decoded value.
                    return varargsOf(toLua(value, nullValue), valueOf(text.length() + 1));
                } catch (JSONException | IndexOutOfBoundsException e) {
                    // The position given back is the one passed in, not the place where parsing
                    // failed as dkjson reports.
                    return varargsOf(NIL, valueOf(pos), valueOf(String.valueOf(e.getMessage())));
                }
            }
        });
        json.set("encode", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue value) {
                Object o = toJson(value);
                return valueOf(o instanceof String ? JSONObject.quote((String) o) : String.valueOf(o));
            }
        });
        env.set("json", json);
        LuaValue loaded = env.get("package").get("loaded");
        if (!loaded.isnil()) {
            loaded.set("json", json);
        }
        return json;
    }

    static LuaValue toLua(Object value, LuaValue nullValue) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return nullValue;
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            // No metatables are set, while dkjson marks decoded objects and arrays with
            // __jsontype, so here a decoded [] encodes back as {}.
            LuaTable t = new LuaTable();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                t.set(key, toLua(o.get(key), nullValue));
            }
            return t;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            LuaTable t = new LuaTable();
            for (int i = 0; i < a.length(); i++) {
                t.set(i + 1, toLua(a.get(i), nullValue));
            }
            return t;
        }
        if (value instanceof Boolean) {
            return valueOf((Boolean) value);
        }
        if (value instanceof Integer || value instanceof Long) {
            return valueOf(((Number) value).longValue());
        }
        if (value instanceof Number) {
            return valueOf(((Number) value).doubleValue());
        }
        return valueOf(value.toString());
    }

    static Object toJson(LuaValue value) {
        try {
            switch (value.type()) {
                case TNIL:
                    return JSONObject.NULL;
                case TBOOLEAN:
                    return value.toboolean();
                case TNUMBER:
                    return value.isinttype() ? (Object) value.tolong() : (Object) value.todouble();
                case TTABLE: {
                    int n = value.length();
                    int count = 0;
                    LuaValue k = NIL;
                    while (!(k = value.next(k).arg1()).isnil()) {
                        count++;
                    }
                    if (n > 0 && n == count) {
                        JSONArray a = new JSONArray();
                        for (int i = 1; i <= n; i++) {
                            a.put(toJson(value.get(i)));
                        }
                        return a;
                    }
                    JSONObject o = new JSONObject();
                    while (!(k = value.next(k).arg1()).isnil()) {
                        o.put(k.tojstring(), toJson(value.get(k)));
                    }
                    return o;
                }
                default:
                    return value.tojstring();
            }
        } catch (JSONException e) {
            throw new org.luaj.vm2.LuaError(e.getMessage());
        }
    }
}
