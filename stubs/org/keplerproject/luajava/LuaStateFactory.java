// Stand-in for luajava's state factory (org.keplerproject.luajava.LuaStateFactory): the states it
// makes run their Lua on luaj (see LuaState).
package org.keplerproject.luajava;

public class LuaStateFactory {
    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
