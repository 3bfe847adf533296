/*
 * Stand-in for the cocos2d-x engine's Lua bridge: there is no Lua VM here, so each answer that
 * would reach a Lua function is recorded, with its handler id, and logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	/** Each answer as "handlerId:text", oldest first. */
	public static final List<String> answers = new ArrayList<String>();
	/** Handler ids released, oldest first. */
	public static final List<Integer> released = new ArrayList<Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		answers.add(luaFunctionId + ":" + value);
		Log.i("Lua", "handler " + luaFunctionId + " <- " + value);
		System.out.println("Lua handler " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}
}
