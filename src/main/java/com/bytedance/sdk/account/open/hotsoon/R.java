package com.bytedance.sdk.account.open.hotsoon;

public final class R {

	public static final class layout {
		public static final int bd_open_base_web_authorize = 0x7f0b0028;
		public static final int bd_open_network_error_dialog = 0x7f0b0029;
	}
	
	public static final class string {
		public static final int app_name = 0x7f0f0023;
		public static final int bd_open_error_tips_cancel = 0x7f0f0028;
		public static final int bd_open_network_error_confirm = 0x7f0f0029;
		public static final int bd_open_network_error_tips = 0x7f0f002a;
		public static final int bd_open_network_error_title = 0x7f0f002b;
		public static final int bd_open_ssl_cancel = 0x7f0f002c;
		public static final int bd_open_ssl_continue = 0x7f0f002d;
		public static final int bd_open_ssl_error = 0x7f0f002e;
		public static final int bd_open_ssl_expired = 0x7f0f002f;
		public static final int bd_open_ssl_mismatched = 0x7f0f0030;
		public static final int bd_open_ssl_notyetvalid = 0x7f0f0031;
		public static final int bd_open_ssl_ok = 0x7f0f0032;
		public static final int bd_open_ssl_untrusted = 0x7f0f0033;
		public static final int bd_open_ssl_warning = 0x7f0f0034;
	}
	
	public static final class id {
		public static final int header_view = 0x7f09009d;
		public static final int loading_group = 0x7f0900d3;
		public static final int rl_container = 0x7f090124;
		public static final int tv_confirm = 0x7f090190;
		public static final int tv_content = 0x7f090191;
		public static final int tv_title = 0x7f09019d;
	}
	
}
