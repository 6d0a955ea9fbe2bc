package tech.evtetix.imagecrop.lib;

public final class R {
	public static final class layout {
		private layout() {} 
		public static final int activity_image_crop = 2131492894;
	}

	public static final class string {
		private string() {} 
		public static final int app_name = 2131820586;
	}

	private R() {} 

	public static final class id {
		private id() {} 
		public static final int crop_image = 2131296397;
		public static final int crop_image_cropping_layer = 2131296398;
		public static final int crop_image_progress_bar = 2131296399;
		public static final int ivBack = 2131296533;
		public static final int tvSave = 2131296984;
	}

	public static final class mipmap {
		private mipmap() {} 
		public static final int sa_arrow_left_white = 2131623940;
		public static final int sa_bg_title = 2131623943;
	}
}
