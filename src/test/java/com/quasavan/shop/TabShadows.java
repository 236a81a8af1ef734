package com.quasavan.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets the tab screens run under Robolectric as on a device (robolectric.properties registers these):
 * Robolectric's own TabHost shadow never starts a tab's Activity, its Activity shadow gives embedded
 * screens no parent, and SDK 35 refuses embedded Activities as sandbox intents.
 */
public class TabShadows {
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		/**
		 * The class is not in the public SDK, hence isInAndroidSdk = false.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			// Returning false lets an ActivityGroup start its embedded tab screens on SDK 35.
			return false;
		}
	}

	/**
	 * An empty shadow replaces Robolectric's own, so the real TabHost code runs and starts each
	 * tab's Activity.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			// This reads the framework's own parent field, so an embedded screen sees its
			// ActivityGroup.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}
}
