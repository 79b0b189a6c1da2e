package com.hd.wiwi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import com.hd.chat.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iss8ScratchTest {
	@Test
	public void fetch() throws Exception {
		TestBackend.start();
		String url = "http://127.0.0.1:18080/file/face_smile.png";
		System.out.println("ISS8 cache " + ImageLoader.getInstance().getDiskCache() + " " + ImageLoader.getInstance().getDiskCache().get(url));
		for (int i = 0; i < 5; i++) {
			System.out.println("ISS8 " + i + " " + ImageLoaderUtil.loadBitmapSync(url));
			Thread.sleep(500);
		}
		try { System.out.println("ISS8 direct " + ImageLoader.getInstance().loadImageSync(url)); } catch (Throwable t) { t.printStackTrace(System.out); }
	}
}
