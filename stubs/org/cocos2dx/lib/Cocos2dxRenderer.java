// Stand-in for the cocos2d-x engine's renderer (not rebuilt here). Its GL context holds the one
// frame it drew, of a single colour: glReadPixels fills the rows asked for with it, and every other
// call does nothing.
package org.cocos2dx.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer {
	/** The frame's colour as glReadPixels packs it: R, G, B, A bytes from the lowest. */
	public static final int FRAME_RGBA = 0xFF6A4D2A;

	public static GL10 g_Gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glReadPixels")) {
						IntBuffer pixels = (IntBuffer) args[6];
						for (int i = (Integer) args[2] * (Integer) args[3]; i > 0; i--) {
							pixels.put(FRAME_RGBA);
						}
					}
					return null;
				}
			});
}
