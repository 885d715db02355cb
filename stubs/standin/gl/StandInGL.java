// Stands in for the device's OpenGL ES 1.x driver (GL10/GL11): accepts every call, draws nothing, names itself in glGetString, hands out fresh ids in glGen*.
package standin.gl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Hand create() to onSurfaceCreated / onSurfaceChanged / onDrawFrame where no GL thread runs (Robolectric). */
public final class StandInGL {

	private StandInGL() {
	}

	public static GL11 create() {
		int[] lastId = {0};
		return (GL11) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetString")) {
						switch ((Integer) args[0]) {
							case GL10.GL_VENDOR: return "stand-in";
							case GL10.GL_RENDERER: return "stand-in";
							case GL10.GL_VERSION: return "OpenGL ES-CM 1.1 stand-in";
							case GL10.GL_EXTENSIONS: return "GL_ARB_vertex_buffer_object GL_OES_vertex_buffer_object";
							default: return null;
						}
					}
					if (name.startsWith("glGen")) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof int[]) ((int[]) args[1])[(Integer) args[2] + i] = ++lastId[0];
							else ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastId[0]);
						}
						return null;
					}
					switch (name) {
						case "equals": return proxy == args[0];
						case "hashCode": return System.identityHashCode(proxy);
						case "toString": return "StandInGL";
						default: break;
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					return null;
				});
	}
}
