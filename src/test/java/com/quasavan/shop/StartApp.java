package com.quasavan.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start runner (README: "Start the app"): starts the shop server stand-in, points the app at
 * it, starts the launcher Activity that the manifest names, waits for its requests, prints the
 * texts the screen shows and saves a picture of it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher Activity the manifest declares; get(0) throws if there is none.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String name = launchers.get(0).activityInfo.name;
		System.out.println("launcher: " + name);
		// setup runs create, start, resume and makes the window visible, so the decor view gets
		// laid out.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("--- the screen shows ---");
		System.out.print(texts(activity));
		// createBitmap throws on a zero width or height. Native graphics mode makes draw produce
		// real pixels.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The path is relative to the working directory, and the target folder must already exist.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- picture: " + png.getAbsolutePath());
	}
}
