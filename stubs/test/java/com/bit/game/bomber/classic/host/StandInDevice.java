/*
 * Fakes libGDX Input and Audio with dynamic proxies: input keeps only its processor and back-key
 * flag, and every other call returns false, zero or null.
 */
package com.bit.game.bomber.classic.host;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the device's touch screen and speaker, which can't run here: input keeps the
 * processor and back-key switch it is given; music and sounds keep whether they play and whether
 * they were let go, and make no sound.
 */
public final class StandInDevice {
  private static final Set<Object> released = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  public static boolean isReleased(Object player) {
    return released.contains(player);
  }

  public static Input input() {
    Object[] kept = { null, false };
    return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
        (proxy, method, args) -> {
          switch (method.getName()) {
          case "setInputProcessor":
            kept[0] = args[0];
            return null;
          case "getInputProcessor":
            return kept[0];
          case "setCatchBackKey":
            kept[1] = args[0];
            return null;
          case "isCatchBackKey":
            return kept[1];
          default:
            return nothing(method.getReturnType());
          }
        });
  }

  public static Audio audio() {
    return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
        (proxy, method, args) -> method.getName().equals("newMusic") ? player(Music.class)
            : method.getName().equals("newSound") ? player(Sound.class) : nothing(method.getReturnType()));
  }

  private static Object player(Class<?> type) {
    boolean[] playing = { false };
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
      switch (method.getName()) {
      case "play":
      case "loop":
        playing[0] = true;
        break;
      case "stop":
      case "pause":
        playing[0] = false;
        break;
      case "dispose":
        playing[0] = false;
        released.add(proxy);
        break;
      case "isPlaying":
        return playing[0];
      case "hashCode":
        return System.identityHashCode(proxy);
      case "equals":
        return proxy == args[0];
      default:
        break;
      }
      // Sound.play returns 0 here, not a real sound id as in libGDX.
      return nothing(method.getReturnType());
    });
  }

  private static Object nothing(Class<?> type) {
    if (type == boolean.class) {
      return false;
    }
    if (type == int.class) {
      return 0;
    }
    if (type == long.class) {
      return 0L;
    }
    return type == float.class ? (Object) 0.0F : null;
  }
}
