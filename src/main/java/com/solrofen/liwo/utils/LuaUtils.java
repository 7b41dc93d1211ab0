/*
 * Runs a server-supplied Lua parser script in a fresh LuaJ environment on each call, so no state
 * carries over between calls.
 */
package com.solrofen.liwo.utils;

import android.content.Context;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

import luajlibs.JsonLib;
import luajlibs.Ltn12Lib;
import luajlibs.LuaSocketLib;

/**
 * Runs the parser script that the server sends with a play address (VideoPlayInfo.getParse).
 */
public class LuaUtils {

    /**
     * Loads luaScript with the globals socket (socket.http.request), ltn12 and json, and calls its
     * function parser(source). The script makes HTTP requests, so call it off the main thread.
     *
     * @return the values parser returns, each at its Lua position (1-based; index 0 is unused):
     * [1] state "OK" or "ERROR", [2] the real video URL, [3] the request headers as JSON, [4] the
     * type; null when the script fails to load or run
     */
    public static String[] getVideoUrlByLua(Context context, String luaScript, String source) {
        try {
            Globals globals = JsePlatform.standardGlobals();
            globals.load(new LuaSocketLib());
            globals.load(new Ltn12Lib());
            globals.load(new JsonLib());
            // Running the chunk defines the global function parser. If it does not, invoking nil
            // throws a LuaError, which the catch turns into null.
            globals.load(luaScript, "parser").call();
            Varargs ret = globals.get("parser").invoke(LuaValue.valueOf(source));
            // Sized narg+1 so that Lua positions map straight onto indexes: four return values
            // give an array of length 5 with result[0] null, and no return values give length 1.
            String[] result = new String[ret.narg() + 1];
            for (int i = 1; i <= ret.narg(); i++) {
                // nil stays null, and other values become their Lua string form, so 2 becomes "2".
                result[i] = ret.arg(i).isnil() ? null : ret.arg(i).tojstring();
            }
            return result;
        } catch (LuaError e) {
            e.printStackTrace();
            return null;
        }
    }
}
