// Stand-in for luajava's handle on a Lua value (org.keplerproject.luajava.LuaObject), holding the
// luaj value it was read as.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    /** Lua's truth: false only for nil and false. */
    public boolean getBoolean() {
        return value.toboolean();
    }
}
