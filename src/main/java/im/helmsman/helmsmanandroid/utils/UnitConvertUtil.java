package im.helmsman.helmsmanandroid.utils;

public class UnitConvertUtil {

	/**
	 * 米     英里
	 * @return 英里
	 */
	public static double mConvertMi(double length) {
		// Metres are turned into kilometres first, e.g. 1000 m gives 0.6213712 miles.
		return kmConvertMi(length / 1000);
	}

	/**
	 * m	海里
	 * @return 海里
	 */
	public static double mConvertNmi(double length){
		return kmConvertNmi(length / 1000);
	}


	/**
	 * 公里 	英里
	 * @return 英里
	 */
	public static double kmConvertMi(double length) {
		return length * 0.6213712;
	}

	/**
	 * 公里 	海里
	 * @return 海里
	 */
	public static double kmConvertNmi(double length){
		return length * 0.5399568;
	}

	/**
	 * 千米每小时 	 英里每小时
	 * @return 英里每小时
	 */
	public static double kphConvertmph(double speed) {
		return speed * 0.6213711;
	}

	/**
	 *  米 	     英尺
	 * @return 英尺
	 */
	public static double mConvertFT(double length){
		return length * 3.2808399;
	}

	/**
	 * 英里 	  公里
	 * @return 公里
	 */
	public static double miConvertKm(double length){
		// Divides by the same factor kmConvertMi multiplies by, so the two conversions undo each
		// other.
		return length /0.6213712;
	}

}
