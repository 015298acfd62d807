// Stand-in for Google Play services' analytics hit builders (served by no registry), under the
// names the app calls: new e.a().a() builds the screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
	public static class a {
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
