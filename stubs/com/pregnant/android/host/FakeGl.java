// Stand-in: the renderer. A GL20 and GL10 that draws nothing, for runs where no GL surface exists;
// it hands out ids and reports shaders compiled and linked so libGDX can make its objects.
package com.pregnant.android.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class FakeGl {
	public static Object create() {
		AtomicInteger ids = new AtomicInteger(1);
		return Proxy.newProxyInstance(FakeGl.class.getClassLoader(), new Class<?>[] { GL20.class, GL10.class },
				(proxy, m, args) -> {
					String n = m.getName();
					Class<?> r = m.getReturnType();
					if (r == int.class && (n.startsWith("glGen") || n.startsWith("glCreate"))) {
						return ids.getAndIncrement();
					}
					// Real GL reports the actual compile or link result; this always reports
					// success.
					if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					if (n.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (n.equals("equals")) {
						return proxy == args[0];
					}
					if (n.equals("hashCode")) {
						return System.identityHashCode(proxy);
					}
					if (r == String.class) {
						return "";
					}
					if (r == int.class) {
						return 0;
					}
					if (r == boolean.class) {
						return false;
					}
					if (r == float.class) {
						return 0f;
					}
					if (r == long.class) {
						return 0L;
					}
					return null;
				});
	}
}
