package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.graphics.Color;
import android.graphics.Shader;

/**
 * Static screen size and text values shared by activities; screenWidth must be set before
 * ViewFilesActivity sizes its tiles.
 */
class AppState {
	public static int screenWidth, screenHeight;
	public static Shader gradient;

	/**
	 * Used as the default theme colour across the app.
	 */
	public static int themeColor = Color.parseColor("#4672D1");
	public static int defaultValue = 1;

	public static String textOne;
	public static String textTwo;
	public static String textThree;
	public static String textFour;

	/** The frame picked in the grid, the category's name tag (its frames folder), the frame type
	 * sent to the frames API and the id of the category's settings in the remote config. */
	public static String selectedFramePath, packageName, frameType, settingsKey;
}
