// Stand-in for the device's OpenGL ES 1.x driver: there is no GPU here, and a renderer is not
// rebuilt. It answers the GL10/GL11 calls libGDX and the wallpaper make (object ids from the
// glGen* calls, the maximum texture size, version strings) and draws nothing.
package gles;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GlStandIn implements InvocationHandler {

	private int nextId = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, new GlStandIn());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		if (name.startsWith("glGen")) {
			for (int i = 0; i < (Integer) args[0]; i++)
				put(args, i, nextId++);
		} else if (name.equals("glGetIntegerv") && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
			put(args, 0, 4096);
		} else if (name.equals("glGetString")) {
			return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES-CM 1.1" : "stand-in";
		}
		Class<?> type = method.getReturnType();
		// Every other call returns zero, false or null, so glGetError always reports no error and
		// glIsEnabled always answers false.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** Writes the i-th answer into an (int[], offset) or IntBuffer argument. */
	private static void put(Object[] args, int i, int value) {
		if (args[1] instanceof int[])
			((int[]) args[1])[(Integer) args[2] + i] = value;
		else
			((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, value);
	}
}
