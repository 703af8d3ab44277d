// Stand-in for luajava's Lua state (org.keplerproject.luajava.LuaState): a replacement that keeps
// luajava's stack API (indexes from 1 at the bottom, negative from the top, LUA_GLOBALSINDEX for
// the globals table) over its own stack of luaj values, and hands the Lua work itself (compiling,
// running, the standard libraries, Java objects as userdata) to luaj.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    /** Pseudo-index of the globals table. */
    public static final int LUA_GLOBALSINDEX = -10002;

    private final List<LuaValue> stack = new ArrayList<>();
    private Globals globals;
    private boolean closed;

    LuaState() {
        // A bare state can compile and run code; openLibs adds the standard libraries.
        globals = new Globals();
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public void openLibs() {
        Globals libs = JsePlatform.standardGlobals();
        // Globals set before the libraries were opened stay.
        for (Varargs e = globals.next(LuaValue.NIL); !e.arg1().isnil(); e = globals.next(e.arg1())) {
            libs.rawset(e.arg1(), e.arg(2));
        }
        globals = libs;
    }

    /**
     * Compiles and runs the chunk, leaving its results on the stack. Returns 0 on success, or 1
     * with the error message on the stack.
     */
    public int LdoString(String chunk) {
        Varargs results;
        try {
            results = globals.load(chunk).invoke();
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
        for (int i = 1; i <= results.narg(); i++) {
            push(results.arg(i));
        }
        return 0;
    }

    /** Pushes t[key], where t is the value at the index. */
    public void getField(int index, String key) {
        push(valueAt(index).get(key));
    }

    /** Does t[key] = v, where t is the value at the index and v the top value, which is popped. */
    public void setField(int index, String key) {
        LuaValue table = valueAt(index);
        table.set(key, pop());
    }

    public void pushNil() {
        push(LuaValue.NIL);
    }

    /** Pushes the object as userdata whose public fields and methods Lua can use. */
    public void pushJavaObject(Object object) {
        push(CoerceJavaToLua.coerce(object));
    }

    /**
     * Calls the function below the nargs topmost values with them as arguments, replacing all of
     * them with nresults results (missing ones nil; all of them when nresults is negative).
     * Errors raised by the Lua code propagate as LuaError.
     */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
        stack.subList(base, stack.size()).clear();
        Varargs results = function.invoke(args);
        int count = nresults < 0 ? results.narg() : nresults;
        for (int i = 1; i <= count; i++) {
            push(results.arg(i));
        }
    }

    /** The global's current value. */
    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only the stack and the flag change, so later calls still work, while luajava frees a
        // closed state.
        stack.clear();
        closed = true;
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaValue valueAt(int index) {
        if (index == LUA_GLOBALSINDEX) {
            return globals;
        }
        // Only the globals pseudo-index is known here, so other pseudo-indexes, such as the
        // registry at -10000, fail as list indexes.
        return stack.get(index > 0 ? index - 1 : stack.size() + index);
    }
}
