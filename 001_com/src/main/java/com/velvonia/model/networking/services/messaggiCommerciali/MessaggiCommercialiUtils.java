/*
 * Turns an AspectRatio into its two terms, the width from one method and the height from the
 * other, so RC yields 15 and 13.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

public class MessaggiCommercialiUtils {

    /**
     * Needs a non-null ratio, because switching on a null enum throws NullPointerException.
     */
    public static float getRatioWidth(MessaggiCommercialiConstants.AspectRatio ratio) {
        float width;
        switch (ratio) {
            case RA: {
                width = 5.0f;
                break;
            }
            case RB: {
                width = 25.0f;
                break;
            }
            // RC and RD fall through to the same width, 15; only their heights, 13 and 2, tell
            // them apart.
            case RC:
            case RD: {
                width = 15.0f;
                break;
            }
            // NONE ends here in both methods, giving 0 for both width and height.
            default: {
                width = 0.0f;
                break;
            }
        }
        return width;
    }

    public static float getRatioHeight(MessaggiCommercialiConstants.AspectRatio ratio) {
        float height;
        switch (ratio) {
            case RA: {
                height = 3.0f;
                break;
            }
            case RB: {
                height = 4.0f;
                break;
            }
            case RC: {
                height = 13.0f;
                break;
            }
            case RD: {
                height = 2.0f;
                break;
            }
            default: {
                height = 0.0f;
                break;
            }
        }
        return height;
    }

    public static final String TAG = "MessaggiCommercialiUtils";
}
