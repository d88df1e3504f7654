package hu.elneto.ihate;

/**
 * Constants which are needed in multiple classes.
 *
 */
public final class Consts {
	/** Will mark the logcat messages */
	public static final String LOGTAG = "ihate";
	/** Tolerance of motion in editor */
	public static final int movetolerance=25;
	/** OWN CAMERA PICTURE WIDTH/HEIGHT */
	public static final int cam_own_width = 640;
	/**
	 * CardSend scales a photo's longer side to cam_own_width. Portrait photos end up 480 by 640.
	 */
	public static final int cam_own_height = 480;
}
