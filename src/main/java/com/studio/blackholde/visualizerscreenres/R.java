package com.studio.blackholde.visualizerscreenres;

public final class R {

	//----------------------- class drawable ----------------------------

	public static final class drawable {

		public static final int icon_queue = 0x7f0800fd;
		
		public static final int new_button_alarm_clock = 0x7f080118;
		public static final int new_button_audio_effect_preset = 0x7f080119;
		public static final int new_button_audio_effect_settings = 0x7f08011a;
		public static final int new_button_visualization = 0x7f080120;		
		public static final int new_button_pin = 0x7f08011c;
		public static final int new_button_pin_deactive = 0x7f08011d;		
		public static final int new_button_rate = 0x7f08011e;
		public static final int new_button_settings = 0x7f08011f;
		
		public static final int new_track48 = 0x7f080121;
		
		public static final int playback_seekbar = 0x7f080130;
		public static final int playback_seekbar_background = 0x7f080131;
		public static final int playback_seekbar_progress = 0x7f080132;

		public static final int shadow_bot = 0x7f080173;
		public static final int shadow_top = 0x7f080174;				
	}

}
