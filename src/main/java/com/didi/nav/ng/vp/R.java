package com.didi.nav.ng.vp;

public final class R {

	public static final class string {
		public static final int app_name = 2131558479;
		public static final int title_activity_main = 2131559412;
		public static final int title_activity_sctx_demo = 2131559413;
	}
}
