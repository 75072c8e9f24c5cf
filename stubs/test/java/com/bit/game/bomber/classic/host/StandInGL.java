/*
 * Fakes GL20 with a proxy that draws nothing and reports every shader compiled and every program
 * linked.
 */
package com.bit.game.bomber.classic.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0, which can't run here: every call draws nothing.
 * Shaders compile and programs link, ints come back as 1 and strings empty, so SpriteBatch,
 * Texture and BitmapFont work on top of it.
 */
public final class StandInGL {

  public static GL20 create() {
    return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
        (proxy, method, args) -> {
          String name = method.getName();
          if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
              && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
          }
          Class<?> type = method.getReturnType();
          if (type == int.class) {
            return 1;
          }
          if (type == String.class) {
            return "";
          }
          if (type == boolean.class) {
            return false;
          }
          if (type == float.class) {
            return 0.0F;
          }
          return null;
        });
  }
}
